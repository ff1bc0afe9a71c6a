/*
 * Shows the user's promotion earnings and lets them copy an invite link, withdraw, or move
 * earnings into their account. loadData fetches a summary when the screen opens and again on each
 * restart. It fills the text views, keeps the invite URL in mShareUrl and keeps the whole parsed
 * object in mInviteData. The operate button opens a two-item popup: withdraw passes values from
 * mInviteData to WithdrawActivity, and transfer-in opens an amount dialog that posts the amount
 * and then reloads. Both stored fields stay null until the first successful load, so copy and
 * withdraw do nothing before then.
 */
package com.albetix.phone.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.WordUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Locale;

import me.leefeng.promptlibrary.PromptDialog;

public class PopularizeActivity extends AbsActivity implements View.OnClickListener{

    private TextView mTotalReward;
    private TextView mInviteCount;
    private TextView mInviteGot;
    private TextView mTotalCharge;
    private TextView mTotalChargeGot;
    private TextView mTitle;
    /**
     * Taken from "invite_url" on each successful load; while it is null, the copy button returns
     * without touching the clipboard.
     */
    private String mShareUrl;
    private TextView mRule;
    private TextView mWithdrawCount;
    private TextView mWithdrawing;
    private TextView mChargeIntoCount;
    private Button mBtnCopyUrl;
    private TextView mBtnOperate;
    /**
     * The last fully parsed summary, read by the withdraw action for "left_coin", "withdraw_rate"
     * and "withdraw_limit".
     */
    private JSONObject mInviteData;
    /**
     * Used only to show the copy-success prompt.
     */
    PromptDialog mPromptDialog;
    private QMUIPopup mNormalPopup;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, PopularizeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_popularize2;
    }

    @Override
    protected void main() {
        mTotalReward = findViewById(R.id.tv_total_reward);

        mTitle = findViewById(R.id.left_title);
        // The title is the localized promotion text followed directly by the configured coin name.
        mTitle.setText(WordUtil.getString(R.string.myRechargeCoinVC_Promotion)+AppConfig.getInstance().getCoinName());
        mInviteCount = findViewById(R.id.tv_invite_count);
        mInviteGot = findViewById(R.id.tv_invite_got);
        mTotalCharge = findViewById(R.id.tv_charge);
        mTotalChargeGot = findViewById(R.id.tv_charge_got);

        mChargeIntoCount = findViewById(R.id.tv_charge_into_cost);
        mWithdrawCount = findViewById(R.id.tv_withdraw_cost);
        mWithdrawing = findViewById(R.id.tv_withdrawing_cost);

        mRule = findViewById(R.id.tv_rule);

        mBtnOperate = findViewById(R.id.btn_operate);
        mBtnCopyUrl = findViewById(R.id.button_copy_url);

        mBtnCopyUrl.setOnClickListener(this);
        mBtnOperate.setOnClickListener(this);

        mPromptDialog=new PromptDialog(this);

        CommonTitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // action 1: left side of the title bar
                if (action == 1) {
                    onBackPressed();
                }
            }
        });
        // Runs after every view is bound, because the response callback writes straight into these
        // fields.
        loadData();
    }

    /**
     * Requests the promotion summary and acts only when code is 0 and info has at least one entry,
     * parsing info[0]. If parsing or filling fails partway, the exception is only logged, and
     * views already set keep their new values.
     */
    private void loadData() {
        HttpUtil.getPopularizeInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0&&info.length>0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        // The balance is shown as the raw "left_coin" text; showTextDialog later
                        // parses this text with Float.parseFloat, so it must stay a plain number.
                        mTotalReward.setText(obj.getString("left_coin"));
                        mInviteCount.setText(String.format(Locale.ENGLISH ,WordUtil.getString(R.string.activity_popularize2_invite_0_new_people,  String.format("%s",obj.getString("invite_count")))));
                        mInviteGot.setText(String.format(Locale.ENGLISH ,"+ %s", obj.getString("invite_coin")));
                        mTotalCharge.setText(WordUtil.getString(R.string.activity_popularize2_recharge_0, String.format(Locale.ENGLISH,"%s", obj.getString("total_charge")))+ AppConfig.getInstance().getCoinName());
                        mTotalChargeGot.setText(String.format(Locale.ENGLISH ,"+ %s", obj.getString("charge_coin")));
                        // Spent or pending amounts get a "- " prefix, while earned amounts above
                        // get "+ ".
                        mWithdrawCount.setText(String.format(Locale.ENGLISH,"- %s", obj.getString("withdrawed_coin")));
                        mWithdrawing.setText(String.format(Locale.ENGLISH,"- %s", obj.getString("withdrawing_coin")));
                        mChargeIntoCount.setText(String.format(Locale.ENGLISH,"- %s", obj.getString("charge_into_coin")));
                        mShareUrl = obj.getString("invite_url");
                        String rule = obj.getString("invite_rule");
                        mRule.setText(rule);
                        // Assigned last, so the withdraw action only ever sees an object whose
                        // fields were all displayed without error.
                        mInviteData = obj;
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    protected void setTitle(String title) {
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    /**
     * Opens a number input dialog for moving earnings into the account. Empty input shows a toast
     * and leaves the dialog open. An amount above the shown balance also shows a toast and keeps
     * the dialog open. Otherwise the request is sent and the dialog closes at once. Input that
     * cannot be parsed is caught and closes the dialog.
     */
    private void showTextDialog() {
        DialogUitl.showSimpleInputDialog(mContext,  WordUtil.getString(R.string.TranforToMyAccount), WordUtil.getString(R.string.TranforToMyAccount_input), DialogUitl.INPUT_TYPE_NUMBER, 50, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (content.length() > 0) {
                    try{
                        float temp=Float.parseFloat(content);
                        // Compares against the displayed balance text, not mInviteData. For
                        // example, with "12.5" shown, entering 20 gives 20 > 12.5 and the
                        // not-enough toast. If the text is not numeric, parseFloat throws and the
                        // catch below closes the dialog.
                        if(temp>Float.parseFloat(mTotalReward.getText().toString()))
                        {
                            Toast.makeText(mContext,WordUtil.getString(R.string.Popularize_notEnough, AppConfig.getInstance().getCoinName()), Toast.LENGTH_SHORT).show();
                        }
                        else {

                            HttpUtil.chargeInto(temp, new HttpCallback() {

                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    if (code == 0&&info.length>0) {
                                        try {
                                            JSONObject obj = JSON.parseObject(info[0]);
                                            // The new balance from the response is shown right
                                            // away, then loadData refreshes every other figure.
                                            mTotalReward.setText(obj.getString("left_coin"));
                                            Toast.makeText(mContext, WordUtil.getString(R.string.TranforToMyAccountSuccess), Toast.LENGTH_SHORT).show();
                                            loadData();
                                        } catch (Exception e) {
                                        }
                                    }
                                    else {
                                        // Any other result, including code 0 with an empty info
                                        // array, shows the server message.
                                        Toast.makeText(mContext, msg , Toast.LENGTH_SHORT).show();
                                    }


                                }
                            });

                            // Runs as soon as the request is sent, so the outcome reaches the user
                            // only through a toast.
                            dialog.dismiss();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        dialog.dismiss();
                    }

                } else {
                    Toast.makeText(mContext, WordUtil.getString(R.string.InputTranforAmount), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Buttons are told apart by reference, against the fields set in main.
        if (v == this.mBtnOperate) {

            showSelect();
        } else if (v == mBtnCopyUrl) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (mShareUrl == null) {
                return;
            }
            ClipData clip = ClipData.newPlainText("Label", mShareUrl);
            clipboard.setPrimaryClip(clip);
            mPromptDialog.showSuccess(WordUtil.getString(R.string.publictool_copy_success));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Reloads whenever the activity comes back to the foreground, for example after
     * WithdrawActivity closes, so the figures reflect any change made there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();

    }

    /**
     * Builds a QMUI quick-action popup anchored to the operate button, with a withdraw item and a
     * transfer-in item, a shadow and 20dp edge protection.
     */
    public void showSelect() {

        QMUIPopups.quickAction(this,
                QMUIDisplayHelper.dp2px(this, 56),
                QMUIDisplayHelper.dp2px(this, 56)).shadow(true)
                .skinManager(QMUISkinManager.defaultInstance(this))
                .edgeProtection(QMUIDisplayHelper.dp2px(this, 20))
                .addAction(new QMUIQuickAction.Action().icon(R.drawable.icon_tixian).text(WordUtil.getString(R.string.publictool_WithDraw)).onClick(new QMUIQuickAction.OnClickListener() {
                    @Override
                    public void onClick(QMUIQuickAction quickAction, QMUIQuickAction.Action action, int pos) {
                        // Before the first successful load, tapping withdraw does nothing and the
                        // popup stays open.
                        if(quickAction!=null&&mInviteData!=null) {
                            quickAction.dismiss();
                            WithdrawActivity.forward(mContext, mInviteData.getFloat("left_coin"), mInviteData.getFloat("withdraw_rate"), mInviteData.getInteger("withdraw_limit"));
                        }

                    }
                }))
                .addAction(new QMUIQuickAction.Action().icon(R.drawable.icon_zhuanru).text(WordUtil.getString(R.string.TranforInComing)).onClick(new QMUIQuickAction.OnClickListener() {
                    @Override
                    public void onClick(QMUIQuickAction quickAction, QMUIQuickAction.Action action, int pos) {
                        // The popup is closed before the input dialog opens so the two do not
                        // overlap.
                        quickAction.dismiss();
                        showTextDialog();
                    }
                })).show(mBtnOperate);
    }
}

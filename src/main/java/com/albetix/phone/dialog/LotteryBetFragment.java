/*
 * Shows a betting panel docked at the bottom of the screen, where the user picks a stake with six
 * chips or by typing it, reads a summary of the possible payout, and confirms a bet.
 * setOptionBeanSet supplies the selected options and the play way. onActivityCreated binds the
 * views and finds the host's sub-lottery fragment. updateTips parses the typed stake into
 * mCostMoney and recomputes the payout range from each option's odds. bet reuses that stake to
 * check the balance, asks for confirmation, and sends HttpUtil.Betting. On success it pushes the
 * new balance to the host activity or fragment.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.WordUtil;

import java.util.Locale;
import java.util.Set;

public class LotteryBetFragment extends AbsDialogFragment implements View.OnClickListener {


    private TextView mTips;
    private EditText mBetMoneyView;
    private TextView mSelectedChipNum;
    private TextView mChipNum1, mChipNum2, mChipNum3, mChipNum4, mChipNum5, mChipNum6;
    /**
     * Set once the views are bound; setOptionBeanSet checks it so updateTips never touches unbound
     * views.
     */
    private boolean mInit;
    /**
     * The chip that is currently raised by 15 px; it is reset to 0 when another chip is picked or
     * when the minimum button is pressed.
     */
    private View mLastView;
    /**
     * At most one of these two is set, found by tag when the host is a live activity. They supply
     * the lottery type and issue and receive the new balance.
     */
    private SubLotteryFragment2 mSubLottery;
    private SubLotteryFragment3 mSubLottery3;
    private Set<LotteryOptionBean> mOptionBeanSet;
    private FinishBitEvent mFinishBit;

    public boolean isShowed = false;
    private String mWay;
    /**
     * The stake per option, parsed from the text field by updateTips; bet does nothing while it is
     * zero or below.
     */
    private float mCostMoney = 0.0F;
    /**
     * Set just before the request and cleared in both callbacks, so a second confirmation sends
     * nothing while a request is pending.
     */
    private boolean isbetting = false;

    /**
     * These four ways take the stake once for the whole selection; every other way takes it once
     * per option.
     */
    private boolean isStakedOnce() {
        // Matches substrings of localized labels, so mWay must be the same localized text and must
        // be set through setOptionBeanSet before bet runs.
        return mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei))
                || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong))
                || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao))
                || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma));
    }

    public void bet() {
        if (mOptionBeanSet == null || mOptionBeanSet.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        // A zero stake, for example from an empty field, returns without any message.
        if (mCostMoney <= 0.0F) {
            return;
        }
        double coin = 0;
        // The balance is the user's coin string divided by 10.0; "5000" gives 500.0. With no user
        // bean it stays 0, so any positive stake fails the check below.
        if(AppConfig.getInstance().getUserBean()!=null) coin = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin())/10.0;
        Log.e("money bet",mCostMoney+"     "+coin);
        float totalCost = mCostMoney;
        // For example, a stake of 10 on 3 options costs 30 in a per-option way and 10 in a
        // staked-once way.
        if(!isStakedOnce()) totalCost = mCostMoney * mOptionBeanSet.size();
        if (coin < totalCost) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (LotteryOptionBean bean : mOptionBeanSet) {
            String name = bean.getStTitle() + "_" + bean.getSt();
            // Each line shows the per-option stake, even for ways that take the stake once.
            builder.append(String.format(Locale.ENGLISH, "「%s」-%.2f %s\n", name, mCostMoney, AppConfig.getInstance().getCoinName()));
        }
        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.LobbyBetConfirm_title), builder.toString(), true, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                JSONArray moneyJson = new JSONArray();
                JSONArray betJson = new JSONArray();
                // A staked-once way sends one money entry; any other way sends one entry per
                // option, in the same iteration order as betJson. Three options at stake 10 give
                // three equal entries.
                if(isStakedOnce()) moneyJson.add(mCostMoney);
                for (LotteryOptionBean bean : mOptionBeanSet) {
                    if(!isStakedOnce())  moneyJson.add(mCostMoney);
                    betJson.add(String.format(Locale.ENGLISH, "%s", bean.getTitle()));
                }

                // Stays empty unless the host is one of the two live activities.
                String openUid = "";
                if (mContext instanceof LiveAudienceActivity) {
                    openUid = ((LiveAudienceActivity) mContext).getLiveUid();
                } else if (mContext instanceof LiveAnchorActivity) {
                    openUid = ((LiveAnchorActivity) mContext).getLiveUid();
                }
                String type, issue;
                // A LotteryActivity host supplies the type and issue itself. Any other host relies
                // on whichever sub-lottery fragment onActivityCreated found.
                if (mContext instanceof LotteryActivity) {
                    type = ((LotteryActivity) mContext).getLotteryType();
                    issue = ((LotteryActivity) mContext).getLotteryIssue();
                } else {
                    if (mSubLottery != null) {
                        type = mSubLottery.getType();
                        issue = mSubLottery.getData().getString("issue");
                    } else {
                        type = mSubLottery3.getType();
                        issue = mSubLottery3.getData().getString("issue");
                    }
                }
                // Checked after the confirmation dialog, so repeated confirm taps start at most
                // one request at a time.
                if(isbetting) return;
                isbetting = true;
                // The timestamp is sent in whole seconds.
                HttpUtil.Betting(type, moneyJson.toString(), betJson.toString(), System.currentTimeMillis()/1000L, issue, mWay, openUid, new HttpCallback() {
                    @Override
                    public void onError(Response<JsonBean> response) {
                        super.onError(response);
                        isbetting =false;
                        Log.e("eroor ==",""+response.message());
                    }

                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        isbetting =false;
                        if (code == 0) {
                            ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                            // info[0] holds a JSON object whose left_coin is stored unchanged in
                            // the user bean. It is shown divided by 10 with two decimals: "4700"
                            // becomes "470.00".
                            JSONObject obj = JSON.parseObject(info[0]);
                            String coin = obj.getString("left_coin");
                            AppConfig.getInstance().getUserBean().setCoin(coin);
                            String nowCoin = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(coin)/10.0);
                            if (mContext instanceof LotteryActivity) {
                                ((LotteryActivity) mContext).setMoney(nowCoin);
                            } else {
                                if (mSubLottery != null) {
                                    mSubLottery.onMoneyChange(nowCoin);
                                } else {
                                    mSubLottery3.onMoneyChange(nowCoin);
                                }
                            }
                        } else {
                            // A nonzero code shows the server's message and leaves the balance
                            // untouched.
                            ToastUtils.show(msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery_bet;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RelativeLayout chip1 = (RelativeLayout) mRootView.findViewById(R.id.chip1);
        RelativeLayout chip2 = (RelativeLayout) mRootView.findViewById(R.id.chip2);
        RelativeLayout chip3 = (RelativeLayout) mRootView.findViewById(R.id.chip3);
        RelativeLayout chip4 = (RelativeLayout) mRootView.findViewById(R.id.chip4);
        RelativeLayout chip5 = (RelativeLayout) mRootView.findViewById(R.id.chip5);
        RelativeLayout chip6 = (RelativeLayout) mRootView.findViewById(R.id.chip6);
        mChipNum1 = mRootView.findViewById(R.id.chip_num_1);
        mChipNum2 = mRootView.findViewById(R.id.chip_num_2);
        mChipNum3 = mRootView.findViewById(R.id.chip_num_3);
        mChipNum4 = mRootView.findViewById(R.id.chip_num_4);
        mChipNum5 = mRootView.findViewById(R.id.chip_num_5);
        mChipNum6 = mRootView.findViewById(R.id.chip_num_6);
        mBetMoneyView = mRootView.findViewById(R.id.betMoney);
        TextView betMin = mRootView.findViewById(R.id.btnBetMin);
        TextView bet = mRootView.findViewById(R.id.btnBet);
        TextView betCancel = mRootView.findViewById(R.id.btnBetCancel);
        mTips = mRootView.findViewById(R.id.tips);
        chip1.setOnClickListener(this);
        chip2.setOnClickListener(this);
        chip3.setOnClickListener(this);
        chip4.setOnClickListener(this);
        chip5.setOnClickListener(this);
        chip6.setOnClickListener(this);
        betMin.setOnClickListener(this);
        bet.setOnClickListener(this);
        betCancel.setOnClickListener(this);
        // Chip 1 is selected and raised by default. The watcher is attached after this setText, so
        // updateTips is called explicitly at the end instead.
        mSelectedChipNum = mChipNum1;
        mLastView = chip1;
        mLastView.setTranslationY(mLastView.getTranslationY() - 15);
        mBetMoneyView.setText(mSelectedChipNum.getText());
        mBetMoneyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTips();
            }
        });
        // Reset here and then recomputed from the field by the final updateTips call.
        mCostMoney = 0.0F;
        mInit = true;
        // Only the live activities are searched for a sub-lottery fragment; a LotteryActivity host
        // leaves both fields null.
        FragmentManager fm = null;
        if (mContext instanceof LiveAudienceActivity) {
            fm = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fm = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (fm != null) {
            mSubLottery = (SubLotteryFragment2) fm.findFragmentByTag("SubLotteryFragment");
            if (mSubLottery == null) {
                mSubLottery3 = (SubLotteryFragment3) fm.findFragmentByTag("SubLotteryFragment3");
            }
        }
        updateTips();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chip5:
            case R.id.chip4:
            case R.id.chip3:
            case R.id.chip2:
            case R.id.chip1:
            case R.id.chip6:
                // The previous chip is lowered and the tapped one raised by 15 px. Setting the
                // field text fires the watcher, which recomputes the tips.
                mLastView.setTranslationY(0);
                mLastView = v;
                v.setTranslationY(v.getTranslationY() - 15);
                if (v.getId() == R.id.chip1) {
                    mSelectedChipNum = mChipNum1;
                    mBetMoneyView.setText(mSelectedChipNum.getText());
                } else if (v.getId() == R.id.chip2) {
                    mSelectedChipNum = mChipNum2;
                    mBetMoneyView.setText(mSelectedChipNum.getText());
                } else if (v.getId() == R.id.chip3) {
                    mSelectedChipNum = mChipNum3;
                    mBetMoneyView.setText(mSelectedChipNum.getText());
                } else if (v.getId() == R.id.chip4) {
                    mSelectedChipNum = mChipNum4;
                    mBetMoneyView.setText(mSelectedChipNum.getText());
                } else if (v.getId() == R.id.chip5) {
                    mSelectedChipNum = mChipNum5;
                    // Chip 5 always fills in a fixed 1000 instead of copying its label.
                    mBetMoneyView.setText("1000");
                } else if (v.getId() == R.id.chip6) {
                    mSelectedChipNum = mChipNum6;
                    // Chip 6 fills in the whole balance (coin divided by 10, two decimals). With
                    // no user bean the field keeps its previous text.
                    if(AppConfig.getInstance().getUserBean()!=null) mBetMoneyView.setText(String.format(Locale.ENGLISH,"%.2f",Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin())/10.0));
                    break;
                }
                break;
            case R.id.btnBetMin:
                // The raised chip is lowered, but mLastView still refers to it, so the next chip
                // tap simply resets it again.
                mBetMoneyView.setText("1");
                mLastView.setTranslationY(0);
                break;
            case R.id.btnBet:
                bet();
                break;
            case R.id.btnBetCancel:
                // Cancel clears isShowed and, in a LotteryActivity host, calls
                // resetViewFrame(false) after dismissing.
                isShowed =false;
                this.dismiss();
                if (mContext instanceof LotteryActivity) {
                    ((LotteryActivity) mContext).resetViewFrame(false);
                }
                break;
        }
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Together with BOTTOM gravity, this lifts the full-width panel 100 px above the bottom
        // edge.
        params.y = 100;

        window.setAttributes(params);
        // Let touches outside the dialog reach the views behind it
        ru.oleg543.utils.Window.setFlags(window,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    /**
     * May be called before or after the views exist. If it comes first, the updateTips call in
     * onActivityCreated picks up the set and the way.
     */
    public void setOptionBeanSet(Set<LotteryOptionBean> beanSet,String way) {
        mOptionBeanSet = beanSet;
        mWay = way;
        if (mInit) {
            updateTips();
        }
    }

    public void updateTips() {
        // With no selection the summary shows zero count, stake and profit.
        if (mOptionBeanSet == null) {
            mTips.setText(WordUtil.getString(R.string.LobbyLotteryVC_selectedCount_total_profit, "0", "0", AppConfig.getInstance().getCoinName(), "0", AppConfig.getInstance().getCoinName()));
        } else {
            int count = mOptionBeanSet.size();
            String costMoneyText = mBetMoneyView.getText().toString();
            // An empty field counts as a stake of 0.
            if (costMoneyText.equals("")) {
                costMoneyText = "0";
            }
            try {
                // Decimal text such as "12.50" is accepted. Unparsable text throws, and
                // mCostMoney keeps its previous value.
                mCostMoney = Float.parseFloat(costMoneyText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With a negative stake the tips text is left as it was.
            if (mCostMoney >= 0.0F) {
                String XMLLocalizedString;
                // maxProfit starts at 0 and minProfit at the largest float, so the first payout
                // sets the minimum. Example: odds 1.98 with stake 10 give a profit of 19.8.
                float maxProfit = 0.0F;
                float minProfit = Float.MAX_VALUE;
                for (LotteryOptionBean bean : mOptionBeanSet) {
                    String money = bean.getValue();
                    // Options without odds are skipped and do not affect the minimum or maximum.
                    if(money==null) continue;
                    // Odds given as "a/b" use the second part
                    if(money!=null && money.contains("/")) {
                        String[] moneys = money.split("/");
                        money = moneys[1];
                    }
                    float value = Float.parseFloat(money);
                    float profit = value * mCostMoney;
                    if (profit < minProfit) {
                        minProfit = profit;
                    }
                    if (profit > maxProfit) {
                        maxProfit = profit;
                    }
                }
                // A range is shown only when the minimum and maximum differ, the minimum is
                // nonzero and at least one option was read. Odds 1.98 and 2.5 at stake 10 give
                // 19.80 to 25.00. Otherwise the single-value template shows maxProfit, so one
                // option at 1.98 gives 19.80.
                if (minProfit != maxProfit && minProfit!=0 && minProfit != Float.MAX_VALUE) {
                    XMLLocalizedString = WordUtil.getString(R.string.LobbyLotteryVC_selectedCount_total_profitXML1)
                            .replace("{1}", String.format(Locale.ENGLISH, "%d", count))
                            .replace("{2}", String.format(Locale.ENGLISH, "%.2f", mCostMoney))
                            .replace("{3}", String.format(Locale.ENGLISH, "%.2f", minProfit))
                            .replace("{4}", String.format(Locale.ENGLISH, "%.2f", maxProfit))
                            .replace("{5}", AppConfig.getInstance().getCoinName()).replace("{6}", AppConfig.getInstance().getCoinName());
                } else {
                    XMLLocalizedString = WordUtil.getString(R.string.LobbyLotteryVC_selectedCount_total_profitXML)
                            .replace("{1}", String.format(Locale.ENGLISH, "%d", count))
                            .replace("{2}", String.format(Locale.ENGLISH, "%.2f", mCostMoney))
                            .replace("{3}", String.format(Locale.ENGLISH, "%.2f", maxProfit))
                            .replace("{4}", AppConfig.getInstance().getCoinName()).replace("{5}", AppConfig.getInstance().getCoinName());
                }
                // The templates carry HTML markup that Html.fromHtml renders; their {n}
                // placeholders are replaced as plain text above.
                mTips.setText(Html.fromHtml(XMLLocalizedString));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any pending Betting request through HttpUtil before the fragment is destroyed.
        HttpUtil.cancel("Betting");
        super.onDestroy();
    }


    public interface FinishBitEvent {
        public void finishBit();
    }

    public void setFinishBitEvent(FinishBitEvent event) {
        mFinishBit = event;
    }
}

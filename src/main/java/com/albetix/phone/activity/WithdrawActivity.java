/*
 * Withdrawal screen: the balance, the payout rate and the minimum payout arrive through forward,
 * and the user enters a coin amount and picks a bank account. As the user types, the amount times
 * the rate is previewed. Pressing the button checks, in order, that the amount is present and a
 * whole number, that it is within the balance, that it meets the minimum, and that an account is
 * chosen. reqWithDraw then either prompts the user to bind a phone number or sends the withdrawal,
 * and on success it stores the new balance the server returns.
 */
package com.albetix.phone.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.dialog.SelectBankFragment;
import com.albetix.phone.dialog.TipDialog5;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.WordUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * 提现页面
 */
public class WithdrawActivity extends AbsActivity implements View.OnClickListener {
    private TextView mLeftCoin;
    private Button mBtnWithDraw;
    private EditText mNeedCharge;
    private TextView mWithdrawBank;
    private TextView mDes;
    private TextView mTips;
    /**
     * Balance in coins; withdrawals are checked against it, and it is replaced by left_coin after
     * a successful request.
     */
    private float mCurCoin;
    /**
     * Multiplier from coins to payout, used both for the typed preview and for the minimum check.
     */
    private float mRate;
    /**
     * Minimum payout; it arrives as an int extra and is compared with the rounded amount times
     * rate.
     */
    private float mLimit;
    /**
     * Id of the chosen cash account, set by UpdateSelectBank and set to "0" when the selection is
     * cleared.
     */
    private String mBankID;

    public static void forward(Context context, float leftCoin, float withdrawRate, int withdrawLimit) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("left_coin", leftCoin);
        intent.putExtra("withdraw_rate", withdrawRate);
        intent.putExtra("withdraw_limit", withdrawLimit);
        context.startActivity(intent);
    }

    @SuppressLint("DefaultLocale")
    public void UpdateSelectBank(CashAccountBean data) {
        if (data == null) {
            mBankID = "0";
            mWithdrawBank.setText("");
            return;
        }
        mBankID = data.getId();
        String accountNum = data.getAccount();
        if (!accountNum.equals("")) {
            accountNum = accountNum.substring(accountNum.length() - 4);
        }
        String account = String.format("%s(****%s)", data.getBankName(), accountNum);//根据条件显示银行账号后四位
        mWithdrawBank.setText(account);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.publictool_WithDraw));
        mLeftCoin = (TextView) findViewById(R.id.tv_total_reward);
        mBtnWithDraw = (Button) findViewById(R.id.btn_withdraw);
        mNeedCharge = (EditText) findViewById(R.id.ed_need_charge);
        mWithdrawBank = (TextView) findViewById(R.id.withdraw_bank_account);
        mDes = (TextView) findViewById(R.id.des);
        mTips = (TextView) findViewById(R.id.tips);
        mBtnWithDraw.setOnClickListener(this);
        // Each missing extra defaults to zero.
        mCurCoin = getIntent().getFloatExtra("left_coin", 0f);
        mRate = getIntent().getFloatExtra("withdraw_rate", 0f);
        mLimit = getIntent().getIntExtra("withdraw_limit", 0);
        mLeftCoin.setText(String.valueOf(mCurCoin));
        mDes.setText(WordUtil.getString(R.string.WithdrawActivityReachValueCanW, AppConfig.getInstance().getCoinName(), mLimit));
        mNeedCharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text and a lone "." are skipped, since neither parses as a float. For
                // other input the preview is value times mRate, so 100 at rate 0.1 shows 10.0.
                if (TextUtils.isEmpty(s.toString()) || ".".equals(s.toString())) return;
                float value = Float.parseFloat(s.toString());
                mTips.setText(WordUtil.getString(R.string.WithdrawActivityCanWithdrawValue, value * mRate, AppConfig.getInstance().getCoinName()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) return;
                if (".".equals(s.toString())) {
                    return;
                }

            }
        });

        // Opens the bank picker through mContext cast to this activity.
        mWithdrawBank.setOnClickListener(view -> new SelectBankFragment().show(((WithdrawActivity) mContext).getSupportFragmentManager()
                , "SelectBankFragment"));//点击选择银行卡
        CommonTitleBar commonTitleBar = findViewById(R.id.titlebar);
        // Action code 1 from the title bar is handled as back.
        commonTitleBar.setListener((view, effect, b) -> {
            if (effect == 1) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the withdraw button is handled, and each failed check shows its toast and stops.
        if (v == mBtnWithDraw) {
            if ("".equals(mNeedCharge.getText().toString())) {
                ToastUtils.show(WordUtil.getString(R.string.WithdrawActivityInputWithdrawValue));
                return;
            }
            int needCharge = 0;
            try {
                // Integer.parseInt rejects decimals such as "12.5" with the same prompt, even
                // though the preview accepts them.
                needCharge = Integer.parseInt(mNeedCharge.getText().toString());
            } catch (NumberFormatException e) {
                System.out.println("not a number" + e);
                ToastUtils.show(WordUtil.getString(R.string.WithdrawActivityInputWithdrawValue));
                return;
            }
            if (needCharge > mCurCoin) {//判断提现数量是否超过余额
                ToastUtils.show(AppConfig.getInstance().getCoinName() + WordUtil.getString(R.string.WithdrawActivityNotEnough));
                return;
            }
            // Rounds the payout before comparing it: 50 coins at rate 0.1 gives 5, which fails
            // when the minimum is 10.
            if (Math.round(needCharge * mRate) < mLimit) {//判断是否达到最低提现额度
                ToastUtils.show(WordUtil.getString(R.string.WithdrawActivityMinWithdrawLimit, mLimit, AppConfig.getInstance().getCoinName()));
                return;
            }
            // Only a null or empty id counts as no account chosen.
            if (mBankID == null || "".equals(mBankID))//没有选择银行卡的状态判断
            {
                ToastUtils.show(WordUtil.getString(R.string.WithdrawActivitySelectAccount));//提现前选择提现账号
                return;
            } else {
                reqWithDraw(needCharge, mBankID);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void reqWithDraw(int pCount, String cashAccountID) {
        // When no phone number is bound, no request is sent; the dialog offers cancel or opening
        // BindPhoneNumberActivity.
        if (!AppConfig.getInstance().getIsBindMobile()) {
            TipDialog5 vPhone = new TipDialog5();
            vPhone.setTitle(WordUtil.getString(R.string.dialog_tip4_important_hint));
            vPhone.setContact(WordUtil.getString(R.string.WithDrawActivityBindPhone));
            vPhone.setLeft(getString(R.string.publictool_cancel));
            vPhone.setRight(getString(R.string.WithDrawActivityBindPhone2));
            vPhone.setmOnClickListener(new TipDialog5.onClickListener() {
                @Override
                public void onLeft() {
                    vPhone.dismiss();
                }

                @Override
                public void onRight() {
                    startActivity(new Intent(mContext, BindPhoneNumberActivity.class));
                    vPhone.dismiss();
                }
            });
            vPhone.show(getSupportFragmentManager(), "");//绑定手机号提示
        } else {
            // Only code 0 with at least one info element is handled. The first element is parsed
            // as JSON, and its left_coin is both shown and stored so the next balance check uses
            // it; parse errors are only logged.
            HttpUtil.withdraw(pCount, cashAccountID, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        if (info.length > 0) {
                            try {
                                JSONObject obj = JSON.parseObject(info[0]);
                                mLeftCoin.setText(obj.getString("left_coin"));
                                mCurCoin = obj.getFloatValue("left_coin");
                                ToastUtils.show(WordUtil.getString(R.string.WithDrawActivityApplyWithdrawSuccess));
                            } catch (Exception e) {
                                L.e(e.getMessage());
                            }
                        }
                    }
                }
            });
        }
    }
}

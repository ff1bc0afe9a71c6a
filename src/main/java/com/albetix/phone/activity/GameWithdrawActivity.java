/*
 * Shows a withdrawal screen for game coins and sends withdrawal requests. main fills the labels
 * from intent extras, then refreshCoint asks HttpUtil.getWithdraw for current figures and
 * overwrites them. When AppConfig has region exchange info, amounts are converted through
 * StringUtil.huilvzhuanhuan and shown with the region currency sign. UpdateSelectBank sets the
 * account id that the withdraw click needs. A withdraw click runs its checks in order, asks for
 * phone binding if needed, and sends the amount with HttpUtil.gameWithdraw, whose callback closes
 * the screen on success.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.bean.SupportWithdrawTypeBean;
import com.albetix.phone.dialog.SelectBankFragment;
import com.albetix.phone.dialog.TipDialog5;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;

public class GameWithdrawActivity extends AbsActivity implements View.OnClickListener {

    private EditText mValue;
    private Button mBtnWithdraw;
    private TextView mBtnWithdrawLog;
    private TextView mWithdrawBank;
    private TextView mMoneyNumTextView;
    private TextView mCoinTextView;
    private TextView mCanWithdraw;
    /**
     * Set once in main from the intent extra and not changed by refreshCoint, so both withdraw
     * checks in onClick compare against this launch-time amount.
     */
    private BigDecimal mCanWithdrawCapital; //可提现金额
    /**
     * Null until UpdateSelectBank runs, and the withdraw click stops while it is null; a null
     * account passed there sets it to "0".
     */
    private String mBankID;
    private ImageView mbtn_sx;
    private TextView mtitle_withdraw;
    private TextView mleft_title, mtextViewTit;
    /**
     * Public and static, so it lives beyond this activity; it stays null until the first
     * successful refresh, and each successful refresh replaces the whole array.
     */
    public static SupportWithdrawTypeBean[] supportWithdrawTypeBeanList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_withdraw;
    }
    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.publictool_WithDraw));
        // A negative extra is clamped to zero. The BigDecimal is built from the float's decimal
        // string, so 0.1f becomes 0.1.
        float canWithdraw = getIntent().getFloatExtra("canWithdrawCapital" ,0);
        if (canWithdraw < 0) {
            canWithdraw = 0;
        }
        mCanWithdrawCapital = new BigDecimal(Float.toString(canWithdraw));
        mMoneyNumTextView = (TextView) findViewById(R.id.can_moneyshow);
        mCoinTextView = (TextView) findViewById(R.id.can_withdraw_score);
        mCanWithdraw = (TextView) findViewById(R.id.can_withdraw_value);
        mtextViewTit = (TextView) findViewById(R.id.textViewTit);
        mBtnWithdrawLog = (TextView) findViewById(R.id.btn_withdraw_log);
        mBtnWithdraw = (Button) findViewById(R.id.btn_withdraw);
        mValue = (EditText) findViewById(R.id.withdraw_value);
        mWithdrawBank = (TextView) findViewById(R.id.withdraw_bank);
        mbtn_sx = (ImageView) findViewById(R.id.btn_sx);
        mtitle_withdraw = (TextView) findViewById(R.id.title_withdraw);
        mleft_title = (TextView) findViewById(R.id.left_title);
        mbtn_sx.setOnClickListener(this);
        mBtnWithdraw.setOnClickListener(this);
        mBtnWithdrawLog.setOnClickListener(this);
        findViewById(R.id.btn_sxxx).setOnClickListener(this);
        //提现到银行卡
        mWithdrawBank.setOnClickListener((view) -> {
            SelectBankFragment sd = new SelectBankFragment();
            sd.show(((GameWithdrawActivity) mContext).getSupportFragmentManager(), "SelectBankFragment");

        });
        String totalCoin = getIntent().getStringExtra("totalCapital");
        String totalBALANCENumber = getIntent().getStringExtra("totalBALANCENumber");
        String can_WITHDRAW_tip = getIntent().getStringExtra("can_WITHDRAW_tip");
        mMoneyNumTextView.setText(String.valueOf(totalCoin));
        // Precondition: the caller passes totalBALANCENumber as a decimal string; a missing or
        // non-numeric extra throws here, and main stops before the refresh.
        BigDecimal b = new BigDecimal(totalBALANCENumber);
        if(AppConfig.getInstance().getRegion_exchange_info()!=null) {
            BigDecimal rate = AppConfig.getInstance().getRegion_exchange_info().getBigDecimal("exchange_rate");
            String char_curreny = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny_char");
            String region_curreny = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny");
            // The converted balance is shown as approximate: the ≈ sign, the currency sign, the
            // number, then the currency code in parentheses.
            mCoinTextView.setText("≈" + char_curreny + StringUtil.huilvzhuanhuan(b,rate )+ "(" + region_curreny + ")");
            mleft_title.setText(WordUtil.getString(R.string.coin_balance1,AppConfig.getInstance().getCoinName()));
            mtextViewTit.setText(char_curreny);
            mCanWithdraw.setText(char_curreny + " " +StringUtil.huilvzhuanhuan(mCanWithdrawCapital, rate) );
        }else{
            // Without region info the first label shows the balance in place of the totalCapital
            // value set above, and the converted labels are left as they are.
            mMoneyNumTextView.setText(totalBALANCENumber);
        }
        mtitle_withdraw.setText(can_WITHDRAW_tip);
        // Runs at once, so server figures replace the intent values shortly after the screen
        // opens.
        refreshCoint();
    }

    /**
     * Shows a loading dialog and fetches withdrawal data; both callbacks hide the dialog. Only
     * code 0 updates the screen, and any other code just hides the dialog.
     */
    private void refreshCoint() {
        LmiotDialog.show(this ,"");
        HttpUtil.getWithdraw(new HttpCallback() {
            @Override
            public void onError() {
                LmiotDialog.hidden();
                ToastUtils.show(WordUtil.getString(R.string.dataErrorForWaiting)+"1refreshCoint+getWithdraw");
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                LmiotDialog.hidden();
                if (code == 0) {
                    // info[0] is parsed as a JSON object and each field is read from it. Any parse
                    // or number error jumps to the catch, and labels set before the failing step
                    // keep their new text.
                    Object object = null;
                    String totalCoin = "0";//可提现
                    String totalBALANCENumber = "0";//余额
                    String can_WITHDRAW_tip = null;
                    try {
                        //可提现
                        object = JSON.parseObject(info[0]);
                        totalCoin = JSONObject.parseObject(String.valueOf(object)).getString("new_coin");
                        //余额
                        totalBALANCENumber = JSONObject.parseObject(String.valueOf(object)).getString("balance");
                        //可提现提示
                        can_WITHDRAW_tip = JSONObject.parseObject(String.valueOf(object)).getString("tip");
                        //提现类型
                        supportWithdrawTypeBeanList = JSONObject.parseObject(JSONObject.parseObject(String.valueOf(object)).getString("support_withdraw_type"), SupportWithdrawTypeBean[].class);
                        // 从余额中扣除的不可提现金额
                        Float noWithdrawaAmount = JSONObject.parseObject(String.valueOf(object)).getFloatValue("noWithdrawAmount");
                        mMoneyNumTextView.setText(String.valueOf(totalCoin));
                        // The subtraction is done in float, and the two-decimal format rounds the
                        // result for display; for example, balance "150.5" minus 50 shows
                        // "100.50".
                        BigDecimal b = new BigDecimal(Float.parseFloat(totalBALANCENumber) - noWithdrawaAmount);
                        String refreshCanWithdrawPrice = String.format("%.2f" ,b);
                        mCanWithdraw.setText( refreshCanWithdrawPrice);
                        String needFlow = JSONObject.parseObject(String.valueOf(object)).getString("needFlow");
                        // A missing needFlow makes parseDouble throw, so the catch runs after the
                        // amount labels above are already set.
                        Double needFlowNum = Double.parseDouble(needFlow);
                        BigDecimal balancePrice = new BigDecimal(totalBALANCENumber);
                        // A needFlow of at least 0.01 replaces the server tip with
                        // WithDrawNumberTip filled with needFlow, so "25" shows the formatted tip
                        // while "0" keeps the server's tip text.
                        if(needFlowNum>=0.01){
                            if(AppConfig.getInstance().getRegion_exchange_info()!=null) {
                                BigDecimal rate = AppConfig.getInstance().getRegion_exchange_info().getBigDecimal("exchange_rate");
                                String char_curreny = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny_char");
                                String region_curreny = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny");
                                // The converted text reuses totalBALANCENumber, while balancePrice
                                // still holds the unconverted balance.
                                totalBALANCENumber = StringUtil.huilvzhuanhuan(balancePrice, rate);
                                refreshCanWithdrawPrice = StringUtil.huilvzhuanhuan(b, rate);
                                can_WITHDRAW_tip = WordUtil.getString(R.string.WithDrawNumberTip, needFlow);
                                mCanWithdraw.setText(char_curreny + " " + refreshCanWithdrawPrice);
                                mCoinTextView.setText("≈" + char_curreny + totalBALANCENumber + "(" + region_curreny + ")");
                            }else{
                                can_WITHDRAW_tip= WordUtil.getString(R.string.WithDrawNumberTip,needFlow);
                            }
                        }else{
                            if(AppConfig.getInstance().getRegion_exchange_info()!=null){
                                BigDecimal rate = AppConfig.getInstance().getRegion_exchange_info().getBigDecimal("exchange_rate");
                                String char_curreny = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny_char");
                                String region_curreny = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny");
                                totalBALANCENumber = StringUtil.huilvzhuanhuan(balancePrice, rate);
                                refreshCanWithdrawPrice = StringUtil.huilvzhuanhuan(b, rate);
                                mCanWithdraw.setText(char_curreny + " " +refreshCanWithdrawPrice);
                                mCoinTextView.setText("≈" + char_curreny + totalBALANCENumber + "(" + region_curreny + ")");
                            }else{
                                // Without region info this label shows the raw balance string from
                                // the server.
                                mCoinTextView.setText(String.valueOf(totalBALANCENumber));
                            }
                        }
                        mtitle_withdraw.setText(can_WITHDRAW_tip);
                    } catch (Exception e) {
                        ToastUtils.show(WordUtil.getString(R.string.dataErrorForWaiting)+"0refreshCoint+getWithdraw");
                    }
                }
            }
        });
    }

    /**
     * Shows the chosen account as its bank name and last four characters, so account
     * "6222001234567890" appears as "(****7890)" after the bank name, and an empty account shows
     * just "(****)". A non-empty account needs at least four characters for the substring. A null
     * bean clears the label and sets the id to "0".
     */
    public void UpdateSelectBank(CashAccountBean cashAccountBean) {
        if (cashAccountBean==null){
            mBankID ="0";
            mWithdrawBank.setText("");
        }else {
            mBankID = cashAccountBean.getId();
            String cardNum = cashAccountBean.getAccount();
            if(!"".equals(cardNum)) {
                cardNum = cardNum.substring(cardNum.length() - 4);
            }
            mWithdrawBank.setText(String.format("%s(****%s)",cashAccountBean.getBankName(),cardNum));
        }


    }

    /**
     * Handles the withdraw, record and refresh buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The withdraw checks run in this order: launch-time capital of at least 100, an
            // account chosen, non-empty input, a converted amount of at least 100 coins, an amount
            // not above the capital, and a bound phone. A compareTo result of -1 means less than.
            // For example, capital 250 with input "1000" at rate 3.5 gives 285.71, which passes
            // the 100 check but fails the balance check.
            case R.id.btn_withdraw:
                //申请提现
                if (mCanWithdrawCapital.compareTo(new BigDecimal(100)) == -1) {
                    //小于100
                    ToastUtils.show(WordUtil.getString(R.string.WithdrawActivityNotEnough1));
                    return;
                }
                if (mBankID == null) {
                    ToastUtils.show(WordUtil.getString(R.string.profit_choose_account));
                    return;
                }
                String valueStr = mValue.getText().toString();
                if ("".equals(valueStr)) {
                    ToastUtils.show(WordUtil.getString(R.string.WithdrawActivityInputWithdrawValue));
                    return;
                }
                // Precondition: the input must parse as a decimal number, or the BigDecimal
                // constructor throws.
                BigDecimal value = new BigDecimal(valueStr);

                if(AppConfig.getInstance().getRegion_exchange_info()!=null) {
                    BigDecimal rate = AppConfig.getInstance().getRegion_exchange_info().getBigDecimal("exchange_rate");
                    // The value is converted from local currency back to coins, cut down to cents.
                    // For example, "1000" at rate 3.5 gives 285.71.
                    value = value.divide(rate, 2, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)).setScale(0,BigDecimal.ROUND_DOWN).divide(new BigDecimal(100), 2, BigDecimal.ROUND_DOWN);
                }
                // This minimum is checked on the coin amount after conversion, not on the
                // local-currency figure that was typed.
                if (value.compareTo(new BigDecimal(100)) == -1) {
                    ToastUtils.show(WordUtil.getString(R.string.ApplywithdrawLimit100 ,AppConfig.getInstance().getCoinName()));
                    return;
                }
                if (mCanWithdrawCapital.compareTo(value) == -1) {
                    ToastUtils.show(WordUtil.getString(R.string.ApplywithdrawNotEnough));
                    return;
                }

                // Phone binding is checked last, so the prompt appears only for an otherwise valid
                // request. Choosing to bind opens BindPhoneNumberActivity and sends nothing, so
                // the user must tap withdraw again.
                if (!AppConfig.getInstance().getIsBindMobile()) {
                    TipDialog5 vPhone = new TipDialog5();
                    vPhone.setTitle(WordUtil.getString(R.string.dialog_tip4_important_hint));
                    vPhone.setContact(WordUtil.getString(R.string.WithDrawActivityBindPhone));
                    vPhone.setLeft(WordUtil.getString(R.string.publictool_cancel));
                    vPhone.setRight(WordUtil.getString(R.string.WithDrawActivityBindPhone2));
                    vPhone.setmOnClickListener(new TipDialog5.onClickListener() {
                        @Override
                        public void onLeft() {
                            vPhone.dismiss();
                        }

                        @Override
                        public void onRight() {
                            vPhone.dismiss();
                            startActivity(new Intent(mContext, BindPhoneNumberActivity.class));
                        }
                    });
                    vPhone.show(getSupportFragmentManager(), "");
                    return;
                }

                // The server receives ten times the coin amount, so 285.71 is sent as 2857.1.
                HttpUtil.gameWithdraw(value.multiply(new BigDecimal(10)).doubleValue() , mBankID, gameWithdrawCallBack);
                break;
            case R.id.btn_withdraw_log:
                // The record page address is HtmlConfig.CASH_RECORD with the current server
                // language appended, opened in X5WebViewActivity.
                String html_route = HtmlConfig.CASH_RECORD + AppConfig.currentLanguageServer;
                X5WebViewActivity.forward(mContext, html_route, true);
                break;
            // Both refresh buttons reload the figures through refreshCoint.
            case R.id.btn_sx:
            case R.id.btn_sxxx:

                refreshCoint();
            default:

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One callback is shared by every withdraw request: code 0 shows a success toast and leaves
     * the screen through onBackPressed, and any other code shows the server message.
     */
    private HttpCallback gameWithdrawCallBack = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                ToastUtils.show(WordUtil.getString(R.string.WithDrawActivityApplyWithdrawSuccess));
                onBackPressed();
            } else {
                ToastUtils.show(msg);
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}

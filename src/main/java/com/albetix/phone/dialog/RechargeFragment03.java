/*
 * Builds a recharge form from the charge model passed in the fragment arguments, and submits the
 * chosen amount as a payment order. onViewCreated sorts the model's sub-content entries by type
 * into the amount, transfer, rich-text, channel and request fields, then fills the preset-amount
 * grid, custom input, range hint, bonus hint and rich-text area. A grid click or a typed amount
 * stores the amount in mSelectMoney, refreshes the coin line through resetCurreny_unit and
 * recomputes the bonus. The submit button checks the amount against min and max and the phone
 * binding, then onShowTip creates the order and either runs the Alipay PayTask on a worker thread,
 * which reports back through mHandler, or opens the returned URL.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.BindPhoneNumberActivity;
import com.albetix.phone.adapter.ChargeAdapter3;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.fragment.BaseFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.PayResult;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RechargeFragment03 extends BaseFragment {

    private TextView text11;
    private ConstraintLayout con1;
    private TextView textView01;
    private EditText editText;
    private TextView textView02;
    private RecyclerView recyclerView;
    private RelativeLayout mGiveGiftView;
    private ImageView image01;
    private TextView textView03;
    private TextView textView04;
    private TextView textView09;
    private RelativeLayout textView099;
    private ViewStub textView10;
    private TextView textView101;
    private ViewStub textView1110;
    private TextView textView11;
    private TextView textView12;
    /**
     * Charge model read from the arguments under "KEY"; the SubContentBean fields below are the
     * entries of its sub-content list, picked out by type in onViewCreated.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean mData;
    private IWXAPI api;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mAmountBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mTransferBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mRichTextBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mChannelClass;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mReqClass;
    private TextView mCurreny_unit;
    /**
     * Amount bounds parsed from the first two entries of amountRange; the submit handler accepts
     * amounts from min to max inclusive.
     */
    private double max, min;
    private ChargeAdapter3 mChargeAdapter3;

    /**
     * Recomputes the bonus hint in textView04 for the current amount. Callers run
     * resetCurreny_unit first, which turns an empty mSelectMoney into "0", so the parse here gets
     * a number. Discount types other than 1 and 2 leave textView04 unchanged.
     */
    private void changeChannel() {
        if (mChannelClass == null) return;
        String curreny_unit = "¥";
        if (mChannelClass.getContent().getCurreny_unit() != null && mChannelClass.getContent().getCurreny_unit().length() > 0) {
            curreny_unit = mChannelClass.getContent().getCurreny_unit();
        }
        // The ratio is not rounded down to whole bases: 150 with base 100 and give 50 yields
        // 75.00.
        if (mChannelClass.getContent().getDiscount_type() == 1) {
            float discount_each_base = mChannelClass.getContent().getDiscount_each_base();//充值金额基数
            float discount_each_give = mChannelClass.getContent().getDiscount_each_give();//赠送金币基数
            // Bonus for each full base. For example, 200 with base 100 and give 50 gives 100,
            // shown as 100.00.
            float v = Float.parseFloat(mSelectMoney) / discount_each_base * discount_each_give;
            textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH, "%.2f", v), curreny_unit));
        } else if (mChannelClass.getContent().getDiscount_type() == 2) {
            float discount_rate = mChannelClass.getContent().getDiscount_rate();//充值金额比例
            int discount_maxamount = mChannelClass.getContent().getDiscount_maxamount();//最大赠送金币
            float v = (float) ((Float.parseFloat(mSelectMoney) * discount_rate) / 100.00);
            // The bonus is capped at discount_maxamount. For example, 500 at rate 10 gives 50,
            // which a cap of 30 lowers to 30.00.
            float v1 = v > discount_maxamount ? (float) discount_maxamount : v;
            textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH, "%.2f", v1), curreny_unit));
        }
    }

    /**
     * Enables submission only when an amount string exists; the reset paths store "0" or "0.00"
     * rather than an empty string.
     */
    private void checkButton() {
        if (TextUtils.isEmpty(mSelectMoney)) {
            textView11.setEnabled(false);
        } else {
            textView11.setEnabled(true);
        }
    }

    /**
     * The model must be Serializable, because it travels in the arguments bundle that
     * onViewCreated reads back.
     */
    public static RechargeFragment03 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean bean) {
        RechargeFragment03 fragment = new RechargeFragment03();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Tag put on the payment-result message; handleMessage does not check it.
     */
    private int SDK_PAY_FLAG = 100;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                ToastUtils.show(WordUtil.getString(R.string.PaySuccess));
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                ToastUtils.show(resultInfo);
            }
        }
    };
    /**
     * Current amount as a decimal string, shared by the grid listener, the text watcher, the coin
     * and bonus calculations, the button state and the order request.
     */
    private String mSelectMoney = "";

    /**
     * Shows the coin equivalent of the amount and the exchange ratio in mCurreny_unit. An empty
     * amount becomes "0" even when no channel entry exists, which later parses depend on.
     */
    private void resetCurreny_unit() {
        if (mSelectMoney.length() < 1) {
            mSelectMoney = "0";
        }
        if (mChannelClass == null) return;
        BigDecimal bigDecimal = new BigDecimal(mSelectMoney);
        // The division rounds down to two decimals. For example, "100" and "100.00" at rate 7
        // both give 14.28. A rate of zero throws ArithmeticException.
        mCurreny_unit.setText(WordUtil.getString(R.string.curreny_unit_alert, AppConfig.subZeroAndDot(String.format(Locale.ENGLISH, "%.2f", bigDecimal.divide(new BigDecimal(mChannelClass.getContent().getExchange_rate()), 2, RoundingMode.DOWN))), AppConfig.getInstance().getCoinName(), "1:" + AppConfig.subZeroAndDot(String.valueOf(mChannelClass.getContent().getExchange_rate()))));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes of the layout's root are not applied.
        return inflater.inflate(R.layout.recharge3_fragment, null);
    }

    /**
     * Requests a new order for mSelectMoney on the channel's ID and routes the reply by payType.
     * Both error callbacks hide the loading dialog so it never stays on screen.
     */
    public void onShowTip() {
        if (mChannelClass == null) return;
        LmiotDialog.show(getContext(), WordUtil.getString(R.string.ChargingRequest));
        int channelID = mChannelClass.getContent().getChannelID();
        HttpUtil.newOrder(mSelectMoney, channelID, "", "", new HttpCallback() {
            @Override
            public void onError() {
                LmiotDialog.hidden();
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                LmiotDialog.hidden();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                LmiotDialog.hidden();
                if (code == 0) {
                    // info[0] is a JSON object carrying the pay URL in "turnUrl" and the method in
                    // "payType".
                    JSONObject object = JSON.parseObject(info[0]);
                    final String url = object.getString("turnUrl");

                    String payType;
                    try {
                        payType = object.getString("payType");
                    } catch (Exception e) {
                        payType = "web";
                    }
                    // A missing payType is treated as "web", and a payType other than "aliPay" or
                    // "web" matches no case, so nothing happens.
                    if (payType == null) {
                        payType = "web";
                    }
                    switch (payType) {
                        case "aliPay":
                            // payV2 blocks until the payment flow ends, so it runs on a new thread
                            // and hands its result map to mHandler.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(getActivity());
                                    Map<String, String> result = alipay.payV2(url, false);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            Log.e("aliPay", info[0]);
                            break;
                        case "web":
                            // startActivity on a fragment that is no longer added throws
                            // IllegalStateException. The catch covers a URL that no installed app
                            // can open.
                            if (isAdded()) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");

        text11 = view.findViewById(R.id.text11);
        con1 = view.findViewById(R.id.con1);
        textView01 = view.findViewById(R.id.textView01);
        editText = view.findViewById(R.id.editText);
        textView02 = view.findViewById(R.id.textView02);
        recyclerView = view.findViewById(R.id.recyclerView);
        mGiveGiftView = view.findViewById(R.id.relative_layout);
        image01 = view.findViewById(R.id.image01);
        textView03 = view.findViewById(R.id.textView03);
        textView04 = view.findViewById(R.id.textView04);
        textView09 = view.findViewById(R.id.textView09);
        textView099 = view.findViewById(R.id.textView099);
        textView10 = view.findViewById(R.id.textView10);
        textView101 = view.findViewById(R.id.textView10_1);
        textView1110 = view.findViewById(R.id.textView1110);
        textView11 = view.findViewById(R.id.textView11);
        textView12 = view.findViewById(R.id.textView12);
        mCurreny_unit = view.findViewById(R.id.curreny_unit);
        // The model is read from these arguments each time the view is created.
        mData = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable("KEY");
        //解析数据
        if (mData == null) return;
        // hasChannelClass is set by the richtextClass entry, not by channelClass. needNewLayout
        // depends on entry order: reqClass then richtextClass turns it false, while richtextClass
        // then reqClass sets it back to true.
        boolean hasChannelClass = false;//是否有充值规则
        boolean hasRequestClass = false;//是否有请求参数
        boolean needNewLayout = true;//是否需要新布局

        // A later entry of the same type replaces an earlier one.
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean bean : mData.getSubContent()) {
            if ("chosseAmountClass".equals(bean.getType())) {
                mAmountBean = bean;
            } else if ("transferClass".equals(bean.getType())) {
                mTransferBean = bean;
            } else if ("richtextClass".equals(bean.getType())) {
                hasChannelClass = true;
                mRichTextBean = bean;
                if (hasRequestClass){
                    needNewLayout = false;
                }
            } else if ("channelClass".equals(bean.getType())) {
                mChannelClass = bean;
            } else if ("reqClass".equals(bean.getType())) {
                hasRequestClass = true;
                mReqClass = bean;
                if (hasChannelClass){
                    needNewLayout = true;
                }
            }
        }
        // Without an amount entry the rest of setup is skipped, so no grid, text watcher or click
        // listener is attached.
        if (mAmountBean == null) return;
        // Same currency-symbol rule as changeChannel: the channel's unit when it is non-empty,
        // otherwise "¥".
        String finalSymbolMoney = mChannelClass != null && mChannelClass.getContent().getCurreny_unit() != null && mChannelClass.getContent().getCurreny_unit().length() > 0
                ? mChannelClass.getContent().getCurreny_unit() : "¥";


        if (mChannelClass != null) {
            String fromHtmlString = "";
            // Discount type 0 hides the gift row; other values outside 1 and 2 keep it visible
            // with empty text.
            if (mChannelClass.getContent().getDiscount_type() == 0) {
                mGiveGiftView.setVisibility(View.GONE);
            } else if (mChannelClass.getContent().getDiscount_type() == 1) {
                fromHtmlString = WordUtil.getString(R.string.RechargeFragment01ChargeGive, String.format(Locale.ENGLISH, "%d", mChannelClass.getContent().getDiscount_each_base()), String.format(Locale.ENGLISH, "%.2f", mChannelClass.getContent().getDiscount_each_give()), finalSymbolMoney, finalSymbolMoney);
            } else if (mChannelClass.getContent().getDiscount_type() == 2) {
                fromHtmlString = WordUtil.getString(R.string.RechargeFragment01ChargeReward, String.format(Locale.ENGLISH, "%.2f%%", mChannelClass.getContent().getDiscount_rate()), String.format(Locale.ENGLISH, "%d", mChannelClass.getContent().getDiscount_maxamount()), finalSymbolMoney);
            }
            // textView09 is overwritten later by the transfer tip, or hidden when there is no
            // transfer entry.
            textView09.setText(fromHtmlString);
            textView03.setText(fromHtmlString);
        } else {
            mGiveGiftView.setVisibility(View.GONE);
        }

        textView01.setText(finalSymbolMoney);
        // isOpenCustom controls whether the custom-amount input row is shown.
        if (mAmountBean.getContent().isOpenCustom()) {
            con1.setVisibility(View.VISIBLE);
        } else {
            con1.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount> quick_amount = mAmountBean.getContent().getQuick_amount();
        if (quick_amount != null) {
            mChargeAdapter3 = new ChargeAdapter3(R.layout.item_charge_3, quick_amount);
            // The first preset is preselected. The text watcher is attached only further down, so
            // this setText does not trigger it, and the coin line and bonus are computed directly.
            if (quick_amount != null && quick_amount.size() != 0) {
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount quickAmount = quick_amount.get(0);
                editText.setText(quickAmount.getTitle());
                mSelectMoney = quickAmount.getTitle();
                resetCurreny_unit();
                changeChannel();
            }
            // Later clicks happen after the watcher exists, so this setText also runs
            // afterTextChanged, which recomputes the same values.
            mChargeAdapter3.setOnClickListener((pos, moneyString) -> {
                editText.setText(moneyString);
                mSelectMoney = moneyString;
                resetCurreny_unit();
                changeChannel();
            });
        }
        recyclerView.setHasFixedSize(true);
        if (mChargeAdapter3 != null) {
            recyclerView.setAdapter(mChargeAdapter3);
        }
        // Reselects the first preset's amount whether or not the adapter was built, so
        // mSelectMoney starts at that title.
        if (mAmountBean.getContent().getQuick_amount() != null && mAmountBean.getContent().getQuick_amount().size() > 0) {
            mSelectMoney = mAmountBean.getContent().getQuick_amount().get(0).getTitle();
            resetCurreny_unit();
        }
        if (mAmountBean.getContent() != null) {
            List<String> amountRange = mAmountBean.getContent().getAmountRange();
            // A non-empty range needs at least two entries, lower bound first; get(1) fails on a
            // one-entry list.
            if (amountRange.size() != 0) {
                min = Double.parseDouble(amountRange.get(0));
                max = Double.parseDouble(amountRange.get(1));
                textView02.setText(WordUtil.getString(R.string.RechargeFragment01ChargeRange, String.format(Locale.ENGLISH, "%.2f", min), String.format(Locale.ENGLISH, "%.2f", max), finalSymbolMoney));
            }
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Cuts input to two decimals and puts the cursor at the end. "12.345" becomes "12.34",
            // and the inner setText re-enters the watcher with the shorter text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field or a lone "." counts as 0.00, so no parse sees an invalid number.
                if (TextUtils.isEmpty(editable.toString()) || ".".equals(editable.toString())) {
                    mSelectMoney = "0.00";
                    resetCurreny_unit();
                } else {
                    // An amount above max is only warned about and still stored; the submit
                    // handler does the rejecting.
                    if (Double.parseDouble(editable.toString()) > max) {
                        ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeMax) + max);
                    }
                    mSelectMoney = editable.toString();
                    resetCurreny_unit();
                    // Repeats changeChannel's bonus formulas with finalSymbolMoney, which follows
                    // the same symbol rule.
                    if (mChannelClass != null) {
                        if (mChannelClass.getContent().getDiscount_type() == 1) {
                            float discount_each_base = mChannelClass.getContent().getDiscount_each_base();//充值金额基数
                            float discount_each_give = mChannelClass.getContent().getDiscount_each_give();//赠送金币基数
                            float v = Float.parseFloat(mSelectMoney) / discount_each_base * discount_each_give;
                            textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH, "%.2f", v), finalSymbolMoney));
                        } else if (mChannelClass.getContent().getDiscount_type() == 2) {
                            float discount_rate = mChannelClass.getContent().getDiscount_rate();//充值金额比例
                            int discount_maxamount = mChannelClass.getContent().getDiscount_maxamount();//最大赠送金币
                            float v = (float) ((Float.parseFloat(mSelectMoney) * discount_rate) / 100.00);
                            float v1 = v > discount_maxamount ? (float) discount_maxamount : v;
                            textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH, "%.2f", v1), finalSymbolMoney));
                        }
                    }
                }
                checkButton();
            }
        });

        if (mChannelClass != null) {
            text11.setText(mChannelClass.getContent().getTip());
        } else {
            text11.setVisibility(View.GONE);
        }

        // The transfer tip takes over textView09 and shows its container; without a transfer entry
        // both are hidden.
        if (mTransferBean != null) {
            textView09.setText(mTransferBean.getContent().getTip());
            textView099.setVisibility(View.VISIBLE);
        } else {
            textView09.setVisibility(View.GONE);
            textView099.setVisibility(View.GONE);
        }


        // With needNewLayout true, textView101 becomes the rich-text area, filled in the next
        // block only when a rich-text entry exists.
        if (needNewLayout){
            textView12.setVisibility(View.GONE);
            textView1110.setVisibility(View.GONE);
            textView101.setVisibility(View.VISIBLE);
        }else {
            // needNewLayout is false only after a richtextClass entry set mRichTextBean, so the
            // reads in this branch have a value. On API 21 to 23 the HTML goes into textView12 as
            // text; on other versions it goes into a WebView from the stub, with software
            // rendering.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                textView12.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            } else {
                try {
                    View inflatedView = textView1110.inflate();
                    WebView webView = inflatedView.findViewById(R.id.webView);
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            textView101.setVisibility(View.GONE);
            textView10.setVisibility(View.GONE);
            // Setting VISIBLE on a ViewStub that is not yet inflated inflates it; after inflate()
            // the call applies to the inflated view.
            textView1110.setVisibility(View.VISIBLE);
            textView12.setVisibility(View.VISIBLE);
        }

        // Here the text fallback covers only API 21 and 22, and this WebView keeps the default
        // layer type. A ViewStub can be inflated once, and that holds because this code runs once
        // per created view.
        if (needNewLayout && mRichTextBean != null) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                textView101.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            } else {
                View inflatedView = textView10.inflate();
                WebView webView = inflatedView.findViewById(R.id.webView);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
            }
        }

        // Checks run in order: repeat-click guard, empty amount, range, phone binding. Any failing
        // check shows a toast or dialog and stops before the order request.
        textView11.setOnClickListener(v -> {
            if (noMoreClick2()) {
                return;
            }
            if ("".equals(mSelectMoney)) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                return;
            }
            // Bounds are inclusive: with a range of 10 to 1000, both 10 and 1000 pass.
            if (Double.parseDouble(mSelectMoney) < min || Double.parseDouble(mSelectMoney) > max) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeRange, String.format(Locale.ENGLISH, "%.2f", min), String.format(Locale.ENGLISH, "%.2f", max), finalSymbolMoney));
                return;
            }
            // An unbound phone gets a choice: the left button dismisses and opens the binding
            // screen, and the right button dismisses and places the order anyway.
            if (!AppConfig.getInstance().getIsBindMobile()) {
                TipDialog5 vPhone = new TipDialog5();
                vPhone.setTitle(WordUtil.getString(R.string.WithDrawActivityChargeTips));
                vPhone.setContact(WordUtil.getString(R.string.WithDrawActivityBindPhone));
                vPhone.setLeft(WordUtil.getString(R.string.WithDrawActivityBindPhone2));
                vPhone.setRight(WordUtil.getString(R.string.WithDrawActivityContinueCharge));
                vPhone.setmOnClickListener(new TipDialog5.onClickListener() {
                    @Override
                    public void onLeft() {
                        vPhone.dismiss();
                        getActivity().startActivity(new Intent(getActivity(), BindPhoneNumberActivity.class));
                    }

                    @Override
                    public void onRight() {
                        vPhone.dismiss();
                        onShowTip();
                    }
                });
                vPhone.show(getChildFragmentManager(), "");
            } else {
                onShowTip();
            }
        });
        // Sets the initial button state and coin line from whatever amount the preset selection
        // left.
        checkButton();
        resetCurreny_unit();
    }
}

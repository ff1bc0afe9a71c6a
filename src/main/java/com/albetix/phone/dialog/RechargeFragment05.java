/*
 * Shows one recharge option built from a serialized config bean. The bean passed to newInstance is
 * read back in onViewCreated, whose loop sorts its sub-entries by type into the amount, transfer,
 * rich-text, channel and request fields. Those fields drive the rest of setup: the currency
 * symbol, the bonus text, the quick-amount grid, the allowed range, and whether HTML text or an
 * inflated WebView shows the rich text. mSelectMoney is the shared state: quick-amount clicks and
 * the amount box's watcher write it, then resetCurreny_unit and changeChannel recompute the
 * converted price and the bonus from it. The submit view checks the amount, password and range,
 * may first offer to bind a phone number, and then onShowTip places the order and asks the host
 * activity to refresh its balance.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.BindPhoneNumberActivity;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.adapter.ChargeAdapter3;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.fragment.BaseFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.PayResult;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RechargeFragment05 extends BaseFragment {

    private ImageView image01;
    private TextView text11, textView01, textView02, textView03, textView04,
            textView09, textView101, mCurreny_unit, tvMoneyLabel;
    private RelativeLayout textView099;
    private TextView textView12, textView11, textView22;
    private RelativeLayout mGiveGiftView;
    private EditText editText, etPassWord;
    private TextView tvMoney;
    /**
     * Amount currently chosen, kept as text. It starts empty, which makes checkButton disable the
     * submit view. The watcher sets it to "0.00" when the box is cleared or holds only a dot, and
     * resetCurreny_unit turns an empty value into "0".
     */
    private String mSelectMoney = "";
    private RecyclerView recyclerView;
    /**
     * Stubs that each host a WebView when inflated. Only one of them is inflated by its own branch
     * in onViewCreated, because those branches exclude each other.
     */
    private ViewStub textView10, textView1110;
    private ConstraintLayout con1;

    private ChargeAdapter3 mChargeAdapter3;
    /**
     * Read from the arguments in onViewCreated. The sub-entry fields below stay null until the
     * type loop finds an entry of their type.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean mData;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mTransferBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mChannelClass;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mReqClass;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mAmountBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mRichTextBean;
    /**
     * Bounds parsed from amountRange. Both stay 0.0 when that list is empty, so the submit check
     * then rejects every amount above zero.
     */
    private double min, max;
    //微信支付
    private IWXAPI api;
    /**
     * Holds the last balance from updateBalanceVIPPay, because that call can arrive before the
     * views exist. onResume copies it into tvMoney.
     */
    private String balanceVIPValue;
    //支付宝
    private int SDK_PAY_FLAG = 100;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为“9000”则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.show(WordUtil.getString(R.string.PaySuccess));
            } else {
                ToastUtils.show(resultInfo);
            }
        }
    };

    /**
     * The bean goes under "KEY". onViewCreated reads it.
     */
    public static RechargeFragment05 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean bean) {
        RechargeFragment05 fragment = new RechargeFragment05();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", bean);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * 修改币种显示
     */
    private void resetCurreny_unit() {
        // new BigDecimal("") would throw NumberFormatException, so an empty amount is replaced by
        // "0" first. This also rewrites the shared field, so later readers see "0" instead of
        // empty.
        if (mSelectMoney.length() < 1) {
            mSelectMoney = "0";
        }
        if (mChannelClass == null) return;
        // divide(divisor, 2, 1) keeps two decimals and rounds down (mode 1 is
        // ROUND_DOWN). With rate 7, "100" and "100.00" both give 14.28 before "%.2f" formats
        // it. A zero rate throws ArithmeticException.
        String price = String.format(Locale.ENGLISH, "%.2f", new BigDecimal(mSelectMoney).divide(new BigDecimal(mChannelClass.getContent().getExchange_rate()), 2, 1));
        price = AppConfig.subZeroAndDot(price);
        String coinName = AppConfig.getInstance().getCoinName();
        String rateStr = "1:" + AppConfig.subZeroAndDot(String.valueOf(mChannelClass.getContent().getExchange_rate()));
        // The alert string gets three format arguments: the converted price, the app's coin name
        // and the "1:rate" text.
        mCurreny_unit.setText(WordUtil.getString(R.string.curreny_unit_alert, price, coinName, rateStr));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes in the XML are not
        // resolved against the container.
        return inflater.inflate(R.layout.recharge5_fragment, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the balance kept by updateBalanceVIPPay. If no balance has arrived yet,
        // setText(null) leaves the view empty.
        tvMoney.setText(balanceVIPValue);
        tvMoneyLabel.setText(WordUtil.getString(R.string.vippay_balance1) + ":");
    }

    /**
     * Places the order with the password text, mSelectMoney and the channel ID; two empty strings
     * fill the remaining arguments. mChannelClass must be non-null here. The loading dialog opens
     * first, and every callback shown below hides it again.
     */
    public void onShowTip() {
        LmiotDialog.show(getContext(), WordUtil.getString(R.string.ChargingRequest));
        int channId = mChannelClass.getContent().getChannelID();
        //newOrder
        HttpUtil.newOrder(etPassWord.getText().toString(), mSelectMoney, channId, "", "", new HttpCallback() {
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
                // Code 0 clears the password box and refreshes the balance in the host activity.
                // Any other code only shows the server message.
                if (code == 0) {
                    etPassWord.setText("");
                    ToastUtils.show(msg);
                    Context context = getContext();
                    // A host that is neither of these activities gets no refresh. The same happens
                    // when the fragment is detached, because getContext then returns null.
                    if (context instanceof ChargeActivity) {
                        ((ChargeActivity) getContext()).updateBalanceCoin();
                    } else if (context instanceof MainActivity) {
                        ((MainActivity) getContext()).updateBalanceVIPPayValue();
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
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        text11 = view.findViewById(R.id.text11);
        con1 = (ConstraintLayout) view.findViewById(R.id.con1);
        textView01 = view.findViewById(R.id.textView01);
        editText = view.findViewById(R.id.editText);
        textView02 = view.findViewById(R.id.textView02);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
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
        tvMoneyLabel = view.findViewById(R.id.tvMoneyLabel);
        tvMoney = view.findViewById(R.id.tvMoney);
        etPassWord = view.findViewById(R.id.etPassWord);
        // Any failure inside this listener is caught and printed. That includes a null context or
        // a context that is not an Activity, which would break the cast.
        etPassWord.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //点击虚拟键盘Enter键时收起输入法
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    try {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                getContext().INPUT_METHOD_SERVICE);
                        if (imm != null && imm.isActive()) { //isActive若返回true，则表示输入法打开
                            try {
                                if (null != getContext()
                                        && null != ((Activity) getContext()).getCurrentFocus()
                                        && null != ((Activity) getContext()).getCurrentFocus()
                                        .getWindowToken()) {

                                    imm.hideSoftInputFromWindow(((Activity) getContext()).getCurrentFocus()
                                                    .getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        // getArguments() is only non-null when the fragment was created through newInstance;
        // otherwise this line throws.
        mData = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable("KEY");
        // Arguments are kept once read, so a second pass through here, for example after the
        // fragment is recreated, finds the bean again.
        if (mData == null) {
            // Returning here leaves the views at their layout defaults. The only listener set by
            // then is the password Enter handler.
            return;
        }
        boolean richtextClass = false;
        boolean reqClass = false;
        // 富文本出现在reqClass之后（且其后没有再出现reqClass）时才显示富文本
        boolean showRichText = false;
        // Entries are matched by type. A later entry of the same type replaces an earlier one, and
        // unknown types and a missing type are ignored. Order decides the rich text flag:
        // reqClass then richtextClass shows it. Neither richtextClass then reqClass, nor reqClass,
        // richtextClass, reqClass does.
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean bean : mData.getSubContent()) {
            //选择额度class
            if ("chosseAmountClass".equals(bean.getType())) {
                mAmountBean = bean;
            }
            else if ("transferClass".equals(bean.getType())) {
                mTransferBean = bean;
            }
            //富文本
            else if ("richtextClass".equals(bean.getType())) {
                mRichTextBean = bean;
                richtextClass = true;
                if (reqClass) {
                    showRichText = true;
                }
            }
            //通道
            else if ("channelClass".equals(bean.getType())) {
                mChannelClass = bean;
            }
            //req
            else if ("reqClass".equals(bean.getType())) {
                mReqClass = bean;
                reqClass = true;
                if (richtextClass) {
                    showRichText = false;
                }
            }
        }
        // Without an amount entry the method stops after the loop. No range, grid, watcher or
        // submit listener is set, so tapping the submit view does nothing.
        if (mAmountBean == null) return;
        String mSymbolMoney;
        // The symbol is the channel's currency unit, with "¥" as the fallback when there is no
        // channel or its unit is empty. changeChannel applies the same rule.
        if (mChannelClass != null && mChannelClass.getContent().getCurreny_unit() != null && mChannelClass.getContent().getCurreny_unit().length() > 0) {
            mSymbolMoney = mChannelClass.getContent().getCurreny_unit();
        } else {
            mSymbolMoney = "¥";
        }
        if (mChannelClass != null) {
            String giveStr = "";
            // Type 0 hides the gift row. Type 1 shows the give amount per base amount. Type 2
            // shows a percentage reward with a cap; for example, rate 5 is formatted as "5.00%".
            // Any other type leaves giveStr empty, but the row stays visible.
            if (mChannelClass.getContent().getDiscount_type() == 0) {
                mGiveGiftView.setVisibility(View.GONE);
            } else if (mChannelClass.getContent().getDiscount_type() == 1) {
                giveStr = WordUtil.getString(R.string.RechargeFragment01ChargeGive,
                        String.format(Locale.ENGLISH, "%d",
                                mChannelClass.getContent().getDiscount_each_base()),
                        String.format(Locale.ENGLISH, "%.2f",
                                mChannelClass.getContent().getDiscount_each_give()),
                        mSymbolMoney, mSymbolMoney);
            } else if (mChannelClass.getContent().getDiscount_type() == 2) {
                giveStr = WordUtil.getString(R.string.RechargeFragment01ChargeReward,
                        String.format(Locale.ENGLISH, "%.2f%%",
                                mChannelClass.getContent().getDiscount_rate()),
                        String.format(Locale.ENGLISH, "%d",
                                mChannelClass.getContent().getDiscount_maxamount()), mSymbolMoney);
            }
            // The transfer block further down replaces textView09's text with the transfer tip
            // whenever a transferClass entry exists.
            textView09.setText(giveStr);
            textView03.setText(giveStr);
        } else {
            mGiveGiftView.setVisibility(View.GONE);
        }
        textView01.setText(mSymbolMoney);
        // The custom-amount row con1 is shown only when the amount entry allows custom input.
        if (mAmountBean.getContent().isOpenCustom()) {
            con1.setVisibility(View.VISIBLE);
        } else {
            con1.setVisibility(View.GONE);
        }
        // Quick amounts are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount> datas = mAmountBean.getContent().getQuick_amount();

        if (datas != null) {
            // The adapter, and with it the grid content, is created only when the quick-amount
            // list is non-null.
            mChargeAdapter3 = new ChargeAdapter3(R.layout.item_charge_3, datas);

            // The first quick amount is preselected. The watcher is attached further down, so this
            // setText does not run it; that is why the amount and both updaters are set and called
            // directly here.
            if (datas != null && datas.size() != 0) {
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount bean = datas.get(0);
                editText.setText(bean.getTitle());
                mSelectMoney = bean.getTitle();
                resetCurreny_unit();
                changeChannel();
            }

            // By the time a click arrives, the watcher is attached, so setText already runs it.
            // The lines after it repeat the same updates with the same value, which also refreshes
            // the bonus text.
            mChargeAdapter3.setOnClickListener((clickID, mSelect) -> {
                editText.setText(mSelect);
                mSelectMoney = mSelect;
                resetCurreny_unit();
                changeChannel();
            });
        }
        recyclerView.setHasFixedSize(true);
        if (mChargeAdapter3 != null) {
            recyclerView.setAdapter(mChargeAdapter3);
        }

        if (mAmountBean.getContent().getQuick_amount() != null && mAmountBean.getContent().getQuick_amount().size() > 0) {
            mSelectMoney = mAmountBean.getContent().getQuick_amount().get(0).getTitle();
            resetCurreny_unit();
        }

        if (mAmountBean.getContent() != null) {
            List<String> amountRange = mAmountBean.getContent().getAmountRange();
            // A non-empty list must hold at least two numeric strings: index 0 is the minimum and
            // index 1 the maximum. For example, ["10","5000"] shows 10.00 and 5000.00 in the range
            // text.
            if (amountRange.size() != 0) {
                min = Double.parseDouble(amountRange.get(0));
                max = Double.parseDouble(amountRange.get(1));
                textView02.setText(WordUtil.getString(R.string.RechargeFragment01ChargeRange, String.format(Locale.ENGLISH, "%.2f", min), String.format(Locale.ENGLISH, "%.2f", max), mSymbolMoney));
            }
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drops anything past two digits after the first dot. For "12.345": length 6, dot
                // at index 2, and 6-1-2 = 3 > 2, so the text becomes "12.34". The nested setText
                // runs the watcher again, finds two decimals and stops. setSelection then puts the
                // cursor at the end.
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
            public void afterTextChanged(Editable s) {
                // Empty text and a lone dot would both make Double.parseDouble throw. They skip
                // parsing and set the amount to "0.00" instead, and in that branch the bonus text
                // keeps its old value.
                if (!TextUtils.isEmpty(s.toString()) && !".".equals(s.toString())) {
                    // An amount above max only triggers a warning. The value is still taken, and
                    // the submit check rejects it later.
                    if (Double.parseDouble(s.toString()) > max) {
                        ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeMax) + max);
                    }
                    mSelectMoney = s.toString();
                    resetCurreny_unit();
                    if (mChannelClass != null) {
                        if (mChannelClass.getContent().getDiscount_type() == 1) {
                            float baseStr = mChannelClass.getContent().getDiscount_each_base();
                            float giveStr = mChannelClass.getContent().getDiscount_each_give();

                            // This is float division, so a base of 0 yields Infinity or NaN text
                            // instead of throwing. With amount 500, base 100 and give 2, give is
                            // 10 and the shown figure is 10.00.
                            float give = Float.parseFloat(mSelectMoney) / baseStr * giveStr;
                            textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH, "%.2f", Double.valueOf(give)), mSymbolMoney));

                        } else if (mChannelClass.getContent().getDiscount_type() == 2) {
                            float rateStr = mChannelClass.getContent().getDiscount_rate();
                            int maxStr = mChannelClass.getContent().getDiscount_maxamount();

                            // A percentage reward is capped at the maximum amount. With amount
                            // 1000, rate 5 and cap 30, giveX is 50, so 30.00 is shown.
                            float giveX = (float) (Float.parseFloat(mSelectMoney) * rateStr / 100.0);
                            float giveStr;
                            if (giveX > maxStr)
                                giveStr = maxStr;
                            else
                                giveStr = giveX;
                            textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet,
                                    String.format(Locale.ENGLISH, "%.2f", Float.valueOf(giveStr)), mSymbolMoney));

                        }
                    }
                } else {
                    mSelectMoney = "0.00";
                    resetCurreny_unit();
                }
                // Both branches above leave mSelectMoney non-empty, so after any edit the submit
                // view is enabled, whatever the range.
                checkButton();

            }
        });
        // The channel's tip fills text11; without a channel the view is hidden.
        if (mChannelClass != null) {
            text11.setText(mChannelClass.getContent().getTip());
        } else {
            text11.setVisibility(View.GONE);
        }
        if (mTransferBean != null) {
            textView09.setText(mTransferBean.getContent().getTip());
            textView099.setVisibility(View.VISIBLE);
        } else {
            textView09.setVisibility(View.GONE);
            textView099.setVisibility(View.GONE);
        }

        // On API 21 to 23 the HTML is rendered as styled text in textView12. On other versions,
        // textView1110 is inflated and its WebView loads the HTML with a null base URL, software
        // rendering and UTF-8 text. A failure while inflating is printed, and no web view is
        // added.
        if (showRichText) {
            if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.M)) {
                textView12.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            } else {
                try {
                    View view1 = textView1110.inflate();
                    WebView webView = view1.findViewById(R.id.webView);
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            textView101.setVisibility(View.GONE);
            textView10.setVisibility(View.GONE);
            textView1110.setVisibility(View.VISIBLE);
            textView12.setVisibility(View.VISIBLE);
        } else {
            textView12.setVisibility(View.GONE);
            textView1110.setVisibility(View.GONE);
            textView101.setVisibility(View.VISIBLE);
        }

        // This branch uses Html.fromHtml only on API 21 and 22, while the one above also includes
        // 23. Both branches read mRichTextBean and are skipped without a richtextClass entry.
        if (!showRichText && mRichTextBean != null && ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1))) {
            textView101.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
        } else if (!showRichText && mRichTextBean != null) {
            View view2 = textView10.inflate();
            WebView webView = view2.findViewById(R.id.webView);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
        }


        // Checks run in this order: click debounce through noMoreClick2, empty amount, empty
        // password, range, then phone binding. With min 10 and max 5000, an amount of "5" fails
        // the range check and shows the range toast.
        textView11.setOnClickListener(v -> {
            if (noMoreClick2()) return;
            // The amount is empty here only when no quick amount was preselected and nothing has
            // been typed yet.
            if ("".equals(mSelectMoney)) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                return;
            }
            if (TextUtils.isEmpty(etPassWord.getText().toString())) {
                ToastUtils.show(WordUtil.getString(R.string.ChargePassWord));
                return;
            }
            if (Double.parseDouble(mSelectMoney) < min || Double.parseDouble(mSelectMoney) > max) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeRange, String.format(Locale.ENGLISH, "%.2f", min), String.format(Locale.ENGLISH, "%.2f", max), mSymbolMoney));
                return;
            }
            // Without a bound phone, the dialog's left button opens BindPhoneNumberActivity and
            // places no order. The right button places the order anyway.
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

        // The submit view stays disabled here when nothing was preselected. Its first edit enables
        // it.
        checkButton();
        resetCurreny_unit();
    }

    /**
     * Recomputes the bonus text from mSelectMoney. Unlike the watcher, this path does not truncate
     * the amount, and Float.parseFloat requires mSelectMoney to be parseable. For type 1 with
     * amount 300, base 100 and give 5, the shown figure is 15.00.
     */
    private void changeChannel() {
        if (mChannelClass != null) {
            String mSymbolMoney;
            if (mChannelClass.getContent().getCurreny_unit() != null && mChannelClass.getContent().getCurreny_unit().length() > 0) {
                mSymbolMoney = mChannelClass.getContent().getCurreny_unit();
            } else {
                mSymbolMoney = "¥";
            }
            if (mChannelClass.getContent().getDiscount_type() == 1) {
                float baseStr = mChannelClass.getContent().getDiscount_each_base();
                float giveStr = mChannelClass.getContent().getDiscount_each_give();

                float give = Float.parseFloat(mSelectMoney) / baseStr * giveStr;
                textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH, "%.2f", give), mSymbolMoney));
            } else if (mChannelClass.getContent().getDiscount_type() == 2) {
                float rateStr = mChannelClass.getContent().getDiscount_rate();
                int maxStr = mChannelClass.getContent().getDiscount_maxamount();

                // Like the watcher's type 2 branch, the reward is capped at discount_maxamount.
                // With amount 200, rate 10 and cap 50, giveX is 20, so 20.00 is shown.
                float giveX = (float) (Float.parseFloat(mSelectMoney) * rateStr / 100.0);
                float giveStr;
                if (giveX > maxStr)
                    giveStr = maxStr;
                else
                    giveStr = giveX;
                textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet,
                        String.format(Locale.ENGLISH, "%.2f", giveStr), mSymbolMoney));

            }
        }
    }

    /**
     * The submit view is enabled whenever any amount text is present. Range and password are
     * checked only in the click handler.
     */
    private void checkButton() {
        if (TextUtils.isEmpty(mSelectMoney)) {
            textView11.setEnabled(false);
        } else {
            textView11.setEnabled(true);
        }
    }

    /**
     * Called by the host activity with a new balance. The value is always stored for onResume, but
     * it is written to tvMoney only when it is non-null and the views exist.
     */
    public void updateBalanceVIPPay(String balance) {
        balanceVIPValue = balance;
        if (balanceVIPValue != null && tvMoney != null) {
            tvMoney.setText(balance);
        }
    }
}

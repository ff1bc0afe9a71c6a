/*
 * Shows one deposit model as a form: it reads a serialized model from its arguments, sorts the
 * model's sub-content entries by type into fields, and builds the amount grid, the gift tips, the
 * bank-transfer list, the rich-text notes and a submit button from them. Every amount change goes
 * through mSelectMoney into resetCurreny_unit, which shows the amount converted at the channel's
 * exchange rate. Submit checks the amount, the name and the bank choice, may first show a
 * phone-binding dialog, then shows a confirmation dialog whose callback posts the order through
 * HttpUtil.newOrder. When no "chosseAmountClass" entry exists, setup stops right after the type
 * scan.
 */
package com.albetix.phone.dialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.BindPhoneNumberActivity;
import com.albetix.phone.activity.RechargeResultActivity;
import com.albetix.phone.adapter.ChargeAdapter3;
import com.albetix.phone.adapter.ChargeAdapter4;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.fragment.BaseFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class RechargeFragment01 extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key for the serialized model; newInstance writes it and onViewCreated reads it.
     */
    private static final String KEY = "KEY";
    private ConstraintLayout con1;
    private TextView textView01;
    private TextView textView02;
    private RecyclerView recyclerView;
    private EditText editText;
    private EditText textView06;
    private EditText textView08;
    private TextView textView03;
    private TextView textView04;
    private TextView textView05;
    private TextView textView07;
    private TextView textView09;
    private RecyclerView recyclerView2;
    /**
     * These are ViewStubs despite their names; each one is inflated at most once in onViewCreated
     * to hold a WebView.
     */
    private ViewStub textView10, textView1110;
    private TextView textView101, textView12;
    private TextView textView11;
    private TextView chargeTip;
    private ImageView image01;

    /**
     * Stays null if the arguments hold nothing under KEY, and then the type scan is skipped.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean mData;

    /**
     * Both limits stay 0 when the amount range is empty, so any positive amount fails the range
     * check on submit and triggers the over-max toast while typing.
     */
    private double mMaxCharge = 0;
    private double mMinCharge = 0;
    /**
     * Amount as text. resetCurreny_unit parses it with BigDecimal and turns "" into "0", an
     * emptied field stores "0.00", and submit parses it with Double.
     */
    private String mSelectMoney = "";
    private ChargeAdapter3 mChargeAdapter3;
    private ChargeAdapter4 mChargeAdapter4;

    /**
     * Each of these holds the last sub-content entry of its type, because the scan overwrites on
     * every match.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mAmountBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mChannelClass;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mTransferBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mRichTextBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mImportTipClass;
    /**
     * Starts as the first transfer account and is replaced by a row click; submit stops while it
     * is null.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.BankInfo mSelectedBankInfo;
    private TextView mCurreny_unit;
    private RelativeLayout mGiftInfoView;
    private boolean canClick = true;

    /**
     * Enables submit when the name field is filled and, only while the custom-amount row con1 is
     * visible, when the amount field is filled as well. Both text watchers call it.
     */
    private void checkButton(){
        if (con1.getVisibility() == View.VISIBLE){
            if (TextUtils.isEmpty(editText.getText().toString()) || TextUtils.isEmpty(textView06.getText().toString())){
                textView11.setEnabled(false);
            }else {
                textView11.setEnabled(true);
            }
        }else {
            if (TextUtils.isEmpty(textView06.getText().toString())){
                textView11.setEnabled(false);
            }else {
                textView11.setEnabled(true);
            }
        }
    }

    /**
     * The model goes into the Bundle as a Serializable under KEY, so it is read back on every
     * onViewCreated.
     */
    public static RechargeFragment01 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean data) {
        RechargeFragment01 fragment = new RechargeFragment01();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An empty amount becomes "0" before the channel check, so the field is normalised even when
     * no conversion is shown. Text that BigDecimal cannot parse throws NumberFormatException.
     */
    private void resetCurreny_unit() {
        if (mSelectMoney.length() < 1) mSelectMoney = "0";
        if (mChannelClass == null) return;
        // Each quotient keeps two decimals, rounded down. For example, "100" at rate 7 gives
        // 14.28, and "100.50" gives 14.35. A zero exchange rate makes divide throw
        // ArithmeticException.
        String tranferCurrency = new BigDecimal(mSelectMoney).divide(new BigDecimal(mChannelClass.getContent().getExchange_rate()), 2, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN).divide(new BigDecimal(100), 2, BigDecimal.ROUND_DOWN).toString();
        // The alert receives the converted amount, the coin name and a "1:rate" ratio, for example
        // "1:7" at rate 7.
        mCurreny_unit.setText(
                WordUtil.getString(R.string.curreny_unit_alert,
                        AppConfig.subZeroAndDot(String.format(Locale.ENGLISH, "%s", tranferCurrency)),
                        AppConfig.getInstance().getCoinName(),
                        "1:"+AppConfig.subZeroAndDot(String.valueOf(mChannelClass.getContent().getExchange_rate()))));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view's layout_ attributes from the XML are not applied.
        return inflater.inflate(R.layout.deposit_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // All setup happens here in order: find views, read the model, sort the entries, then
        // build each section. The return at the amount check skips everything after it.
        super.onViewCreated(view, savedInstanceState);
        con1 = view.findViewById(R.id.con1);
        textView01 = view.findViewById(R.id.textView01);
        textView02 = view.findViewById(R.id.textView02);
        recyclerView = view.findViewById(R.id.recyclerView);
        editText = view.findViewById(R.id.editText);
        textView06 = view.findViewById(R.id.textView06);
        textView08 = view.findViewById(R.id.textView08);
        mGiftInfoView = view.findViewById(R.id.relative_layout);
        image01 = view.findViewById(R.id.image01);
        textView03 = view.findViewById(R.id.textView03);
        textView04 = view.findViewById(R.id.textView04);
        textView05 = view.findViewById(R.id.textView05);
        textView07 = view.findViewById(R.id.textView07);
        textView09 = view.findViewById(R.id.textView09);
        recyclerView2 = view.findViewById(R.id.recyclerView2);
        textView10 = view.findViewById(R.id.textView10);
        textView1110 = view.findViewById(R.id.textView1110);
        textView101 = view.findViewById(R.id.textView10_1);
        textView11 = view.findViewById(R.id.textView11);
        chargeTip = view.findViewById(R.id.chargeTip);
        // Registers this fragment, whose onClick is empty; the lambda set on the same view further
        // down replaces it.
        view.findViewById(R.id.textView11).setOnClickListener(this);
        textView12 = view.findViewById(R.id.textView12);
        mCurreny_unit = view.findViewById(R.id.curreny_unit);
        // getArguments() is null when the fragment was not made through newInstance, and this line
        // then throws.
        mData = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable(KEY);
        // The model is read from these arguments each time the view is created.
        boolean hasReqClass = false;
        boolean hasRichText = false;
        // rich text goes to the second slot only when its last entry follows a reqClass entry
        boolean showRichText = false;
        // Worked order: reqClass then richtextClass gives true; richtextClass then reqClass gives
        // false; richtextClass, reqClass, richtextClass gives true again, because the last rich
        // entry comes after a reqClass.
        if (mData != null) {
            // getSubContent() must not be null here, or the loop throws.
            List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean> lists = mData.getSubContent();
            for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean subContent : lists) {
                if ("chosseAmountClass".equals(subContent.getType())) mAmountBean = subContent;
                else if ("transferClass".equals(subContent.getType())) mTransferBean = subContent;
                else if ("richtextClass".equals(subContent.getType())) {
                    if (hasReqClass) {
                        showRichText = true;
                    }
                    mRichTextBean = subContent;
                    hasRichText = true;
                } else if ("importTipClass".equals(subContent.getType())) mImportTipClass = subContent;
                else if ("channelClass".equals(subContent.getType())) mChannelClass = subContent;
                else if ("reqClass".equals(subContent.getType())) {
                    hasReqClass = true;
                    if (hasRichText) {
                        showRichText = false;
                    }
                }
            }
        }
        // Without an amount entry the remaining views keep their inflated state and the submit
        // button keeps only the empty onClick.
        if (mAmountBean == null) {
            return;
        }
        // "¥" is used unless the channel gives a non-empty unit. getContent() is assumed to be
        // non-null from here on.
        String symbolUnit = "¥";
        if (mChannelClass != null && mChannelClass.getContent().getCurreny_unit() != null && mChannelClass.getContent().getCurreny_unit().length() > 0) {
            symbolUnit = mChannelClass.getContent().getCurreny_unit();
        }
        final String finalSymbolMoney = symbolUnit;
        textView01.setText(symbolUnit);

        //充值返现
        String tip = "";
        // The channel's tip shows only when it is non-empty. Discount type 0 hides the gift row,
        // type 1 builds a per-base text, type 2 a capped-percentage text. Any other type leaves
        // the tip "" and the gift row's visibility unchanged.
        if (mChannelClass != null) {
            if (!TextUtils.isEmpty(mChannelClass.getContent().getTip())) {
                chargeTip.setText(mChannelClass.getContent().getTip());
                chargeTip.setVisibility(View.VISIBLE);
            } else {
                chargeTip.setVisibility(View.GONE);
            }
            if (mChannelClass.getContent().getDiscount_type() == 0)
                mGiftInfoView.setVisibility(View.GONE);
            else if (mChannelClass.getContent().getDiscount_type() == 1) {
                // For example, base 100 and give 5 produce the arguments "100", "5.00" and the
                // symbol twice.
                tip = WordUtil.getString(R.string.RechargeFragment01ChargeGive,
                        String.format(Locale.ENGLISH, "%d", mChannelClass.getContent().getDiscount_each_base()),
                        String.format(Locale.ENGLISH, "%.2f", mChannelClass.getContent().getDiscount_each_give()),
                        symbolUnit,
                        symbolUnit);
            } else if (mChannelClass.getContent().getDiscount_type() == 2)
                tip = WordUtil.getString(R.string.RechargeFragment01ChargeReward,
                        String.format(Locale.ENGLISH, "%.2f%%", mChannelClass.getContent().getDiscount_rate()),
                        String.format(Locale.ENGLISH, "%d", mChannelClass.getContent().getDiscount_maxamount()),
                        symbolUnit);
            // Both views receive the same tip text.
            textView09.setText(tip);
            textView03.setText(tip);
        } else {
            mGiftInfoView.setVisibility(View.GONE);
        }

        // This visibility also decides which rule checkButton applies.
        if (mAmountBean.getContent().isOpenCustom()) {
            con1.setVisibility(View.VISIBLE);
        } else {
            con1.setVisibility(View.GONE);
        }
        // A non-empty range must hold at least two numeric strings, or get(1) or parseDouble
        // throws. ["100","5000"] shows "100.00" and "5000.00".
        if (mAmountBean.getContent().getAmountRange().size() > 0) {
            mMinCharge = Double.parseDouble(mAmountBean.getContent().getAmountRange().get(0));
            mMaxCharge = Double.parseDouble(mAmountBean.getContent().getAmountRange().get(1));
            textView02.setText(WordUtil.getString(R.string.RechargeFragment01ChargeRange,
                    String.format(Locale.ENGLISH, "%.2f", mMinCharge),
                    String.format(Locale.ENGLISH, "%.2f", mMaxCharge),
                    symbolUnit));
        }
        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount> lists = mAmountBean.getContent().getQuick_amount();
        mChargeAdapter3 = new ChargeAdapter3(R.layout.item_charge_3, lists);
        // Four columns with scrolling turned off in both directions, so the quick amounts never
        // scroll inside their own grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // getQuick_amount() must be non-null here, because size() runs before the null check
        // below.
        if (mAmountBean.getContent().getQuick_amount().size() > 0) {
            mSelectMoney = mAmountBean.getContent().getQuick_amount().get(0).getTitle();
            resetCurreny_unit();
        }
        // The first quick amount also fills the field. The text watcher is attached only later, so
        // this setText does not update the gift preview or call checkButton.
        if (lists != null && lists.size() != 0) {
            ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount quickAmount = lists.get(0);
            editText.setText(quickAmount.getTitle());
            mSelectMoney = quickAmount.getTitle();
            resetCurreny_unit();
        }
        // Once the watcher is attached, editText.setText here also runs afterTextChanged, which
        // sets the same amount and refreshes the preview; the two lines after it repeat that work.
        mChargeAdapter3.setOnClickListener((position, title) -> {
            editText.setText(title);
            mSelectMoney = title;
            resetCurreny_unit();
        });
        recyclerView.setAdapter(mChargeAdapter3);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cuts the text to two decimals, so "12.345" becomes "12.34" with the cursor at
                // the end. The nested setText runs the watcher again, and that pass finds two
                // decimals and stops.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 3);
                        editText.setText(charSequence);
                        editText.setSelection(charSequence.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field or a lone "." counts as zero and clears the preview. Going over
                // the maximum only shows a toast; the amount is still stored. For max 5000 the
                // toast ends in "5000.0".
                if (!TextUtils.isEmpty(editable.toString()) && !".".equals(editable.toString())) {
                    double value = Double.parseDouble(editable.toString());
                    if (value > mMaxCharge)
                        ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeMax) + mMaxCharge);
                    mSelectMoney = editable.toString();
                    resetCurreny_unit();
                    if (mChannelClass != null) {
                        if (mChannelClass.getContent().getDiscount_type() == 1) {
                            // For example, base 100, give 5 and amount 200 give 10, shown as
                            // 10.00. A base of 0 yields Infinity or NaN rather than an exception.
                            float tipValue = (float) (value / (float) mChannelClass.getContent().getDiscount_each_base() * mChannelClass.getContent().getDiscount_each_give());
                            textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet,
                                    String.format(Locale.ENGLISH, "%.2f", tipValue),
                                    finalSymbolMoney));
                        } else if (mChannelClass.getContent().getDiscount_type() == 2) {
                            // For example, 1000 at rate 3 gives 30; with a cap of 20 it shows
                            // 20.00.
                            float rate = mChannelClass.getContent().getDiscount_rate();
                            int max = mChannelClass.getContent().getDiscount_maxamount();
                            float tipValue = (float) (value * rate / 100);
                            if (tipValue > max) tipValue = max;
                            textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet,
                                    String.format(Locale.ENGLISH, "%.2f", tipValue),
                                    finalSymbolMoney));
                        }
                    }
                } else {
                    mSelectMoney = "0.00";
                    textView04.setText("");
                    resetCurreny_unit();
                }
                checkButton();
            }
        });
        // Promoted rich text goes to the second slot. On API 21–23 it is rendered by Html.fromHtml
        // into textView12; otherwise the textView1110 stub is inflated into a WebView drawn with a
        // software layer. The first slot is hidden either way.
        if (showRichText) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                textView12.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            } else {
                View inflate = textView1110.inflate();
                WebView webView = (WebView) inflate.findViewById(R.id.webView);
                WebSettings webSettings = webView.getSettings();
                //设置编码格式
                webSettings.setDefaultTextEncodingName("UTF-8");
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The HTML string is loaded with a null base URL and UTF-8 encoding.
                webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
            }
            textView101.setVisibility(View.GONE);
            textView10.setVisibility(View.GONE);
            textView12.setVisibility(View.VISIBLE);
            textView1110.setVisibility(View.VISIBLE);
        } else {
            textView1110.setVisibility(View.GONE);
            textView12.setVisibility(View.GONE);
            textView101.setVisibility(View.VISIBLE);
        }
        // Rich text that is not promoted fills the first slot. Here Html.fromHtml is used only on
        // API 21–22, so API 23 gets a WebView in this slot.
        if (!showRichText && mRichTextBean != null) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                textView101.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            } else {
                View inflate = textView10.inflate();
                WebView webView = (WebView) inflate.findViewById(R.id.webView);
                WebSettings webSettings = webView.getSettings();
                //设置编码格式
                webSettings.setDefaultTextEncodingName("UTF-8");
                webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
            }
        }
        // The name is prefilled from the value that onSuccess stores after an order. This runs
        // before its watcher is attached, so it does not call checkButton.
        String souString = SpUtil.getInstance().getStringValue("user_Info_Name");
        if (!TextUtils.isEmpty(souString)) textView06.setText(souString);
        textView06.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkButton();
            }
        });
        // Without a transfer entry the list is empty and mSelectedBankInfo stays null, so submit
        // stops at the bank check.
        mChargeAdapter4 = new ChargeAdapter4(R.layout.item_charge_4, mTransferBean != null ? mTransferBean.getContent().getList() : new ArrayList<>());
        if (mTransferBean != null && mTransferBean.getContent() != null && mTransferBean.getContent().getList() != null && mTransferBean.getContent().getList().size() > 0)
            mSelectedBankInfo = mTransferBean.getContent().getList().get(0);
        mChargeAdapter4.setOnClickListener((position, bankInfo) -> {
            mSelectedBankInfo = bankInfo;
            ToastUtils.show(position);
        });
        mChargeAdapter4.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Copy buttons read the account of their own row. The copied toast shows for any
                // child click.
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.BankInfo bankInfo = mChargeAdapter4.getItem(position);
                // These ids name views inside a list row, not this fragment's fields that share
                // the names.
                if (view.getId() == R.id.textView05)
                    CommonUtil.copy(Objects.requireNonNull(getContext()), bankInfo.getBankNum());
                else if (view.getId() == R.id.textView06)
                    CommonUtil.copy(Objects.requireNonNull(getContext()), bankInfo.getBankOwn());
                else if (view.getId() == R.id.textView07)
                    CommonUtil.copy(Objects.requireNonNull(getContext()), bankInfo.getBankName());
                ToastUtils.show(WordUtil.getString(R.string.publictool_copy_success));
            }
        });
        // Vertical list of transfer accounts.
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setAdapter(mChargeAdapter4);
        // The checks run in this order: noMoreClick2, an empty amount, the range, the name, the
        // selected account, then phone binding. With min 100 and max 5000, "50" fails the range
        // check and repeats the range toast.
        textView11.setOnClickListener(v -> {
            if (noMoreClick2()) return;
            String name = textView06.getText().toString().trim();
            if (mSelectMoney == null || mSelectMoney.equals("")) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                return;
            }
            if (Double.parseDouble(mSelectMoney) < mMinCharge || Double.parseDouble(mSelectMoney) > mMaxCharge) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeRange,
                        String.format(Locale.ENGLISH, "%.2f", mMinCharge),
                        String.format(Locale.ENGLISH, "%.2f", mMaxCharge),
                        finalSymbolMoney));
                return;
            }
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeNameEmptyAlert));
                return;
            }
            if (mSelectedBankInfo == null) {
                ToastUtils.show(WordUtil.getString(R.string.WithdrawActivitySelectBankAccount));
                return;
            }
            // With an unbound phone the dialog offers a choice: left dismisses it and opens
            // BindPhoneNumberActivity without ordering, right continues to the same confirmation
            // as a bound user.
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
                        onShowTip(name);
                    }
                });
                vPhone.show(getChildFragmentManager(), "");
            } else {
                onShowTip(name);
            }
        });
    }

    /**
     * Shows a confirmation dialog whose only callback posts the order with the amount, the channel
     * id, the trimmed name and textView08's text. mChannelClass must be non-null, or reading the
     * channel id throws.
     */
    public void onShowTip(String name) {
        TipDialog4 dialog1 = new TipDialog4();
        dialog1.setContact(WordUtil.getString(R.string.afterTranferAndSubmitOrder));
        dialog1.setLeft(WordUtil.getString(R.string.noCharge));
        dialog1.setRight(WordUtil.getString(R.string.FinishedCharge));
        dialog1.setmOnClickListener(() -> {
            dialog1.dismiss();
            // The loading dialog shown here is hidden in onError() and onSuccess.
            // onError(Response) only delegates to super.
            LmiotDialog.show(getContext(), WordUtil.getString(R.string.ChargingRequest));
            int theid = mChannelClass.getContent().getChannelID();
            HttpUtil.newOrder(mSelectMoney, theid, name, textView08.getText().toString(), new HttpCallback() {
                @Override
                public void onError() {
                    LmiotDialog.hidden();
                }

                @Override
                public void onError(Response<JsonBean> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Stores the field's current untrimmed text, not the trimmed name that was
                    // sent, for any response code. Only code 0 opens the result screen; any other
                    // code shows the server message.
                    LmiotDialog.hidden();
                    String input = textView06.getText().toString();
                    if (!TextUtils.isEmpty(input))
                        SpUtil.getInstance().setStringValue("user_Info_Name", input);
                    if (code == 0) RechargeResultActivity.forward(getActivity());
                    else ToastUtils.show(msg);
                }
            });
        });
        dialog1.show(getChildFragmentManager(), "");
    }

    /**
     * Empty; submit clicks are handled by the lambda set in onViewCreated.
     */
    @Override
    public void onClick(View v) {

    }
}

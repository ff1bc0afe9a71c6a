/*
 * Builds one page of a recharge screen from a single serialized payment model passed in through
 * the arguments. It shows the user's uid with a copy button and a description that names the app's
 * coin. It scans the model's sub-sections to pick a rich text block and the list of pay-in-place
 * agents. The agents feed a ChargeAdapter5 list whose item buttons open a pay page, with a prompt
 * to bind a phone first when none is bound. An amount field is trimmed as it is typed.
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.BindPhoneNumberActivity;
import com.albetix.phone.adapter.ChargeAdapter5;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.WordUtil;

public class RechargeFragment04 extends Fragment {

    private ChargeAdapter5 mChargeAdapter;
    private TextView textView09;
    private TextView textView011;
    private TextView textView021;
    private RecyclerView recyclerView2;
    private TextView textView10;
    private ViewStub textView1110;
    private EditText editText;
    /**
     * Set in onViewCreated from the "KEY" argument, and it is the source of every sub-section
     * scanned below.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean mData;
    /**
     * The last "insteadClass" section in the model, whose users back the agent list and its
     * clicks.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mChannelClass;
    /**
     * The last "richtextClass" section, and its HTML is rendered only when the scan sets
     * isContainRich.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mRichTextBean;


    /**
     * Stores the model as a Serializable under "KEY", the only argument key onViewCreated reads
     * back.
     */
    public static RechargeFragment04 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean data) {
        RechargeFragment04 f = new RechargeFragment04();
        Bundle args = new Bundle();
        args.putSerializable("KEY", data);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containers, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_ attributes have no parent
        // to resolve against.
        return inflater.inflate(R.layout.recharge4_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView09 = view.findViewById(R.id.textView09);
        textView011 = view.findViewById(R.id.textView011);
        textView021 = view.findViewById(R.id.textView021);
        recyclerView2 = view.findViewById(R.id.recyclerView2);
        textView10 = view.findViewById(R.id.textView10);
        textView1110 = view.findViewById(R.id.textView1110);
        editText = view.findViewById(R.id.editText);

        // The uid line and the copy button are set up before the null check on mData, so they
        // appear even when the model is missing.
        textView011.setText(WordUtil.getString(R.string.PayInstead_accountTitle) + AppConfig.getInstance().getUid());
        textView021.setOnClickListener(v -> {
            CommonUtil.copy(getContext(), AppConfig.getInstance().getUid());
            ToastUtils.show(WordUtil.getString(R.string.publictool_copy_success));
        });

        // getArguments() is assumed to be non-null, which holds when the fragment comes from
        // newInstance.
        mData = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable("KEY");

        if (mData == null) {
            // Without a model, the description, rich text and agent list stay unbound.
            return;
        }

        // Only the emptiness of publictool_des decides visibility; the shown text comes from a
        // different string, charge4_desDetail, formatted with the coin name.
        if (TextUtils.isEmpty(WordUtil.getString(R.string.publictool_des))) {
            textView09.setVisibility(View.GONE);
        } else {
            textView09.setVisibility(View.VISIBLE);
            textView09.setText(" " + WordUtil.getString(R.string.charge4_desDetail, AppConfig.getInstance().getCoinName()) + " ");
        }

        // rich text is shown only when a rich text section follows a request section and no request section follows it
        boolean isContainRich, isContainRich2, hasRich;
        isContainRich = isContainRich2 = hasRich = false;
        // Example orders: [req, rich] shows rich text. [rich] or [rich, req] does not, and neither
        // does [req, rich, req]. mRichTextBean and mChannelClass keep the last section of their
        // type. A section without a type is skipped.
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean bean : mData.getSubContent()) {
            if ("richtextClass".equals(bean.getType())) {
                mRichTextBean = bean;
                if (isContainRich2) {
                    isContainRich = true;
                }
                hasRich = true;
            } else if ("reqClass".equals(bean.getType())) {
                if (hasRich) {
                    isContainRich = false;
                }
                isContainRich2 = true;
            } else if ("insteadClass".equals(bean.getType())) {
                // Unlike the other two types, this one only records the section and does not
                // affect the rich text flags.
                mChannelClass = bean;
            }
        }
        // Default plain description. The rich text branch on API 21 to 23 replaces it, and the
        // WebView branch hides it.
        textView10.setText(WordUtil.getString(R.string.charge4_desDetail1,AppConfig.getInstance().getCoinName()));
        if (isContainRich) {
            // On API 21, 22 and 23 the HTML goes into the TextView through Html.fromHtml, and the
            // WebView stub is never inflated.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP||Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1||Build.VERSION.SDK_INT ==Build.VERSION_CODES.M){
                textView1110.setVisibility(View.GONE);
                textView10.setVisibility(View.VISIBLE);
                textView10.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            }else {
                // ViewStub.inflate swaps the stub for its layout. onViewCreated gets a new view
                // each time, so each stub is inflated once.
                View viewMain = textView1110.inflate();
                WebView webView = viewMain.findViewById(R.id.webView);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速
                textView10.setVisibility(View.GONE);
                textView1110.setVisibility(View.VISIBLE);
                // With a null base URL, the string is loaded as an HTML document in UTF-8, the
                // same encoding set as the default above.
                webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
            }
        } else {
            textView1110.setVisibility(View.GONE);
            textView10.setVisibility(View.VISIBLE);
        }


        // This line needs an "insteadClass" section in the model; without one, mChannelClass is
        // null here.
        mChargeAdapter = new ChargeAdapter5(R.layout.item_recharges_mode4, mChannelClass.getContent().getUsers());
        // When no phone is bound, a click first shows TipDialog5: the left button opens phone
        // binding, and the right one continues into the same pay routing as the bound branch.
        mChargeAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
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
                        // position comes from the click that opened the tip dialog, so the chosen
                        // user is the one tapped, even if the dialog stays open for a while.
                        ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo users = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo) mChannelClass.getContent().getUsers().get(position);
                        // The child view id picks the pay channel: item2 sends 0 with the QQ
                        // contact, item3 sends 1 with WeChat, and item4 sends 2 with Alipay. A
                        // click on any other child does nothing.
                        if (view1.getId() == R.id.item2) {
                            mChargeAdapter.toPayPage(0, users.getQq());
                        } else if (view1.getId() == R.id.item3) {
                            mChargeAdapter.toPayPage(1, users.getWechat());
                        } else if (view1.getId() == R.id.item4) {
                            mChargeAdapter.toPayPage(2, users.getAlipay());
                        }
                    }
                });
                vPhone.show(getChildFragmentManager(), "");
            } else {
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo users = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo) mChannelClass.getContent().getUsers().get(position);
                if (view1.getId() == R.id.item2) {
                    mChargeAdapter.toPayPage(0, users.getQq());
                } else if (view1.getId() == R.id.item3) {
                    mChargeAdapter.toPayPage(1, users.getWechat());
                } else if (view1.getId() == R.id.item4) {
                    mChargeAdapter.toPayPage(2, users.getAlipay());
                }
            }

        });
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setAdapter(mChargeAdapter);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep at most two digits after the decimal point
                if (s.toString().contains(".")) {
                    // The digits after the first '.' are counted as length − 1 − indexOf('.'). For
                    // "12.345", that is 6 − 1 − 2 = 3, which is more than 2, so the text is cut at
                    // index 2 + 3 to "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText fires this watcher again, but the new text has only two
                        // decimals, so it stops there. setSelection moves the cursor back to the
                        // end.
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." returns early, and every other value also falls through with no
                // change, so this callback has no effect on the text.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (".".equals(s.toString())) {
                        return;
                    }
                }
            }
        });
    }
}

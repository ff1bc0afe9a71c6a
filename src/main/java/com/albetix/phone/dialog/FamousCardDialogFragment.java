/*
 * Shows a streamer's contact card: name, avatar, contact entries with up to three app logos, and a
 * progress bar of gifts spent against the unlock cost. The caller sets liveuid, name and avatar
 * before showing the dialog. onActivityCreated binds the views and calls loadData, which fetches a
 * CostBean for liveuid and passes it to initData. Whether contact_info is null, empty or non-empty
 * picks the state: null masks the text and shows a shaking send-gift button, and any non-null
 * value hides that button. The fetched bean is kept in costBean; abtainInfo uses it and does
 * nothing until it arrives.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.bean.ContactListItem;
import com.albetix.phone.bean.CostBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

/**
 *
 * 知名卡片
 */

public class FamousCardDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private TextView tv_name;
    private TextView tv_content;
    private ImageView iv_abtain;

    private String liveuid;
    private String nameStr;
    private String avatar;
    private RoundedImageView mAvatar;

    /**
     * Holds the last fetched bean; abtainInfo and the send-gift button logic read contact_info
     * from it.
     */
    private CostBean costBean;
    private LinearLayout loTag;

    private ProgressBar progressBar;
    private TextView tv_sendGift;
    private TextView tv_pro;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_famous_card_activity;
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
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(320);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(this);
        mAvatar = (RoundedImageView) mRootView.findViewById(R.id.avatar);
        tv_name = (TextView) mRootView.findViewById(R.id.tv_name);
        tv_content = (TextView) mRootView.findViewById(R.id.tv_content);
        iv_abtain = (ImageView) mRootView.findViewById(R.id.iv_abtain);
        loTag = mRootView.findViewById(R.id.loTag);
        progressBar=  mRootView.findViewById(R.id.processProgress);
        tv_pro=  mRootView.findViewById(R.id.tv_pro);
       tv_sendGift = mRootView.findViewById(R.id.tv_sendGift);


        // The name comes from setNameStr and is shown before the network data arrives.
        tv_name.setText(WordUtil.getString(R.string.LiveContactView_WhoName, nameStr));


        iv_abtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             abtainInfo();
            }
        });
        tv_sendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the host activity is a LiveAudienceActivity; the dialog closes before
                // the gift window opens.
                dismiss();
               ((LiveAudienceActivity)mContext).openGiftWindow();
            }
        });
        loadData();

    }
    public void loadData() {
        HttpUtil.getLiveContact(liveuid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A parse error is caught and printed, and the card keeps its initial layout.
                if (info!=null && info.length>0) {
                    try {
                        CostBean costBean= JSON.parseObject(info[0],CostBean.class);
                        initData(costBean);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initData(CostBean costBean){
        if(costBean!=null){
            this.costBean =costBean;
            String contact_info = costBean.getContact_info();
            String  contact_cost_f = costBean.getContact_cost_f();
            String  consumption_f = costBean.getConsumption_f();

            List<ContactListItem> contact_list = costBean.getContact_list();

            if(contact_info!=null){
                if(contact_list!=null&& !contact_list.isEmpty()){
                    String content_s_t="";
                    int logoCout=0;
                    for (int i = 0; i < contact_list.size(); i++) {
                        if(!TextUtils.isEmpty(contact_list.get(i).getInfo())){
                            // Entries with empty info are skipped. The separator is added only
                            // between entries with info, e.g. A:1, B:2, C:"" gives "A:1，B:2".
                            content_s_t+=(TextUtils.isEmpty(content_s_t)?"":"，")+contact_list.get(i).getApp_name()+":"+contact_list.get(i).getInfo();
                            // Entries without a logo still add text. For example, four entries
                            // with info and logos give four text parts but only three icons.
                            if(TextUtils.isEmpty(contact_list.get(i).getApp_logo()) || logoCout>=3){
                                continue;
                            }
                            ImageView imageView =new ImageView(getContext());
                            // The width 32 is in raw pixels, not dp.
                            LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(32, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.leftMargin=1;
                            loTag.addView(imageView,lp);
                            Glide.with(getContext()).load(contact_list.get(i).getApp_logo()).into(imageView);

                            logoCout++;
                        }
                    }
                    tv_content.setText(content_s_t);
                        // If every entry has empty info, the joined text is empty and the "no
                        // card" message replaces it.
                        if(TextUtils.isEmpty(content_s_t)) {
                            tv_content.setText(WordUtil.getString(R.string.LiveContactView_NoCard));
                        }
                }else{
                    tv_content.setText(WordUtil.getString(R.string.LiveContactView_NoCard));
                }
            }else{
                // A null contact_info means the card is still locked, so the details are masked.
                tv_content.setText("*********");
            }
            if(!TextUtils.isEmpty(contact_cost_f)){
                // Values are scaled by 100 and floored so the integer progress bar keeps two
                // decimals. For example, "12.5" gives a max of 1250 and "3.456" gives a progress
                // of 345.
                int max= (int) Math.floor(Float.valueOf(contact_cost_f) * 100);
                progressBar.setMax(max);
            }
            if(!TextUtils.isEmpty(consumption_f)){
                int num= (int) Math.floor(Float.valueOf(consumption_f) * 100);
                progressBar.setProgress(num);
            }else{
                progressBar.setProgress(0);
                // A missing consumption counts as "0", so the label reads "0/12.5" rather than
                // "/12.5".
                consumption_f="0";
            }
            String t="";
            // The label stays empty when there is no cost, even if a consumption value exists.
            if(!TextUtils.isEmpty(contact_cost_f)){
                t=consumption_f+"/"+contact_cost_f;
            }
            tv_pro.setText(t);
        }

        // The avatar loads whether or not a bean was passed.
        loadAvatar(avatar);
        //控制赠送礼物按钮
        String contact_info = this.costBean.getContact_info();
        // The send-gift button is hidden for any non-null contact_info, empty or not; only the
        // locked state shows it and starts the shake.
        if(!TextUtils.isEmpty(contact_info)){
            tv_sendGift.setVisibility(View.GONE);
        }else if(contact_info!=null){
            tv_sendGift.setVisibility(View.GONE);
        }else{
            tv_sendGift.setVisibility(View.VISIBLE);
            // Starts CommonUtil's shake animation on the button with these fixed arguments.
            CommonUtil.startShakeByPropertyAnim(tv_sendGift,0.6f, 1, 16f, 2000, -1);
        }



    }

    private void abtainInfo(){
        // Taps before the first response arrives find costBean null and do nothing.
        CostBean costBean=this.costBean;
        if(costBean!=null){
            String contact_info = costBean.getContact_info();
            if(!TextUtils.isEmpty(contact_info)){
                // This copies the text shown on the card (the joined app:info list, or the "no
                // card" message), not the raw contact_info.
                CommonUtil.copy(mContext,tv_content.getText().toString());
                ToastUtils.show(WordUtil.getString(R.string.publictool_copy_success));
            }else if(contact_info!=null){// 没有联系方式
                ToastUtils.show(WordUtil.getString(R.string.LiveContactView_NoCard));
            }else{ // 礼物不足
                ToastUtils.show(WordUtil.getString(R.string.LiveContactView_NotEnoughGifts));
            }
        }
    }
    @Override
    public void onClick(View v) {
       if(v.getId()==R.id.iv_close){
           dismiss();
       }
    }

    public void loadAvatar(String postImg) {
        // Does nothing if the view is not bound yet or the URL is null or empty.
        if (mAvatar != null&&postImg!=null&&postImg.length()>0) {
            ImgLoader.displayAvatar(postImg,mAvatar);

        }
    }

    public void setAvatar(String avatar) {
        // Set before showing; initData reads it after the data loads.
        this.avatar = avatar;
    }

    public void setLiveuid(String liveuid) {
        // Identifies whose contact card loadData requests; set it before the dialog is shown.
        this.liveuid = liveuid;
    }

    public void setNameStr(String nameStr) {
        // Used in the name line in onActivityCreated, so it must be set before then.
        this.nameStr = nameStr;
    }
}

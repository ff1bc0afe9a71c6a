/*
 * Shows a full-screen, cancelable result dialog for one PrizeBean, with a losing layout and a
 * prize layout. onActivityCreated binds the views, fills them from the bean, and then registers
 * the show listener. An item type of exactly "nothing" hides the prize row and shows the close
 * button and the unlucky background, which can be tapped. Any other type, including null or empty,
 * shows the prize name after a localized prefix and loads the prize icon. The entry and exit pop
 * rlTop and fade rlMain between alpha 0 and 0.6 over 250 ms, and dismiss runs only after the exit
 * pop ends.
 */
package com.albetix.phone.dialog;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.bean.PrizeBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.WordUtil;

/**
 * The fragment is itself the click listener, so iv_close and iv_option share one handler that
 * tells them apart by view id.
 */
public class LuckyTipsDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private RelativeLayout rlMain;//主要显示区
    private RelativeLayout rlTop;
    private LinearLayout llTop;
    private ImageView ivBg;//背景
    private ImageView ivLogo;
    private ImageView ivOption;//点击确定按钮
    private ImageView ivClose;//未中奖时的关闭按钮
    /**
     * Read only in showData; when it is null, every view keeps its inflated state.
     */
    private PrizeBean luckyBean;
    private TextView tvTips;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_tips;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first because showData writes to the views it looks up; startAnimator
        // only registers a listener.
        initView();
        showData();
        startAnimator();
    }

    private void initView() {
        rlMain=mRootView.findViewById(R.id.rl_main);
        rlTop=mRootView.findViewById(R.id.rl_top);
        llTop=mRootView.findViewById(R.id.ll_top);
        ivBg=mRootView.findViewById(R.id.iv_bg);
        ivLogo=mRootView.findViewById(R.id.iv_logo);
        ivOption=mRootView.findViewById(R.id.iv_option);
        tvTips=mRootView.findViewById(R.id.tv_tips);
        ivBg=mRootView.findViewById(R.id.iv_bg);
        ivClose=mRootView.findViewById(R.id.iv_close);
        // Both buttons go to onClick below; the background listener is added later in showData,
        // and only for a losing result.
        ivClose.setOnClickListener(this);
        ivOption.setOnClickListener(this);
    }

    private void showData() {
        if (luckyBean != null) {
            String prizeType = luckyBean.getItem_type();
            // Only the exact string "nothing" selects the losing layout; "Nothing", "" or null all
            // fall to the prize branch.
            if (!TextUtils.isEmpty(prizeType)&&TextUtils.equals("nothing",prizeType)){
                llTop.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
                ivBg.setImageResource(R.mipmap.bg_unlucky);
                // In the losing layout, tapping the background image also dismisses, alongside the
                // visible close button.
                ivBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                    }
                });
            }else {
                // The close button is hidden here, which leaves iv_option as the only one of the
                // two handler buttons shown.
                ivClose.setVisibility(View.GONE);
                llTop.setVisibility(View.VISIBLE);
                // The prefix and the item name are joined with no separator; a null name would be
                // appended as the text "null" by string concatenation.
                String tips = WordUtil.getString(R.string.RotationResultVC_ResultContent)+luckyBean.getItem_name();
                tvTips.setText(tips);
                ImgLoader.display(luckyBean.getItem_icon(),ivLogo);
            }
        }
    }

    private void startAnimator() {
        // Registered on the Dialog, so the animations start when the window is shown, not during
        // binding.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Animation animUp = AnimationUtils.loadAnimation(mContext, R.anim.pop_enter);
                animUp.setInterpolator(new AccelerateInterpolator());
                rlTop.startAnimation(animUp);
                // The fade ends at 0.6, the value that dismissDialog's reverse fade starts from.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.6f).setDuration(250);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        rlMain.setAlpha((float) valueAnimator.getAnimatedValue());
                    }
                });
                valueAnimator.start();
            }
        });
    }

    private void dismissDialog(){
        // Runs alongside the exit pop; neither waits for the other.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.6f, 0).setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                rlMain.setAlpha((float) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.start();

        Animation animDown = AnimationUtils.loadAnimation(mContext, R.anim.pop_exit);
        animDown.setInterpolator(new AccelerateInterpolator());
        animDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal waits only for the rlTop exit pop; the 250 ms fade is not awaited.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rlTop.startAnimation(animDown);
    }

    /**
     * Must be called before onActivityCreated, because showData reads the bean only there.
     */
    public void setLuckyBean(PrizeBean luckyBean) {
        this.luckyBean = luckyBean;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only these two views register this listener in initView; any other id is ignored.
        if (id == R.id.iv_close || id == R.id.iv_option) {
            dismissDialog();
        }
    }
}

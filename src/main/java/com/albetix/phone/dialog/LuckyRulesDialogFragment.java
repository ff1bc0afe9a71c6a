/*
 * Shows a full-screen, cancelable dialog that displays an HTML rules string given through setData,
 * and animates it in and out. onActivityCreated first looks up the views, then wires both close
 * paths to dismissDialog, then renders the text, and finally registers the show listener. On API
 * 21 and 22 the HTML goes into a scrolling TextView; on every other level it goes into a WebView
 * inflated from a ViewStub. The entry and exit each pair a pop animation on the rules panel with a
 * 250 ms fade of rlMain between alpha 0 and 0.6, and the dialog is dismissed only when the exit
 * pop ends.
 */
package com.albetix.phone.dialog;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetix.phone.R;

public class LuckyRulesDialogFragment extends AbsDialogFragment {

    private RelativeLayout rlMain;//主要显示区
    private RelativeLayout rlRules;//主要显示区
    private ImageView ivClose;//关闭按钮
    private TextView tv_content;
    /**
     * HTML markup for the dialog; null or empty leaves both the TextView and the stub untouched.
     */
    private String data;
    /**
     * Kept as a stub so the WebView is created only in the non-Lollipop branch of loadData.
     */
    private ViewStub tv_contentWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_rules;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog3;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Match-parent on both axes lets the dialog content span the whole window.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rlMain = mRootView.findViewById(R.id.rl_main);
        rlRules = mRootView.findViewById(R.id.rl_top2);
        ivClose = mRootView.findViewById(R.id.iv_close);
        tv_content = mRootView.findViewById(R.id.tv_content);
        tv_contentWeb = mRootView.findViewById(R.id.tv_contentWeb);
        // initView runs after the lookups because it sets listeners on those views; startAnimator
        // only registers a show listener, so no animation runs until the dialog is shown.
        initView();
        loadData();
        startAnimator();
    }

    private void initView() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Tapping rlMain dismisses the dialog the same way as the close button.
        rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        // Lets the TextView scroll long rules text, which the API 21 and 22 branch relies on.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    private void loadData(){
        if (!TextUtils.isEmpty(data)){
            // Only SDK_INT 21 or 22 uses Html.fromHtml; for example 20 or 23 goes to the WebView
            // branch.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP||Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                tv_content.setText(Html.fromHtml(data));
            } else {
                // inflate replaces the stub in the hierarchy and returns the inflated view, which
                // holds the WebView.
                WebView webView=tv_contentWeb.inflate().findViewById(R.id.webView);
            try{
                // Color 0 is fully transparent, and the background drawable's alpha is also set to
                // 0 so the dialog behind shows through; if this throws, the error is printed and
                // the page still loads.
                webView.setBackgroundColor(0);
                webView.getBackground().setAlpha(0);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
            }catch (Exception e){
                e.printStackTrace();
            }
                // A null base URL and a null history URL load the string as an in-memory UTF-8
                // HTML page.
                webView.loadDataWithBaseURL (null,data, "text/html", "UTF-8", null);
            }
        }
    }

    private void startAnimator() {
        // Registered on the Dialog, so the pop-in and the fade start once the window is shown, not
        // when the views are bound.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Animation animUp = AnimationUtils.loadAnimation(mContext, R.anim.pop_enter);
                animUp.setInterpolator(new AccelerateInterpolator());
                rlRules.startAnimation(animUp);

                // rlMain ends at alpha 0.6, the value that dismissDialog's fade starts from.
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

    private void dismissDialog() {
        // Reverses the entry fade from 0.6 to 0; it runs alongside the exit pop, not before it.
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
                // Dismissal waits only for the exit pop; the 250 ms fade is not awaited.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlRules.startAnimation(animDown);
    }

    /**
     * Must be called before onActivityCreated, because loadData reads the field only there.
     */
    public void setData(String data) {
        this.data = data;
    }
}

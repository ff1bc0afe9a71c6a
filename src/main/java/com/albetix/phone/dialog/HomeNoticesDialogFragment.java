/*
 * Shows a full-screen, dismissible dialog that lists notices parsed from a JSON array and renders
 * the selected notice's HTML body in a WebView built at runtime. The caller stores the JSON with
 * setJson before the activity is created. initView then finds the views, adds the WebView, wires
 * the list and close clicks, parses the stored JSON and runs the entry animation. Picking a list
 * item wraps its content in the shared HTML template and loads it into the WebView. Tapping the
 * close icon or the dimmed backdrop reverses the entry animation, and the dialog is dismissed when
 * the exit animation ends.
 */
package com.albetix.phone.dialog;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.adapter.NoticeAdapter;
import com.albetix.phone.bean.NoticeBean;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.List;

public class HomeNoticesDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private RelativeLayout rlMain;
    private ImageView ivClose;
    private WebView webView;
    /**
     * Raw JSON array from setJson. It is read only once, in initView, so a value set after the
     * views are built shows nothing unless parseJson is called directly.
     */
    private String json;
    private NoticeAdapter noticeAdapter;
    private RecyclerView recyclerView;
    private RelativeLayout rlContent;
    private LinearLayout loWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_simple_notice;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog3;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView reads mRootView and mContext from the base class, so it runs only after super
        // has finished.
        initView();

    }
    private void dismissDialog() {
        // Fades the backdrop from 0.3 back to 0 over 250 ms, the reverse of startAnimator, while
        // the content plays pop_exit.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.3f, 0f).setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (rlMain != null) {
                    rlMain.setAlpha((Float) animation.getAnimatedValue());
                }
            }
        });
        valueAnimator.start();
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_exit);
        animation.setInterpolator(new AccelerateInterpolator());

        //设置监听
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This end callback is the only place dismiss runs here. The dialog therefore
                // closes only once the exit animation on rlContent has started and finished.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if(rlContent!=null){
            rlContent.startAnimation(animation);
        }
    }

    private void initView() {

        noticeAdapter = new NoticeAdapter(mContext);
        ivClose = mRootView.findViewById(R.id.iv_close);
        loWeb=  mRootView.findViewById(R.id.loWeb);
        rlContent = mRootView.findViewById(R.id.rl_content);
        rlMain = mRootView.findViewById(R.id.rl_main);
        // If WebView creation throws, the error is only logged and webView stays unassigned.
        // The null checks on webView further down cover that case.
        try {
            webView = new WebView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // addView attaches these LinearLayout params, which makes the cast to
            // LinearLayout.LayoutParams below valid.
            loWeb.addView(webView, layoutParams); // 添加到 LinearLayout
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)  webView.getLayoutParams();  //取控件webView当前的布局参数
            // heightPixels - heightPixels/2 rounds up to half the screen. For example, 1921 px
            // gives 1921 - 960 = 961 px of WebView height.
            param.height =dm.heightPixels-dm.heightPixels/2;
            webView.setLayoutParams(param);//使设置好的布局参数应用到控件
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }

        ivClose.setOnClickListener(this);
        // rl_main is the view whose alpha is animated as the backdrop, and clicking it dismisses
        // the same way as the close icon.
        rlMain.setOnClickListener(this);
        recyclerView=mRootView.findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout on updates.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        noticeAdapter.setOnItemClickListener(new OnItemClickListener<NoticeBean>() {


            @Override
            public void onItemClick(NoticeBean bean, int position) {
                String content = bean.getContent();

                // The CSS scales images to the WebView width and strips body margins so long words
                // wrap. Content goes in unescaped as body markup, and a null content becomes the
                // text "null".
                String bodyHTML = "<html><header><style type=\"text/css\"> img {width:100%;height:auto;}" +
                        "body {margin-right:0px;margin-left:0px;margin-top:0px;word-wrap:break-word;}" +
                        "</style></header>"+content+"</html>";
                if(webView!=null) {
                    // With a null base URL and a null history URL, the page loads as plain data
                    // using UTF-8.
                    webView.loadDataWithBaseURL(null, bodyHTML , "text/html", "utf-8", null);

                }
            }
        });
        recyclerView.setAdapter(noticeAdapter);
        // If json is null or empty, the list stays empty and the WebView stays blank.
        if (!TextUtils.isEmpty(json)) {
            parseJson(json);

        }
        // This runs last, so it works on views that have already been looked up.
        startAnimator();
    }

    private void startAnimator() {

        // Both views are looked up before the try block. If either is missing, no entry animation
        // runs and rlMain keeps its layout alpha.
        if (rlContent != null && rlMain != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_enter);
            animation.setInterpolator(new AccelerateInterpolator());
            //执行动画
            rlContent.startAnimation(animation);

            //背景昏暗变化的动画
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 0.3f).setDuration(250);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rlMain.setAlpha((Float) animation.getAnimatedValue());
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Both ids lead to the same animated dismissal.
        if (v.getId() == R.id.iv_close) {
            dismissDialog();

        } else if (v.getId() == R.id.rl_main) {
            dismissDialog();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void parseJson(String json) {
        // Each array element becomes one NoticeBean. A null or empty result leaves both the
        // adapter and the WebView untouched.
        List<NoticeBean> noticeBeans = JSON.parseArray(json, NoticeBean.class);

        if (noticeBeans != null && noticeBeans.size() != 0) {
            // The first notice is marked checked before the list reaches the adapter, which
            // matches the first notice's content being loaded below.
            noticeBeans.get(0).setChecked(true);
            noticeAdapter.refreshList(noticeBeans);

            String content = noticeBeans.get(0).getContent();
            // Empty content skips loading here, while the click path loads the template whatever
            // the content.
            if (!TextUtils.isEmpty(content)) {

                String bodyHTML = "<html><header><style type=\"text/css\"> img {width:100%;height:auto;}" +
                        "body {margin-right:0px;margin-left:0px;margin-top:0px;word-wrap:break-word;}" +
                        "</style></header>"+content+"</html>";
                if(webView!=null) {
                    try {
                        // The first notice loads through loadDataWithBaseURL, the same way as
                        // item clicks, so both paths render the same content alike.
                        webView.loadDataWithBaseURL(null, bodyHTML, "text/html", "utf-8", null);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

        }
    }

    /**
     * Must be called before onActivityCreated, because initView is the only reader of the stored
     * value.
     */
    public void setJson(String json) {
        this.json = json;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // The window fills the screen so that rlMain can act as a full-screen dimmed backdrop
        // behind the centered content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}

/*
 * Shows a full-screen recharge dialog with one tab per ChargeInfo entry from AppConfig, above a
 * pager built from the same entries. Each entry adds a weighted title to one row and an optional
 * label image cell to a parallel row. initView finds the views, wires the close and charge
 * buttons, registers the entry animation for when the dialog shows, then initBar builds the tabs
 * and initViewPager binds the pager. Tab clicks move the pager through ids offset by 1000, and
 * pager events move the tab highlight and fill the two tip texts. Close plays an exit animation
 * and dismisses at its end, while the charge button opens ChargeActivity without closing the
 * dialog.
 */
package com.albetix.phone.dialog;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.adapter.LiveChargePagerAdapter;
import com.albetix.phone.bean.ChargeInfo;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.views.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class LiveChargeInfoDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private ImageView ivClose;
    private ImageView iv_go_charge;
    private NoScrollViewPager viewPager;
    private RelativeLayout rlContent;
    private RelativeLayout rlMain;
    private LinearLayout ll_barhot;
    private LinearLayout ll_bar;
    private TextView tv_zanshi;
    private TextView tv_tips;

    /**
     * Title views in tab order, so index i matches pager page i. freshItem depends on that order.
     */
    private List<TextView> mList = new ArrayList<>();
    private List<ChargeInfo> list;
    private LiveChargePagerAdapter chargePagerAdapter;
    /**
     * Set in initBar before any color lookup, and also used later by freshItem.
     */
    private Resources resource;
    private LayoutInflater mInflater;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismissDialog();

        } else if (v.getId() == R.id.iv_go_charge) {
            // Opens ChargeActivity and leaves the dialog open behind it.
            Intent intent = new Intent(mContext, ChargeActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_recharge_bag;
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
        initView();

    }

    private void dismissDialog() {
        // Fades the backdrop from 0.6 to 0 over 250 ms, the reverse of the show animation. dismiss
        // waits for pop_exit on rlContent to end.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.6f, 0f).setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rlMain.setAlpha((Float) animation.getAnimatedValue());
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
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlContent.startAnimation(animation);
    }

    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        ll_barhot = mRootView.findViewById(R.id.ll_barhot);
        ll_bar = mRootView.findViewById(R.id.ll_bar);
        viewPager = mRootView.findViewById(R.id.viewpager);
        tv_zanshi = mRootView.findViewById(R.id.tv_zanshi);
        tv_tips = mRootView.findViewById(R.id.tv_tips);

        ivClose = mRootView.findViewById(R.id.iv_close);
        iv_go_charge = mRootView.findViewById(R.id.iv_go_charge);
        rlContent = mRootView.findViewById(R.id.rl_content);
        rlMain = mRootView.findViewById(R.id.rl_main);

        ivClose.setOnClickListener(this);
        iv_go_charge.setOnClickListener(this);
        // startAnimator only registers a show listener, so the animation waits until the dialog
        // window appears.
        startAnimator();

        initBar();
    }

    private void initBar() {
        resource = mContext.getResources();
        // A null or empty list returns early. The pager then gets no adapter, and both rows and
        // both tip texts stay empty.
        list = AppConfig.getInstance().getLiveChargeInfos();
        mList.clear();
        if (list == null || list.size() == 0) {
            return;
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            ChargeInfo bagBar = list.get(i);
            // Inflated with no parent, so the cell's size comes from the params passed to addView
            // below.
            View v = mInflater.inflate(R.layout.item_charge_hot_view, null);
            ImageView ivHot = v.findViewById(R.id.iv_hot);
            if (!TextUtils.isEmpty(bagBar.getLabel())) {
                ivHot.setVisibility(View.VISIBLE);
                // The label is passed to ImgLoader as the image source. Each callback fills the
                // ivHot captured for its own cell, and a failure leaves that cell blank.
                ImgLoader.displayBitmap(bagBar.getLabel(), new ImgLoader.BitmapCallback() {
                    @Override
                    public void callback(Bitmap bitmap) {
                        ivHot.setImageBitmap(bitmap);
                    }

                    @Override
                    public void displayFail(String msg) {

                    }
                });
            }
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setText(bagBar.getTitle());
            tv.setTextColor(resource.getColor(R.color.colorE4976C));
            // Ids of 1000 + i let one kind of listener recover the page. For example, the third
            // tab gets id 1002, and a click sets the page to 1002 - 1000 = 2.
            tv.setId(1000 + i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    viewPager.setCurrentItem(id - 1000);
                }
            });
            if (i == 0) {
                tv.setBackgroundResource(R.drawable.bg_bag_bar_checked);
            } else {
                tv.setBackground(null);
            }

            // A width of 0 with weight 1 splits each row evenly, so 4 entries get a quarter of the
            // row each. The same params object is passed to both addView calls.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER;

            ll_barhot.addView(v, layoutParams);
            ll_bar.addView(tv, layoutParams);
            mList.add(tv);

        }
        initViewPager(list);
    }

    /**
     * Gives the tab at position the checked background and white text, and resets every other tab
     * to no background and colorE4976C.
     */
    private void freshItem(int position) {
        for (int i = 0; i < mList.size(); i++) {

            if (position == i) {
                mList.get(i).setBackgroundResource(R.drawable.bg_bag_bar_checked);
                mList.get(i).setTextColor(resource.getColor(R.color.white));
            } else {
                mList.get(i).setBackground(null);
                mList.get(i).setTextColor(resource.getColor(R.color.colorE4976C));
            }
        }

    }

    private void initViewPager(List<ChargeInfo> list) {
        chargePagerAdapter = new LiveChargePagerAdapter(mContext);

        chargePagerAdapter.refreshList(list);
        viewPager.setAdapter(chargePagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Here position is the leftmost visible page. When dragging from page 1 toward
                // page 2, the highlight stays on tab 1 until page 2 fills the view.
                freshItem(position);
            }

            @Override
            public void onPageSelected(int position) {
                // Reads from the list given to initViewPager, which is the same list that built
                // the tabs, so each page index has an entry.
                ChargeInfo chargeInfo = list.get(position);
                if (chargeInfo != null) {
                    showData(chargeInfo);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ViewPager does not call onPageSelected for the initial page, so the first entry's tips
        // are shown directly.
        if (list.size() > 0) {
            ChargeInfo chargeInfo = list.get(0);
            if (chargeInfo != null) {
                showData(chargeInfo);
            }
        }


    }

    private void showData(ChargeInfo chargeInfo) {
        // The tip strings are parsed as HTML, so markup in them shows as styled text.
        tv_zanshi.setText(Html.fromHtml(chargeInfo.getTip_mid()));
        tv_tips.setText(Html.fromHtml(chargeInfo.getTip_end()));

    }

    private void startAnimator() {
        // Needs getDialog to be non-null at this point. Running the animation from the show
        // callback makes it start when the window appears rather than during view setup.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_enter);
                animation.setInterpolator(new AccelerateInterpolator());
                //执行动画
                rlContent.startAnimation(animation);

                //背景昏暗变化的动画
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 0.6f).setDuration(250);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        rlMain.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.start();
            }
        });
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // The full-screen window lets rlMain cover the whole screen as the dimmed backdrop.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tab views are dropped together with the fragment.
        if (mList != null) {
            mList.clear();
            mList = null;
        }

    }
}

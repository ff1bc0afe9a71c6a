/*
 * Shows the lucky-wheel draw records in a full-screen dialog with two tabs: the prize tab loads
 * type "0" and is shown first, and the other tab loads type "1". Each tab press swaps both tab
 * images and reloads the list through HttpUtil.getLuckRecords. The parsed record strings go into
 * the adapter, or the adapter is cleared when there are none or the request fails. On opening, the
 * rlMain backdrop fades to 0.6 alpha while rlRecords plays an enter animation. Closing reverses
 * the fade and dismisses only after the exit animation ends.
 */
package com.albetix.phone.dialog;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LuckyRecordAdapter;
import com.albetix.phone.bean.LuckyRecord;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.List;

/**
 * @Description 幸运大转盘记录弹窗
 */
public class LuckyRecordsDialogFragment extends AbsDialogFragment {

    /**
     * Full-screen backdrop whose alpha is animated and whose taps close the dialog.
     */
    private RelativeLayout rlMain;
    /**
     * Panel that plays the pop_enter and pop_exit animations.
     */
    private RelativeLayout rlRecords;
    private ImageView ivPrize;
    private ImageView ivMy;
    private ImageView ivClose;
    private RecyclerView recyclerView;

    private List<String> list_my;
    private List<String> list_all;
    private LuckyRecordAdapter mAdapter;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_records;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Order matters: initView must create mAdapter before loadData's callback can update it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        loadData("0");
        startAnimator();
    }

    private void initView() {
        rlMain = mRootView.findViewById(R.id.rl_main);
        rlRecords = mRootView.findViewById(R.id.rl_records);
        ivPrize = mRootView.findViewById(R.id.iv_prize);
        ivMy = mRootView.findViewById(R.id.iv_my);
        ivClose = mRootView.findViewById(R.id.iv_close);
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new LuckyRecordAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // The tab images are swapped before the request, so the selection shows while the list
        // loads.
        ivMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPrize.setImageResource(R.mipmap.bg_lucky_prize_default);
                ivMy.setImageResource(R.mipmap.bg_lucky_my_selected);
                loadData("1");
            }
        });
        ivPrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPrize.setImageResource(R.mipmap.bg_lucky_prize_selected);
                ivMy.setImageResource(R.mipmap.bg_lucky_my_default);
                loadData("0");
            }
        });
    }

    /**
     * Shows a loading indicator and requests records of the given type, then refreshes the adapter
     * from the response.
     */
    private void loadData(String type) {
        LmiotDialog.show(mContext, "");
        HttpUtil.getLuckRecords(type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                LmiotDialog.hidden();
                // Only info[0] is parsed. A missing or empty record list, or no info at all,
                // clears the adapter.
                if (info != null && info.length > 0) {
                    LuckyRecord recordBean = JSON.parseObject(info[0], LuckyRecord.class);
                    List<String> list = recordBean.getRecord();
                    if (list == null || list.size() == 0) {
                        mAdapter.setNull();
                    } else {
                        mAdapter.setList(list);
                    }
                } else {
                    mAdapter.setNull();
                }
                // The list is refreshed after both branches, so a cleared adapter also updates the
                // view.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                super.onError();
                // On failure the list is emptied, so records from the previously selected tab are
                // not left showing.
                mAdapter.setNull();
                mAdapter.notifyDataSetChanged();
                LmiotDialog.hidden();
            }
        });
    }

    /**
     * Fades the backdrop from 0 to 0.6 alpha over 250 ms while the panel plays pop_enter with an
     * accelerating curve.
     */
    private void startAnimator() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_enter);
        animation.setInterpolator(new AccelerateInterpolator());
        rlRecords.startAnimation(animation);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.6f).setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rlMain.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog3;
    }

    /**
     * Reverses the opening: the backdrop fades from 0.6 to 0 over 250 ms. dismiss waits for
     * pop_exit to end, so the panel is not removed partway through its animation.
     */
    private void dismissDialog() {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.6f, 0).setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rlMain.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_exit);
        animation.setInterpolator(new AccelerateInterpolator());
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
        rlRecords.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests under the tag "luckdrawRecord" when the dialog is destroyed.
        HttpUtil.cancel("luckdrawRecord");
    }
}

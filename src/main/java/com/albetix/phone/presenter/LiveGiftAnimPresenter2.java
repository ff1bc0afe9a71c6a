/*
 * Gift effects for a live room, timed by a main-looper Handler and view animators. showGiftAnim
 * starts a big gift's full-screen effect at once and shows a "sender, gift, xN" banner sliding in
 * from the left. While a banner is on screen, further gifts wait in mGiftQueue and each banner's
 * end starts the next. showLotteryOpenResult pops up a centred result panel that a delayed
 * runnable fades out. The constructor builds the banner and panel in code and adds them to the
 * content view; cancelAllAnim stops everything and release also detaches them.
 */
package com.albetix.phone.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.adapter.LotteryResultBetAdapter;
import com.albetix.phone.adapter.LotteryResultNiuniuAdapter;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.GifCacheUtil;
import com.albetix.phone.utils.TextRender;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Gift effects of a live room: a "X sent N gift" banner sliding in from the left (one at a time,
 * the rest queued), the full-screen GIF or SVGA of big gifts, and the panel that shows a lottery
 * draw result for a few seconds.
 */
public class LiveGiftAnimPresenter2 {

    /**
     * Gifts that arrive while 50 banners are already waiting get no banner, though their big
     * effect still plays.
     */
    private static final int MAX_QUEUE = 50;
    /**
     * Milliseconds the GIF or SVGA view stays up after the latest big gift loaded.
     */
    private static final int BIG_GIFT_TIME = 5000;
    /**
     * Milliseconds from showing the result panel to the start of its fade-out.
     */
    private static final int RESULT_TIME = 4000;

    private Context mContext;
    private ViewGroup mParent;
    private GifImageView mGifImageView;
    private SVGAImageView mSVGAImageView;
    /**
     * Posts the two delayed hide runnables; each is one instance, so removeCallbacks cancels
     * exactly that one.
     */
    private Handler mHandler;

    private LinearLayout mGiftBanner;
    private ImageView mGiftAvatar;
    private TextView mGiftName;
    private TextView mGiftInfo;
    private ImageView mGiftIcon;
    private TextView mGiftCount;
    private LinkedList<LiveReceiveGiftBean> mGiftQueue;
    private AnimatorSet mGiftAnimator;
    /**
     * True while a banner animates; showGiftAnim queues instead of showing while it is set.
     */
    private boolean mGiftShowing;
    private Runnable mHideBigGiftRunnable;

    private LinearLayout mResultPanel;
    private TextView mResultName;
    private AnimatorSet mResultAnimator;
    private Runnable mHideResultRunnable;

    /**
     * Result views exposed as fields; last_root holds the two niu-niu rows and starts GONE.
     */
    public RecyclerView mLotteryResView;
    public RecyclerView lastRecyclerViewniu1;
    public RecyclerView lastRecyclerViewniu2;
    public View last_root;

    public LiveGiftAnimPresenter2(Context context, View contentView, GifImageView gifImageView, SVGAImageView svgaImageView) {
        mContext = context;
        // A content view that is not a ViewGroup gives a null parent: the banner and panel are
        // then built but never attached, and showLotteryOpenResult does nothing.
        mParent = contentView instanceof ViewGroup ? (ViewGroup) contentView : null;
        mGifImageView = gifImageView;
        mSVGAImageView = svgaImageView;
        mHandler = new Handler(Looper.getMainLooper());
        mGiftQueue = new LinkedList<>();
        mHideBigGiftRunnable = new Runnable() {
            @Override
            public void run() {
                hideBigGift();
            }
        };
        mHideResultRunnable = new Runnable() {
            @Override
            public void run() {
                hideResultPanel();
            }
        };
        initGiftBanner();
        initResultPanel();
    }

    private void initGiftBanner() {
        mGiftBanner = new LinearLayout(mContext);
        mGiftBanner.setOrientation(LinearLayout.HORIZONTAL);
        mGiftBanner.setGravity(Gravity.CENTER_VERTICAL);
        int p = DpUtil.dp2px(3);
        mGiftBanner.setPadding(p, p, DpUtil.dp2px(10), p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x80000000);
        bg.setCornerRadius(DpUtil.dp2px(20));
        mGiftBanner.setBackground(bg);
        mGiftBanner.setVisibility(View.INVISIBLE);

        int avatarSize = DpUtil.dp2px(34);
        mGiftAvatar = new ImageView(mContext);
        mGiftAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The outline clips the avatar to an oval the size of the view, so the picture shows
        // round.
        mGiftAvatar.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        mGiftAvatar.setClipToOutline(true);
        mGiftBanner.addView(mGiftAvatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));

        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(DpUtil.dp2px(6), 0, DpUtil.dp2px(6), 0);
        mGiftName = new TextView(mContext);
        mGiftName.setTextColor(Color.WHITE);
        mGiftName.setTextSize(12);
        mGiftName.setSingleLine(true);
        mGiftInfo = new TextView(mContext);
        mGiftInfo.setTextColor(Color.WHITE);
        mGiftInfo.setTextSize(11);
        mGiftInfo.setSingleLine(true);
        texts.addView(mGiftName);
        texts.addView(mGiftInfo);
        mGiftBanner.addView(texts);

        int iconSize = DpUtil.dp2px(40);
        mGiftIcon = new ImageView(mContext);
        mGiftIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mGiftBanner.addView(mGiftIcon, new LinearLayout.LayoutParams(iconSize, iconSize));

        mGiftCount = new TextView(mContext);
        mGiftCount.setTextColor(Color.parseColor("#FFD54F"));
        mGiftCount.setTextSize(20);
        mGiftCount.setPadding(DpUtil.dp2px(4), 0, 0, 0);
        mGiftBanner.addView(mGiftCount);

        // The banner sits 10dp from the left and 280dp from the top of the parent, invisible until
        // a gift arrives.
        addToParent(mGiftBanner, DpUtil.dp2px(10), DpUtil.dp2px(280), false);
    }

    private void initResultPanel() {
        mResultPanel = new LinearLayout(mContext);
        mResultPanel.setOrientation(LinearLayout.VERTICAL);
        mResultPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        int p = DpUtil.dp2px(10);
        mResultPanel.setPadding(p, p, p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xB3000000);
        bg.setCornerRadius(DpUtil.dp2px(10));
        mResultPanel.setBackground(bg);
        // GONE, unlike the banner, so the hidden panel takes no space in the parent.
        mResultPanel.setVisibility(View.GONE);

        mResultName = new TextView(mContext);
        mResultName.setTextColor(Color.WHITE);
        mResultName.setTextSize(14);
        mResultName.setGravity(Gravity.CENTER);
        mResultPanel.addView(mResultName);

        mLotteryResView = new RecyclerView(mContext);
        mLotteryResView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        LinearLayout.LayoutParams resParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        resParams.topMargin = DpUtil.dp2px(8);
        mResultPanel.addView(mLotteryResView, resParams);

        LinearLayout niuRoot = new LinearLayout(mContext);
        niuRoot.setOrientation(LinearLayout.VERTICAL);
        niuRoot.setVisibility(View.GONE);
        lastRecyclerViewniu1 = new RecyclerView(mContext);
        lastRecyclerViewniu1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        lastRecyclerViewniu2 = new RecyclerView(mContext);
        lastRecyclerViewniu2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        niuRoot.addView(lastRecyclerViewniu1);
        niuRoot.addView(lastRecyclerViewniu2);
        last_root = niuRoot;
        // resParams is shared by both rows, so each gets an 8dp top margin.
        mResultPanel.addView(niuRoot, resParams);

        addToParent(mResultPanel, 0, 0, true);
    }

    /**
     * Builds params of the parent's own type: center means CENTER_IN_PARENT or CENTER gravity,
     * otherwise the left and top margins apply. Other parent types ignore center and use only the
     * margins.
     */
    private void addToParent(View view, int left, int top, boolean center) {
        if (mParent == null) {
            return;
        }
        ViewGroup.LayoutParams params;
        if (mParent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (center) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                lp.leftMargin = left;
                lp.topMargin = top;
            }
            params = lp;
        } else if (mParent instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (center) {
                lp.gravity = Gravity.CENTER;
            } else {
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.leftMargin = left;
                lp.topMargin = top;
            }
            params = lp;
        } else {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = left;
            lp.topMargin = top;
            params = lp;
        }
        mParent.addView(view, params);
    }

    public void showGiftAnim(LiveReceiveGiftBean bean) {
        if (bean == null) {
            return;
        }
        // The big effect plays for every gift before the queue check, so a banner already on
        // screen does not hold it back.
        playBigGift(bean);
        if (mGiftShowing) {
            if (mGiftQueue.size() < MAX_QUEUE) {
                mGiftQueue.add(bean);
            }
            return;
        }
        showGiftBanner(bean);
    }

    private void showGiftBanner(LiveReceiveGiftBean bean) {
        mGiftShowing = true;
        int count = 1;
        try {
            // A count that is null or not a number falls back to 1; for example, "abc" shows x1.
            count = Integer.parseInt(bean.getGiftCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImgLoader.displayAvatar(bean.getAvatar(), mGiftAvatar);
        mGiftName.setText(bean.getUserNiceName());
        mGiftInfo.setText(TextRender.renderGiftInfo(count, bean.getGiftName()));
        if (!TextUtils.isEmpty(bean.getGiftIcon())) {
            ImgLoader.display(bean.getGiftIcon(), mGiftIcon);
        } else {
            mGiftIcon.setImageDrawable(null);
        }
        SpannableStringBuilder countText = new SpannableStringBuilder("x");
        countText.append(TextRender.renderGiftCount(count));
        mGiftCount.setText(countText);

        mGiftBanner.setVisibility(View.VISIBLE);
        // Alpha is restored because the previous banner ended faded to 0.
        mGiftBanner.setAlpha(1f);
        // INVISIBLE views are still laid out, so the width is usually known; 240dp covers the case
        // before the first layout.
        float width = mGiftBanner.getWidth() > 0 ? mGiftBanner.getWidth() : DpUtil.dp2px(240);
        // Starts one banner width plus 10dp to the left of its place, for example 250dp with the
        // fallback, fully off screen given its 10dp left margin.
        ObjectAnimator in = ObjectAnimator.ofFloat(mGiftBanner, "translationX", -width - DpUtil.dp2px(10), 0);
        in.setDuration(400);
        ObjectAnimator countX = ObjectAnimator.ofFloat(mGiftCount, "scaleX", 1.8f, 1f);
        ObjectAnimator countY = ObjectAnimator.ofFloat(mGiftCount, "scaleY", 1.8f, 1f);
        AnimatorSet countSet = new AnimatorSet();
        countSet.playTogether(countX, countY);
        countSet.setDuration(300);
        // Alpha from 1 to 1 is a 2.2 s hold; the whole banner takes 400 + 300 + 2200 + 400 = 3300
        // ms.
        ObjectAnimator stay = ObjectAnimator.ofFloat(mGiftBanner, "alpha", 1f, 1f);
        stay.setDuration(2200);
        ObjectAnimator out = ObjectAnimator.ofFloat(mGiftBanner, "alpha", 1f, 0f);
        out.setDuration(400);
        mGiftAnimator = new AnimatorSet();
        mGiftAnimator.playSequentially(in, countSet, stay, out);
        mGiftAnimator.addListener(new AnimatorListenerAdapter() {
            // Set by cancel, which still runs onAnimationEnd; it keeps cancelAllAnim from chaining
            // into the next banner.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before polling, since showGiftBanner sets it again for the next gift.
                mGiftShowing = false;
                mGiftBanner.setVisibility(View.INVISIBLE);
                if (!mCanceled) {
                    LiveReceiveGiftBean next = mGiftQueue.poll();
                    if (next != null) {
                        showGiftBanner(next);
                    }
                }
            }
        });
        mGiftAnimator.start();
    }

    /**
     * Gifts of GIF type 1 carry an animation file (swf): SVGA files play in the SVGA view, others in
     * the GIF view, and both are hidden again after a few seconds.
     */
    private void playBigGift(LiveReceiveGiftBean bean) {
        final String swf = bean.getSwf();
        if (bean.getGifType() != 1 || TextUtils.isEmpty(swf)) {
            return;
        }
        final boolean svga = swf.toLowerCase().endsWith(".svga");
        // Cache key from the url's hash in hex, so the same animation url always maps to one
        // cached file.
        GifCacheUtil.getFile("gift_" + Integer.toHexString(swf.hashCode()), swf, new CommonCallback<File>() {
            @Override
            public void callback(File file) {
                // A missing file shows nothing and schedules no hide.
                if (file == null || !file.exists()) {
                    return;
                }
                if (svga) {
                    if (mSVGAImageView != null) {
                        mSVGAImageView.setVisibility(View.VISIBLE);
                        CommonUtil.shareInStances().playSVGA(mContext, mSVGAImageView, file);
                    }
                } else if (mGifImageView != null) {
                    try {
                        GifDrawable drawable = new GifDrawable(file);
                        // The GIF plays once; the timer below hides the view.
                        drawable.setLoopCount(1);
                        mGifImageView.setImageDrawable(drawable);
                        mGifImageView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A file the GIF decoder rejects shows nothing and sets no hide timer.
                        return;
                    }
                }
                // Each big gift restarts the 5 s timer, so overlapping effects are hidden together
                // 5 s after the last one loaded.
                mHandler.removeCallbacks(mHideBigGiftRunnable);
                mHandler.postDelayed(mHideBigGiftRunnable, BIG_GIFT_TIME);
            }
        });
    }

    private void hideBigGift() {
        if (mGifImageView != null) {
            // Drops the GIF drawable from the view as well as hiding it.
            mGifImageView.setImageDrawable(null);
            mGifImageView.setVisibility(View.GONE);
        }
        if (mSVGAImageView != null) {
            mSVGAImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the draw result panel; type "10" (niu-niu) shows the blue hand (second half of res) in
     * the first row and the red hand in the second, other types show the numbers.
     */
    public void showLotteryOpenResult(String name, String lotteryType, String[] res, String result) {
        if (mParent == null || res == null) {
            return;
        }
        mResultName.setText(name);
        try {
            if ("10".equals(lotteryType)) {
                // Integer halves: 10 entries give red 0-4 and blue 5-9, while 11 give red 0-4 and
                // blue 5-10.
                int half = res.length / 2;
                List<String> red = new ArrayList<>(Arrays.asList(res).subList(0, half));
                List<String> blue = new ArrayList<>(Arrays.asList(res).subList(half, res.length));
                // Blue goes to the first row and red to the second.
                lastRecyclerViewniu1.setAdapter(new LotteryResultNiuniuAdapter(blue, R.layout.item_niu));
                lastRecyclerViewniu2.setAdapter(new LotteryResultNiuniuAdapter(red, R.layout.item_niu));
            } else {
                mLotteryResView.setAdapter(new LotteryResultBetAdapter(mContext, lotteryType, Arrays.asList(res)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A pending hide and any running animation are stopped first, so each new result restarts
        // the full 4 s.
        mHandler.removeCallbacks(mHideResultRunnable);
        if (mResultAnimator != null) {
            mResultAnimator.cancel();
        }
        // Made visible only after the cancel, because cancelling a running fade-out runs its end
        // listener, which sets GONE.
        mResultPanel.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mResultPanel, "alpha", 0f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mResultPanel, "scaleX", 0.6f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mResultPanel, "scaleY", 0.6f, 1f);
        mResultAnimator = new AnimatorSet();
        mResultAnimator.playTogether(alpha, scaleX, scaleY);
        mResultAnimator.setDuration(300);
        mResultAnimator.start();
        // The fade-in takes 300 ms, and the hide runnable starts the fade-out 4 s after this call.
        mHandler.postDelayed(mHideResultRunnable, RESULT_TIME);
    }

    private void hideResultPanel() {
        if (mResultAnimator != null) {
            mResultAnimator.cancel();
        }
        // Fades from the current alpha, so a hide during the fade-in does not first jump back to
        // 1.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mResultPanel, "alpha", mResultPanel.getAlpha(), 0f);
        alpha.setDuration(300);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when this fade is cancelled, which leaves the panel GONE.
                mResultPanel.setVisibility(View.GONE);
            }
        });
        mResultAnimator = new AnimatorSet();
        mResultAnimator.play(alpha);
        mResultAnimator.start();
    }

    public void cancelAllAnim() {
        mGiftQueue.clear();
        if (mGiftAnimator != null) {
            mGiftAnimator.cancel();
            mGiftAnimator = null;
        }
        if (mResultAnimator != null) {
            mResultAnimator.cancel();
            mResultAnimator = null;
        }
        // A null token removes every pending runnable on this handler, including both hide timers.
        mHandler.removeCallbacksAndMessages(null);
        mGiftShowing = false;
        // Banner and panel are hidden directly, whatever state the cancelled animators left.
        mGiftBanner.setVisibility(View.INVISIBLE);
        mResultPanel.setVisibility(View.GONE);
        hideBigGift();
    }

    public void release() {
        cancelAllAnim();
        if (mParent != null) {
            // Nothing adds these views back, so after release the presenter no longer shows
            // anything in the parent.
            mParent.removeView(mGiftBanner);
            mParent.removeView(mResultPanel);
        }
    }
}

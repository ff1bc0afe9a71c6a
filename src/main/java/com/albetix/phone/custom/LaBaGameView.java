/*
 * Draws and animates a three-reel slot machine. Each reel has a strip of symbols in mStrips and a
 * run list in mRunLists, which ReelsView draws from; mOffsets[reel] says how many cells that run
 * list has scrolled, so positions offset to offset+2 are on screen. A spin builds the run list
 * from the visible cells, then filler from the strip, then the result. It animates the offset
 * until the result is in view. The last reel's end triggers lighting, line drawing and the
 * listener calls. mRunning keeps setNewDatas from resetting the display during a spin.
 */
package com.albetix.phone.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.albetix.phone.bean.LaBaBean;
import com.albetix.phone.bean.WinPosListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Slot machine of three reels showing three rows each. setNewDatas gives the reel strips;
 * setResultDatas spins the reels and stops them, left to right, on the three result symbols of each
 * reel. Cells are numbered by row (row * 3 + reel), as WinPosListBean lines use them; winning cells
 * are lit and the lines are drawn by a LaBaLineView on top.
 */
public class LaBaGameView extends FrameLayout {

    private static final int REELS = 3;
    private static final int ROWS = 3;
    /**
     * Reel 0 runs past this many strip cells before its result; each further reel adds four more.
     */
    private static final int SPIN_CELLS = 20;
    private static final long SPIN_DURATION = 1500;
    private static final long REEL_DELAY = 400;
    /**
     * How long a win stays shown before finish is called; a spin without a win waits 300 ms
     * instead.
     */
    private static final long WIN_SHOW_TIME = 1500;

    private final ReelsView mReelsView;
    private final LaBaLineView mLineView;
    private LaBaListener mListener;
    private final List<List<LaBaBean>> mStrips = new ArrayList<>();
    private final List<List<LaBaBean>> mRunLists = new ArrayList<>();
    private final float[] mOffsets = new float[REELS];
    private final ValueAnimator[] mAnimators = new ValueAnimator[REELS];
    private boolean mRunning;
    /**
     * Posted at the end of a spin and removed on detach; it clears mRunning before telling the
     * listener.
     */
    private final Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            mRunning = false;
            if (mListener != null) {
                mListener.finish();
            }
        }
    };

    public LaBaGameView(Context context) {
        this(context, null);
    }

    public LaBaGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < REELS; i++) {
            mStrips.add(new ArrayList<LaBaBean>());
            mRunLists.add(new ArrayList<LaBaBean>());
        }
        mReelsView = new ReelsView(context);
        addView(mReelsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLineView = new LaBaLineView(context, null);
        // The line view is added after the reels, so it draws on top of them.
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Unless a height is given, the three rows of cells are half as tall as they are wide. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // For example, a width of 600 gives 600 * 3 / 3 / 2 = 300, that is cells 200 wide and
            // 100 tall.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * ROWS / REELS / 2, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(LaBaListener listener) {
        mListener = listener;
    }

    /**
     * Sets the reel strips and shows the first three symbols of each.
     */
    public void setNewDatas(List<LaBaBean> list0, List<LaBaBean> list1, List<LaBaBean> list2) {
        setStrip(0, list0);
        setStrip(1, list1);
        setStrip(2, list2);
        // During a spin the strips are still updated for the next spin, but the run lists on
        // screen are left alone.
        if (mRunning) {
            return;
        }
        for (int i = 0; i < REELS; i++) {
            List<LaBaBean> run = mRunLists.get(i);
            run.clear();
            List<LaBaBean> strip = mStrips.get(i);
            // A strip with fewer than three symbols leaves the lower rows empty.
            for (int r = 0; r < ROWS && r < strip.size(); r++) {
                run.add(strip.get(r));
            }
            mOffsets[i] = 0;
        }
        mLineView.setResultDatas(new ArrayList<WinPosListBean>());
        mReelsView.invalidate();
    }

    private void setStrip(int reel, List<LaBaBean> list) {
        List<LaBaBean> strip = mStrips.get(reel);
        strip.clear();
        if (list != null) {
            strip.addAll(list);
        }
    }

    /**
     * Spins the reels onto the given symbols (three per reel, top to bottom). When all reels have
     * stopped the winning cells light up, the listener's updateResult runs, and finish follows once
     * the win has been shown.
     */
    public void setResultDatas(List<LaBaBean> list0, List<LaBaBean> list1, List<LaBaBean> list2,
                               final boolean hasWin, final List<WinPosListBean> winPosList) {
        // Cancelling the last reel's animator sets its cancel flag, so an interrupted spin never
        // reaches onSpinEnd.
        cancelAnimators();
        mLineView.setResultDatas(new ArrayList<WinPosListBean>());
        List<List<LaBaBean>> results = new ArrayList<>();
        results.add(list0);
        results.add(list1);
        results.add(list2);
        for (int i = 0; i < REELS; i++) {
            List<LaBaBean> run = mRunLists.get(i);
            // Copied because visibleCells returns a subList view of run, which run.clear() on the
            // next line would invalidate.
            List<LaBaBean> visible = new ArrayList<>(visibleCells(i));
            for (LaBaBean bean : visible) {
                // Clears the previous win's highlight so it does not spin along with the reel.
                bean.setLight(false);
            }
            run.clear();
            run.addAll(visible);
            List<LaBaBean> strip = mStrips.get(i);
            if (strip.size() > 0) {
                // Reels get 20, 24 and 28 filler cells; the index wraps with modulo when the strip
                // is shorter. For example, reel 2 with three visible and three result cells has 34
                // cells.
                for (int k = 0; k < SPIN_CELLS + i * 4; k++) {
                    run.add(strip.get(k % strip.size()));
                }
            }
            List<LaBaBean> result = results.get(i);
            if (result != null) {
                for (LaBaBean bean : result) {
                    bean.setLight(false);
                    run.add(bean);
                }
            }
            mOffsets[i] = 0;
        }
        mRunning = true;
        for (int i = 0; i < REELS; i++) {
            final int reel = i;
            // The final offset is the size minus three, so the last three cells (the result) fill
            // the reel; for 34 cells that is 31. Math.max keeps short lists at 0.
            float end = Math.max(0, mRunLists.get(i).size() - ROWS);
            ValueAnimator animator = ValueAnimator.ofFloat(0, end);
            // Durations are 1500, 1900 and 2300 ms, so reels stop left to right and the last reel
            // is the last to end.
            animator.setDuration(SPIN_DURATION + REEL_DELAY * i);
            animator.setInterpolator(new DecelerateInterpolator(1.5f));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mOffsets[reel] = (float) animation.getAnimatedValue();
                    mReelsView.invalidate();
                }
            });
            if (i == REELS - 1) {
                animator.addListener(new AnimatorListenerAdapter() {
                    // ValueAnimator also calls onAnimationEnd after a cancel, so this flag keeps a
                    // cancelled spin from being finished.
                    private boolean mCanceled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mCanceled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!mCanceled) {
                            onSpinEnd(hasWin, winPosList);
                        }
                    }
                });
            }
            mAnimators[i] = animator;
            animator.start();
        }
    }

    private void onSpinEnd(boolean hasWin, List<WinPosListBean> winPosList) {
        for (int i = 0; i < REELS; i++) {
            // Cuts each run list back to its three visible cells at offset 0, so cellAt's row
            // index equals the position in the run list.
            List<LaBaBean> visible = new ArrayList<>(visibleCells(i));
            mRunLists.get(i).clear();
            mRunLists.get(i).addAll(visible);
            mOffsets[i] = 0;
        }
        if (hasWin && winPosList != null) {
            for (WinPosListBean win : winPosList) {
                int[] line = win.getLine();
                if (line == null) {
                    continue;
                }
                for (int cell : line) {
                    LaBaBean bean = cellAt(cell);
                    if (bean != null) {
                        bean.setLight(true);
                    }
                }
            }
            mLineView.setResultDatas(winPosList);
        }
        mReelsView.invalidate();
        if (mListener != null) {
            mListener.updateResult();
        }
        // The finish callback is delayed so the result, and any win, stays visible before the
        // listener moves on.
        postDelayed(mFinishRunnable, hasWin ? WIN_SHOW_TIME : 300);
    }

    private List<LaBaBean> visibleCells(int reel) {
        List<LaBaBean> run = mRunLists.get(reel);
        // Rounds to the nearest whole cell; when the animation ends, the offset equals its end
        // value exactly.
        int start = Math.round(mOffsets[reel]);
        int end = Math.min(run.size(), start + ROWS);
        if (start >= end) {
            return new ArrayList<>();
        }
        return run.subList(start, end);
    }

    private LaBaBean cellAt(int cell) {
        // For example, cell 5 is row 1 of reel 2.
        int row = cell / REELS;
        int reel = cell % REELS;
        // Java's % keeps the sign, so a negative cell gives a negative reel and is rejected here.
        if (reel < 0 || reel >= REELS) {
            return null;
        }
        List<LaBaBean> run = mRunLists.get(reel);
        return row >= 0 && row < run.size() ? run.get(row) : null;
    }

    private void cancelAnimators() {
        for (int i = 0; i < REELS; i++) {
            if (mAnimators[i] != null) {
                mAnimators[i].cancel();
                mAnimators[i] = null;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimators();
        // Removes a pending finish so the listener is not called after the view has left the
        // window.
        removeCallbacks(mFinishRunnable);
        mRunning = false;
        super.onDetachedFromWindow();
    }

    public interface LaBaListener {
        void finish();

        void updateResult();
    }

    private class ReelsView extends View {

        private final SparseArray<Bitmap> mBitmaps = new SparseArray<>();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final Paint mLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect mSrc = new Rect();
        private final RectF mDst = new RectF();

        ReelsView(Context context) {
            super(context);
            mLightPaint.setStyle(Paint.Style.STROKE);
            mLightPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
            mLightPaint.setColor(Color.YELLOW);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellW = getWidth() / (float) REELS;
            float cellH = getHeight() / (float) ROWS;
            if (cellW <= 0 || cellH <= 0) {
                return;
            }
            // Each symbol is inset by 8% of the smaller cell side; the same value rounds the
            // highlight's corners.
            float pad = Math.min(cellW, cellH) * 0.08f;
            for (int reel = 0; reel < REELS; reel++) {
                List<LaBaBean> run = mRunLists.get(reel);
                float offset = mOffsets[reel];
                // A partly scrolled reel shows parts of four cells, so floor(offset) to
                // floor(offset)+3 are drawn. For example, at offset 2.4 cells 2 to 5 sit at tops
                // of -0.4, 0.6, 1.6 and 2.6 cell heights.
                int first = (int) Math.floor(offset);
                float left = reel * cellW;
                canvas.save();
                // The clip keeps cells inside their own column and cuts those hanging above or
                // below the view.
                canvas.clipRect(left, 0, left + cellW, getHeight());
                for (int index = first; index <= first + ROWS && index < run.size(); index++) {
                    if (index < 0) {
                        continue;
                    }
                    LaBaBean bean = run.get(index);
                    float top = (index - offset) * cellH;
                    mDst.set(left + pad, top + pad, left + cellW - pad, top + cellH - pad);
                    Bitmap bitmap = getBitmap(bean.getPic());
                    if (bitmap != null) {
                        mSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        canvas.drawBitmap(bitmap, mSrc, mDst, mPaint);
                    }
                    if (bean.isLight()) {
                        // Lit cells get a yellow rounded border over the symbol.
                        canvas.drawRoundRect(mDst, pad, pad, mLightPaint);
                    }
                }
                canvas.restore();
            }
        }

        private Bitmap getBitmap(int resId) {
            // A resource id of 0 draws no image; other bitmaps are decoded once and kept in
            // mBitmaps.
            if (resId == 0) {
                return null;
            }
            Bitmap bitmap = mBitmaps.get(resId);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), resId);
                if (bitmap != null) {
                    mBitmaps.put(resId, bitmap);
                }
            }
            return bitmap;
        }
    }
}

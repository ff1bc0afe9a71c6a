// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview).
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pull-to-refresh header: it grows as the list is pulled down, shows the refresh state and
 * optionally the time of the last refresh.
 */
public class ArrowRefreshHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private LinearLayout mContainer;
    private ProgressBar mProgressBar;
    private TextView mStatusTextView;
    private TextView mHeaderTimeView;
    private int mState = STATE_NORMAL;
    private int mMeasuredHeight;
    private int mProgressStyle;
    private long mLastRefreshTime;
    private ValueAnimator mAnimator;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(VERTICAL);
        mContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        LinearLayout statusRow = new LinearLayout(getContext());
        statusRow.setOrientation(HORIZONTAL);
        statusRow.setGravity(Gravity.CENTER);
        statusRow.setPadding(0, padding, 0, 0);
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        statusRow.addView(mProgressBar);
        mStatusTextView = new TextView(getContext());
        mStatusTextView.setPadding((int) (8 * density), 0, 0, 0);
        statusRow.addView(mStatusTextView);
        mContainer.addView(statusRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mHeaderTimeView = new TextView(getContext());
        mHeaderTimeView.setTextSize(12);
        mHeaderTimeView.setVisibility(View.GONE);
        mContainer.addView(mHeaderTimeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mContainer.setPadding(0, 0, 0, padding);

        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        showState();

        mContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mMeasuredHeight = mContainer.getMeasuredHeight();
    }

    public void setProgressStyle(int style) {
        // The style is only stored in this stub and nothing on screen changes, whereas in the
        // XRecyclerView library it picks the loading indicator the header shows.
        mProgressStyle = style;
    }

    public int getProgressStyle() {
        return mProgressStyle;
    }

    public void setRefreshTimeVisible(boolean show) {
        mHeaderTimeView.setVisibility(show ? View.VISIBLE : View.GONE);
        mContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mMeasuredHeight = mContainer.getMeasuredHeight();
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        if (state == mState) {
            return;
        }
        mState = state;
        showState();
    }

    private void showState() {
        // Unlike the library's header, this stub draws no arrow image to rotate between the pull
        // and release states, and it sets fixed English texts where the library takes its hints
        // from string resources.
        switch (mState) {
            case STATE_RELEASE_TO_REFRESH:
                mProgressBar.setVisibility(View.GONE);
                mStatusTextView.setText("Release to refresh");
                break;
            case STATE_REFRESHING:
                mProgressBar.setVisibility(View.VISIBLE);
                mStatusTextView.setText("Refreshing...");
                break;
            case STATE_DONE:
                mProgressBar.setVisibility(View.GONE);
                mStatusTextView.setText("Refresh done");
                break;
            default:
                mProgressBar.setVisibility(View.GONE);
                mStatusTextView.setText("Pull down to refresh");
                break;
        }
        if (mLastRefreshTime > 0) {
            mHeaderTimeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .format(new Date(mLastRefreshTime)));
        }
    }

    public int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    /** Follows a drag of delta pixels while the list is at its top. */
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** Called when the drag ends; returns true when a refresh starts. */
    public boolean releaseAction() {
        boolean startRefresh = false;
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            startRefresh = true;
        }
        smoothScrollTo(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return startRefresh;
    }

    public void refreshComplete() {
        mLastRefreshTime = System.currentTimeMillis();
        setState(STATE_DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setState(STATE_NORMAL);
                    }
                }, 300);
            }
        }, 200);
    }

    private void smoothScrollTo(int destHeight) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}

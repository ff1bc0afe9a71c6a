// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The footer row shown while more items load, or when there are no more. */
public class LoadingMoreFooter extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private ProgressBar mProgressBar;
    private TextView mText;
    private String loadingHint = "Loading...";
    private String noMoreHint = "No more";
    private String loadingDoneHint = "Loading done";
    private int mProgressStyle;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView();
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar);
        mText = new TextView(getContext());
        mText.setPadding(padding / 2, 0, 0, 0);
        mText.setText(loadingHint);
        addView(mText);
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setLoadingDoneHint(String hint) {
        loadingDoneHint = hint;
    }

    public void setProgressStyle(int style) {
        // Only stored here, so the footer keeps its small system ProgressBar; in the XRecyclerView
        // library this style switches the loading indicator the footer shows.
        mProgressStyle = style;
    }

    public int getProgressStyle() {
        return mProgressStyle;
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                mProgressBar.setVisibility(View.VISIBLE);
                mText.setText(loadingHint);
                setVisibility(View.VISIBLE);
                break;
            case STATE_NOMORE:
                mProgressBar.setVisibility(View.GONE);
                mText.setText(noMoreHint);
                setVisibility(View.VISIBLE);
                break;
            default:
                mText.setText(loadingDoneHint);
                setVisibility(View.GONE);
                break;
        }
    }
}

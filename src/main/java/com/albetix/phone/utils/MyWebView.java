/*
 * WebView that can clamp its own measured height. Every constructor sets the cap to -1, which
 * means no limit, and setMaxHeight changes the cap that later measure passes use.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView whose measured height can be capped via setMaxHeight
 */

public class MyWebView extends WebView {

    private int mMaxHeight;

    public MyWebView(Context context) {
        super(context);
        mMaxHeight = -1;
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxHeight = -1;
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxHeight = -1;
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        mMaxHeight = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measurement runs first and only a taller result is cut: 900 px with a cap
        // of 600 becomes 600, while 400 stays 400. A cap of 0 passes the check and collapses the
        // height.
        if (mMaxHeight > -1 && getMeasuredHeight() > mMaxHeight) {
            setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
        }
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

}

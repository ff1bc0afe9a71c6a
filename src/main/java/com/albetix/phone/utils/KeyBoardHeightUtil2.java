package com.albetix.phone.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.albetix.phone.interfaces.KeyBoardHeightChangeListener;

/**
 * Watches the window's visible frame under parent to tell when the soft keyboard opens, closes
 * or changes height. realHeight is the part of the window the keyboard covers; keyboardHeight is
 * that minus what is covered with the keyboard closed (navigation bar), 0 while it is closed.
 */
public class KeyBoardHeightUtil2 implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View mParent;
    private final int mThreshold;
    private KeyBoardHeightChangeListener mListener;
    private final Rect mRect = new Rect();
    private int mBaseCovered = -1;
    private int mLastKeyboardHeight;
    private boolean mSoftInputShowed;
    private boolean mStarted;

    public KeyBoardHeightUtil2(Context context, View parent, KeyBoardHeightChangeListener listener) {
        mParent = parent;
        mListener = listener;
        mThreshold = (int) (context.getResources().getDisplayMetrics().density * 100);
    }

    public void start() {
        if (!mStarted && mParent != null) {
            mStarted = true;
            mParent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void release() {
        if (mStarted && mParent != null) {
            mParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        mStarted = false;
        mListener = null;
    }

    public boolean isSoftInputShowed() {
        return mSoftInputShowed;
    }

    @Override
    public void onGlobalLayout() {
        if (mListener == null) {
            return;
        }
        mParent.getWindowVisibleDisplayFrame(mRect);
        int covered = mParent.getRootView().getHeight() - mRect.bottom;
        if (covered < 0) {
            covered = 0;
        }
        if (mBaseCovered < 0 || (covered < mThreshold && covered != mBaseCovered)) {
            mBaseCovered = covered < mThreshold ? covered : 0;
        }
        int keyboardHeight = covered - mBaseCovered;
        if (keyboardHeight < mThreshold) {
            keyboardHeight = 0;
        }
        if (keyboardHeight != mLastKeyboardHeight) {
            mLastKeyboardHeight = keyboardHeight;
            mSoftInputShowed = keyboardHeight > 0;
            mListener.onKeyBoardHeightChanged(covered, keyboardHeight);
        }
    }
}

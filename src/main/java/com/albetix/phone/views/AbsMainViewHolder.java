/*
 * Adds main-screen page state to AbsViewHolder: a shown flag the owner sets, a once-only
 * first-load flag, an app bar listener, and loadData and showPoint hooks that do nothing until
 * overridden. getLifeCycleListenerList wraps the single inherited lifecycle listener in a new
 * list, which is empty when there is none.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.interfaces.LifeCycleListener;
import com.albetix.phone.interfaces.MainAppBarLayoutListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the main screen.
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {

    protected boolean mShowed;
    protected boolean mFirstLoadData = true;
    protected MainAppBarLayoutListener mAppBarLayoutListener;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public void loadData() {

    }

    /**
     * True only on the first call, so a page can load its data once.
     */
    protected boolean isFirstLoadData() {
        // Reading clears the flag, so testing it once and then calling it again to load would see
        // false the second time.
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }

    public void setAppBarLayoutListener(MainAppBarLayoutListener listener) {
        mAppBarLayoutListener = listener;
    }

    public List<LifeCycleListener> getLifeCycleListenerList() {
        List<LifeCycleListener> list = new ArrayList<>();
        if (mLifeCycleListener != null) {
            list.add(mLifeCycleListener);
        }
        return list;
    }

    public void setShowed(boolean showed) {
        mShowed = showed;
    }

    public void showPoint(boolean visibility) {

    }
}

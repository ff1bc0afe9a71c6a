/*
 * Holds the context, parent and inflated content view that every view holder shares. Both
 * constructors call getLayoutId() and init() before the subclass's field initializers and
 * constructor body run, so those methods must not rely on subclass fields. The varargs constructor
 * calls processArguments first to hand them data. addToParent and removeFromParent move the
 * content view in and out of a parent, while release and the lifecycle listener are left for
 * subclasses to fill.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.albetix.phone.interfaces.LifeCycleListener;
import com.albetix.phone.utils.ClickUtil;

/**
 * A piece of screen built from a layout. The constructor inflates getLayoutId() (not attached) and
 * runs init(); addToParent() puts the view into the parent given to the constructor.
 */
public abstract class AbsViewHolder {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;
    protected LifeCycleListener mLifeCycleListener;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        // Inflating against the parent with attachToRoot false gives the root the parent's layout
        // params without adding it; addToParent adds it later.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    /**
     * For holders that need their arguments before init() runs: processArguments gets them first.
     */
    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        mContext = context;
        mParentView = parentView;
        // Runs before inflation and init(), so fields it sets are ready for both.
        processArguments(args);
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected void processArguments(Object... args) {

    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    public void addToParent() {
        // Skipped when the view already has any parent, so a repeated call does not try to add a
        // view that already has a parent.
        if (mParentView != null && mContentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        if (mContentView == null) {
            return;
        }
        // Removes the view from whichever parent holds it now, which may not be mParentView.
        ViewParent parent = mContentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mContentView);
        }
    }

    public LifeCycleListener getLifeCycleListener() {
        return mLifeCycleListener;
    }

    public void release() {

    }
}

/*
 * Lets an image button be dragged by the finger inside its parent. When released after a drag, it
 * slides to the left or right edge in 200 ms. onTouchEvent tracks raw screen coordinates: the down
 * point decides whether movement has passed the system touch slop, and the last point gives each
 * move's delta to moveBy. attachToEdge then picks the side from the button's centre. The parent
 * must be a View (a ViewGroup for attachToEdge), and the position is changed with setX and setY,
 * not through layout params.
 */
package com.albetix.phone.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Floating button that can be dragged inside its parent and snaps to the nearer side edge when
 * released. A touch that does not move is a click.
 */
public class AttachButton extends ImageView {

    private float mLastRawX;
    private float mLastRawY;
    private float mDownRawX;
    private float mDownRawY;
    private boolean mDragging;
    private final int mTouchSlop;

    public AttachButton(Context context) {
        this(context, null);
    }

    public AttachButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because event-local coordinates shift as the view itself
        // moves, which would distort the deltas.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mDownRawX = mLastRawX = rawX;
                mDownRawY = mLastRawY = rawY;
                // Stops scrolling parents from taking over the gesture mid-drag; the request is
                // released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only once the finger leaves the slop box around the down point;
                // smaller jitter still counts as a click.
                if (!mDragging && (Math.abs(rawX - mDownRawX) > mTouchSlop || Math.abs(rawY - mDownRawY) > mTouchSlop)) {
                    mDragging = true;
                }
                if (mDragging) {
                    moveBy(rawX - mLastRawX, rawY - mLastRawY);
                }
                mLastRawX = rawX;
                mLastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mDragging) {
                    attachToEdge();
                } else {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mDragging) {
                    attachToEdge();
                }
                break;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        float x = getX() + dx;
        float y = getY() + dy;
        // Clamps the position so the button stays fully inside its parent; for example, with a
        // parent 1080 wide and a button 160 wide, x stays in 0..920.
        x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
        y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        setX(x);
        setY(y);
    }

    private void attachToEdge() {
        ViewGroup parent = (ViewGroup) getParent();
        float center = getX() + getWidth() / 2f;
        // For example, a centre at 500 in a 1080-wide parent is left of 540, so the target is x 0;
        // otherwise the target is the parent width minus the button width.
        float target = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        ObjectAnimator.ofFloat(this, "x", getX(), target).setDuration(200).start();
    }
}

/*
 * Flips a view like a card. The angle moves linearly from fromDegrees to toDegrees, and when the
 * animation reaches half its time the listener is called once to swap the content. From then on
 * the angle is shifted by 180 so the new face is drawn front-facing. Call
 * setOnContentChangeListener before starting; initialize resets the one-shot flag for each run.
 */
package com.albetix.phone.custom;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through (centerX, centerY) from fromDegrees to toDegrees.
 * Half way through, the listener swaps the content and the second half is mirrored so the new
 * face is not shown backwards.
 */
public class FlipCardAnimation extends Animation {

    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private Camera mCamera;
    private OnContentChangeListener mListener;
    private boolean mContentChanged;

    public FlipCardAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
    }

    public void setOnContentChangeListener(OnContentChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
        // Resetting the flag here lets the listener fire again each time the animation is started
        // anew.
        mContentChanged = false;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        // Halfway through a 0 to 180 flip the view stands edge-on, so the content swap cannot be
        // seen.
        if (interpolatedTime >= 0.5f) {
            if (!mContentChanged) {
                mContentChanged = true;
                if (mListener != null) {
                    mListener.contentChange();
                }
            }
            // For example, 135 degrees becomes -45, so the back half turns the new face toward the
            // viewer instead of mirroring it.
            degrees -= 180;
        }
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // Camera rotates around the origin, so the matrix moves the pivot to the origin first and
        // back afterwards; this makes the turn happen about (centerX, centerY).
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }

    public interface OnContentChangeListener {
        void contentChange();
    }
}

/*
 * Callbacks from WheelSurfView: the centre tap, each animation frame, and the slot and text where
 * the wheel stopped.
 */
package com.albetix.phone.views.wheel.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {

    void rotating(ValueAnimator valueAnimator);

    void rotateBefore(ImageView goImg);

    void rotateEnd(int position, String des);
}

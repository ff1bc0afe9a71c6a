/*
 * Draws a prize wheel in an inner PanView and spins that view with a ValueAnimator, with a square
 * centre image on top whose taps go to the listener. The Builder passed to setConfig gives the
 * slot count, colours, texts and icons that both onDraw and startRotate read. A spin starts only
 * when such a Builder with at least one slot is set and no spin is running. mCurrentAngle carries
 * the resting rotation from one spin to the next.
 */
package com.albetix.phone.views.wheel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetix.phone.R;
import com.albetix.phone.views.wheel.listener.RotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A prize wheel. Slot i is drawn clockwise from the top, slot 0 centred under the pointer at the
 * top. Tapping the centre image asks the listener (rotateBefore); startRotate(pos) then turns the
 * wheel clockwise by (pos - 1) slots plus some full turns, which leaves slot (n + 1 - pos) mod n
 * under the pointer, and reports it through rotateEnd.
 */
public class WheelSurfView extends FrameLayout {

    /**
     * Full turns added to every spin, which runs for DURATION milliseconds and slows down towards
     * the end.
     */
    private static final int TURNS = 6;
    private static final long DURATION = 5000;

    private final PanView mPanView;
    private final ImageView mGoView;
    private RotateListener mRotateListener;
    private Builder mBuilder;
    private boolean mRotating;
    private float mCurrentAngle;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPanView = new PanView(context);
        addView(mPanView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGoView = new ImageView(context);
        mGoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mGoView.setId(R.id.wheel_go);
        mGoView.setContentDescription(context.getString(R.string.live_room_lucky_go));
        addView(mGoView, new LayoutParams(0, 0, Gravity.CENTER));
        mGoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a spin, or with no listener set, are ignored.
                if (!mRotating && mRotateListener != null) {
                    mRotateListener.rotateBefore(mGoView);
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre image is a third of the shorter side, e.g. 300px on a 900 by 1200 view;
        // requestLayout is posted so the new size is applied in a later layout pass, not the one
        // reporting this size.
        int size = Math.min(w, h) / 3;
        LayoutParams params = (LayoutParams) mGoView.getLayoutParams();
        if (params.width != size) {
            params.width = size;
            params.height = size;
            post(new Runnable() {
                @Override
                public void run() {
                    mGoView.requestLayout();
                }
            });
        }
    }

    /**
     * The Builder is kept by reference, so setter calls on it afterwards also change this wheel at
     * its next draw or spin. A main image id of 0 leaves the current image.
     */
    public void setConfig(Builder builder) {
        mBuilder = builder;
        if (builder.mMainImgRes != 0) {
            mGoView.setImageResource(builder.mMainImgRes);
        }
        mPanView.invalidate();
    }

    public void setRotateListener(RotateListener rotateListener) {
        mRotateListener = rotateListener;
    }

    public void startRotate(int pos) {
        if (mRotating || mBuilder == null || mBuilder.mTypeNum <= 0) {
            return;
        }
        final int count = mBuilder.mTypeNum;
        final float slotAngle = 360f / count;
        // Java's % keeps the sign of the dividend, so adding count and taking % again maps any pos
        // into 0 to count-1 slots: with 8 slots, pos 3 gives 2 slots or 90°, and pos 0 gives 7
        // slots or 315°.
        float target = ((pos - 1) % count + count) % count * slotAngle;
        // Starting from the current angle reduced below 360 keeps the wheel where it is on screen,
        // and since end is at least 2160 every spin goes clockwise more than five full turns.
        float start = mCurrentAngle % 360;
        float end = TURNS * 360 + target;
        // With 8 slots and pos 3 this is slot 6: it sits at 270°, and turning 90° more brings it
        // to the top.
        final int slot = ((count + 1 - pos) % count + count) % count;
        mRotating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator(2f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentAngle = (float) animation.getAnimatedValue();
                mPanView.setRotation(mCurrentAngle);
                if (mRotateListener != null) {
                    mRotateListener.rotating(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRotating = false;
                // Reducing the final angle, e.g. 2250 to 90, looks the same and keeps the next
                // spin's start below 360.
                mCurrentAngle = mCurrentAngle % 360;
                mPanView.setRotation(mCurrentAngle);
                if (mRotateListener != null) {
                    String des = "";
                    // A missing or short description array, or a null entry, reports an empty
                    // string.
                    if (mBuilder.mDeses != null && slot < mBuilder.mDeses.length && mBuilder.mDeses[slot] != null) {
                        des = mBuilder.mDeses[slot];
                    }
                    mRotateListener.rotateEnd(slot, des);
                }
            }
        });
        animator.start();
    }

    /**
     * Turns icon i by i slots, so that each icon faces outwards when drawn in its slot.
     */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> source) {
        // Four icons are turned 0, 90, 180 and 270 degrees. createBitmap sizes each result to hold
        // the turned image, so other angles give a larger bitmap. Null entries stay null so
        // indexes still match slots.
        List<Bitmap> result = new ArrayList<>();
        if (source == null || source.size() == 0) {
            return result;
        }
        float slotAngle = 360f / source.size();
        for (int i = 0; i < source.size(); i++) {
            Bitmap bitmap = source.get(i);
            if (bitmap == null) {
                result.add(null);
                continue;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(i * slotAngle);
            result.add(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
        return result;
    }

    private class PanView extends View {

        private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final RectF mOval = new RectF();
        private final RectF mDst = new RectF();

        PanView(Context context) {
            super(context);
            mTextPaint.setColor(Color.parseColor("#E4533A"));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn until a Builder with at least one slot is set, or while the view
            // has no size.
            if (mBuilder == null || mBuilder.mTypeNum <= 0) {
                return;
            }
            int count = mBuilder.mTypeNum;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = Math.min(cx, cy);
            if (radius <= 0) {
                return;
            }
            float slotAngle = 360f / count;
            mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            mTextPaint.setTextSize(radius / 10f);
            for (int i = 0; i < count; i++) {
                // Canvas angles start at 3 o'clock, so -90 is the top; each arc begins half a slot
                // before i slots clockwise from there, centring slot i on that direction. With 8
                // slots, slot 0 spans -112.5 to -67.5.
                float startAngle = -90 + i * slotAngle - slotAngle / 2;
                Integer[] colors = mBuilder.mColors;
                // Colours repeat by index, e.g. slot 5 with 3 colours uses colors[2]; a null or
                // missing colour paints white.
                mArcPaint.setColor(colors != null && colors.length > 0 && colors[i % colors.length] != null
                        ? colors[i % colors.length] : Color.WHITE);
                canvas.drawArc(mOval, startAngle, slotAngle, true, mArcPaint);

                String des = text(mBuilder.mDeses, i);
                String num = text(mBuilder.mNums, i);
                canvas.save();
                // Rotating the canvas about the centre lets both texts be drawn straight above the
                // centre, at 0.78 and 0.64 of the radius, so they land on slot i's centre line.
                canvas.rotate(i * slotAngle, cx, cy);
                canvas.drawText(des, cx, cy - radius * 0.78f, mTextPaint);
                canvas.drawText(num, cx, cy - radius * 0.64f, mTextPaint);
                canvas.restore();

                if (mBuilder.mIcons != null && i < mBuilder.mIcons.size() && mBuilder.mIcons.get(i) != null) {
                    Bitmap icon = mBuilder.mIcons.get(i);
                    double angle = Math.toRadians(i * slotAngle);
                    // Angles run clockwise from the top, so x uses sin and y subtracts cos: at 90°
                    // the icon centre lies 0.45 radius right of the centre. The icon is scaled
                    // into a square 0.24 radius wide.
                    float ix = cx + (float) (Math.sin(angle) * radius * 0.45f);
                    float iy = cy - (float) (Math.cos(angle) * radius * 0.45f);
                    float half = radius * 0.12f;
                    mDst.set(ix - half, iy - half, ix + half, iy + half);
                    canvas.drawBitmap(icon, null, mDst, mBitmapPaint);
                }
            }
        }

        private String text(String[] texts, int i) {
            // Missing arrays, short arrays and null entries give an empty string, so text arrays
            // may be shorter than the slot count.
            if (texts == null || i >= texts.length || texts[i] == null) {
                return "";
            }
            return texts[i];
        }
    }

    /**
     * Holds a wheel's settings. Each setter returns this, and build returns the same object, not a
     * copy.
     */
    public static class Builder {
        private Integer[] mColors;
        private String[] mNums;
        private String[] mDeses;
        private List<Bitmap> mIcons;
        private int mMainImgRes;
        private int mType;
        /**
         * Number of slots; 0 or less turns both drawing and spinning off.
         */
        private int mTypeNum;

        public Builder setmColors(Integer[] colors) {
            mColors = colors;
            return this;
        }

        public Builder setmNums(String[] nums) {
            mNums = nums;
            return this;
        }

        public Builder setmDeses(String[] deses) {
            mDeses = deses;
            return this;
        }

        public Builder setmIcons(List<Bitmap> icons) {
            mIcons = icons;
            return this;
        }

        public Builder setmMainImgRes(int mainImgRes) {
            mMainImgRes = mainImgRes;
            return this;
        }

        public Builder setmType(int type) {
            mType = type;
            return this;
        }

        public Builder setmTypeNum(int typeNum) {
            mTypeNum = typeNum;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}

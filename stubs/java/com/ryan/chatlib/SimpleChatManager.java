// Stand-in for the ryan chat library (com.ryan.chatlib).
package com.ryan.chatlib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The "new messages" hint of a SimpleChatView: a pill drawn at the bottom of the list while
 * messages arrived that the user, scrolled up, has not seen. Tapping it runs the list to the
 * bottom and calls the OnNewsClickListener.
 */
public class SimpleChatManager {

    private final SimpleChatView<?, ?> mChatView;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mHintRect = new RectF();
    private boolean mHidenNewMessageView;
    private boolean mShowing;
    private int mUnreadCount;
    private OnNewsClickListener mOnNewsClickListener;

    SimpleChatManager(SimpleChatView<?, ?> chatView) {
        mChatView = chatView;
        float density = chatView.getResources().getDisplayMetrics().density;
        mBackgroundPaint.setColor(Color.argb(204, 0, 0, 0));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** While hidden, the hint is not drawn even when unread messages arrive. */
    public void setHidenNewMessageView(boolean hiden) {
        mHidenNewMessageView = hiden;
        mChatView.invalidate();
    }

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        mOnNewsClickListener = listener;
    }

    void onNewMessages(int count) {
        mUnreadCount += count;
        mShowing = true;
        mChatView.invalidate();
    }

    void dismiss() {
        mUnreadCount = 0;
        mShowing = false;
        mChatView.invalidate();
    }

    boolean isHintVisible() {
        return mShowing && !mHidenNewMessageView;
    }

    void draw(Canvas canvas) {
        if (!isHintVisible()) {
            return;
        }
        float density = mChatView.getResources().getDisplayMetrics().density;
        String text = mUnreadCount > 99 ? "99+ new messages" : mUnreadCount + " new messages";
        float textWidth = mTextPaint.measureText(text);
        float height = 24 * density;
        float width = textWidth + 24 * density;
        float left = (mChatView.getWidth() - width) / 2f;
        float bottom = mChatView.getHeight() - 6 * density;
        mHintRect.set(left, bottom - height, left + width, bottom);
        canvas.drawRoundRect(mHintRect, height / 2f, height / 2f, mBackgroundPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(text, mHintRect.centerX(), mHintRect.centerY() - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }

    /** Returns true when the touch hit the visible hint; a tap on it is handled here. */
    boolean onTouch(MotionEvent event) {
        if (!isHintVisible() || !mHintRect.contains(event.getX(), event.getY())) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            mChatView.runToBottom();
            if (mOnNewsClickListener != null) {
                mOnNewsClickListener.onNewsClick();
            }
        }
        return true;
    }

    public interface OnNewsClickListener {
        void onNewsClick();
    }
}

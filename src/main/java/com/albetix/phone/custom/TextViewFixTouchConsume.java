/*
 * Makes a text view claim a touch only when it lands on a clickable span. The movement method
 * finds the span under the finger, clicks it on ACTION_UP or selects it on ACTION_DOWN, and sets
 * the view's mLinkHit flag. The view's onTouchEvent then returns that flag instead of the TextView
 * result whenever this movement method is installed.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView with clickable spans that does not swallow touches outside the spans, so a list item or
 * parent still gets its click.
 */
public class TextViewFixTouchConsume extends TextView {

    private boolean mLinkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset for each event so a hit from an earlier event cannot carry over into this one.
        mLinkHit = false;
        boolean result = super.onTouchEvent(event);
        if (getMovementMethod() instanceof LocalLinkMovementMethod) {
            // Touches off the spans return false here, which lets the parent receive the gesture.
            return mLinkHit;
        }
        return result;
    }

    /**
     * Movement method that handles taps on ClickableSpans only and reports other touches as not
     * handled.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        /**
         * One shared instance; it keeps no per-view state, since the hit flag lives on each view.
         */
        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Move and cancel events are left unhandled.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // Converts the touch point to layout coordinates by removing padding and adding the
            // scroll offset.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length == 0) {
                // Clears any selection left from an earlier DOWN on a span.
                Selection.removeSelection(buffer);
                return false;
            }
            // UP fires the span's click; DOWN only highlights the span's text range.
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            } else {
                Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
            }
            if (widget instanceof TextViewFixTouchConsume) {
                ((TextViewFixTouchConsume) widget).mLinkHit = true;
            }
            return true;
        }
    }
}

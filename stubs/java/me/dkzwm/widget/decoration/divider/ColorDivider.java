// Stand-in for the ItemDecorations library (me.dkzwm.widget.decoration).
package me.dkzwm.widget.decoration.divider;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorDivider implements IDivider {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public ColorDivider(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.size = 1;
    }

    @Override
    public int getDividerSize() {
        return size;
    }

    @Override
    public void draw(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawRect(left, top, right, bottom, paint);
    }
}

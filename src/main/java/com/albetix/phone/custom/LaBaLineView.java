/*
 * Draws winning pay lines over a grid three columns wide and three rows tall, one coloured
 * polyline per WinPosListBean. setResultDatas copies the beans and schedules a redraw,
 * onSizeChanged splits the view into sixths, and onDraw turns each bean's three cell indices into
 * four joined segments. A line sharing a cell with earlier lines is shifted vertically so the
 * lines stay apart.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.albetix.phone.R;
import com.albetix.phone.bean.WinPosListBean;

import java.util.ArrayList;
import java.util.List;

public class LaBaLineView extends View {
    Paint paint;
    /**
     * Owned by the view; setResultDatas replaces its contents instead of keeping the caller's
     * list.
     */
    List<WinPosListBean> winPosListBeanList = new ArrayList<>();
    /**
     * One sixth of the view width, so each grid column spans 2 * pointW with its centre at an odd
     * multiple of pointW.
     */
    float pointW;
    float pointH;
    final float paintH = 10f;
    /**
     * Resource ids, not colour values; onDraw resolves them through ContextCompat and cycles
     * through all five.
     */
    int[] colors = new int[]{R.color.yellow, R.color.pk_blue, R.color.red, R.color.des, R.color.green};

    public LaBaLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(paintH);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until onSizeChanged has run, or while the view is under 6 px on either side, the sixths
        // are 0 and nothing is drawn.
        if (pointH == 0 || pointW == 0) {
            return;
        }
        float numX, numY;
        float newYOffest = 0;
        // Counts earlier uses of each cell index within this draw pass; a missing key reads as -1,
        // so the first line through a cell gets 0.
        SparseIntArray sparseIntArray = new SparseIntArray();
        int index = 0;
        for (WinPosListBean winPosListBean : winPosListBeanList) {
            // Only the first three entries are read, one cell index per column.
            int[] line = winPosListBean.getLine();
            int color = colors[index % 5];
            paint.setColor(ContextCompat.getColor(getContext(), color));
            int y0Count = sparseIntArray.get(line[0], -1);
            y0Count++;
            sparseIntArray.put(line[0], y0Count);

            int y1Count = sparseIntArray.get(line[1], -1);
            y1Count++;
            sparseIntArray.put(line[1], y1Count);

            int y2Count = sparseIntArray.get(line[2], -1);
            y2Count++;
            sparseIntArray.put(line[2], y2Count);

            // shift overlapping lines on the same cell apart
            float y0Offest = 0, y1Offest = 0, y2Offest = 0;

            // Counts 1 to 4 give offsets of -11, +11, -22 and +22 px. A count of 0 or above 4
            // gives no offset.
            if (y0Count == 1) {
                y0Offest = -11;
            } else if (y0Count == 2) {
                y0Offest = 11;
            } else if (y0Count == 3) {
                y0Offest = -22;
            } else if (y0Count == 4) {
                y0Offest = 22;
            }

            if (y1Count == 1) {
                y1Offest = -11;
            } else if (y1Count == 2) {
                y1Offest = 11;
            } else if (y1Count == 3) {
                y1Offest = -22;
            } else if (y1Count == 4) {
                y1Offest = 22;
            }

            if (y2Count == 1) {
                y2Offest = -11;
            } else if (y2Count == 2) {
                y2Offest = 11;
            } else if (y2Count == 3) {
                y2Offest = -22;
            } else if (y2Count == 4) {
                y2Offest = 22;
            }
            // segment ends are extended by 5px so the joints overlap
            numX = 0;
            // Integer division turns a cell index into its row. With a height of 600, pointH is
            // 100, and cell 4 is in row 1 at y = 1 * 200 + 100 = 300. A second line through that
            // cell is drawn at 289.
            numY = line[0] / 3;
            // Stub from the left edge to pointW, level with the first column's row.
            canvas.drawLine(numX * pointW + newYOffest, numY * pointH * 2 + pointH + y0Offest, (numX + 1) * pointW + 5, numY * pointH * 2 + pointH + y0Offest, paint);
            numX = 1;
            // Diagonal from the first column centre (pointW) to the middle column centre (3 *
            // pointW).
            canvas.drawLine(numX * pointW + newYOffest, numY * pointH * 2 + pointH + y0Offest, (numX + 2) * pointW + 5, (line[1] / 3) * pointH * 2 + pointH + y1Offest, paint);

            numX = 3;
            numY = line[1] / 3;
            // Diagonal from the middle column centre to the last column centre (5 * pointW).
            canvas.drawLine(numX * pointW + newYOffest, (numY) * pointH * 2 + pointH + y1Offest, (numX + 2) * pointW + 5, (line[2] / 3) * pointH * 2 + pointH + y2Offest, paint);

            numX = 5;
            numY = line[2] / 3;
            // Closing stub to the right edge, 6 * pointW. It gets no 5 px extension, since nothing
            // joins it.
            canvas.drawLine(numX * pointW + newYOffest, (numY) * pointH * 2 + pointH + y2Offest, (numX + 1) * pointW, (numY) * pointH * 2 + pointH + y2Offest, paint);
            index++;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the float assignment: a width of 1000 gives 166, not
        // 166.67.
        pointW = getWidth() / 6;
        pointH = getHeight() / 6;
    }

    public void setResultDatas(List<WinPosListBean> winPosListBeanList) {
        this.winPosListBeanList.clear();
        this.winPosListBeanList.addAll(winPosListBeanList);
        // postInvalidate may be called from any thread, and onDraw rereads the list.
        postInvalidate();
    }
}

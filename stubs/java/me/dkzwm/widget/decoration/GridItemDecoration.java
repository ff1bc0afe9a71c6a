// Stand-in for the ItemDecorations library (me.dkzwm.widget.decoration).
package me.dkzwm.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.dkzwm.widget.decoration.divider.IDivider;

/**
 * Draws a column divider between the cells of a row and a row divider between rows. When
 * drawInsideEachOfItem is false the outer edges of the grid get dividers too.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean drawInside;
    private final IDivider columnDivider;
    private final IDivider rowDivider;

    private GridItemDecoration(Builder builder) {
        this.drawInside = builder.drawInside;
        this.columnDivider = builder.columnDivider;
        this.rowDivider = builder.rowDivider;
    }

    private int columnSize() {
        return columnDivider == null ? 0 : columnDivider.getDividerSize();
    }

    private int rowSize() {
        return rowDivider == null ? 0 : rowDivider.getDividerSize();
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        }
        return 1;
    }

    private static int spanIndex(RecyclerView parent, int position, int spanCount) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanSizeLookup().getSpanIndex(position, spanCount);
        }
        return 0;
    }

    private static int spanSize(RecyclerView parent, int position) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanSizeLookup().getSpanSize(position);
        }
        return 1;
    }

    private static int rowIndex(RecyclerView parent, int position, int spanCount) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
        }
        return position;
    }

    private static boolean isLastRow(RecyclerView parent, int position, int spanCount, int itemCount) {
        if (itemCount <= 0) {
            return true;
        }
        return rowIndex(parent, position, spanCount) == rowIndex(parent, itemCount - 1, spanCount);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        int column = spanIndex(parent, position, spanCount);
        int columnEnd = column + spanSize(parent, position);
        int colSize = columnSize();
        int rSize = rowSize();
        int left;
        int right;
        if (drawInside) {
            // Each cell gives up the same total width, so all columns stay equally wide.
            left = column * colSize / spanCount;
            right = colSize - columnEnd * colSize / spanCount;
        } else {
            left = colSize - column * colSize / spanCount;
            right = columnEnd * colSize / spanCount;
        }
        boolean firstRow = rowIndex(parent, position, spanCount) == 0;
        boolean lastRow = isLastRow(parent, position, spanCount, itemCount);
        int top = (!drawInside && firstRow) ? rSize : 0;
        int bottom = (drawInside && lastRow) ? 0 : rSize;
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        int colSize = columnSize();
        int rSize = rowSize();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            float l = child.getLeft() - lp.leftMargin + tx;
            float t = child.getTop() - lp.topMargin + ty;
            float r = child.getRight() + lp.rightMargin + tx;
            float b = child.getBottom() + lp.bottomMargin + ty;
            int column = spanIndex(parent, position, spanCount);
            int columnEnd = column + spanSize(parent, position);
            boolean firstRow = rowIndex(parent, position, spanCount) == 0;
            boolean lastRow = isLastRow(parent, position, spanCount, itemCount);
            if (rowDivider != null && rSize > 0) {
                if (!drawInside || !lastRow) {
                    rowDivider.draw(c, l, b, r + (columnEnd < spanCount || !drawInside ? colSize : 0), b + rSize);
                }
                if (!drawInside && firstRow) {
                    rowDivider.draw(c, l - colSize, t - rSize, r + colSize, t);
                }
            }
            if (columnDivider != null && colSize > 0) {
                if (!drawInside || columnEnd < spanCount) {
                    columnDivider.draw(c, r, t, r + colSize, b);
                }
                if (!drawInside && column == 0) {
                    columnDivider.draw(c, l - colSize, t, l, b);
                }
            }
        }
    }

    public static class Builder {
        private boolean drawInside = false;
        private IDivider columnDivider;
        private IDivider rowDivider;

        public Builder(Context context) {
        }

        public Builder drawInsideEachOfItem(boolean drawInside) {
            this.drawInside = drawInside;
            return this;
        }

        public Builder columnDivider(IDivider divider) {
            this.columnDivider = divider;
            return this;
        }

        public Builder rowDivider(IDivider divider) {
            this.rowDivider = divider;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}

// Stand-in for the ryan chat library (com.ryan.chatlib).
package com.ryan.chatlib;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Puts a gap of the given pixels between consecutive chat rows. */
public class ChatDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public ChatDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, position > 0 ? mSpace : 0, 0, 0);
    }
}

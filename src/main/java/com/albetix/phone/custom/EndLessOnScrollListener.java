/*
 * Triggers paged loading for a RecyclerView with a LinearLayoutManager. mLoading stays true from a
 * request until the item count exceeds mPreviousTotal, so only one page is asked for at a time.
 * clearAll must be called when the list is reset, so that counting restarts.
 */
package com.albetix.phone.custom;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore(page) with page 1, 2, ... each time the list is scrolled to its last item after
 * the previous page has arrived (the item count has grown). clearAll starts over from page 1.
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLinearLayoutManager;
    private int mCurrentPage = 0;
    private int mPreviousTotal = 0;
    private boolean mLoading = true;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only downward scrolls can reach the end, so upward or zero scrolls are ignored.
        if (dy <= 0) {
            return;
        }
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // Starts out true with a previous total of 0, so the first scroll over a non-empty list
        // only records the count and unlocks loading.
        if (mLoading && totalItemCount > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = totalItemCount;
        }
        // For example, with 20 items, 5 children on screen and item 15 first visible, 20 - 5 <= 15
        // holds, so page 1 is requested.
        if (!mLoading && totalItemCount - visibleItemCount <= firstVisibleItem) {
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage);
        }
    }

    public void clearAll() {
        mCurrentPage = 0;
        mPreviousTotal = 0;
        mLoading = true;
    }

    public abstract void onLoadMore(int page);
}

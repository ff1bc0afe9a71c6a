/*
 * Coordinates a swipe-to-refresh wrapper, a recycler and an optional empty-state view around a
 * DataHelper that fetches and parses each page. A pull, or initData, runs refresh, which resets to
 * page 1 and bumps a sequence number. Reaching the bottom while scrolling down runs loadMore for
 * the next page. mLoading keeps load-more requests from overlapping, and mRefreshSeq lets a
 * refresh make any load-more still in flight drop its result. Failed or empty pages roll mPage
 * back so the same page is asked for again.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albetix.phone.adapter.RefreshAdapter;
import com.albetix.phone.http.HttpCallback;

import java.util.List;

/**
 * A pull-to-refresh list that loads its data page by page through a DataHelper. Page 1 replaces the
 * rows; scrolling to the end loads the next page while load-more is on. An empty first page shows
 * the no-data layout.
 */
public class RefreshView extends FrameLayout {

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private View mNoDataView;
    private DataHelper mDataHelper;
    private boolean mLoadMoreEnable = true;
    /**
     * True from the moment a page request is sent until its callback runs; loadMore checks it,
     * refresh does not.
     */
    private boolean mLoading;
    /**
     * Last page requested; set to 1 on refresh and rolled back by one when a load-more fails or
     * comes back empty.
     */
    private int mPage;
    /**
     * Bumped on each refresh; a load-more remembers the value it started with and ignores its
     * reply if the value has changed.
     */
    private int mRefreshSeq;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means the list moved down, and canScrollVertically(1) being false means
                // the end is reached; this can fire on many scroll frames, which the mLoading
                // check in loadMore absorbs.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setNoDataLayoutId(int layoutId) {
        // Removing the old view first keeps a single empty-state view as a child.
        if (mNoDataView != null) {
            removeView(mNoDataView);
        }
        // Inflated without attaching, then added after the refresh layout so it draws above the
        // list; it stays hidden until a first page comes back empty.
        mNoDataView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        mNoDataView.setVisibility(GONE);
        addView(mNoDataView);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setDataHelper(DataHelper dataHelper) {
        mDataHelper = dataHelper;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
    }

    public void setRefreshEnable(boolean refreshEnable) {
        mSwipeRefreshLayout.setEnabled(refreshEnable);
    }

    /**
     * Loads page 1 and shows the refresh circle while it loads.
     */
    public void initData() {
        mSwipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        if (mDataHelper == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Falls back to a vertical list when the caller set no layout manager.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        RecyclerView.Adapter adapter = mDataHelper.getAdapter();
        // Only swapped when different, so repeated refreshes keep the same adapter instance.
        if (adapter != null && mRecyclerView.getAdapter() != adapter) {
            mRecyclerView.setAdapter(adapter);
        }
        mPage = 1;
        mLoading = true;
        // Invalidates any load-more sent before this refresh.
        mRefreshSeq++;
        mDataHelper.loadData(mPage, mRefreshCallback);
    }

    private void loadMore() {
        if (mDataHelper == null || mLoading || !mLoadMoreEnable) {
            return;
        }
        mLoading = true;
        mPage++;
        // Captured now and compared on reply, so pages requested before a later refresh are not
        // appended.
        final int seq = mRefreshSeq;
        mDataHelper.loadData(mPage, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (seq == mRefreshSeq) {
                    mLoadMoreCallback.onSuccess(code, msg, info);
                }
            }

            @Override
            public void onError() {
                if (seq == mRefreshSeq) {
                    mLoadMoreCallback.onError();
                }
            }
        });
    }

    private void showNoData(boolean show) {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(show ? VISIBLE : GONE);
        }
        if (mDataHelper != null) {
            mDataHelper.onNoData(show);
        }
    }

    private final HttpCallback mRefreshCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            mLoading = false;
            mSwipeRefreshLayout.setRefreshing(false);
            // Spinner and loading flag are cleared first, so an error code still ends the refresh;
            // the rows and the empty view are left as they were.
            if (code != 0 || mDataHelper == null) {
                return;
            }
            List list = mDataHelper.processData(info);
            RefreshAdapter adapter = mDataHelper.getAdapter();
            if (adapter != null) {
                adapter.refreshData(list);
            }
            mDataHelper.onRefresh(list);
            // A null list counts as empty: the no-data view is shown and onLoadDataCompleted gets
            // 0.
            int size = list == null ? 0 : list.size();
            showNoData(size == 0);
            mDataHelper.onLoadDataCompleted(size);
        }

        @Override
        public void onError() {
            mLoading = false;
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    private final HttpCallback mLoadMoreCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            mLoading = false;
            if (code != 0 || mDataHelper == null) {
                // Undoes the increment so the next scroll to the bottom requests the same page
                // again, e.g. page 3 fails, mPage goes back to 2, and the next loadMore asks for
                // 3.
                mPage--;
                return;
            }
            List list = mDataHelper.processData(info);
            int size = list == null ? 0 : list.size();
            // An empty page also rolls back, so each later scroll to the end retries that page;
            // onLoadDataCompleted still receives 0.
            if (size == 0) {
                mPage--;
            } else {
                RefreshAdapter adapter = mDataHelper.getAdapter();
                if (adapter != null) {
                    adapter.insertList(list);
                }
            }
            mDataHelper.onLoadDataCompleted(size);
        }

        @Override
        public void onError() {
            mLoading = false;
            mPage--;
        }
    };

    /**
     * Supplies the data side: loadData must call the given callback for page p, processData turns
     * the reply's info array into rows, and the other hooks report refresh results, the empty
     * state and each page's row count.
     */
    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefresh(List<T> list);

        void onNoData(boolean showNoData);

        void onLoadDataCompleted(int size);
    }
}

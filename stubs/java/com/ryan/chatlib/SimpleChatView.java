// Stand-in for the ryan chat library (com.ryan.chatlib).
package com.ryan.chatlib;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView of chat messages. Messages sent with sendSingleMsg are collected for the buffer
 * time and added together; the list then follows the newest message unless the user has scrolled
 * up, in which case mSimpleChatManager shows a "new messages" hint.
 */
public class SimpleChatView<T, A extends BaseChatAdapter<T>> extends RecyclerView {

    public SimpleChatManager mSimpleChatManager;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mBuffer = new ArrayList<>();
    private A mChatAdapter;
    private int mBufferTime;
    private boolean mFlushScheduled;

    private final Runnable mFlushRunnable = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    public SimpleChatView(Context context) {
        this(context, null);
    }

    public SimpleChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSimpleChatManager = new SimpleChatManager(this);
    }

    public SimpleChatView<T, A> setAdapter(A adapter) {
        mChatAdapter = adapter;
        super.setAdapter(adapter);
        return this;
    }

    /** Milliseconds that sent messages are held before they are added together. */
    public SimpleChatView<T, A> setBufferTime(int bufferTime) {
        mBufferTime = Math.max(0, bufferTime);
        return this;
    }

    public SimpleChatView<T, A> setUp() {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && isAtBottom()) {
                    mSimpleChatManager.dismiss();
                }
            }
        });
        return this;
    }

    public void sendSingleMsg(T msg) {
        mBuffer.add(msg);
        if (!mFlushScheduled) {
            mFlushScheduled = true;
            mHandler.postDelayed(mFlushRunnable, mBufferTime);
        }
    }

    private void flush() {
        mFlushScheduled = false;
        if (mChatAdapter == null || mBuffer.isEmpty()) {
            return;
        }
        boolean followBottom = isAtBottom();
        List<T> messages = new ArrayList<>(mBuffer);
        mBuffer.clear();
        if (messages.size() == 1) {
            mChatAdapter.addItem(messages.get(0));
        } else {
            mChatAdapter.addItemList(messages);
        }
        if (followBottom) {
            scrollToBottom();
        } else {
            mSimpleChatManager.onNewMessages(messages.size());
        }
    }

    /** True when there is nothing or the last message is visible and the user is not dragging. */
    private boolean isAtBottom() {
        if (mChatAdapter == null || mChatAdapter.getItemCount() == 0) {
            return true;
        }
        if (getScrollState() == SCROLL_STATE_DRAGGING) {
            return false;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            return last == NO_POSITION || last >= mChatAdapter.getItemCount() - 1;
        }
        return !canScrollVertically(1);
    }

    private void scrollToBottom() {
        if (mChatAdapter != null && mChatAdapter.getItemCount() > 0) {
            scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
    }

    /** Jumps to the newest message and clears the hint. */
    public void runToBottom() {
        mSimpleChatManager.dismiss();
        scrollToBottom();
    }

    /** Drops the pending and the shown messages. */
    public void clearData() {
        mHandler.removeCallbacks(mFlushRunnable);
        mFlushScheduled = false;
        mBuffer.clear();
        if (mChatAdapter != null && mChatAdapter.getItemCount() > 0) {
            mChatAdapter.removeItems(0, mChatAdapter.getItemCount());
        }
        mSimpleChatManager.dismiss();
    }

    /** Stops delivering buffered messages; call when the screen goes away. */
    public void release() {
        mHandler.removeCallbacks(mFlushRunnable);
        mFlushScheduled = false;
        mBuffer.clear();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mSimpleChatManager.draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mSimpleChatManager.onTouch(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}

// Stand-in for the ryan chat library (com.ryan.chatlib).
package com.ryan.chatlib;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The adapter of a SimpleChatView: it keeps the messages and notifies its own changes. */
public abstract class BaseChatAdapter<T> extends RecyclerView.Adapter<BaseChatViewHolder> {

    public abstract void addItem(T msg);

    public abstract void addItemList(List<T> msgList);

    /** Removes the messages from start (inclusive) to end (exclusive). */
    public abstract void removeItems(int start, int end);
}

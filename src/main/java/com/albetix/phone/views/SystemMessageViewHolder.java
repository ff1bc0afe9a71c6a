/*
 * Shows the stored system messages, read from SystemMessageActivity each time loadData runs, and
 * then marks them read. Each row shows a message's time above its content, and an empty list shows
 * the empty text instead. The back button is passed on to an ActionListener set by the host, which
 * release drops.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.SystemMessageActivity;
import com.albetix.phone.bean.SystemMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of stored system messages. Opening it marks every message as read.
 */
public class SystemMessageViewHolder extends AbsViewHolder implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private ActionListener mActionListener;
    private MessageAdapter mAdapter;

    public SystemMessageViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_system_message_list;
    }

    @Override
    public void init() {
        findViewById(R.id.sys_msg_back).setOnClickListener(this);
        mEmptyView = findViewById(R.id.sys_msg_empty);
        mRecyclerView = findViewById(R.id.sys_msg_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MessageAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Call after init, since it uses the adapter and empty view that init finds. A null list from
     * storage counts as empty.
     */
    public void loadData() {
        List<SystemMessageBean> list = SystemMessageActivity.getMessages();
        if (list == null) {
            list = new ArrayList<>();
        }
        mAdapter.setList(list);
        mEmptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        // Unread beans are marked read in place, and the list is saved only if at least one
        // changed, so reopening an all-read list writes nothing.
        boolean changed = false;
        for (SystemMessageBean bean : list) {
            // The adapter holds these same bean objects, but rows show only time and content, so
            // marking them read needs no redraw.
            if (!bean.getIsRead()) {
                bean.setIsRead(true);
                changed = true;
            }
        }
        if (changed) {
            SystemMessageActivity.saveMessages(list);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sys_msg_back && mActionListener != null) {
            mActionListener.onBackClick();
        }
    }

    @Override
    public void release() {
        // Only the listener is cleared, so back clicks after release do nothing; the list stays as
        // loaded.
        mActionListener = null;
    }

    /**
     * Host callback for the back button.
     */
    public interface ActionListener {
        void onBackClick();
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Vh> {

        private final List<SystemMessageBean> mList = new ArrayList<>();

        /**
         * list must not be null; loadData ensures this by swapping null for an empty list.
         */
        void setList(List<SystemMessageBean> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 15dp in pixels, e.g. 45px at density 3, used on all four sides.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics());
            LinearLayout item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView time = new TextView(mContext);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            time.setTextColor(Color.parseColor("#9E9E9E"));
            TextView content = new TextView(mContext);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            content.setTextColor(Color.parseColor("#212121"));
            // Added in this order, so time sits above content in the vertical row.
            item.addView(time);
            item.addView(content);
            return new Vh(item, time, content);
        }

        @Override
        public void onBindViewHolder(@NonNull Vh holder, int position) {
            SystemMessageBean bean = mList.get(position);
            holder.mTime.setText(bean.getAddtime());
            holder.mContent.setText(bean.getContent());
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Vh extends RecyclerView.ViewHolder {
            final TextView mTime;
            final TextView mContent;

            Vh(View itemView, TextView time, TextView content) {
                super(itemView);
                mTime = time;
                mContent = content;
            }
        }
    }
}

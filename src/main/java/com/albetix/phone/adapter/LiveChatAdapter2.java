/*
 * Holds the chat messages of a live room and shows each one in a TextView built in code: white
 * 13sp text on a translucent black rounded bubble, filled by TextRender from the message. Messages
 * arrive through addItem and addItemList and leave through removeItems or clear. Each change sends
 * the matching narrow RecyclerView notification, so only the touched rows are animated. Taps are
 * mapped back to messages through the position stored as the view's tag.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.TextRender;
import com.ryan.chatlib.BaseChatAdapter;
import com.ryan.chatlib.BaseChatViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat lines of a live room, each rendered by TextRender into one rounded text bubble.
 */
public class LiveChatAdapter2 extends BaseChatAdapter<LiveChatBean> {

    private Context mContext;
    private List<LiveChatBean> mList = new ArrayList<>();
    private OnItemClickListener<LiveChatBean> mOnItemClickListener;

    public LiveChatAdapter2(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<LiveChatBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the backing list itself, not a copy; changing it directly bypasses the notifications
     * the other methods send.
     */
    public List<LiveChatBean> getmList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public BaseChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        // 8dp of padding on the sides and 3dp on top and bottom, converted to pixels.
        int h = DpUtil.dp2px(8);
        int v = DpUtil.dp2px(3);
        textView.setPadding(h, v, h, v);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13);
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0x4D is 77 of 255, so the bubble is black at about 30% opacity.
        bg.setColor(0x4D000000);
        bg.setCornerRadius(DpUtil.dp2px(12));
        textView.setBackground(bg);
        return new Vh(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChatViewHolder holder, int position) {
        holder.bindData(mList.get(position), position);
    }

    @Override
    public void addItem(LiveChatBean msg) {
        if (msg == null) {
            return;
        }
        mList.add(msg);
        // A new message is always appended last, so only that one index is announced.
        notifyItemInserted(mList.size() - 1);
    }

    @Override
    public void addItemList(List<LiveChatBean> msgList) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        // start is the old size; with 5 existing and 3 new messages, positions 5 to 7 are
        // announced.
        int start = mList.size();
        mList.addAll(msgList);
        notifyItemRangeInserted(start, msgList.size());
    }

    @Override
    public void removeItems(int start, int end) {
        // end is exclusive, so removeItems(0, 10) drops the ten oldest messages; the caller must
        // keep 0 <= start <= end <= size or subList throws.
        mList.subList(start, end).clear();
        notifyItemRangeRemoved(start, end - start);
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    class Vh extends BaseChatViewHolder {
        private TextView mContent;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mContent = (TextView) itemView;
            mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null && mOnItemClickListener != null) {
                        // The range check ignores a tap on a row whose position no longer exists
                        // after a removal.
                        int position = (int) tag;
                        if (position >= 0 && position < mList.size()) {
                            mOnItemClickListener.onItemClick(mList.get(position), position);
                        }
                    }
                }
            });
        }

        @Override
        public void bindData(Object o, int position) {
            // The tag is reset on every bind because recycled views still carry the position of
            // their previous message.
            mContent.setTag(position);
            TextRender.render(mContent, (LiveChatBean) o);
        }
    }
}

/*
 * Shows a list of NoticeBean titles as buttons and keeps the selected title highlighted. Each
 * bound button stores its adapter position as its tag. The shared click listener reads that tag
 * and reports the bean to the item listener. It then marks every bean whose title matches as
 * checked and redraws the whole list. Data enters through refreshList, which replaces the items,
 * or insertList, which appends them.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.NoticeBean;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.Vh> {

    private Context mContext;
    private List<NoticeBean> mList;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<NoticeBean> mOnItemClickListener;
    /**
     * Text colors for checked rows (color1) and unchecked rows (color2), resolved once from
     * resources so binding does not look them up for each row.
     */
    private int color1, color2;

    public NoticeAdapter(Context context) {
        mContext = context;
        color1 = mContext.getResources().getColor(R.color.white);
        color2 = mContext.getResources().getColor(R.color.color_333333);
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // One listener instance is shared by all row buttons. It relies on setData having put the
        // row position in the button tag, so a button without a tag does nothing.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    if (mOnItemClickListener != null) {
                        // The listener is told first and selection is updated afterwards, so
                        // inside onItemClick the beans still carry the previous checked state.
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                    selectCurrent(position);

                }
            }
        };
    }

    private void selectCurrent(int position) {
        if (mList != null && mList.size() != 0) {
            // Selection is matched by title, not by position: if two beans share a title, clicking
            // either one checks both.
            String title = mList.get(position).getTitle();
            for (NoticeBean bean : mList) {
                if (TextUtils.equals(title, bean.getTitle())) {
                    bean.setChecked(true);
                } else {
                    bean.setChecked(false);
                }

            }
            // A full redraw is needed because both the newly checked rows and the previously
            // checked rows change appearance.
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void insertList(List<NoticeBean> list) {
        if (mList == null || list == null || list.size() <= 0) {
            return;
        }
        // Appending at the end keeps the positions, and so the tags, of existing rows valid; with
        // 5 current items and 3 new ones this notifies start 5, count 3.
        int positionStart = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(positionStart, list.size());
    }

    /**
     * Left empty because the payload overload below does all binding, and that overload does not
     * call this one.
     */
    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is taken, and setData does not use it here, so partial and full
        // binds render the same way.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.setData(mList.get(position), position, payload);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_notice_view, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener<NoticeBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void refreshList(List<NoticeBean> list) {
        // A null or empty list returns early, leaving the current items and selection on screen;
        // clear() is the way to empty the list.
        if (mList == null || list == null || list.size() <= 0) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    class Vh extends RecyclerView.ViewHolder {
        Button tvName;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.btn_notice);
            tvName.setOnClickListener(mOnClickListener);
        }

        void setData(NoticeBean noticeBean, int position, Object payload) {

            // The tag is rewritten on every bind so that recycled buttons report their current
            // position.
            tvName.setTag(position);
            tvName.setText(noticeBean.getTitle());
            // Checked rows get color1 on the checked background, and unchecked rows get color2 on
            // the default background.
            if (noticeBean.isChecked()) {
                tvName.setTextColor(color1);
                tvName.setBackgroundResource(R.mipmap.icon_notice_checked);
            } else {
                tvName.setTextColor(color2);
                tvName.setBackgroundResource(R.mipmap.icon_notice_default);
            }
        }
    }

}

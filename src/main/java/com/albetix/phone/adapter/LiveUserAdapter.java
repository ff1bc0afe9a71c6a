/*
 * Keeps the audience of a live room keyed by user id and shows each viewer as a 32dp circular
 * avatar, with a coloured ring for guards. refreshList replaces the whole list, while insertItem
 * and insertList update or append by id. removeItem and onGuardChanged find their entry through a
 * linear id search, and each change sends a narrow notification. Taps resolve the position tag set
 * in setData to the entry, which is passed to the UserBean-typed listener.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Round avatars of the audience at the top of a live room. Guards get a coloured ring.
 */
public class LiveUserAdapter extends RecyclerView.Adapter<LiveUserAdapter.Vh> {

    private Context mContext;
    /**
     * Entries with a non-null id stay unique by id, because every add path checks indexOf first.
     */
    private List<LiveUserGiftBean> mList;
    private OnItemClickListener<UserBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;

    public LiveUserAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && mOnItemClickListener != null) {
                    int position = (int) tag;
                    if (position >= 0 && position < mList.size()) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<UserBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void refreshList(List<LiveUserGiftBean> list) {
        mList.clear();
        if (list != null) {
            for (LiveUserGiftBean bean : list) {
                // indexOf searches the list as it is being rebuilt, so a repeated id in the
                // incoming list keeps its first occurrence; null beans are skipped.
                if (bean != null && indexOf(bean.getId()) < 0) {
                    mList.add(bean);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void insertItem(LiveUserGiftBean bean) {
        if (bean == null) {
            return;
        }
        int index = indexOf(bean.getId());
        if (index >= 0) {
            // An existing id is replaced at its current index, so that user's avatar keeps its
            // place in the row.
            mList.set(index, bean);
            notifyItemChanged(index);
        } else {
            mList.add(bean);
            notifyItemInserted(mList.size() - 1);
        }
    }

    public void insertList(List<LiveUserGiftBean> list) {
        if (list == null) {
            return;
        }
        for (LiveUserGiftBean bean : list) {
            // Each bean goes through insertItem, so an id seen twice updates its entry instead of
            // adding a duplicate.
            insertItem(bean);
        }
    }

    public void removeItem(String uid) {
        int index = indexOf(uid);
        if (index >= 0) {
            mList.remove(index);
            notifyItemRemoved(index);
            // Rows after the removed one are rebound so their position tags shift down by one;
            // without this, a tap on them would resolve to the entry one place further on.
            notifyItemRangeChanged(index, mList.size() - index);
        }
    }

    public void onGuardChanged(String uid, int guardType) {
        int index = indexOf(uid);
        if (index >= 0) {
            // The bean is changed in place and only its row is rebound.
            mList.get(index).setGuardType(guardType);
            notifyItemChanged(index);
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    private int indexOf(String uid) {
        // A null id never matches, so beans with a null id are always appended and never replaced
        // or removed.
        if (uid == null) {
            return -1;
        }
        for (int i = 0, size = mList.size(); i < size; i++) {
            if (uid.equals(mList.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        int size = DpUtil.dp2px(32);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.leftMargin = DpUtil.dp2px(3);
        params.rightMargin = DpUtil.dp2px(3);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval follows the view's size when the outline is taken, so the 32dp square
                // clips to a circle.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        imageView.setClipToOutline(true);
        return new Vh(imageView);
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;

        public Vh(View itemView) {
            super(itemView);
            mAvatar = (ImageView) itemView;
            mAvatar.setOnClickListener(mOnClickListener);
        }

        void setData(LiveUserGiftBean bean, int position) {
            mAvatar.setTag(position);
            ImgLoader.displayAvatar(bean.getAvatar(), mAvatar);
            // A guard type of 2 gets an amber ring and any other positive type a purple one; zero
            // or below gets no ring.
            if (bean.getGuardType() > 0) {
                GradientDrawable ring = new GradientDrawable();
                ring.setShape(GradientDrawable.OVAL);
                ring.setStroke(DpUtil.dp2px(2), bean.getGuardType() == 2 ? Color.parseColor("#FFC107") : Color.parseColor("#AB47BC"));
                mAvatar.setForeground(ring);
            } else {
                // Clearing the foreground is needed because a recycled holder may still carry the
                // ring of an earlier guard.
                mAvatar.setForeground(null);
            }
        }
    }
}

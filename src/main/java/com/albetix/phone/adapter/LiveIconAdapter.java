/*
 * A RecyclerView adapter that shows a row of icons, each with an image and a name, keyed by a type
 * string so that insertItem and removeItem can add or drop one entry by type. One click listener,
 * built in the constructor and shared by every holder, reads the position stored as the item
 * view's tag and passes the matching IconBean to the registered item listener. All binding happens
 * in the payload overload of onBindViewHolder, which also refreshes that tag whenever positions
 * shift.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.IconBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveIconAdapter extends RecyclerView.Adapter<LiveIconAdapter.Vh> {

    private LayoutInflater mInflater;
    private List<IconBean> mList = new ArrayList<>();
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<IconBean> mOnItemClickListener;

    public LiveIconAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // Position comes from the tag set in setData, not from the holder. The size check drops a
        // click whose tag points past the end of the list after a removal.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o == null) {
                    return;
                }
                int position = (int) o;
                if (mOnItemClickListener != null) {
                    if (mList != null && position < mList.size()) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            }
        };
    }


    /**
     * Linear scan that returns the first index whose type equals the argument, or -1 when the type
     * is null, empty or absent.
     */
    private int findItemPosition(String type){
        if (!TextUtils.isEmpty(type)){
            for (int i = 0, size = mList.size(); i < size; i++){
                if (type.equals(mList.get(i).getType())){
                    return i;
                }
            }
        }
        return -1;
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


    public void insertItem(IconBean iconBean) {
        if (iconBean == null) {
            return;
        }
        // A bean whose type is already present is ignored, so types added through this method stay
        // unique. insertList and refreshList make no such check.
        if (findItemPosition(iconBean.getType()) >= 0) {
            return;
        }
        int size = mList.size();
        mList.add(iconBean);
        notifyItemInserted(size);
    }

    public void insertList(List<IconBean> list) {
        if (mList != null && list != null && list.size() > 0) {
            int size = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        // binding is done in the payload overload
    }

    @Override
    public void onBindViewHolder(Vh holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.setData(mList.get(position), position, payload);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_icon, parent, false));
    }

    public void refreshList(List<IconBean> list) {
        // A null or empty list leaves the current items in place rather than emptying the adapter;
        // clear() is the way to empty it.
        if (mList != null && list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void removeItem(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        int index = findItemPosition(type);
        if (index >= 0) {
            mList.remove(index);
            notifyItemRemoved(index);
            // Rebinding the items from the removed index on, with a payload, rewrites their stored
            // tags. For example, removing index 1 of four items moves the old index 2 to 1;
            // without this its tag would still read 2, and a click would report the wrong item.
            notifyItemRangeChanged(index, mList.size(), "payload");
        }
    }

    public void setOnItemClickListener(OnItemClickListener<IconBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class Vh extends RecyclerView.ViewHolder {

        RelativeLayout mainLayout;
        ImageView Logo;
        TextView name;

        public Vh(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.main_layout);
            Logo = (ImageView) itemView.findViewById(R.id.live_logo);
            name = (TextView) itemView.findViewById(R.id.live_name);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(IconBean iconBean, int position, Object payload) {
            // This tag is the only position the shared click listener sees. The payload argument
            // is not used here.
            itemView.setTag(position);
            ImgLoader.displayAvatar(iconBean.getIcon(),Logo);
            name.setText(iconBean.getName());
        }

    }


}

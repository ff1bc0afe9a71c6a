/*
 * Lists PlatInfoBean rows, each showing a logo and a coin amount with two action buttons. Rows are
 * bound through the payload overload, which stores the row position on the item view. The shared
 * click listener goes from the clicked button to its parent to recover that position. It then
 * forwards the bean, the clicked view and the position to the ActionListener. Data arrives through
 * setList, which replaces everything, or insertItem, which appends one row.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.PlatInfoBean;
import com.albetix.phone.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class PlatInfoAdapter extends RecyclerView.Adapter<PlatInfoAdapter.Vh> {
    /**
     * Created at declaration and never reassigned, so getItemCount and the click handler need no
     * null check.
     */
    private List<PlatInfoBean> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    private ActionListener mActionListener;
    private View.OnClickListener mOnClickListener;

    public PlatInfoAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the item position is stored as the tag of the button's parent (the item view)
                View view1 = (View) view.getParent();
                // The tag is only found when the buttons are direct children of the item view;
                // with any other parent the tag is null and the click is ignored.
                if (view1 != null) {
                    Object object = view1.getTag();
                    if (object != null && mActionListener != null) {
                        int position = (int) object;
                        // Passing the clicked view lets the listener tell btnIn from btnOut, since
                        // both buttons share this listener.
                        mActionListener.onItemClick(mList.get(position), view, position);
                    }
                }
            }
        };
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void insertItem(PlatInfoBean bean) {
        // The old size is the index the new bean takes; with 4 items, the bean lands at position
        // 4.
        int positionTag = mList.size();
        mList.add(bean);
        notifyItemInserted(positionTag);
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
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.setData(mList.get(position), position, payload);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_plat_info, parent, false));
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setList(List<PlatInfoBean> list) {
        // Contents are replaced in place, so the list that the click handler reads stays the same
        // object.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public interface ActionListener {
        void onItemClick(PlatInfoBean bean, View view, int position);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mLogo;
        TextView mCapital;
        TextView mBtnIn;
        View mBtnOut;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mLogo = itemView.findViewById(R.id.logo);
            mCapital = itemView.findViewById(R.id.capital);
            mBtnIn = itemView.findViewById(R.id.btnIn);
            mBtnOut = itemView.findViewById(R.id.btnOut);
            mBtnIn.setOnClickListener(mOnClickListener);
            mBtnOut.setOnClickListener(mOnClickListener);

        }

        void setData(PlatInfoBean platInfoBean, int position, Object payload) {
            // The tag is refreshed on every bind, including payload binds, so clicks report the
            // current position.
            itemView.setTag(position);
            // Only a full bind with no payload reloads the logo and the amount; a bind carrying a
            // payload just updates the tag.
            if (payload == null) {
                ImgLoader.displayAvatar(platInfoBean.getLogo(), mLogo);
                // The amount is prefixed by the configured coin name and rounded to two decimals,
                // so a coin value of 3.456 shows as the name followed by 3.46.
                mCapital.setText(String.format("%s %.2f", AppConfig.getInstance().getCoinName(), platInfoBean.getCoin()));
            }
        }
    }
}

/*
 * Renders a vertical menu from JSON objects that carry "meunIcon" and "meunName", with one checked
 * position whose row gets the checked background and white text. A tap reads the row's position
 * from its layout's tag, updates mCheckedPosition, redraws every row and notifies the
 * ActionListener. setCheckPosition changes the checked row from code without notifying anyone.
 * release empties the caller's list and drops both listeners.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.glide.ImgLoader;

import java.util.List;

public class GameMenuAdapter extends RecyclerView.Adapter<GameMenuAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<JSONObject> mList;
    /**
     * Starts at 0, so the first row is checked until something else is chosen.
     */
    private int mCheckedPosition = 0;
    private View.OnClickListener mOnClickListener;
    private ActionListener mActionListener;

    public GameMenuAdapter(Context context, LayoutInflater inflater, List<JSONObject> list) {
        mContext = context;
        mInflater = inflater;
        mList = list;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    int position = (int) obj;
                    // Tapping the row that is already checked does nothing, and the listener is
                    // not called.
                    if (mCheckedPosition == position) {
                        return;
                    }
                    mCheckedPosition = position;
                    notifyDataSetChanged();
                    if (mActionListener != null) {
                        mActionListener.onItemChecked(mCheckedPosition);
                    }
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * RecyclerView calls the payload overload below, which does the binding, so this one is left
     * empty.
     */
    @Override
    public void onBindViewHolder(Vh vh, int position) {

    }

    @Override
    public void onBindViewHolder(Vh vh, int position, List<Object> payloads) {
        // Payloads are ignored; every bind fills the whole row.
        vh.setData(mList.get(position), position);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_game_menu, parent, false));
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;
        LinearLayout menuLayout;
        View viewTop;

        public Vh(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
            viewTop = itemView.findViewById(R.id.viewTop);
            menuLayout = itemView.findViewById(R.id.menuLayout);
            // All rows share one listener, which tells them apart only by the tag set in setData.
            menuLayout.setOnClickListener(mOnClickListener);
        }

        void setData(JSONObject jsonObject, int position) {
            // The top spacer is shown only above the first row.
            if (position == 0) {
                viewTop.setVisibility(View.VISIBLE);
            } else {
                viewTop.setVisibility(View.GONE);
            }
            String iconUrl = jsonObject.getString("meunIcon");
            // With a missing or empty icon URL nothing is loaded and the icon is cleared, so a
            // recycled row does not keep its previous icon.
            if (!TextUtils.isEmpty(iconUrl)) {
                ImgLoader.display(iconUrl, mIcon);
            } else {
                mIcon.setImageDrawable(null);
            }
            mName.setText(jsonObject.getString("meunName"));
            // The tag is reset on each bind, so the shared listener reads the row's current
            // position after recycling.
            menuLayout.setTag(Integer.valueOf(position));
            menuLayout.setBackgroundResource(position == mCheckedPosition ? R.mipmap.bg_gamemenu_check : R.mipmap.bg_gamemenu_uncheck);
            mName.setTextColor(ContextCompat.getColor(mContext, position == mCheckedPosition ? android.R.color.white : R.color.ff483f9d));
        }

    }

    public void setCheckPosition(int position) {
        if (mCheckedPosition == position) {
            return;
        }
        mCheckedPosition = position;
        notifyDataSetChanged();
    }

    public void release() {
        if (mList != null) {
            mList.clear();
        }
        // Only holders created after this call miss the listener. Existing rows keep theirs, but
        // with mActionListener null a tap just moves the checked row.
        mOnClickListener = null;
        mActionListener = null;
    }

    public void setActionListener(ActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    public interface ActionListener {
        void onItemChecked(int position);
    }
}

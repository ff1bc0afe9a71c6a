/*
 * Renders a mixed list of HomeFollowDataBean rows as section titles, an empty-state row, and
 * live-room cards. getItemViewType maps each row's Type to an int view type, and
 * onCreateViewHolder inflates a layout for that type. Live and follow rows share one card layout
 * and holder class. onBindViewHolder then fills the holder from the row's LiveBean. A tap on a
 * card goes to the OnItemClickListener, so setOnItemClickListener is expected to have been called
 * before any card is tapped, because the click handler calls the listener directly.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.HomeFollowDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;

public class HomeFollowAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder; getItemViewType returns 0 for a Type not listed here.
     */
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_NODATA = 2;
    private static final int VIEW_TYPE_FOLLOW = 3;
    private static final int VIEW_TYPE_LIVE = 4;
    /**
     * Held by reference from the constructor, so the caller's later edits to this list appear
     * after a notify call; each element is one row.
     */
    private ArrayList<HomeFollowDataBean> mDataList;
    private Context mContext;
    /**
     * Built once from the constructor's context and reused for every holder inflation.
     */
    private LayoutInflater inflater;
    /**
     * Stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<String> mBannerUrls;

    public HomeFollowAdapter(ArrayList<HomeFollowDataBean> mDataList, Context context) {
        this.mDataList = mDataList;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // One row per list element, so the list passed in must not be null.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the row's Type in order: title, no-data, live, follow. The first match decides
        // the view type.
        if (mDataList.get(position).getType() == HomeFollowDataBean.Type.TypeTitle) {
            return VIEW_TYPE_TITLE;
        } else if (mDataList.get(position).getType() == HomeFollowDataBean.Type.TypeNoData) {
            return VIEW_TYPE_NODATA;
        } else if (mDataList.get(position).getType() == HomeFollowDataBean.Type.TypeLive) {
            return VIEW_TYPE_LIVE;
        } else if (mDataList.get(position).getType() == HomeFollowDataBean.Type.TypeFollow) {
            return VIEW_TYPE_FOLLOW;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        // Dispatches on the same mapping that chose the holder in onCreateViewHolder, so each cast
        // below matches the holder class built for that type.
        switch (getItemViewType(position)) {
            // The empty-state layout is static, so there is nothing to bind.
            case VIEW_TYPE_NODATA:
                break;
            case VIEW_TYPE_TITLE:
                ViewHolderTitle titleViewHolder = (ViewHolderTitle) vh;
                titleViewHolder.title.setText(mDataList.get(position).getTitle());
                mDataList.get(position).getMore();
                break;

            case VIEW_TYPE_LIVE:
                // A live row without a LiveBean returns here, before any view is filled and before
                // a click listener is set.
                final LiveBean live = mDataList.get(position).getLive();
                if (live == null) {
                    return;
                }
                final ViewHolderLive liveBean = ((ViewHolderLive) vh);
                liveBean.tvRegion.setText(live.getLive_region());
                // The region icon is shown and loaded only when its URL is non-empty; otherwise it
                // is hidden so a recycled card does not show a stale icon.
                if(!TextUtils.isEmpty(live.getLive_region_icon())){
                    liveBean.ivRegion.setVisibility(View.VISIBLE);
                    ImgLoader.display(live.getLive_region_icon(), liveBean.ivRegion);
                }else{
                    liveBean.ivRegion.setVisibility(View.GONE);
                }
                // The region container is hidden only when both the icon URL and the region text
                // are empty. For example, text "A" with no icon keeps the container visible while
                // the icon alone is gone.
                if(TextUtils.isEmpty(live.getLive_region_icon()) && TextUtils.isEmpty(live.getLive_region())){
                    liveBean.loRegion.setVisibility(View.GONE);
                }else{
                    liveBean.loRegion.setVisibility(View.VISIBLE);
                }
                ImgLoader.displayAvatar(live.getThumb(), liveBean.mCover);
                liveBean.mName.setText(live.getUserNiceName());
                // An empty title falls back to the host's nickname, so the title line is never
                // left blank by an empty title.
                if (TextUtils.isEmpty(live.getTitle())) {
                    liveBean.mTitle.setText(live.getUserNiceName());
                } else {
                    liveBean.mTitle.setText(live.getTitle());
                }
                liveBean.mOnline.setText(live.getNums());

                // Both branches set the red-packet visibility because holders are recycled.
                // Without the else branch, a card reused from a row that had a packet would keep
                // showing it.
                if(live.isHave_red_envelope()){
                    liveBean.mRedPacket.setVisibility(View.VISIBLE);
                }else{
                    if(liveBean.mRedPacket.getVisibility() == View.VISIBLE){
                        liveBean.mRedPacket.setVisibility(View.GONE);
                    }
                }
                // Type 0 hides the badge. Types 1, 2 and 3 show it with their own label and
                // background: 3 uses #2979FF, 2 uses #FF9100, 1 uses #FF1744. Any other nonzero
                // type shows the badge but leaves the text and colour from its last bind.
                if (live.getType() == 0) {
                    if (liveBean.mType.getVisibility() == View.VISIBLE) {
                        liveBean.mType.setVisibility(View.GONE);
                    }
                } else {
                    if (liveBean.mType.getVisibility() != View.VISIBLE) {
                        liveBean.mType.setVisibility(View.VISIBLE);
                    }
                    if (live.getType() == 3) {
                        liveBean.mType.setText(WordUtil.getString(R.string.publictool_live_room_time_type));
                        liveBean.mType.setBackgroundColor(Color.parseColor("#2979FF"));
                    } else if (live.getType() == 2) {
                        liveBean.mType.setText(WordUtil.getString(R.string.publictool_live_room_pay_type));
                        liveBean.mType.setBackgroundColor(Color.parseColor("#FF9100"));
                    } else if (live.getType() == 1) {
                        liveBean.mType.setText(WordUtil.getString(R.string.publictool_live_room_pwdt_ype));
                        liveBean.mType.setBackgroundColor(Color.parseColor("#FF1744"));
                    }
                }

                // The lottery label is shown only for a non-null, non-empty name, and it is
                // explicitly hidden otherwise for recycled holders.
                if(live.getLottery_name() == null || live.getLottery_name().equals("")){
                    liveBean.mLotteryName.setVisibility(View.GONE);
                }else{
                    liveBean.mLotteryName.setVisibility(View.VISIBLE);
                    liveBean.mLotteryName.setText(live.getLottery_name());
                }

                // The one-element array lets the anonymous listener update the last accepted click
                // time. A new array is made on every bind, so rebinding resets the throttle.
                final long ls[] = {0};
                liveBean.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ignore repeated clicks within 900 ms
                        long ms = System.currentTimeMillis() - ls[0];
                        // Worked example starting from 0: a tap at t=1000 passes (1000 > 900) and
                        // stores 1000. A tap at 1500 is dropped (500). A tap at 2000 passes (1000
                        // > 900).
                        if (ms > 900) {
                            ls[0] = System.currentTimeMillis();
                            // Reports the bean's own getPos() value, not the adapter position of
                            // this row.
                            mOnItemClickListener.onItemClick(live, live.getPos());
                        }
                    }
                });
                break;
            case VIEW_TYPE_FOLLOW:
                // Mirrors the live branch on the same card layout, but reads the bean from
                // getFollow(). A null follow bean returns without binding.
                final LiveBean follow = mDataList.get(position).getFollow();
                if (follow == null) {
                    return;
                }
                String thumb = follow.getThumb();
                ViewHolderLive followBean = ((ViewHolderLive) vh);
                ImgLoader.displayAvatar(thumb, followBean.mCover);
                followBean.mName.setText(follow.getUserNiceName());
                if (TextUtils.isEmpty(follow.getTitle())) {
                    followBean.mTitle.setText(follow.getUserNiceName());
                } else {
                    followBean.mTitle.setText(follow.getTitle());
                }
                followBean.mOnline.setText(follow.getNums());

                if(follow.isHave_red_envelope()){
                    followBean.mRedPacket.setVisibility(View.VISIBLE);
                }else{
                    // Hides the red packet only if it is visible, which clears state left by a
                    // recycled holder.
                    if(followBean.mRedPacket.getVisibility() == View.VISIBLE){
                        followBean.mRedPacket.setVisibility(View.GONE);
                    }
                }
                followBean.tvRegion.setText(follow.getLive_region());
                if(!TextUtils.isEmpty(follow.getLive_region_icon())){
                    followBean.ivRegion.setVisibility(View.VISIBLE);
                    ImgLoader.display(follow.getLive_region_icon(), followBean.ivRegion);
                }else{
                    followBean.ivRegion.setVisibility(View.GONE);
                }
                // Same rule as the live branch: the container is hidden only when both the region
                // icon and the region text are empty.
                if(TextUtils.isEmpty(follow.getLive_region_icon()) && TextUtils.isEmpty(follow.getLive_region())){
                    followBean.loRegion.setVisibility(View.GONE);
                }else{
                    followBean.loRegion.setVisibility(View.VISIBLE);
                }

                // Same badge mapping as live rows: 0 hides, and 1 to 3 pick a label and a
                // background.
                if (follow.getType() == 0) {
                    if (followBean.mType.getVisibility() == View.VISIBLE) {
                        followBean.mType.setVisibility(View.GONE);
                    }
                } else {
                    if (followBean.mType.getVisibility() != View.VISIBLE) {
                        followBean.mType.setVisibility(View.VISIBLE);
                    }
                    if (follow.getType() == 3) {
                        followBean.mType.setText(WordUtil.getString(R.string.publictool_live_room_time_type));
                        followBean.mType.setBackgroundColor(Color.parseColor("#2979FF"));
                    } else if (follow.getType() == 2) {
                        followBean.mType.setText(WordUtil.getString(R.string.publictool_live_room_pay_type));
                        followBean.mType.setBackgroundColor(Color.parseColor("#FF9100"));
                    } else if (follow.getType() == 1) {
                        followBean.mType.setText(WordUtil.getString(R.string.publictool_live_room_pwdt_ype));
                        followBean.mType.setBackgroundColor(Color.parseColor("#FF1744"));
                    }
                }

                if(follow.getLottery_name() == null || follow.getLottery_name().equals("")){
                    followBean.mLotteryName.setVisibility(View.GONE);
                }else{
                    followBean.mLotteryName.setVisibility(View.VISIBLE);
                    followBean.mLotteryName.setText(follow.getLottery_name());
                }

                // A separate per-bind timestamp gives follow cards the same 900 ms tap throttle.
                final long ls1[] = {0};
                followBean.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ignore repeated clicks within 900 ms
                        long ms = System.currentTimeMillis() - ls1[0];
                        if (ms > 900) {
                            ls1[0] = System.currentTimeMillis();
                            // Follow cards report through the same listener as live cards, passing
                            // the follow bean and its getPos().
                            mOnItemClickListener.onItemClick(follow, follow.getPos());
                        }
                    }
                });
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for a view type that matches no case below.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_NODATA:
                holder = new ViewHolderNoData(inflater.inflate(R.layout.item_no_follow, viewGroup, false));
                break;
            case VIEW_TYPE_TITLE:
                holder = new ViewHolderTitle(inflater.inflate(R.layout.item_home_title, viewGroup, false));
                break;
            case VIEW_TYPE_LIVE:
            // Falls through so live and follow rows inflate the same card layout and share
            // ViewHolderLive.
            case VIEW_TYPE_FOLLOW:
                holder = new ViewHolderLive(inflater.inflate(R.layout.item_main_home_live, viewGroup, false));
                break;
        }
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Looks up every card view once per inflation so binding does not repeat findViewById calls.
     */
    public static class ViewHolderLive extends RecyclerView.ViewHolder {
        private ImageView mCover;
        private TextView mName;
        private TextView mTitle;
        private TextView mType;
        private TextView mOnline;
        private TextView mLotteryName;
        private View loRegion;
        private ImageView ivRegion;
        private TextView tvRegion;
        private ImageView mRedPacket;

        public ViewHolderLive(View itemView) {
            super(itemView);
            mCover = (ImageView) itemView.findViewById(R.id.cover);
            mName = (TextView) itemView.findViewById(R.id.name);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mType = (TextView) itemView.findViewById(R.id.type);
            mOnline = (TextView) itemView.findViewById(R.id.online);
            mLotteryName = (TextView) itemView.findViewById(R.id.lotteryName);
            mRedPacket = (ImageView) itemView.findViewById(R.id.redpack);
            loRegion = itemView.findViewById(R.id.loRegion);
            ivRegion = (ImageView) itemView.findViewById(R.id.ivRegion);
            tvRegion = (TextView) itemView.findViewById(R.id.tvRegion);
        }
    }

    /**
     * Holds the section-title views; onBindViewHolder sets only the title text.
     */
    public static class ViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView more;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text);
            more = (TextView) itemView.findViewById(R.id.more);
        }
    }

    /**
     * The empty-state row has nothing to bind, so this holder only wraps the inflated view.
     */
    public static class ViewHolderNoData extends RecyclerView.ViewHolder {

        public ViewHolderNoData(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped card's LiveBean together with that bean's getPos() value.
     */
    public interface OnItemClickListener {
        void onItemClick(LiveBean bean, int position);
    }

}

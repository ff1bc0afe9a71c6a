/*
 * In onActivityCreated it reads the room arguments, wires the balance and send views, sets up a
 * four-column gift grid and shows the cached user balance before requesting the gift list. mList
 * and the selected index mChecked are shared between the grid adapter, which highlights and
 * changes the selection, and sendGift, which posts the selected gift with a count of one. A
 * successful send updates the cached user's level and coin, refreshes the balance label and, when
 * the host is LiveActivity, passes the gift to it. Both requests are tagged and cancelled in
 * onDestroy.
 */
package com.albetix.phone.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.bean.LiveGiftBean;
import com.albetix.phone.bean.LiveGuardInfo;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift panel of a live room: the gift grid, the balance and a send button. A sent gift is paid
 * over HTTP ("Live.sendGift"), then announced in the room through the socket. Arguments: "liveUid",
 * "liveStream".
 */
public class LiveGiftDialogFragment extends LiveBottomDialogFragment {

    /**
     * Reply code for which a localized not-enough-coin message is shown instead of the server
     * message.
     */
    private static final int CODE_COIN_NOT_ENOUGH = 1001;

    private String mLiveUid;
    private String mStream;
    private LiveGuardInfo mLiveGuardInfo;
    private TextView mCoin;
    private TextView mSend;
    private List<LiveGiftBean> mList = new ArrayList<>();
    private GiftAdapter mAdapter;
    /**
     * Index into mList of the selected gift; -1 means none, which blocks sending.
     */
    private int mChecked = -1;
    /**
     * Set while a send request is open, so repeated taps on the send button cannot post more
     * gifts.
     */
    private boolean mSending;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_gift;
    }

    public void setLiveGuardInfo(LiveGuardInfo liveGuardInfo) {
        mLiveGuardInfo = liveGuardInfo;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By this point onCreateDialog has set mContext and mRootView, which the lookups below
        // rely on.
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave the uid and stream null; loading still runs, but sendGift
            // refuses to send without both.
            mLiveUid = bundle.getString("liveUid");
            mStream = bundle.getString("liveStream");
        }
        mCoin = mRootView.findViewById(R.id.gift_coin);
        mSend = mRootView.findViewById(R.id.gift_send);
        mSend.setText(WordUtil.getString(R.string.publictool_confirm));
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });
        mCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the balance opens the charge screen.
                ChargeActivity.forward(mContext);
            }
        });
        RecyclerView recyclerView = mRootView.findViewById(R.id.gift_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new GiftAdapter();
        recyclerView.setAdapter(mAdapter);
        UserBean u = AppConfig.getInstance().getUserBean();
        // Shows the locally cached balance at once; the gift list reply may replace it.
        showCoin(u != null ? u.getCoin() : null);
        loadGifts();
    }

    private void showCoin(String coin) {
        // A null balance is shown as 0, followed by the coin name.
        mCoin.setText((coin != null ? coin : "0") + " " + AppConfig.getInstance().getCoinName());
    }

    private void loadGifts() {
        // The second argument is the tag that onDestroy cancels.
        HttpClient.getInstance().get("Live.getGiftList", "getGiftList")
                .params("liveuid", mLiveUid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // A failed or empty reply shows the server message and keeps the current
                        // list.
                        if (code != 0 || info == null || info.length == 0) {
                            ToastUtils.show(msg);
                            return;
                        }
                        // Expects the first info entry to be a JSON object holding giftlist and,
                        // optionally, coin.
                        JSONObject obj = JSON.parseObject(info[0]);
                        List<LiveGiftBean> list = JSON.parseArray(obj.getString("giftlist"), LiveGiftBean.class);
                        mList.clear();
                        if (list != null) {
                            mList.addAll(list);
                        }
                        // Each reload selects the first gift, or none when the list is empty.
                        mChecked = mList.isEmpty() ? -1 : 0;
                        if (obj.containsKey("coin")) {
                            showCoin(obj.getString("coin"));
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void sendGift() {
        // Nothing is sent while another send is pending, without a valid selection, or without
        // both room identifiers.
        if (mSending || mChecked < 0 || mChecked >= mList.size() || TextUtils.isEmpty(mLiveUid) || TextUtils.isEmpty(mStream)) {
            return;
        }
        // The bean is captured so the reply refers to the gift that was sent, even if the
        // selection changes meanwhile.
        final LiveGiftBean bean = mList.get(mChecked);
        mSending = true;
        HttpClient.getInstance().get("Live.sendGift", "sendGift")
                .params("liveuid", mLiveUid)
                .params("stream", mStream)
                .params("giftid", bean.getId())
                .params("giftcount", 1)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Code 0 means paid: balance and level come from the reply, and the host
                        // is told about the gift even if the reply carries no info.
                        if (code == 0) {
                            if (info != null && info.length > 0) {
                                JSONObject obj = JSON.parseObject(info[0]);
                                UserBean u = AppConfig.getInstance().getUserBean();
                                if (u != null) {
                                    u.setLevel(obj.getIntValue("level"));
                                    u.setCoin(obj.getString("coin"));
                                }
                                showCoin(obj.getString("coin"));
                            }
                            // Only a LiveActivity host receives the gift; other hosts get no room
                            // message.
                            if (mContext instanceof LiveActivity) {
                                ((LiveActivity) mContext).sendGiftMessage(bean, mLiveUid);
                            }
                        } else if (code == CODE_COIN_NOT_ENOUGH) {
                            ToastUtils.show(WordUtil.getString(R.string.live_coin_not_enough));
                        } else {
                            ToastUtils.show(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Cleared when the request's onFinish runs, which lets sendGift post
                        // again.
                        mSending = false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels both tagged requests when the dialog is destroyed.
        HttpClient.getInstance().cancel("getGiftList");
        HttpClient.getInstance().cancel("sendGift");
        super.onDestroy();
    }

    /**
     * Builds each cell in code: a 48dp icon above a single-line name and price, in a cell 100dp
     * high.
     */
    private class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.Vh> {

        @NonNull
        @Override
        public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int p = DpUtil.dp2px(4);
            cell.setPadding(p, p, p, p);
            // Cells fill their grid column and have a fixed height.
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(100)));
            ImageView icon = new ImageView(mContext);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(icon, new LinearLayout.LayoutParams(DpUtil.dp2px(48), DpUtil.dp2px(48)));
            TextView name = new TextView(mContext);
            name.setTextColor(Color.WHITE);
            name.setTextSize(12);
            name.setSingleLine(true);
            cell.addView(name);
            TextView price = new TextView(mContext);
            price.setTextColor(Color.parseColor("#FDD835"));
            price.setTextSize(11);
            price.setSingleLine(true);
            cell.addView(price);
            return new Vh(cell, icon, name, price);
        }

        @Override
        public void onBindViewHolder(@NonNull Vh holder, int position) {
            LiveGiftBean bean = mList.get(position);
            ImgLoader.display(bean.getGiftIcon(), holder.mIcon);
            holder.mName.setText(bean.getGiftName());
            holder.mPrice.setText(bean.getNeedCoin() + AppConfig.getInstance().getCoinName());
            // The selected cell gets a rounded red border; the others have their background
            // cleared, because holders are reused.
            if (position == mChecked) {
                GradientDrawable border = new GradientDrawable();
                border.setStroke(DpUtil.dp2px(1), Color.parseColor("#E53935"));
                border.setCornerRadius(DpUtil.dp2px(6));
                holder.itemView.setBackground(border);
            } else {
                holder.itemView.setBackground(null);
            }
            // Stores the position for the click listener, which reads it back from the tag.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Vh extends RecyclerView.ViewHolder {
            ImageView mIcon;
            TextView mName;
            TextView mPrice;

            Vh(View itemView, ImageView icon, TextView name, TextView price) {
                super(itemView);
                mIcon = icon;
                mName = name;
                mPrice = price;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag set in the most recent bind.
                        int position = (int) v.getTag();
                        if (position != mChecked) {
                            int old = mChecked;
                            mChecked = position;
                            // Redraws both the new and the old cell so only one border shows; old
                            // is -1 when nothing was selected.
                            notifyItemChanged(position);
                            if (old >= 0) {
                                notifyItemChanged(old);
                            }
                        }
                    }
                });
            }
        }
    }
}

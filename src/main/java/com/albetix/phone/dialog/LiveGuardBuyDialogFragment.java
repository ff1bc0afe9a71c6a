/*
 * Lets a viewer pick one guard offer and buy it for the anchor of the current room.
 * onActivityCreated reads the arguments, builds the title, confirm button and list adapter, then
 * calls loadData. loadData fills mList and preselects its first offer, row taps move the selection
 * held in mChecked, and the confirm button calls buyGuard with the selected offer. After a
 * successful purchase the returned coin balance goes into the shared user bean and the host
 * LiveActivity is asked to announce the purchase before the dialog closes. Both requests are
 * tagged so onDestroy can cancel them.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.bean.GuardBuyBean;
import com.albetix.phone.bean.LiveGuardInfo;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Buying a guard for the anchor: the guard offers ("Guard.getList"), one of them picked, then
 * "Guard.buyGuard"; a purchase is announced in the room through the socket. Arguments: "coinName",
 * "liveUid", "stream".
 */
public class LiveGuardBuyDialogFragment extends LiveBottomDialogFragment {

    private String mCoinName;
    private String mLiveUid;
    private String mStream;
    /**
     * Set through setLiveGuardInfo, not through the arguments. It is only read in
     * onActivityCreated, so it must be set before the dialog is created; when it is absent the
     * title carries no current guard name.
     */
    private LiveGuardInfo mLiveGuardInfo;
    private List<GuardBuyBean> mList = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private TextView mEmpty;
    /**
     * Adapter position of the selected offer, or -1 when nothing is selected; buyGuard refuses to
     * run unless it is a valid index into mList.
     */
    private int mChecked = -1;
    /**
     * True while a purchase request is in flight, so repeated confirm taps send only one request.
     */
    private boolean mBuying;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_list;
    }

    public void setLiveGuardInfo(LiveGuardInfo liveGuardInfo) {
        mLiveGuardInfo = liveGuardInfo;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCoinName = bundle.getString("coinName");
            mLiveUid = bundle.getString("liveUid");
            mStream = bundle.getString("stream");
        }
        if (mCoinName == null) {
            mCoinName = "";
        }
        TextView title = mRootView.findViewById(R.id.list_title);
        // getGuardName yields an empty string for unknown guard types, so a viewer without a guard
        // gets the plain buy label. With a name the title reads as the buy label followed by the
        // name in parentheses.
        String mine = mLiveGuardInfo != null ? LiveGuardDialogFragment.getGuardName(mLiveGuardInfo.getMyGuardType()) : "";
        title.setText(TextUtils.isEmpty(mine) ? WordUtil.getString(R.string.live_guard_buy) : WordUtil.getString(R.string.live_guard_buy) + " (" + mine + ")");
        mEmpty = mRootView.findViewById(R.id.list_empty);
        mEmpty.setText(WordUtil.getString(R.string.no_data));
        TextView button = mRootView.findViewById(R.id.list_button);
        button.setVisibility(View.VISIBLE);
        button.setText(WordUtil.getString(R.string.publictool_confirm));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyGuard();
            }
        });
        RecyclerView recyclerView = mRootView.findViewById(R.id.list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_list_row, parent, false);
                view.findViewById(R.id.row_avatar).setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the position written in onBindViewHolder. The previous row is
                        // refreshed as well so its highlight goes away; tapping the row that is
                        // already checked refreshes it only once.
                        int position = (int) v.getTag();
                        int old = mChecked;
                        mChecked = position;
                        notifyItemChanged(position);
                        if (old >= 0 && old != position) {
                            notifyItemChanged(old);
                        }
                    }
                });
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                GuardBuyBean bean = mList.get(position);
                holder.itemView.setTag(position);
                // The highlight follows mChecked at bind time, so changing the selection only
                // needs the two affected rows rebound.
                holder.itemView.setBackgroundColor(position == mChecked ? 0xFFFFEBEE : 0xFFFFFFFF);
                String name = bean.getShopName();
                // The offer name gets an optional suffix: shop name "A" and name "B" show as "A
                // B", and an empty name leaves just "A".
                if (!TextUtils.isEmpty(bean.getName())) {
                    name = name + " " + bean.getName();
                }
                ((TextView) holder.itemView.findViewById(R.id.row_name)).setText(name);
                ((TextView) holder.itemView.findViewById(R.id.row_info)).setText(formatCoin(bean.getCoin()) + mCoinName);
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        loadData();
    }

    /**
     * Drops a zero fraction so whole prices show without ".0": 30.0f gives "30", while 30.5f gives
     * "30.5".
     */
    private static String formatCoin(float coin) {
        return coin == (long) coin ? String.valueOf((long) coin) : String.valueOf(coin);
    }

    private void loadData() {
        HttpClient.getInstance().get("Guard.getList", "getGuardBuyList")
                .params("liveuid", mLiveUid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // The list is cleared before parsing so a failed or empty response leaves
                        // no stale offers. A nonzero code shows the server message, while code 0
                        // with no info just shows the empty view.
                        mList.clear();
                        if (code == 0 && info != null && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            List<GuardBuyBean> list = JSON.parseArray(obj.getString("list"), GuardBuyBean.class);
                            if (list != null) {
                                mList.addAll(list);
                            }
                        } else if (code != 0) {
                            ToastUtils.show(msg);
                        }
                        // Each reload preselects the first offer, so confirm works without a tap;
                        // an empty list leaves no selection.
                        mChecked = mList.isEmpty() ? -1 : 0;
                        mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void buyGuard() {
        // Does nothing while a purchase is running, when no valid offer is selected, or when the
        // anchor id is missing.
        if (mBuying || mChecked < 0 || mChecked >= mList.size() || TextUtils.isEmpty(mLiveUid)) {
            return;
        }
        // Captured before the request, so the announced guard type is that of the offer actually
        // sent even if the list is reloaded meanwhile.
        final GuardBuyBean bean = mList.get(mChecked);
        mBuying = true;
        HttpClient.getInstance().get("Guard.buyGuard", "buyGuard")
                .params("liveuid", mLiveUid)
                .params("stream", mStream)
                .params("guardid", bean.getId())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            int guardNum = 0;
                            if (info != null && info.length > 0) {
                                JSONObject obj = JSON.parseObject(info[0]);
                                // getIntValue gives 0 when "guard_nums" is absent, the same as the
                                // default used when info is empty.
                                guardNum = obj.getIntValue("guard_nums");
                                UserBean u = AppConfig.getInstance().getUserBean();
                                // The balance in the shared user bean is replaced only when the
                                // response carries "coin", so other code reading that bean sees
                                // the new balance.
                                if (u != null && obj.containsKey("coin")) {
                                    u.setCoin(obj.getString("coin"));
                                }
                            }
                            // The room is told about the purchase only when the host is
                            // LiveActivity; after success the dialog is dismissed either way.
                            if (mContext instanceof LiveActivity) {
                                ((LiveActivity) mContext).sendBuyGuardMessage(mLiveUid, guardNum, bean.getType());
                            }
                            dismiss();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Reset in onFinish rather than inside onSuccess's branches, so the flag
                        // is released on both the success and the error path.
                        mBuying = false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels by the same tags that loadData and buyGuard pass as the second argument of get.
        HttpClient.getInstance().cancel("getGuardBuyList");
        HttpClient.getInstance().cancel("buyGuard");
        super.onDestroy();
    }
}

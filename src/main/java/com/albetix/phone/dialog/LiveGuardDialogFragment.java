/*
 * Shows the guards of a room's anchor, each with avatar, nickname and guard level name.
 * onActivityCreated reads "liveUid" and "anchor" and sets a title with the guard count from the
 * LiveGuardInfo passed in through setLiveGuardInfo. Only for non-anchors does it wire the bottom
 * button to close this dialog and ask LiveActivity to open the buy dialog. loadData then fills
 * mList from the server and refreshes the adapter. getGuardName is shared with
 * LiveGuardBuyDialogFragment.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.bean.LiveGuardInfo;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The guards of an anchor ("Guard.getGuardList"). The audience gets a button that opens the buy
 * dialog. Arguments: "liveUid", "anchor".
 */
public class LiveGuardDialogFragment extends LiveBottomDialogFragment {

    private String mLiveUid;
    private boolean mAnchor;
    /**
     * Must be set before onActivityCreated; without it the title shows a count of 0.
     */
    private LiveGuardInfo mLiveGuardInfo;
    private List<LiveUserGiftBean> mList = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private TextView mEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_list;
    }

    public void setLiveGuardInfo(LiveGuardInfo liveGuardInfo) {
        mLiveGuardInfo = liveGuardInfo;
    }

    /**
     * Maps guard types 1, 2 and 3 to their localized names. Any other type, including 0, gives an
     * empty string, which leaves a row's info blank and makes the buy dialog drop the
     * parenthesized name from its title.
     */
    static String getGuardName(int guardType) {
        switch (guardType) {
            case 1:
                return WordUtil.getString(R.string.guard_name_1);
            case 2:
                return WordUtil.getString(R.string.guard_name_2);
            case 3:
                return WordUtil.getString(R.string.guard_name_3);
            default:
                return "";
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLiveUid = bundle.getString("liveUid");
            // getBoolean defaults to false, so when the flag is missing the viewer is treated as
            // audience and gets the buy button.
            mAnchor = bundle.getBoolean("anchor");
        }
        TextView title = mRootView.findViewById(R.id.list_title);
        int guardNum = mLiveGuardInfo != null ? mLiveGuardInfo.getGuardNum() : 0;
        // A guard count of 5, for example, shows the list label followed by " (5)".
        title.setText(WordUtil.getString(R.string.live_guard_list) + " (" + guardNum + ")");
        mEmpty = mRootView.findViewById(R.id.list_empty);
        mEmpty.setText(WordUtil.getString(R.string.no_data));
        TextView button = mRootView.findViewById(R.id.list_button);
        if (!mAnchor) {
            button.setVisibility(View.VISIBLE);
            button.setText(WordUtil.getString(R.string.live_guard_buy));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dialog closes first and the host then opens the buy dialog, so the buy
                    // dialog takes its place.
                    dismiss();
                    if (mContext instanceof LiveActivity) {
                        ((LiveActivity) mContext).openBuyGuardWindow();
                    }
                }
            });
        }
        RecyclerView recyclerView = mRootView.findViewById(R.id.list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_live_list_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                LiveUserGiftBean bean = mList.get(position);
                ImgLoader.displayAvatar(bean.getAvatar(), (ImageView) holder.itemView.findViewById(R.id.row_avatar));
                ((TextView) holder.itemView.findViewById(R.id.row_name)).setText(bean.getUserNiceName());
                ((TextView) holder.itemView.findViewById(R.id.row_info)).setText(getGuardName(bean.getGuardType()));
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        // Without an anchor id no request is made and the list stays empty.
        if (TextUtils.isEmpty(mLiveUid)) {
            return;
        }
        HttpClient.getInstance().get("Guard.getGuardList", "getGuardList")
                .params("liveuid", mLiveUid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        mList.clear();
                        // Each info entry is one guard as JSON, and entries that parse to null are
                        // skipped. A nonzero code just leaves the list empty, with no message.
                        if (code == 0 && info != null) {
                            for (String s : info) {
                                LiveUserGiftBean bean = JSON.parseObject(s, LiveUserGiftBean.class);
                                if (bean != null) {
                                    mList.add(bean);
                                }
                            }
                        }
                        mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels the list request by the tag loadData gave to get.
        HttpClient.getInstance().cancel("getGuardList");
        super.onDestroy();
    }
}

/*
 * Lists the red packets of a room's stream and lets the viewer grab one by tapping its row.
 * setStream and setCoinName must be called before the dialog is created. onActivityCreated builds
 * the adapter over mList, whose raw JSON objects are read by the keys "avatar", "user_nicename",
 * "coin" and "id", and then calls loadData. A tap passes the row's object to robRedPack, which
 * shows the amount won or the server message and then calls loadData again, so the list is
 * refreshed after every grab.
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
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The red packets of the room's stream ("Red.getRedList"); tapping one grabs it ("Red.robRed").
 */
public class LiveRedPackListDialogFragment extends LiveBottomDialogFragment {

    private String mStream;
    private String mCoinName;
    /**
     * Each entry is one packet as the server returned it, kept as a JSONObject rather than a bean.
     */
    private List<JSONObject> mList = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private TextView mEmpty;
    /**
     * True while a grab request is running; taps on any row are ignored until it finishes.
     */
    private boolean mRobbing;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_list;
    }

    public void setStream(String stream) {
        mStream = stream;
    }

    public void setCoinName(String coinName) {
        mCoinName = coinName;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null coin name becomes empty so that amounts do not end in "null".
        if (mCoinName == null) {
            mCoinName = "";
        }
        TextView title = mRootView.findViewById(R.id.list_title);
        title.setText(WordUtil.getString(R.string.live_red_pack));
        mEmpty = mRootView.findViewById(R.id.list_empty);
        mEmpty.setText(WordUtil.getString(R.string.no_data));
        RecyclerView recyclerView = mRootView.findViewById(R.id.list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_list_row, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag set in onBindViewHolder; the bounds
                        // check covers a tap on a row whose list was replaced by a reload.
                        int position = (int) v.getTag();
                        if (position >= 0 && position < mList.size()) {
                            robRedPack(mList.get(position));
                        }
                    }
                });
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                JSONObject obj = mList.get(position);
                holder.itemView.setTag(position);
                ImgLoader.displayAvatar(obj.getString("avatar"), (ImageView) holder.itemView.findViewById(R.id.row_avatar));
                ((TextView) holder.itemView.findViewById(R.id.row_name)).setText(obj.getString("user_nicename"));
                ((TextView) holder.itemView.findViewById(R.id.row_info)).setText(obj.getString("coin") + mCoinName);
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
        // Without a stream nothing is requested and the list stays empty.
        if (TextUtils.isEmpty(mStream)) {
            return;
        }
        HttpClient.getInstance().get("Red.getRedList", "getRedList")
                .params("stream", mStream)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Cleared first, so a failed response shows the empty view; entries that
                        // parse to null are skipped.
                        mList.clear();
                        if (code == 0 && info != null) {
                            for (String s : info) {
                                JSONObject obj = JSON.parseObject(s);
                                if (obj != null) {
                                    mList.add(obj);
                                }
                            }
                        }
                        mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void robRedPack(JSONObject redPack) {
        if (mRobbing) {
            return;
        }
        mRobbing = true;
        HttpClient.getInstance().get("Red.robRed", "robRed")
                .params("stream", mStream)
                .params("redid", redPack.getString("id"))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info != null && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            // Success shows the "got" text, the amount from "win" and the coin
                            // name; anything else shows the server message.
                            ToastUtils.show(WordUtil.getString(R.string.got) + " " + obj.getString("win") + mCoinName);
                        } else {
                            ToastUtils.show(msg);
                        }
                        // Reloaded after every grab, successful or not, so the list shows the
                        // server's state after the attempt.
                        loadData();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Released in onFinish so the next tap can grab again.
                        mRobbing = false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels both requests by the tags given to get in loadData and robRedPack.
        HttpClient.getInstance().cancel("getRedList");
        HttpClient.getInstance().cancel("robRed");
        super.onDestroy();
    }
}

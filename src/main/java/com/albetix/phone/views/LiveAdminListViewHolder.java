/*
 * Shows the managers of one anchor's room as rows of avatar and name. init puts a RecyclerView
 * into the page container, and every onShow asks the server for Live.getAdminList with the stored
 * uid, then turns the reply into UserBean rows or shows the empty view. The request carries one
 * tag, so release and the destroy callback both cancel it the same way.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.interfaces.LifeCycleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The managers of the room of anchor liveUid, loaded from the server each time the page opens.
 */
public class LiveAdminListViewHolder extends AbsLivePageViewHolder {

    /**
     * One tag names the request, so either cancel call reaches it.
     */
    private static final String TAG_ADMIN_LIST = "getAdminList";

    private String mLiveUid;
    private AdminAdapter mAdapter;

    public LiveAdminListViewHolder(Context context, ViewGroup parentView, String liveUid) {
        super(context, parentView, liveUid);
    }

    /**
     * Takes the first argument as the anchor uid sent with the request; with no arguments mLiveUid
     * keeps its previous value, null if never set.
     */
    @Override
    protected void processArguments(Object... args) {
        if (args.length > 0) {
            mLiveUid = (String) args[0];
        }
    }

    @Override
    public void init() {
        super.init();
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new AdminAdapter();
        recyclerView.setAdapter(mAdapter);
        // Index 0 puts the list first among the container's children, so any view already there is
        // drawn on top of it.
        mPageContainer.addView(recyclerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                HttpClient.getInstance().cancel(TAG_ADMIN_LIST);
            }
        };
    }

    @Override
    protected void onShow() {
        // Runs on every show, so reopening the page reloads the list from the server instead of
        // keeping the last result.
        HttpClient.getInstance().get("Live.getAdminList", TAG_ADMIN_LIST)
                .params("liveuid", mLiveUid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // A non-zero code leaves the current rows and empty view as they were.
                        if (code != 0 || mAdapter == null) {
                            return;
                        }
                        // Each info entry is one JSON object, and Arrays.toString joins them as
                        // "[a, b]", which is JSON array text: entries {"id":"1"} and {"id":"2"}
                        // become [{"id":"1"}, {"id":"2"}], parsed into two beans. No entries gives
                        // an empty list, so the empty view shows.
                        List<UserBean> list = info == null || info.length == 0
                                ? new ArrayList<UserBean>()
                                : JSON.parseArray(Arrays.toString(info), UserBean.class);
                        mAdapter.setList(list);
                        mEmptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void release() {
        super.release();
        HttpClient.getInstance().cancel(TAG_ADMIN_LIST);
    }

    private class AdminAdapter extends RecyclerView.Adapter<AdminAdapter.Vh> {

        private final List<UserBean> mList = new ArrayList<>();

        /**
         * Copies the beans into the adapter's own list, so later changes to the caller's list
         * don't reach the rows until setList runs again; null just clears them.
         */
        void setList(List<UserBean> list) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code, with dp sizes multiplied by density: at density 2 the
            // padding is 30px at the sides and 15px above and below, and the avatar is 80px
            // square.
            float density = mContext.getResources().getDisplayMetrics().density;
            int padding = (int) (15 * density);
            int avatarSize = (int) (40 * density);
            LinearLayout item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView avatar = new ImageView(mContext);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            TextView name = new TextView(mContext);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            name.setTextColor(Color.parseColor("#212121"));
            name.setPadding(padding, 0, 0, 0);
            // Width 0 with weight 1 gives the name all the width left after the avatar.
            item.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return new Vh(item, avatar, name);
        }

        @Override
        public void onBindViewHolder(@NonNull Vh holder, int position) {
            UserBean bean = mList.get(position);
            ImgLoader.displayAvatar(bean.getAvatar(), holder.mAvatar);
            holder.mName.setText(bean.getUserNiceName());
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Vh extends RecyclerView.ViewHolder {
            final ImageView mAvatar;
            final TextView mName;

            Vh(View itemView, ImageView avatar, TextView name) {
                super(itemView);
                mAvatar = avatar;
                mName = name;
            }
        }
    }
}

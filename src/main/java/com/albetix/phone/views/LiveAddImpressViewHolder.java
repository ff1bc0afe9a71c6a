/*
 * Builds an impression-tag page on the side-page shell. init() adds a three-column grid to the
 * page container and shows the confirm button. Each show() clears the grid and fetches the tags
 * for mToUid. Tapping a tag toggles it, and a new check is refused once MAX_CHECKED tags are set.
 * Confirm sends the checked ids as one comma-separated string and hides the page when the server
 * answers with code 0. Both requests carry tags so onDestroy and release can cancel them.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.bean.ImpressBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.interfaces.LifeCycleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the viewer give impression tags to the user toUid: the server's tags are shown with the ones
 * already given checked; at most MAX_CHECKED may be checked, and confirm sends the checked ids.
 */
public class LiveAddImpressViewHolder extends AbsLivePageViewHolder {

    /**
     * Request tags, used to cancel each call by name.
     */
    private static final String TAG_GET = "getUserImpress";
    private static final String TAG_SET = "setUserImpress";
    /**
     * Tags already checked by the server count toward this limit too, because checkedCount reads
     * every bean.
     */
    private static final int MAX_CHECKED = 3;

    /**
     * Must be set through setToUid before show(), since onShow sends it as touid.
     */
    private String mToUid;
    private ImpressAdapter mAdapter;

    public LiveAddImpressViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        super.init();
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new ImpressAdapter();
        recyclerView.setAdapter(mAdapter);
        // Inserted at index 0 so any views already in the container are drawn above the grid.
        mPageContainer.addView(recyclerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mConfirmView.setVisibility(View.VISIBLE);
        mConfirmView.setOnClickListener(this);
        // Takes effect only if the owner registers it through getLifeCycleListener.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                HttpClient.getInstance().cancel(TAG_GET);
                HttpClient.getInstance().cancel(TAG_SET);
            }
        };
    }

    public void setToUid(String toUid) {
        mToUid = toUid;
    }

    @Override
    protected void onShow() {
        // Clearing first keeps the previous user's tags from showing while the new request runs.
        mAdapter.setList(new ArrayList<ImpressBean>());
        HttpClient.getInstance().get("User.getUserImpress", TAG_GET)
                .params("touid", mToUid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // A non-zero code leaves the grid cleared and the empty view as it was.
                        if (code != 0 || mAdapter == null) {
                            return;
                        }
                        // Each element of info is one JSON object. Arrays.toString joins them as
                        // "[a, b]", which parses as a JSON array; for example, two objects give a
                        // two-item list.
                        List<ImpressBean> list = info == null || info.length == 0
                                ? new ArrayList<ImpressBean>()
                                : JSON.parseArray(Arrays.toString(info), ImpressBean.class);
                        mAdapter.setList(list);
                        // The empty text shows only when the server returned no tags.
                        mEmptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmView) {
            if (canClick()) {
                submit();
            }
            return;
        }
        super.onClick(v);
    }

    private void submit() {
        // Checked ids are joined with commas in list order; for example, checked ids 4 and 9 give
        // "4,9", and with none checked an empty string is sent.
        StringBuilder ids = new StringBuilder();
        for (ImpressBean bean : mAdapter.mList) {
            if (bean.isChecked()) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(bean.getId());
            }
        }
        HttpClient.getInstance().get("User.setUserImpress", TAG_SET)
                .params("touid", mToUid)
                .params("impressids", ids.toString())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // The server's message is shown whatever the code; only code 0 closes the
                        // page.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                        if (code == 0) {
                            hide();
                        }
                    }
                });
    }

    @Override
    public void release() {
        super.release();
        HttpClient.getInstance().cancel(TAG_GET);
        HttpClient.getInstance().cancel(TAG_SET);
    }

    /**
     * Owns the tag list. The checked state lives in each ImpressBean, so submit reads it straight
     * from mList.
     */
    private class ImpressAdapter extends RecyclerView.Adapter<ImpressAdapter.Vh> {

        private final List<ImpressBean> mList = new ArrayList<>();

        void setList(List<ImpressBean> list) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }

        /**
         * Counts by scanning the whole list on each tap, which is enough for a short grid of tags.
         */
        private int checkedCount() {
            int count = 0;
            for (ImpressBean bean : mList) {
                if (bean.isChecked()) {
                    count++;
                }
            }
            return count;
        }

        @NonNull
        @Override
        public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Sizes are given in dp and converted with the density; for example, at density 3 the
            // 8 dp padding is 24 px.
            float density = mContext.getResources().getDisplayMetrics().density;
            FrameLayout item = new FrameLayout(mContext);
            int margin = (int) (8 * density);
            item.setPadding(margin, margin, margin, margin);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tag = new TextView(mContext);
            tag.setGravity(Gravity.CENTER);
            tag.setSingleLine(true);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
            item.addView(tag, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            final Vh vh = new Vh(item, tag);
            // Set once per created holder, and the position is read at click time, because a
            // recycled holder is rebound to other rows.
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = vh.getAdapterPosition();
                    // NO_POSITION means the row is gone or its position is not yet known, so the
                    // tap is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ImpressBean bean = mList.get(position);
                    // Unchecking is always allowed; with three tags checked, tapping a fourth
                    // returns before notifying, so nothing changes.
                    if (bean.isChecked()) {
                        bean.setCheck(0);
                    } else if (checkedCount() < MAX_CHECKED) {
                        bean.setCheck(1);
                    } else {
                        return;
                    }
                    notifyItemChanged(position);
                }
            });
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull Vh holder, int position) {
            ImpressBean bean = mList.get(position);
            holder.mTag.setText(bean.getName());
            // This color stays in use when the bean has no color or parseColor rejects the string.
            int color = Color.parseColor("#FF5A5F");
            try {
                if (!TextUtils.isEmpty(bean.getColor())) {
                    color = Color.parseColor(bean.getColor());
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            float density = mContext.getResources().getDisplayMetrics().density;
            // A new drawable on each bind keeps rows from sharing one mutable background.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(16 * density);
            background.setStroke((int) density, color);
            // A checked tag is filled in its color with white text; an unchecked one is outlined,
            // with text in its color.
            if (bean.isChecked()) {
                background.setColor(color);
                holder.mTag.setTextColor(Color.WHITE);
            } else {
                background.setColor(Color.TRANSPARENT);
                holder.mTag.setTextColor(color);
            }
            holder.mTag.setBackground(background);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Vh extends RecyclerView.ViewHolder {
            final TextView mTag;

            Vh(View itemView, TextView tag) {
                super(itemView);
                mTag = tag;
            }
        }
    }
}

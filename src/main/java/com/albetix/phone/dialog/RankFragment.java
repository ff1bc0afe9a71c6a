/*
 * Shows a bottom sheet with today's gift ranking and refreshes it by polling for as long as the
 * dialog exists. onActivityCreated reads the anchor's uid, stream, name, photo and client flag
 * from the arguments, then calls initView, which binds the views and starts a Handler loop. That
 * loop repeatedly calls loadData, and every response goes to the shared mRefreshCallback. The
 * callback rebuilds the list, the anchor's rank and the coin gap to the next place. onDestroy
 * cancels the pending request and stops the loop, and the gift button opens a gift dialog for the
 * same live stream.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.adapter.DayRankAdapter;
import com.albetix.phone.bean.LiveGuardInfo;
import com.albetix.phone.bean.RankUserBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RankFragment extends AbsDialogFragment {

    private String mLiveUid;
    private String mStream;
    private RecyclerView recyclerView;
    private String mLiveUserName;
    private String mLiveUserPhoto;
    private TextView rank;
    private ImageView photo;
    private TextView name;
    private TextView mInfo;
    private TextView btnGift;
    private TextView mTime;
    /**
     * Read from the "isUserClient" argument. When false, initView hides the gift button, so
     * openGiftWindow can't be reached from this dialog.
     */
    private boolean mUserClient;
    private DayRankAdapter mAdapter;
    private SimpleDateFormat mSdf;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Passed as-is to the gift dialog, so setGuardInfo has to run before openGiftWindow for the
     * dialog to receive it.
     */
    private LiveGuardInfo mGuardInfo;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rank;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet is full width, fixed at 600dp tall, pinned to the bottom and slides up when
        // shown.
        params.height = DpUtil.dp2px(600);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void initView() {
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rank = mRootView.findViewById(R.id.rank);
        photo = mRootView.findViewById(R.id.photo);
        name = mRootView.findViewById(R.id.name);
        mInfo = mRootView.findViewById(R.id.info);
        btnGift = mRootView.findViewById(R.id.btn_gift);
        mTime = mRootView.findViewById(R.id.time);
        // Uses the name and photo that onActivityCreated has already copied from the arguments.
        ImgLoader.display(mLiveUserPhoto, photo);
        name.setText(mLiveUserName);
        btnGift.setOnClickListener(v -> openGiftWindow());
        if (!mUserClient) {
            btnGift.setVisibility(View.GONE);
        }
        // Created inside onActivityCreated, so the Handler binds to the calling thread's Looper
        // and the polled loadData calls run on that thread.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                loadData();
                // The next poll waits round(random × 2500) + 3000 ms, which gives 3000 to 5500 ms;
                // for example, a random value of 0.4 gives 1000 + 3000 = 4000 ms. Re-posting
                // itself is what keeps the loop running until onDestroy removes it.
                mHandler.postDelayed(this, Math.round(Math.random() * 2500) + 3000);
            }
        };
        // The first tick comes 100 ms later, so opening the dialog sends two requests: this one
        // and the direct loadData call in onActivityCreated.
        mHandler.postDelayed(mRunnable, 100);
        mSdf = new SimpleDateFormat();
        mSdf.applyPattern("yyyy-MM-dd HH:mm:ss");
    }

    public void loadData() {
        HttpUtil.getDayGiftRank(mRefreshCallback);
    }


    private HttpCallback mRefreshCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (info != null) {
                try {
                    // info[0] must be a JSON object whose "data" field is an array of rank users.
                    // Input in any other shape throws into the catch below and leaves the views as
                    // they were.
                    RankUserBean[] beans = JSON.parseObject(JSON.parseObject(info[0]).getString("data"), RankUserBean[].class);
                    List<RankUserBean> list = Arrays.asList(beans);
                    int index = 0;
                    for (RankUserBean bean : list) {
                        // Only the entry whose uid matches the anchor updates rank and info, and
                        // its displayed rank is its zero-based index plus one. If the anchor isn't
                        // in the list, both keep their previous text.
                        if (bean.getUid().equals(mLiveUid)) {
                            rank.setText(String.format(Locale.ENGLISH, "%s", index + 1));
                            if (index != 0) {
                                RankUserBean previousBean = list.get(index - 1);
                                if (previousBean != null) {
                                    if (mInfo != null) {
                                        // Gap to the user one place above, plus one coin. For
                                        // example, if the previous user has 120 and this one has
                                        // 100, the text ends with "21.0" followed by the coin
                                        // name, because %s prints the float.
                                        float coinDiff = Float.parseFloat(previousBean.getCoin()) - Float.parseFloat(bean.getCoin());
                                        mInfo.setText(String.format(Locale.ENGLISH, WordUtil.getString(R.string.TopTodayView_LevelAlert_title) + "%s%s", coinDiff + 1, AppConfig.getInstance().getCoinName()));
                                    }
                                }
                            } else {
                                mInfo.setText(WordUtil.getString(R.string.TopTodayView_Top_title));
                            }
                        }
                        index++;
                    }
                    // The adapter is built on the first successful response, and later polls swap
                    // its data in place.
                    if (mAdapter == null) {
                        mAdapter = new DayRankAdapter(R.layout.item_day_user_rank, list);
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setNewData(list);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Shows the local time of the last successful refresh, not a time taken from
                    // the server.
                    mTime.setText(String.format(Locale.ENGLISH, WordUtil.getString(R.string.dialog_rank_latest_update) + "%s", mSdf.format(new Date())));
                } catch (Exception e) {
                    // A null uid or a coin value that Float.parseFloat rejects also ends up here,
                    // and then neither the list nor the timestamp updates for that poll.
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be read before initView, because it uses the name, the photo and
        // mUserClient.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLiveUid = bundle.getString("liveUid");
            mStream = bundle.getString("liveStream");
            mLiveUserName = bundle.getString("liveUserName");
            mLiveUserPhoto = bundle.getString("liveUserPhoto");
            mUserClient = bundle.getBoolean("isUserClient");
        }
        initView();
        loadData();
    }

    @Override
    public void onDestroy() {
        // The request is cancelled by its tag and the polling Runnable is removed, so no callback
        // or tick touches views after destruction.
        HttpUtil.cancel("getDayGiftRank");
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * 打开礼物弹窗
     */
    public void openGiftWindow() {
        // Opens only when both the uid and the stream are present; otherwise the click does
        // nothing. The host context is cast to LiveAudienceActivity to reach its fragment manager.
        if (!TextUtils.isEmpty(mLiveUid) && !TextUtils.isEmpty(mStream)) {
            LiveGiftDialogFragment fragment = new LiveGiftDialogFragment();
            fragment.setLiveGuardInfo(mGuardInfo);
            Bundle bundle = new Bundle();
            bundle.putString("liveUid", mLiveUid);
            bundle.putString("liveStream", mStream);
            fragment.setArguments(bundle);
            fragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LiveGiftDialogFragment");
        }
    }

    public void setGuardInfo(LiveGuardInfo info) {
        mGuardInfo = info;
    }
}

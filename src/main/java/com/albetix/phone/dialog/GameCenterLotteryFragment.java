/*
 * Shows a bottom sheet with a grid of lottery games fetched from the server, and opens the screen
 * for the game the user taps. onActivityCreated binds the views, sets up a four-column grid and
 * calls loadData. The loadData callback keeps only entries of types 26, 28, 29, 30 and 31 in
 * mList, then gives mList to a LotteryAdapter with this fragment as the click listener.
 * onItemClick closes the sheet when the tapped type equals the one passed to setType. Otherwise it
 * starts the matching activity, calls the listener's onGameFinish and closes. setType and
 * setListener need to be called before the sheet is shown for those checks to apply.
 */
package com.albetix.phone.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.CenterLotteryActivity2;
import com.albetix.phone.activity.CenterLotteryActivity3;
import com.albetix.phone.activity.CenterLotteryActivity4;
import com.albetix.phone.activity.CenterLotteryActivity5;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.adapter.LotteryAdapter;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

public class GameCenterLotteryFragment extends AbsDialogFragment implements OnItemClickListener<LotteryBean> {

    private Button btnCancel;
    private RecyclerView mRecyclerView;
    /**
     * Filled only by the loadData callback, which appends to it, so it has to exist before
     * loadData runs.
     */
    private List<LotteryBean> mList;

    /**
     * Time in milliseconds of the last accepted tap; taps within 900 ms of it are dropped.
     */
    private long lastClickTime = 0;
    /**
     * Lottery type of the game that is already open; tapping that same type only closes the sheet.
     */
    private String type;

    private GameCenterGameChangeListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before loadData so the network callback always has a list to append to.
        mList = new ArrayList<>();

        btnCancel = mRootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Four columns, filled row by row from the top.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false));

        loadData();
    }

    private void loadData() {
        HttpUtil.getLotteryList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code or an empty info array returns early, leaving the grid with no
                // adapter.
                if (code != 0 || info.length == 0) {
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                if (obj == null) {
                    return;
                }
                String lotteryList = obj.getString("lotteryList");
                // The lotteryList field holds a JSON array string, so it is parsed a second time
                // into beans.
                LotteryBean[] lotteryBeans = JSON.parseObject(lotteryList, LotteryBean[].class);
                if (lotteryBeans != null && lotteryBeans.length != 0) {
                    for (LotteryBean lotteryBean : lotteryBeans) {
                        // Types outside this set are dropped; for example server types 26, 5 and
                        // 31 leave only 26 and 31. If nothing matches, an adapter over an empty
                        // list is still set.
                        switch (lotteryBean.getLotteryType()) {
                            case "26":
                            case "28":
                            case "29":
                            case "30":
                            case "31":
                                mList.add(lotteryBean);
                                break;
                        }
                    }
                    showLotteryList();
                } else {
                    // Shown only when the server list itself is null or empty, not when filtering
                    // removes every entry.
                    ToastUtils.show(WordUtil.getString(R.string.Livebroadcast_no_open));
                }
            }
        });
    }

    private void showLotteryList() {
        LotteryAdapter adapter = new LotteryAdapter(mContext, mList);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);//动画效果
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        // Cancels the list request by its tag so its callback does not run after the fragment is
        // gone.
        HttpUtil.cancel("getLotteryList");
        super.onDestroy();
    }

    @Override
    public void onItemClick(LotteryBean bean, int position) {
        long timestamp = System.currentTimeMillis();
        // Debounce example: a tap at 1000 ms after one at 500 ms is only 500 ms apart and is
        // ignored; a tap at 1500 ms passes and becomes the new reference time.
        if (timestamp - lastClickTime > 900) {
            lastClickTime = timestamp;
            if(bean.getLotteryType().equals(type)){
                dismiss();
                return;
            }

            // Default target for any type not matched in the switch below.
            Class<?> clazz = LotteryActivity.class;
            switch (bean.getLotteryType()) {
                case "31":
                    clazz = CenterLotteryActivity3.class;
                    break;
                case "26":
                    clazz = CenterLotteryActivity1.class;
                    break;
                case "29":
                    clazz = CenterLotteryActivity4.class;
                    break;
                case "30":
                    clazz = CenterLotteryActivity5.class;
                    break;
                case "28":
                    clazz = CenterLotteryActivity2.class;
                    break;
            }

            Intent intent = new Intent(mContext, clazz);
            // The started screen reads which game to open from this extra.
            intent.putExtra("lottery_type", bean.getLotteryType());
            mContext.startActivity(intent);
            // Lets the current game screen close itself once the new one has been started.
            if(listener!=null){
                listener.onGameFinish();
            }
            dismiss();
        }
    }

    /**
     * Implemented by the host game screen to learn when the user switches to another game.
     */
    public interface GameCenterGameChangeListener{
        /**
         * 切换到另一个游戏时调用
         */
        void onGameFinish();
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public GameCenterGameChangeListener getListener() {
        return listener;
    }

    public void setListener(GameCenterGameChangeListener listener) {
        this.listener = listener;
    }
}

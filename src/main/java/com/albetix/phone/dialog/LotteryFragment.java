/*
 * Shows a bottom-anchored dialog that fetches the lottery list over HTTP when its activity is
 * created and lays the entries out in a four-column grid. Clicking an entry opens the lottery game
 * centre or one of several sub-dialogs, chosen by the entry's lottery type and passed the live uid
 * from setmLiveUid, and then closes this dialog. The list, the grid and the click throttle share
 * state inside this one instance, and onDestroy cancels the list request by its tag.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.GameCenterActivity;
import com.albetix.phone.adapter.LotteryAdapter;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LotteryFragment extends AbsDialogFragment implements OnItemClickListener<LotteryBean> {

    private List<LotteryBean> mList;
    private Button btnCancel;
    private RecyclerView mRecyclerView;
    /**
     * Each field holds the sub-dialog most recently opened for its type. It is replaced with a new
     * instance on every accepted click.
     */
    public SubLotteryFragment2 mSubLotteryView;
    public SubLotteryFragment3 mSubLotteryView3;
    public SubLotteryFragment4 mSubLotteryView4;
    public SubLotteryFragment5 mSubLotteryView5;
    public SubLotteryFragment6 mSubLotteryView6;
    public SubLotteryFragment7 mSubLotteryView7;
    public SubLotteryFragment8 mSubLotteryView8;
    /**
     * Stays null unless setmLiveUid runs before a click, and is passed to the sub-dialogs
     * unchanged.
     */
    private String mLiveUid;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before loadData so the HTTP callback has a list to append to.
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
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4,RecyclerView.VERTICAL,false));
        loadData();
    }

    private void loadData() {
        HttpUtil.getLotteryList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array leaves the grid empty and shows no toast.
                if (code != 0 || info.length == 0) {
                    return;
                }
                JSONObject json = JSON.parseObject(info[0]);
                if (json == null) {
                    return;
                }
                // The list is read from the lotteryList field of the first info element. If the
                // field is missing, fastjson yields null and the toast below is shown instead of
                // the grid.
                LotteryBean[] arrays = JSON.parseObject(json.getString("lotteryList"), LotteryBean[].class);
                if (arrays == null || arrays.length == 0) {
                    ToastUtils.show(WordUtil.getString(R.string.Livebroadcast_no_open));
                } else {
                    mList.addAll(Arrays.asList(arrays));
                    showLotteryList();
                }
            }
        });
    }
    /**
     * Time of the last click that was accepted, in milliseconds. Only onItemClick reads or writes
     * it.
     */
    private long lastClickTime = 0;
    private void showLotteryList() {
        LotteryAdapter adapter = new LotteryAdapter(mContext, mList);
        adapter.setOnItemClickListener(this);
        // A new adapter is attached each time, with this fragment as the item click listener.
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        HttpUtil.cancel("getLotteryList");
        super.onDestroy();
    }

    @Override
    public void onItemClick(LotteryBean bean, int position) {
        // Example: an accepted click at 1000 sets lastClickTime to 1000. A click at 1800 (800 ms
        // later) is dropped and does not update it, and a click at 1950 (950 ms later) is
        // accepted.
        long l = System.currentTimeMillis();
        // ignore repeated clicks within 900 ms
        if (l - lastClickTime > 900) {
            lastClickTime = l;
        // Type "0" starts the game centre and returns before dismiss, so this dialog stays open.
        if (bean.getLotteryType().equals("0")) {
            GameCenterActivity.forward(mContext);
            return;
        }else if(bean.getLotteryType().equals("26")  && !AppConfig.getInstance().getDefault_old_view()){
            mSubLotteryView3 = new SubLotteryFragment3();
            mSubLotteryView3.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
            mSubLotteryView3.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment3");
        }else if(bean.getLotteryType().equals("28")){
            mSubLotteryView4 = new SubLotteryFragment4();
            mSubLotteryView4.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
            mSubLotteryView4.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment4");
        }else if(bean.getLotteryType().equals("29")){
            mSubLotteryView6 = new SubLotteryFragment6();
            mSubLotteryView6.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
            mSubLotteryView6.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment6");
        }else if(bean.getLotteryType().equals("30")){
            mSubLotteryView5 = new SubLotteryFragment5();
            mSubLotteryView5.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
            // Types 30, 31 and 40 use show rather than showAllowingStateLoss, so they throw
            // IllegalStateException if the activity state was already saved.
            mSubLotteryView5.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment5");
        } else if(bean.getLotteryType().equals("31")){
            mSubLotteryView7 = new SubLotteryFragment7();
            mSubLotteryView7.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
            mSubLotteryView7.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment7");
        } else if(bean.getLotteryType().equals("40")){
            mSubLotteryView8 = new SubLotteryFragment8();
            mSubLotteryView8.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
            mSubLotteryView8.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment8");
        } else {
            mSubLotteryView = new SubLotteryFragment2();
            mSubLotteryView.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
            mSubLotteryView.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment");
        }
        // Closes this list once a sub-dialog has been shown.
        dismiss();
        }
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Full-width, content-height window pinned to the bottom, animated in from below.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
    /**
     * Must be called before an item is clicked for the sub-dialogs to receive the uid.
     */
    public void setmLiveUid(String mLiveUid){
        this.mLiveUid = mLiveUid;
    }
}

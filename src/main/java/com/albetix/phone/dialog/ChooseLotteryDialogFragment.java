/*
 * Shows a cancelable, centered 280×300 dp dialog that lists games in a two-column grid. When the
 * activity is created it requests the game list over HTTP, parses the first info entry as JSON,
 * reads its "lotteryList" array, drops entries of type "0" and binds the rest to a
 * LotteryAdapter2. Tapping a game closes the dialog and, when the host is a LotteryActivity, asks
 * it to reload with that game's type. onDestroy cancels the list request started in
 * onActivityCreated.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.adapter.LotteryAdapter2;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择游戏的dialog
 */

public class ChooseLotteryDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery_list;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // The size is given in dp and converted to pixels, so the dialog keeps the same physical
        // size on any screen density.
        params.width = DpUtil.dp2px(280);
        params.height = DpUtil.dp2px(300);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The grid is set up before the request starts, so the adapter can be attached as soon as
        // the response arrives.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        HttpUtil.getLotteryList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array returns early, so the grid stays empty
                // and no error is shown.
                if (code != 0 || info.length == 0) {
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                if (obj == null) {
                    return;
                }
                // The list is nested as a JSON string under "lotteryList" inside the first info
                // entry, so it is parsed a second time into an array.
                LotteryBean[] lotteryArray = JSON.parseObject(obj.getString("lotteryList"), LotteryBean[].class);
                if (lotteryArray == null || lotteryArray.length == 0) {
                    return;
                }
                LotteryBean bean;
                List<LotteryBean> list = new ArrayList<>();
                for (int i = 0, length = lotteryArray.length; i < length; i++) {
                    bean = lotteryArray[i];
                    // Entries whose type is "0" are left out. For example, types "0", "1" and "2"
                    // leave two games in the grid.
                    if (!bean.getLotteryType().equals("0")) {
                        list.add(bean);
                    }
                }
                LotteryAdapter2 adapter = new LotteryAdapter2(mContext, list);
                adapter.setOnItemClickListener((item, position) -> {
                    //点击游戏  游戏列表关闭
                    LotteryBean lotteryBean = (LotteryBean) item;
                    // The dialog closes before the host reloads, so the reload is not hidden
                    // behind the list.
                    dismiss();

                    //更新当前游戏
                    if (mContext instanceof LotteryActivity) {
                        ((LotteryActivity) mContext).reloadLotteryData(lotteryBean.getLotteryType());
                    }
                });
                // The adapter is attached only when the grid view has been found.
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click passed to this listener closes the dialog.
        dismiss();
    }

    @Override
    public void onDestroy() {
        // The request is cancelled under the name "getLotteryList", the same request started in
        // onActivityCreated.
        HttpUtil.cancel("getLotteryList");
        super.onDestroy();
    }
}

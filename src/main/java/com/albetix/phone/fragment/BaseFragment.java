/*
 * Gives app fragments shared helpers: one tracked loading dialog, a click throttle, a log line on
 * each resume, and applying the app language once the view exists. showLoadToast replaces any
 * dialog it already shows, and cancelLoadToast cancels it and clears the reference. noMoreClick
 * and noMoreClick2 read and write the same timestamp, so a call to either one moves the window
 * that the other checks.
 */
package com.albetix.phone.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hjq.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

/**
 * 基础Fragment
 */
public abstract class BaseFragment extends Fragment {
    private QMUITipDialog tipDialog;
    /**
     * Time of the last throttled click in milliseconds. It starts at 0, so the first check passes
     * because the current time is far more than 5000 ms past zero.
     */
    final long[] mLastClickTime = {0};

    public BaseFragment() {
    }

    /**
     * 隐藏加载的吐司
     */
    public void cancelLoadToast() {
        if (tipDialog != null)
            tipDialog.cancel();
        // Clearing the reference makes a second call do nothing and makes the next showLoadToast
        // build a new dialog.
        tipDialog = null;
    }

    /**
     * 显示加载的吐司
     */
    public void showLoadToast() {
        showLoadToast(WordUtil.getString(R.string.on_loading));
    }

    /**
     * 根据传入的内容显示加载的吐司
     */
    public void showLoadToast(String msg) {
        // Returns without a dialog when the fragment is detached or its activity is finishing,
        // because the dialog is built on that activity.
        if (getActivity() == null || getActivity().isFinishing())
            return;


        // The old dialog is dismissed before the field is reassigned, so no earlier dialog stays
        // on screen without a reference.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }

        //创建大菊花的提示。如果内容比较多，就不推荐用这么大一个菊花了
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();

        tipDialog.show();
    }

    /**
     * 吐司处理，防止连续点击多次触发吐司造成无法操作的影响
     *
     * @return 返回吐司的true（短时间内只允许点击一次）
     */
    protected boolean noMoreClick() {
        // Example: last click at 1000 ms and now 1300 ms gives 300 < 500, so the click is
        // rejected. The timestamp is updated even on rejection, so steady fast tapping keeps the
        // block going.
        if (System.currentTimeMillis() - mLastClickTime[0] < 500) {
            ToastUtils.show(WordUtil.getString(R.string.click_too_fast));
            mLastClickTime[0] = System.currentTimeMillis();
            return true;
        }
        mLastClickTime[0] = System.currentTimeMillis();
        return false;
    }

    /**
     * 吐司处理，防止连续点击多次触发吐司造成无法操作的影响
     *
     * @return 返回吐司的true（短时间内只允许点击一次）
     */
    protected boolean noMoreClick2() {
        // Same check with a 5000 ms window. Because the timestamp is shared, a noMoreClick at t=0
        // makes noMoreClick2 at t=3000 return true.
        if (System.currentTimeMillis() - mLastClickTime[0] < 5000) {
            ToastUtils.show(WordUtil.getString(R.string.click_too_fast));
            mLastClickTime[0] = System.currentTimeMillis();
            return true;
        }
        mLastClickTime[0] = System.currentTimeMillis();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("info", "===================当前页：" + getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time a view is created, so the new view is inflated under the current language
        // setting.
        AppConfig.getInstance().switchLanguage(getContext());
    }
}

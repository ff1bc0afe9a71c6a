/*
 * Turns each server reply into a JsonBean and routes it. A reply with ret 200 and data reaches the
 * subclass's onSuccess with data's code, msg and info, while bad replies and network failures end
 * in the onError hook. The login-invalid code opens the login-invalid screen instead of reaching
 * the subclass. A subclass can show a loading dialog by overriding showLoadingDialog and
 * createLoadingDialog; it is shown in onStart and dismissed in onFinish.
 */
package com.albetix.phone.http;

import android.app.Dialog;
import android.os.SystemClock;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.albetix.phone.activity.LoginInvalidActivity;
import com.albetix.phone.utils.L;

import okhttp3.ResponseBody;

public abstract class HttpCallback extends AbsCallback<JsonBean> {

    private static final String TAG = "HttpCallback";
    /**
     * data.code saying the token is no longer valid: the user must log in again.
     */
    public static final int CODE_LOGIN_INVALID = 700;
    /**
     * Several requests may fail with an invalid token at once; the login-invalid screen opens
     * once for them.
     */
    private static long sLastLoginInvalidTime;

    /**
     * Held from onStart to onFinish, then dropped.
     */
    private Dialog mLoadingDialog;

    public abstract void onSuccess(int code, String msg, String[] info);

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        // An empty body throws rather than parsing nothing, so the request ends as a failure.
        if (body == null) {
            throw new IllegalStateException("empty response body");
        }
        return JsonBean.parse(body.string());
    }

    @Override
    public void onStart(Request<JsonBean, ? extends Request> request) {
        if (showLoadingDialog()) {
            mLoadingDialog = createLoadingDialog();
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        // Anything other than ret 200 with data is treated like a network error and goes to the
        // onError hook.
        if (bean == null || bean.getRet() != 200 || bean.getData() == null) {
            L.e(TAG, "服务器返回值异常--->ret: " + (bean != null ? bean.getRet() : -1) + " msg: " + (bean != null ? bean.getMsg() : null));
            onError();
            return;
        }
        Data data = bean.getData();
        if (data.getCode() == CODE_LOGIN_INVALID) {
            long now = SystemClock.elapsedRealtime();
            // Opens the screen at most once per 3000 ms of uptime: failures at 10000 and 11500
            // open it once, and one at 14000 opens it again.
            if (sLastLoginInvalidTime == 0 || now - sLastLoginInvalidTime > 3000) {
                sLastLoginInvalidTime = now;
                LoginInvalidActivity.forward(data.getMsg());
            }
            // Neither onSuccess nor onError runs for this reply.
            return;
        }
        onSuccess(data.getCode(), data.getMsg(), data.getInfo());
    }

    @Override
    public void onError(Response<JsonBean> response) {
        Throwable t = response != null ? response.getException() : null;
        L.e(TAG, "网络请求错误---->" + (t != null ? t.toString() : "") + (response != null ? " " + response.code() : ""));
        onError();
    }

    public void onError() {

    }

    @Override
    public void onFinish() {
        if (mLoadingDialog != null) {
            // dismiss can throw when the window the dialog was shown in is already gone, for
            // example after its activity finished.
            try {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLoadingDialog = null;
        }
    }

    /**
     * Both hooks must be overridden: a dialog shows only when showLoadingDialog returns true and
     * createLoadingDialog returns a dialog.
     */
    public Dialog createLoadingDialog() {
        return null;
    }

    public boolean showLoadingDialog() {
        return false;
    }
}

/*
 * Collects a total coin amount and a packet count and sends them as a red packet into the stream
 * set through setStream. The confirm button calls sendRedPack, which checks the inputs and uses
 * mSending to block double sends. On success it writes the returned balance into the shared user
 * bean, shows a success message and closes the dialog. onDestroy cancels the request by its tag.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;

/**
 * Sending a red packet into the room's stream: total coins and number of packets
 * ("Red.sendRed").
 */
public class LiveRedPackSendDialogFragment extends LiveBottomDialogFragment {

    private String mStream;
    private EditText mCoin;
    private EditText mCount;
    private boolean mSending;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_red_pack_send;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Keeps the base window settings and adds keyboard resizing so both inputs stay above the
        // keyboard.
        super.setWindowAttributes(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setStream(String stream) {
        mStream = stream;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) mRootView.findViewById(R.id.red_title)).setText(WordUtil.getString(R.string.live_red_pack));
        mCoin = mRootView.findViewById(R.id.red_coin);
        // The amount field's hint is the app's coin name.
        mCoin.setHint(AppConfig.getInstance().getCoinName());
        mCount = mRootView.findViewById(R.id.red_count);
        mCount.setHint(WordUtil.getString(R.string.live_red_pack_count));
        TextView send = mRootView.findViewById(R.id.red_send);
        send.setText(WordUtil.getString(R.string.publictool_confirm));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRedPack();
            }
        });
    }

    private void sendRedPack() {
        // Does nothing while a send is running or when no stream was set.
        if (mSending || TextUtils.isEmpty(mStream)) {
            return;
        }
        String coin = mCoin.getText().toString().trim();
        String count = mCount.getText().toString().trim();
        // Only empty fields and the exact text "0" are rejected here; every other value goes to
        // the server as the typed string.
        if (TextUtils.isEmpty(coin) || TextUtils.isEmpty(count) || "0".equals(coin) || "0".equals(count)) {
            ToastUtils.show(WordUtil.getString(R.string.optionError));
            return;
        }
        mSending = true;
        HttpClient.getInstance().get("Red.sendRed", "sendRed")
                .params("stream", mStream)
                .params("coin", coin)
                .params("nums", count)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            if (info != null && info.length > 0) {
                                JSONObject obj = JSON.parseObject(info[0]);
                                UserBean u = AppConfig.getInstance().getUserBean();
                                // The shared balance is replaced only when the response has
                                // "coin"; a success without info still shows the message and
                                // closes.
                                if (u != null && obj != null && obj.containsKey("coin")) {
                                    u.setCoin(obj.getString("coin"));
                                }
                            }
                            ToastUtils.show(WordUtil.getString(R.string.optionSuccess));
                            dismiss();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Released in onFinish, so the user can retry after an error.
                        mSending = false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        HttpClient.getInstance().cancel("sendRed");
        super.onDestroy();
    }
}

/*
 * Decides whether the user may enter a live room and reports the result to an ActionListener.
 * checkLive stores the room and sends a request. Its callback reads type, type_val and type_msg
 * into shared fields and picks a flow: direct entry, a password dialog, or a paid prompt whose
 * confirmation calls roomCharge. Every path that succeeds ends in enterLiveRoom, which hands the
 * stored room, type and value to the listener. cancel detaches the listener and stops both
 * requests, so no later result reaches it.
 */
package com.albetix.phone.presenter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.MD5Util;
import com.albetix.phone.utils.WordUtil;

public class LiveRoomCheckLivePresenter {

    private Context mContext;
    /**
     * Package-visible so ChargeDialogCallback can reach it. cancel() sets it to null, and every
     * use checks for null first.
     */
    ActionListener mActionListener;
    /**
     * Room from the last checkLive call; roomCharge does nothing while it is null.
     */
    private LiveBean mLiveBean;
    /**
     * Room type from the server: 0 enters directly, 1 asks for a password, and 2 and 3 show the
     * pay prompt, with 3 using the time-charge text.
     */
    private int mLiveType;
    /**
     * Passed on to the listener, and shown as the price in the pay prompt.
     */
    private float mLiveTypeVal;
    /**
     * For password rooms, compared against the MD5 of the typed password.
     */
    private String mLiveTypeMsg;

    public LiveRoomCheckLivePresenter(Context context, ActionListener actionListener) {
        mContext = context;
        mActionListener = actionListener;
    }

    private void forwardNormalRoom() {
        enterLiveRoom();
    }

    /**
     * The dialog stays open on an empty or wrong entry so the user can retry; only a match
     * dismisses it and enters the room.
     */
    private void forwardPwdRoom() {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.live_input_password), DialogUitl.INPUT_TYPE_NUMBER_PASSWORD, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(WordUtil.getString(R.string.live_input_password));
                    return;
                }
                // The typed text is hashed and compared case-insensitively with mLiveTypeMsg, so
                // the response carries a digest rather than the password itself.
                content = MD5Util.getMD5(content);
                if (mContext != null && mLiveTypeMsg.equalsIgnoreCase(content)) {
                    dialog.dismiss();
                    enterLiveRoom();
                } else {
                    ToastUtils.show(WordUtil.getString(R.string.live_password_error));
                }
            }
        });
    }

    private void forwardPayRoom() {
        // Formats the price without trailing zeros: 12.50f gives "12.5", and 100.0f gives "100"
        // rather than "1E+2" because toPlainString is used. Going through String.valueOf keeps the
        // float's short decimal form instead of its exact binary value.
        String price = new java.math.BigDecimal(String.valueOf(mLiveTypeVal)).stripTrailingZeros().toPlainString();
        // Type 3 uses the time-charge text and type 2 the plain charge text; both take the price
        // and the coin name.
        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(mLiveType == 3 ? R.string.live_room_time_charge
                : R.string.live_room_charge, price, AppConfig.getInstance().getCoinName()), false, new ChargeDialogCallback(this));
    }


    /**
     * Drops the listener first so that any late dialog action or response stops at the null
     * checks, then cancels both requests.
     */
    public void cancel() {
        mActionListener = null;
        HttpUtil.cancel("checkLive");
        HttpUtil.cancel("roomCharge");
    }

    /**
     * The room must be stored before the request, since every later step reads mLiveBean.
     */
    public void checkLive(LiveBean liveBean) {
        mLiveBean = liveBean;
        HttpUtil.checkLive(liveBean.getUid(), liveBean.getStream(), mCheckLiveCallback);
    }

    /**
     * Reads the room type from the server and forwards to the matching room flow.
     */
    private HttpCallback mCheckLiveCallback = new HttpCallback() {

        @Override
        public Dialog createLoadingDialog() {
            // Returns null when there is no context, so no loading dialog is built.
            if (mContext != null) {
                return DialogUitl.loadingDialog(mContext);
            }
            return null;
        }

        @Override
        public boolean showLoadingDialog() {
            return true;
        }

        // A nonzero code only shows the server message. With code 0 but an empty info array, or a
        // type outside 0 to 3, nothing happens and the listener is never told.
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                if (info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    // getIntValue and getFloatValue give 0 for a missing key, so a response
                    // without a type enters the room directly.
                    mLiveType = obj.getIntValue("type");
                    mLiveTypeVal = obj.getFloatValue("type_val");
                    mLiveTypeMsg = obj.getString("type_msg");
                    switch (mLiveType) {
                        case 0:
                            forwardNormalRoom();
                            break;
                        case 1:
                            forwardPwdRoom();
                            break;
                        case 2:
                        case 3:
                            forwardPayRoom();
                            break;
                    }
                }
            } else {
                ToastUtils.show(msg);
            }
        }
    };


    /**
     * Single exit for every successful flow; it passes along the type and value that checkLive
     * read.
     */
    private void enterLiveRoom() {
        if (mActionListener != null) {
            mActionListener.onLiveRoomChanged(mLiveBean, mLiveType, mLiveTypeVal);
        }
    }

    /**
     * In this code, onExitRoom comes only from cancelling the pay prompt, and onLiveRoomChanged
     * from each successful entry.
     */
    public interface ActionListener {
        void onExitRoom();

        void onLiveRoomChanged(LiveBean liveBean, int liveType, float liveTypeVal);
    }

    /**
     * Charges for entering the current room.
     */
    public void roomCharge() {
        // Guards against a call made before checkLive has stored a room.
        if (mLiveBean == null) {
            return;
        }
        HttpUtil.roomCharge(mLiveBean.getUid(), mLiveBean.getStream(), mRoomChargeCallback);
    }

    private HttpCallback mRoomChargeCallback = new HttpCallback() {

        @Override
        public Dialog createLoadingDialog() {
            if (mContext != null) {
                return DialogUitl.loadingDialog(mContext);
            }
            return null;
        }

        @Override
        public boolean showLoadingDialog() {
            return true;
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // On code 0 the room is entered. Code 1008 shows the message and opens ChargeActivity,
            // and any other code only shows the message, so the user stays outside the room.
            if (code == 0) {
                enterLiveRoom();
            } else if (code == 1008) {
                ToastUtils.show(msg);
                if (mContext != null) {
                    ChargeActivity.forward(mContext);
                }
            } else {
                ToastUtils.show(msg);
            }
        }
    };

}

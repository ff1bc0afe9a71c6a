/*
 * Prepares the anchor's pre-broadcast screen. It binds the layout's views, loads the lottery list
 * so a room lottery type can be picked, and collects a cover image, title, room type with its
 * password or fee, and a contact price index. Clicks pass through onClick to one handler per
 * button. Room-type picks come back through one shared callback that dispatches by bean id to
 * handlers, which set mLiveType, mLiveTypeVal, mLiveTimeCoin and mLiveTypePwd. startLive checks
 * contact info and preview state before createRoom sends every collected field, and init must run
 * first because it assigns the views and callbacks the other methods use.
 */
package com.albetix.phone.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.EditContactActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveChooseClassActivity;
import com.albetix.phone.adapter.LotteryAdapter3;
import com.albetix.phone.bean.APPListBean;
import com.albetix.phone.bean.LiveRoomTypeBean;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.dialog.LiveRoomTypeDialogFragment;
import com.albetix.phone.dialog.LiveTimeDialogFragment;
import com.albetix.phone.dialog.TipDialog4;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.interfaces.ActivityResultCallback;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.ImageResultCallback;
import com.albetix.phone.interfaces.LifeCycleAdapter;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.ProcessImageUtil;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Casts mContext to both LiveActivity and LiveAnchorActivity, so it must be built with an anchor
 * activity as its context.
 */
public class LiveReadyViewHolder extends AbsViewHolder implements View.OnClickListener {

    private ImageView mAvatar;
    private EditText mEditTitle;
    private TextView mCoverText;
    private TextView mSelectText;
    private ProcessImageUtil mImageUtil;
    private File mAvatarFile;
    private TextView mLiveTypeTextView;
    /**
     * Set from the "classID" extra when mActivityResultCallback runs, defaulting to 0 when the
     * extra is absent.
     */
    private int mLiveClassID;
    private int mLiveType;//0普通 1密码 2付费 3计时
    /**
     * Sent to createRoom as an int, so the password dialog input is stored only when it parses as
     * an integer.
     */
    private int mLiveTypePwd; //房间密码
    /**
     * Sent to createRoom as the room fee; for the timed type it always equals mLiveTimeCoin after
     * a pick.
     */
    private float mLiveTypeVal;//收费金额，只针对付费以及计时
    /**
     * Passed back to the time dialog as "checkedCoin" so the last pick is preselected.
     */
    private float mLiveTimeCoin;//计时收费 标准 金币
    private ActivityResultCallback mActivityResultCallback;
    private CommonCallback<LiveRoomTypeBean> mLiveTypeCallback;
    TextView mtextPric;
    /**
     * Index into the live_contact_cost array chosen in the price dialog, not the price itself;
     * startLive checks contact info only when it is non-zero.
     */
    private int contactNum = 0;
    private RecyclerView mLiveShareRecyclerView;
    private TextView mLocation;//定位
    private LotteryAdapter3 mAdapter; //彩种
    /**
     * Lottery type string sent to createRoom; it stays null until the list loads with a matching
     * default or the user taps an item, and createRoom refuses to run while it is null.
     */
    private String mSelectType;
    /**
     * Guards against overlapping createRoom requests from repeated taps.
     */
    private boolean isRequestCreateRoom = false;//是否正请求创建房间

    public LiveReadyViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_ready;
    }

    @Override
    public void init() {
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mCoverText = (TextView) findViewById(R.id.cover_text);
        mSelectText = (TextView) findViewById(R.id.selectLottery);
        mEditTitle = (EditText) findViewById(R.id.edit_title);
        mLocation=(TextView)findViewById(R.id.location);
        // Location label is filled once from the cached city in AppConfig, not updated later.
        mLocation.setText (AppConfig.getInstance ().getCity ());
        mLiveTypeTextView = (TextView) findViewById(R.id.btn_room_type);
        mtextPric = (TextView) findViewById(R.id.contactPrice1);
        mLiveShareRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLiveShareRecyclerView.setHasFixedSize(true);
        // Horizontal list that holds the lottery items built in loadLottery.
        mLiveShareRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The image helper belongs to the activity; setting its result callback here replaces any
        // callback set earlier.
        ProcessImageUtil imageUtil = ((LiveActivity) mContext).getProcessImageUtil();
        mImageUtil = imageUtil;
        imageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {
                MyApplicationAssistant.getInstance().getDifferenceClass().liveAnchorBeforeCamera((LiveAnchorActivity) mContext);
            }

            @Override
            public void onSuccess(File file) {
                // A null file leaves the previous cover in place and switches the cover label to
                // the alternate text and background.
                if (file != null) {
                    ImgLoader.display(file, mAvatar);
                    // Kept so createRoom can upload it with the room request.
                    mAvatarFile = file;
                } else {
                    mCoverText.setText(WordUtil.getString(R.string.live_cover_2));
                    mCoverText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_live_cover));
                }
            }

            @Override
            public void onFailure() {
                Log.e("选取失败", "失败");
            }
        });
        findViewById(R.id.avatar_group).setOnClickListener(this);
        //切换摄像头
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        //美颜
        findViewById(R.id.btn_beauty).setOnClickListener(this);
        findViewById(R.id.btn_start_live).setOnClickListener(this);
        findViewById(R.id.contactPrice).setOnClickListener(this);
        findViewById(R.id.contactPrice1).setOnClickListener(this);
        mLiveTypeTextView.setOnClickListener(this);
        mActivityResultCallback = new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                mLiveClassID = data.getIntExtra("classID", 0);
            }
        };
        // Routes the room-type dialog's pick by bean id 0 to 3; any other id changes nothing.
        mLiveTypeCallback = new CommonCallback<LiveRoomTypeBean>() {

            @Override
            public void callback(LiveRoomTypeBean bean) {
                switch (bean.getId()) {
                    case 0:
                        onLiveTypeNormal(bean);
                        break;
                    case 1:
                        onLiveTypePwd(bean);
                        break;
                    case 2:
                        onLiveTypePay(bean);
                        break;
                    case 3:
                        onLiveTypeTime(bean);
                        break;
                }
            }
        };
        // When the lifecycle ends, requests under the "createRoom" tag are cancelled so no
        // response reaches this holder afterwards.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                HttpUtil.cancel("createRoom");
            }
        };
        loadLottery();
        HttpUtil.getConfig(false, null);//提前获取配置
    }

    /**
     * Reads info[0] as JSON holding "lotteryList" and "defaultLotteryType". Type "0" entries are
     * dropped and the default entry is moved to the front. For example, types "0","1","5" with
     * default "5" give the list [5, 1] and select "5". If no entry matches the default, the server
     * order is kept and mSelectType stays null until a tap.
     */
    private void loadLottery() {
        HttpUtil.getLotteryList(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code, an empty info array, or an unparsable object leaves the list
                // empty and the selection unset.
                if (code != 0 || info.length == 0) {
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                if (obj == null) {
                    return;
                }
                LotteryBean[] mLotteryBean = JSON.parseObject(obj.getString("lotteryList"), LotteryBean[].class);
                if (mLotteryBean == null || mLotteryBean.length == 0) {
                    return;
                }
                String defaultLotteryType = obj.getString("defaultLotteryType");

                LotteryBean current = null;
                List<LotteryBean> lotteryList = new ArrayList<>();
                for (LotteryBean bean : mLotteryBean) {
                    if (bean.getLotteryType().equals("0")) {
                        continue;
                    }
                    if (!bean.getLotteryType().equals(defaultLotteryType)) {
                        lotteryList.add(bean);
                    } else {
                        current = bean;
                    }
                }
                if (current != null) {
                    // The default goes to index 0 so it is shown first, and it becomes the
                    // selected type without a tap.
                    lotteryList.add(0, current);
                    mSelectText.setText(current.getName());
                    mSelectType = current.getLotteryType();
                }
                mAdapter = new LotteryAdapter3(mContext, lotteryList);
                // Tapping any item replaces both the label and the type that createRoom will send.
                mAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object bean, int position) {
                        LotteryBean bean1 = (LotteryBean) bean;
                        mSelectText.setText(bean1.getName());
                        mSelectType = bean1.getLotteryType();
                    }
                });
                if (mLiveShareRecyclerView != null) {
                    mLiveShareRecyclerView.setAdapter(mAdapter);
                }
            }
        });
    }

    /**
     * Switching to normal clears the fee and the time coin; the password is cleared only when
     * isPlay() is true.
     */
    private void onLiveTypeNormal(LiveRoomTypeBean bean) {
        mLiveType = bean.getId();
        mLiveTypeTextView.setText(bean.getName());
        mLiveTypeVal = 0;
        mLiveTimeCoin = 0;
        if (MyApplicationAssistant.getInstance().getDifferenceClass().isPlay()){
            mLiveTypePwd = 0;
        }
    }

    private void onLiveTypePwd(LiveRoomTypeBean bean) {
        // Numeric password input limited to 8 characters, so any integer entered fits in an int.
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.live_set_pwd), DialogUitl.INPUT_TYPE_NUMBER_PASSWORD, 8, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // Empty input shows a toast and keeps the dialog open, with the previous room type
                // unchanged.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show (WordUtil.getString(R.string.live_set_pwd_empty));
                    return;
                }
                mLiveType = bean.getId();
                mLiveTypeTextView.setText(bean.getName());
                if (StringUtil.isInt(content)) {
                    mLiveTypePwd = Integer.parseInt(content);
                }
                // The fee is cleared only when isPlay() is false, so in the other mode an earlier
                // fee is carried along.
                if (!MyApplicationAssistant.getInstance().getDifferenceClass().isPlay()){
                    mLiveTypeVal = 0;
                }
                mLiveTimeCoin = 0;
                dialog.dismiss();
            }
        });
    }

    /**
     * The fee is stored only when the input passes StringUtil.isInt, then converted to float, e.g.
     * "30" becomes 30.0f; when isPlay() is true both password and fee are reset to 0 right after.
     */
    private void onLiveTypePay(LiveRoomTypeBean bean) {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.live_set_fee), DialogUitl.INPUT_TYPE_NUMBER, 8, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show (WordUtil.getString(R.string.live_set_fee_empty));
                    return;
                }
                mLiveType = bean.getId();
                mLiveTypeTextView.setText(bean.getName());
                if (StringUtil.isInt(content)) {
                    mLiveTypeVal = Float.valueOf(content);
                }
                mLiveTimeCoin = 0;
                if (MyApplicationAssistant.getInstance().getDifferenceClass().isPlay()){
                    mLiveTypePwd = 0;
                    mLiveTypeVal = 0;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Seeds the dialog with the current mLiveTimeCoin; the chosen value sets both the fee and the
     * time coin, so createRoom sends it as the fee.
     */
    private void onLiveTypeTime(LiveRoomTypeBean bean) {
        LiveTimeDialogFragment fragment = new LiveTimeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("checkedCoin", mLiveTimeCoin);
        fragment.setArguments(bundle);
        fragment.setCommonCallback(new CommonCallback<Float>() {
            @Override
            public void callback(Float value) {
                mLiveType = bean.getId();
                mLiveTypeTextView.setText(bean.getName());
                mLiveTypeVal = value;
                mLiveTimeCoin = value;
                if (MyApplicationAssistant.getInstance().getDifferenceClass().isPlay()){
                    mLiveTypePwd = 0;
                }
            }
        });
        // The time dialog is shown only when isPlay() is false; otherwise the callback never fires
        // and the type stays as it was.
        if (!MyApplicationAssistant.getInstance().getDifferenceClass().isPlay()){
            fragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "LiveTimeDialogFragment");
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early whenever canClick() reports false, so no handler runs on that tap.
        if (!canClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.avatar_group) {
            setAvatar();

        } else if (i == R.id.btn_camera) {
            toggleCamera();

        } else if (i == R.id.btn_close) {
            close();

        } else if (i == R.id.btn_beauty) {

            faceunity();

        } else if (i == R.id.btn_room_type) {
            chooseLiveType();

        } else if (i == R.id.btn_start_live) {
            startLive();

        } else if (i == R.id.contactPrice || i == R.id.contactPrice1) {
            contactpriceChois();

        }
    }


    private void setAvatar() {
        // The list has one entry, and any tap starts an album pick whose result arrives in the
        // onSuccess set up in init.
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.publictool_alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                mImageUtil.getImageByAlumb(false, false);
            }
        });
    }


    /**
     * 切换摄像头
     */
    private void toggleCamera() {
        MyApplicationAssistant.getInstance().getDifferenceClass().liveAnchorToggleCamera((LiveAnchorActivity) mContext);
    }

    /**
     * 关闭
     */
    private void close() {
        ((LiveAnchorActivity) mContext).onBackPressed();
    }

    /**
     * 美颜
     */
    private void faceunity() {
        ((LiveAnchorActivity) mContext).beauty();
    }

    /**
     * 美颜
     */
    private void beauty() {
        ((LiveAnchorActivity) mContext).beauty();
    }

    /**
     * 选择直播类型
     */
    private void chooseLiveType() {
        // Passes the current type as "checkedId" so the dialog marks it; the pick comes back
        // through mLiveTypeCallback, and showing the dialog is left to the difference class.
        Bundle bundle = new Bundle();
        bundle.putInt("checkedId", mLiveType);
        LiveRoomTypeDialogFragment fragment = new LiveRoomTypeDialogFragment();
        fragment.setArguments(bundle);
        fragment.setCallback(mLiveTypeCallback);
        MyApplicationAssistant.getInstance().getDifferenceClass().liveAnchorChooseLiveType(fragment,(LiveAnchorActivity) mContext);
    }

    /**
     * 开始直播
     */
    private void startLive() {
        // When isPlay() is false, a non-zero contact price needs at least one APPListBean with
        // non-empty info, and the camera preview must have started; when isPlay() is true these
        // checks are skipped.
        if (!MyApplicationAssistant.getInstance().getDifferenceClass().isPlay()){
            if (contactNum != 0) {
                List<APPListBean> appListItemList = AppConfig.getInstance().getAppListItemList();
                boolean hasContact = false;
                for (int i = 0; i < appListItemList.size(); i++) {
                    if (!TextUtils.isEmpty(appListItemList.get(i).getInfo())) {
                        hasContact = true;
                        break;
                    }
                }
                // With no contact info, a tip dialog offers to open EditContactActivity with an
                // empty "sign" extra, and no room is created.
                if (!hasContact) {
                    TipDialog4 PiPeiTips = new TipDialog4();
                    PiPeiTips.setTitle(WordUtil.getString(R.string.dialog_tip));
                    PiPeiTips.setContact(WordUtil.getString(R.string.Live_NoCard));
                    PiPeiTips.setLeft(WordUtil.getString(R.string.publictool_cancel));
                    PiPeiTips.setRight(WordUtil.getString(R.string.Live_NoCard_GO));
                    PiPeiTips.setmOnClickListener(new TipDialog4.onClickListener() {
                        @Override
                        public void onRight() {
                            PiPeiTips.dismiss();
                            Intent intent = new Intent(mContext, EditContactActivity.class);
                            intent.putExtra("sign", "");
                            ((LiveAnchorActivity) mContext).startActivity(intent);
                        }

                    });
                    PiPeiTips.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "");
                    return;
                }
            }
            // Blocks creating the room until the anchor activity reports that preview has started,
            // showing a wait toast instead.
            if (!((LiveAnchorActivity) mContext).isStartPreview()) {
                ToastUtils.show (WordUtil.getString(R.string.please_wait));
                return;
            }
        }
        createRoom();
    }

    private void contactpriceChois() {
        // Builds the dialog labels from the configured costs, showing "0" entries as the no-card
        // text; e.g. ["0","10","20"] gives [no card, "10", "20"].
        JSONArray appListItemList = AppConfig.getInstance().getlive_contact_cost();
        String[] strs2 = new String[appListItemList.size()];
        for (int i =0;i<appListItemList.size(); i++){
            if (appListItemList.getString(i).equals("0")) {
                strs2[i] = WordUtil.getString(R.string.Livebroadcast_Nopush_card);
            } else {
                strs2[i] =appListItemList.getString(i);
            }
        }

        AlertDialog.Builder builder3 = new AlertDialog.Builder(mContext);
        builder3.setTitle(WordUtil.getString(R.string.Livebroadcast_choise_price));
        builder3.setItems(strs2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 always shows the no-card label, whatever value the first cost entry
                // holds.
                if (which == 0) {
                    mtextPric.setText(WordUtil.getString(R.string.Livebroadcast_Nopush_card));
                } else {
                    mtextPric.setText(strs2[which]);
                }
                // Stores the index, not the value; startLive and createRoom read it as contactNum.
                contactNum = which;
            }
        });
        builder3.create().show();
    }

    /**
     * 创建直播间
     */
    private void createRoom() {
        // The lottery type check runs before the busy check, so a missing type never sets the busy
        // flag.
        if (mSelectType == null) {
            ToastUtils.show (WordUtil.getString(R.string.Choise_Room_lottery_type));
            return;
        }
        if (isRequestCreateRoom) {
            ToastUtils.show (WordUtil.getString(R.string.LodingDataDontClick));
            return;
        }
        // Set before the request goes out; it is cleared in onError(), on a null parse result, and
        // at the end of onSuccess.
        isRequestCreateRoom = true;
        // The title is trimmed, so a title of only spaces is sent as an empty string.
        HttpUtil.createRoom(mEditTitle.getText().toString().trim(), contactNum, mLiveClassID, mLiveType, mLiveTypeVal, mLiveTypePwd, mAvatarFile, mSelectType, new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                isRequestCreateRoom = false;
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    L.e("开播", "createRoom------->" + info[0]);
                    // A successful code whose info[0] does not parse to an object shows an
                    // enter-room error and ends without starting the live.
                    JSONObject object = JSON.parseObject(info[0]);
                    if (object == null) {
                        ToastUtils.show (WordUtil.getString(R.string.EnterRoomError));
                        isRequestCreateRoom = false;
                        return;
                    }
                    try {
                        // An optional "ep" object is copied into AppConfig after randomLis is
                        // cleared; any exception while reading it is printed and ignored, so
                        // starting the live still goes ahead.
                        if (object.containsKey("ep")) {
                            JSONObject epObj = object.getJSONObject("ep");
                            AppConfig.getInstance().randomLis = null;
                            AppConfig.getInstance().setColumnEncodeNum(epObj.getIntValue("column"));
                            AppConfig.getInstance().setLineEncodeNumValue(epObj.getIntValue("line"));
                            AppConfig.getInstance().setFlip(epObj.getBoolean("flip"));
                            AppConfig.getInstance().setBitwise_not(epObj.getBoolean("bitwise_not"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Passes the raw info[0] string plus the type and fee to the activity, and
                    // only when isPlay() is false.
                    if (!MyApplicationAssistant.getInstance().getDifferenceClass().isPlay()){
                        ((LiveAnchorActivity) mContext).startLiveSuccess(info[0], mLiveType, mLiveTypeVal);
                    }
                } else {
                    // A non-zero code or empty info shows the server message, and the busy flag is
                    // then cleared below.
                    ToastUtils.show(msg);
                }
                isRequestCreateRoom = false;
            }
        });
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Uses INVISIBLE, so the view keeps its layout space while hidden.
        if (mContentView != null && mContentView.getVisibility() == View.VISIBLE) {
            mContentView.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        // Only changes visibility when the view exists and is not already visible.
        if (mContentView != null && mContentView.getVisibility() != View.VISIBLE) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Drops the image helper and both callbacks; a second call finds mImageUtil null, and the
     * catch absorbs the exception that follows.
     */
    public void release() {
        try {
            mImageUtil.release();
            mImageUtil = null;
            mActivityResultCallback = null;
            mLiveTypeCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Shows one lottery type as a full-width, bottom-anchored dialog in a live room that does not
 * block touches outside it. It loads the bet view data over HTTP and shows the name, logo,
 * balance, chosen chip and last draw. It builds one tab and one ViewPager page per betting way and
 * runs a countdown to the draw. Each second the countdown feeds the shared BettingConfirmFragment;
 * once the draw time has passed, it asks the socket for a sync until onOpenAward reloads the data.
 * A BetStatus "0" event is posted on creation and a "1" event on destroy, unless a static flag
 * suppresses it.
 */
package com.albetix.phone.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.czy1121.view.CornerLabelView;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.adapter.LotteryOptionPagerAdapter;
import com.albetix.phone.adapter.LotteryResultBetAdapter;
import com.albetix.phone.adapter.LotteryResultNiuniuAdapter;
import com.albetix.phone.bean.BetStatus;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.socket.SocketChatUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DisplayHelper;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.TimeUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播 弹窗内的  游戏小窗口 非投注页面
 */
public class SubLotteryFragment2 extends AbsDialogFragment implements View.OnClickListener {
    public RelativeLayout dialogtop;
    /**
     * Static, so every instance shares it. onActivityCreated resets it to true, and only the
     * openNewgame click sets it false, so that dismissal skips the restore event in onDestroy.
     */
    private static boolean hidenWindowNotification = true;

    private TextView mTimeView;
    /**
     * Null until initTabView runs after the first successful load; the btnMyBet branch returns
     * early while it is null.
     */
    private LotteryOptionPagerAdapter opAdapter;
    /**
     * Holds the tab TextViews that initTabView adds; its background alpha is set to 77 out of 255.
     */
    private LinearLayout llContainer;
    private TextView tvName;
    private RecyclerView mLastResultView;
    private RecyclerView lastRecyclerViewniu1;
    private RecyclerView lastRecyclerViewniu2;

    private ImageView mLogoView;
    public TextView mBtn_chat;
    public ImageView mBtn_gift;
    public ImageView gameCenter,openNewgame;
    public ImageView mBtn_red_pack;  //聊天室发红包
    public ImageView mBtn_close;

    /**
     * Both this and mLiveUid come from setTypeAndLiveID; loadData and the visibility checks in
     * onActivityCreated read them.
     */
    private String mType;
    private String mLiveUid;
    private LinearLayout ll_records, ll_records2;
    private CornerLabelView image_win_i1, image_win_i2;
    private TextView win_t1, win_t2;   //牛牛结果
    private View last_root;

    private String title;

    private ImageView chipLogo;
    private TextView mMoneyView;
    /**
     * Two-decimal text of the coin value divided by 10, shown in mMoneyView and handed to the
     * confirm dialog.
     */
    private String balance;
    private TextView tv_amount;

    /**
     * Index of the selected pager page, written only by onPageSelected; the btnMyBet branch uses
     * it to pick the page's options and titles.
     */
    private int currentPos;
    /**
     * One instance is reused for both posts: status "0" on creation and "1" on destroy.
     */
    private BetStatus betStatus;
    private boolean isOpening = false;
    //缓存头部button的list，以供tab切换引起item选中变化
    private List<TextView> list = new ArrayList<>();

    /**
     * Looked up by the tag "BettingConfirm" or newly created, then reused for every bet click. The
     * countdown and the chosen options therefore always reach this same instance.
     */
    private BettingConfirmFragment bettingConfirmFragment;

    /**
     * Parsed from info[0] of getBetViewInfo and replaced on each successful reload.
     */
    private JSONObject mData;

    /**
     * Draw time in epoch seconds, computed as the current time plus the server's "time" value at
     * load.
     */
    private long mFinishTime;

    /**
     * Number of seconds before the draw at which betting closes, taken from "sealingTim".
     */
    private int mSealingTim;

    /**
     * onOpenAward sets this true after a reload. onTick sends no sync request on a tick where it
     * is true, and clears it on every tick at or after the draw time.
     */
    private boolean mSynced;

    /**
     * showView cancels and replaces it on each load, and onDestroy cancels it.
     */
    private CountDownTimer mTimer;

    private ViewPager mViewPager;

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sub_lottery2;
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
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, content height and bottom gravity make the dialog sit as a strip along the
        // bottom edge.
        params.gravity = Gravity.BOTTOM;
        //dialog之外的区域仍可接收触摸事件
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(params);
        //软键盘模式   方向
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Reset on every creation, so an earlier openNewgame click cannot suppress this instance's
        // restore event.
        hidenWindowNotification = true;
        betStatus = new BetStatus();
        // Status "0" is posted when the panel opens; onDestroy posts "1" on the same object.
        betStatus.setStatus("0");
        EventBus.getDefault().post(betStatus);
        mLogoView = (ImageView) mRootView.findViewById(R.id.logo);
        // For type "10" the logo is hidden, and showView later switches to the two-hand result
        // layout.
        if(getType()!=null&&getType().equals("10")) {
            mLogoView.setVisibility(View.GONE);
        }
        mBtn_chat = mRootView.findViewById(R.id.btn_chat);
        mBtn_gift = mRootView.findViewById(R.id.btn_gift);
        mBtn_red_pack = mRootView.findViewById(R.id.btn_red_pack);
        mBtn_close = mRootView.findViewById(R.id.btn_close);
        gameCenter = mRootView.findViewById(R.id.game_center);
        openNewgame= mRootView.findViewById(R.id.openNewgame);
        // The new-game button appears only for type "26" when the server language is "zh-cn".
        if(getType()!=null&&getType().equals("26") &&AppConfig.currentLanguageServer.equals("zh-cn")) {
            openNewgame.setVisibility(View.VISIBLE);
        }else{
            openNewgame.setVisibility(View.GONE);
        }
        openNewgame.setOnClickListener(this);
        mBtn_close.setOnClickListener(this);
        mBtn_red_pack.setOnClickListener(this);  // 聊天室发红包
        mBtn_chat.setOnClickListener(this);
        if (mLiveUid != null && mLiveUid.equals(AppConfig.getInstance().getUid())) {  //主播端不显示礼物按钮
            gameCenter.setVisibility(View.GONE);
            mBtn_gift.setVisibility(View.GONE);
        }
        mBtn_gift.setOnClickListener(this);
        gameCenter.setOnClickListener(this);
        CommonUtil.startShakeByPropertyAnim(gameCenter, 0.8f, 1.0f, 15, 1500, -1);
        CommonUtil.startShakeByPropertyAnim(mBtn_gift, 0.8f, 1.0f, 15, 1500, -1);
        mTimeView = (TextView) mRootView.findViewById(R.id.tv_time);
        tvName = (TextView) mRootView.findViewById(R.id.tv_name);
        llContainer = (LinearLayout) mRootView.findViewById(R.id.linearlayout);
        mViewPager = mRootView.findViewById(R.id.viewpager);
        TextView btnCharge = mRootView.findViewById(R.id.btnCharge);
        TextView btnMyBet = mRootView.findViewById(R.id.btnMyBet);
        mMoneyView = mRootView.findViewById(R.id.money);

        win_t1 = mRootView.findViewById(R.id.win_t1);
        win_t2 = mRootView.findViewById(R.id.win_t2);
        image_win_i1 = mRootView.findViewById(R.id.image_win_i1);
        image_win_i2 = mRootView.findViewById(R.id.image_win_i2);
        // Alpha 77 of 255 leaves the tab bar background about 30% opaque.
        llContainer.getBackground().setAlpha(77);
        mLastResultView = (RecyclerView) mRootView.findViewById(R.id.lastRecyclerView);
        lastRecyclerViewniu1 = mRootView.findViewById(R.id.lastRecyclerViewniu1);  //牛牛结果
        lastRecyclerViewniu2 = mRootView.findViewById(R.id.lastRecyclerViewniu2);  //牛牛结果
        last_root = mRootView.findViewById(R.id.last_root);  //牛牛结果
        ll_records = mRootView.findViewById(R.id.ll_records);
        ll_records2 = mRootView.findViewById(R.id.ll_records2);
        chipLogo = mRootView.findViewById(R.id.iv_go);
        tv_amount = mRootView.findViewById(R.id.tv_amount);
        mRootView.findViewById(R.id.tv_history_records).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_last_records).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_history_records2).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_last_records2).setOnClickListener(this);
        // The same listener serves both play description views; the local variable is simply
        // reassigned.
        View mPlayDesc = mRootView.findViewById(R.id.tv_play_desc);
        mPlayDesc.setOnClickListener(this);
        mPlayDesc = mRootView.findViewById(R.id.tv_play_desc2);
        mPlayDesc.setOnClickListener(this);
        mRootView.findViewById(R.id.iv_go).setOnClickListener(this);
        btnCharge.setOnClickListener(this);
        btnMyBet.setOnClickListener(this);
        // Only an audience or anchor activity yields a manager. The lookup by tag reuses a confirm
        // fragment that is already added instead of creating a second one.
        FragmentManager fragmentManager = null;
        if (mContext instanceof LiveAudienceActivity) {
            fragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        bettingConfirmFragment = (BettingConfirmFragment) fragmentManager.findFragmentByTag("BettingConfirm");
        if (bettingConfirmFragment == null) {
            bettingConfirmFragment = new BettingConfirmFragment();
        }
        mSealingTim = 0;
        dialogtop = (RelativeLayout) mRootView.findViewById(R.id.dialogtop);
        // The first load passes true, so the tabs and pager are built once.
        loadData(true);
    }

    /**
     * Requests the bet view for the current type and anchor. On code 0 it parses info[0] into
     * mData and calls showView(first). On any other code it toasts the message and dismisses this
     * dialog.
     */
    private void loadData(final boolean first) {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mData = JSON.parseObject(info[0]);
                    showView(first);
                } else {
                    ToastUtils.show(msg);
                    FragmentManager fragmentManager = null;
                    if (mContext instanceof LiveAudienceActivity) {
                        fragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
                    } else if (mContext instanceof LiveAnchorActivity) {
                        fragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
                    }
                    try { //优化重入
                        // Dismisses only while a host manager exists and the fragment is still
                        // attached; any exception thrown by dismiss is printed and ignored.
                        if (fragmentManager != null && getActivity() != null) {
                            dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        });
    }

    /**
     * Returns "" when the object is null or lacks the key, so callers can call string methods
     * without a null check on a missing field.
     */
    private String parseKey(JSONObject object, String key) {
        String value = "";
        if (object != null && object.containsKey(key)) {
            value = object.getString(key);
        }
        return value;
    }

    /**
     * Fills the views from mData. The whole body sits in one try block, so a missing key that
     * throws (for example a null "sealingTim" being unboxed) prints the error and skips every
     * later step, including the timer and the tabs.
     */
    private void showView(boolean first) {
        try {
            ImgLoader.displayAvatar(parseKey(mData, "logo"), mLogoView);
            // Chip amount and image come from SpUtil and default to 2 and ic_chip_1; chipListener
            // writes these same keys.
            int current_amount = SpUtil.getInstance().getIntValue("current_amount", 2);
            int current_resid = SpUtil.getInstance().getIntValue("current_resid", R.mipmap.ic_chip_1);
            title = parseKey(mData, "name");
            tvName.setText(title);

                tv_amount.setText(current_amount + "");

            chipLogo.setImageResource(current_resid);

            mSealingTim = mData.getInteger("sealingTim");
            int time = mData.getInteger("time");
            // Example: with "time" 30 loaded at second 1000, mFinishTime is 1030.
            mFinishTime = System.currentTimeMillis() / 1000 + time;
            if (mTimer != null) {
                mTimer.cancel();
            }
            // The timer runs for "time" seconds with one-second ticks. Each tick recomputes the
            // remaining time from the wall clock against mFinishTime rather than from the tick
            // argument.
            mTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    long nowSec = System.currentTimeMillis() / 1000;
                    long result = mFinishTime - nowSec;
                    // Example: with mFinishTime 1030 and sealing 5, at second 1010 result is 20
                    // and the text shows 15 seconds. At second 1027 result is 3, below 5, so the
                    // text becomes the bet-end label with "(3)".
                    String timeStr = TimeUtil.secToTime((int) (result - mSealingTim));
                    if (result < mSealingTim) {
                        timeStr = String.format(Locale.ENGLISH, "%s(%s)", WordUtil.getString(R.string.LobbyLotteryVC_betEnd), result);

                    }
                    if (bettingConfirmFragment != null)
                        bettingConfirmFragment.onTimer(mData, timeStr);
                    // Past the draw, a sync is requested on even results of -2 or lower (-2, -4,
                    // ...), that is, every two seconds, unless mSynced is set. A host that is
                    // neither activity sends nothing.
                    if (result <= 0) {
                        if (result <= -1 && result % 2 == 0 && !mSynced) {
                            if (mContext instanceof LiveAudienceActivity) {
                                SocketChatUtil.sendLotterySync(((LiveAudienceActivity) mContext).getSocketClient(), getType());
                            } else if (mContext instanceof LiveAnchorActivity) {
                                SocketChatUtil.sendLotterySync(((LiveAnchorActivity) mContext).getSocketClient(), getType());
                            }
                        }
                        mSynced = false;
                    }
                }

                // Per timer instance, so the confirm fragment gets onFinish once even though the
                // timer restarts itself.
                private boolean mFinishNotified;

                @Override
                public void onFinish() {
                    if (!mFinishNotified) {
                        mFinishNotified = true;
                        if (bettingConfirmFragment != null)
                            bettingConfirmFragment.onFinish();
                    }
                    // Keep ticking past the finish time so the sync logic in onTick can run.
                    if (time > 0)
                        start();
                }
            };
            // Starting here covers both the first load and reloads, since any previous timer was
            // cancelled above.
            mTimer.start();

            // The open_result text is split on commas, for example "3,5,8" into three items; a
            // missing result gives a single empty item.
            String result = parseKey(mData.getJSONObject("lastResult"), "open_result");
            List<String> lastList = Arrays.asList(result.split(","));
            // Type "10" shows two hands from lastResult.vs.blue and lastResult.vs.red: their "niu"
            // values go to win_t1 and win_t2, and their "pai" arrays go to the two horizontal
            // lists.
            if (getType().equals("10")) {
                last_root.setVisibility(View.VISIBLE);
                ll_records.setVisibility(View.GONE);
                ll_records2.setVisibility(View.VISIBLE);
                // Forwards clicks to onClick, where R.id.last_root opens the bet history.
                last_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubLotteryFragment2.this.onClick(v);
                    }
                });
                JSONObject m_red = mData.getJSONObject("lastResult").getJSONObject("vs").getJSONObject("red");
                JSONObject m_blue = mData.getJSONObject("lastResult").getJSONObject("vs").getJSONObject("blue");
                String niu_red = parseKey(m_red, "niu");
                String niu_blue = parseKey(m_blue, "niu");
                win_t1.setText(niu_blue);
                win_t2.setText(niu_red);
                mLastResultView.setVisibility(View.GONE);
                lastRecyclerViewniu1.setVisibility(View.VISIBLE);
                lastRecyclerViewniu2.setVisibility(View.VISIBLE);

                lastRecyclerViewniu1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                lastRecyclerViewniu2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                JSONArray pai_blue = m_blue.getJSONArray("pai");
                JSONArray pai_red = m_red.getJSONArray("pai");
                List<String> lastList_blue = new ArrayList<>();
                List<String> lastList_red = new ArrayList<>();
                // A fastjson JSONArray is a List of Object; the raw casts let it be read as
                // strings. A non-string element throws ClassCastException, which the outer try
                // catches.
                for (String s : (Iterable<String>) (Iterable) pai_blue) {
                    lastList_blue.add(s);
                }
                for (String s : (Iterable<String>) (Iterable) pai_red) {
                    lastList_red.add(s);
                }

                String open_result_another = parseKey(mData.getJSONObject("lastResult"), "open_result_another");
                // If the first character of open_result_another contains the localized blue label,
                // the blue corner label is shown; otherwise the red one is.
                if (open_result_another.substring(0, 1).contains(WordUtil.getString(R.string.OpenAward_NiuNiu_Blue))) {
                    image_win_i1.setVisibility(View.VISIBLE);
                    image_win_i2.setVisibility(View.GONE);
                } else {
                    image_win_i1.setVisibility(View.GONE);
                    image_win_i2.setVisibility(View.VISIBLE);
                }
                LotteryResultNiuniuAdapter niuniuAdapter = new LotteryResultNiuniuAdapter(lastList_blue, R.layout.item_niu);
                lastRecyclerViewniu1.setAdapter(niuniuAdapter);
                LotteryResultNiuniuAdapter niuniuAdapter_red = new LotteryResultNiuniuAdapter(lastList_red, R.layout.item_niu);
                lastRecyclerViewniu2.setAdapter(niuniuAdapter_red);
            } else {

                last_root.setVisibility(View.GONE);
                ll_records.setVisibility(View.VISIBLE);
                ll_records2.setVisibility(View.GONE);
                mLastResultView.setVisibility(View.VISIBLE);
                mLastResultView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                LotteryResultBetAdapter lotteryResultAdapter = new LotteryResultBetAdapter(mContext, getType(), lastList);
                mLastResultView.setAdapter(lotteryResultAdapter);
                lastRecyclerViewniu1.setVisibility(View.GONE);
                lastRecyclerViewniu2.setVisibility(View.GONE);
            }
            try {
                // Has its own try, so a missing left_coin only skips the balance while the tabs
                // still get built. Example: 12345 is shown as "1234.50", and the raw value is
                // stored in the user bean.
                double left_coin = mData.getFloat("left_coin");
                balance = String.format(Locale.ENGLISH, "%.2f", left_coin / 10);
                mMoneyView.setText(balance);
                AppConfig.getInstance().getUserBean().setCoin(left_coin + "");
            } catch (Exception ignored) {
            }
            // Tabs and pager are built only on the first load; reloads from onOpenAward keep the
            // pages built from the first mData.
            if (first) {
                initTabView();
            }
            if (first) {
                mTimeView.setText("--");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化头部的tab切换button
    private void initTabView() {
        // Adds one equally weighted tab per "ways" entry, using its "st" text, then binds the
        // pager adapter to the same mData so that tab i matches page i.
        list.clear();
        List<String> leftTitle = new ArrayList<>();
        for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) mData.getJSONArray("ways")) {
            leftTitle.add(jsonObject.getString("st"));
        }

        int size = leftTitle.size();

        for (int index = 0; index < leftTitle.size(); index++) {
            String s = leftTitle.get(index);
            final TextView textView1 = new TextView(mContext);
            textView1.setGravity(Gravity.CENTER);
            textView1.setText(s);
            textView1.setTextSize(DisplayHelper.px2sp(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.button_text_size)));
            // The id offset lets the shared click handler recover the page: id 1002 selects page
            // 2.
            textView1.setId(index + 1000);
            textView1.setTextColor(Color.WHITE);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    mViewPager.setCurrentItem(id - 1000);
                }
            });
            // The first tab starts highlighted, with its background at alpha 178 of 255.
            if (index == 0) {
                textView1.setBackgroundResource(R.drawable.bg_btn_bet_title);
                textView1.getBackground().setAlpha(178);
            } else {
                textView1.setBackground(null);
            }
            // Zero width with weight 1 makes every tab take an equal share of the row.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            // With two or fewer tabs each stays on one line; with more, titles longer than 7
            // characters get two lines.
            if (size <= 2) {
                textView1.setSingleLine();
            } else {
                if (s.length() > 7) {
                    textView1.setLines(2);
                }
            }
            layoutParams1.setMargins(20, 10, 20, 10);
            llContainer.addView(textView1, layoutParams1);
            list.add(textView1);

        }

        opAdapter = new LotteryOptionPagerAdapter(mContext, mData);
        mViewPager.setAdapter(opAdapter);
        opAdapter.setActionListener(new LotteryOptionPagerAdapter.ActionListener() {
            @Override
            public void onItemClick(LotteryOptionBean lotteryOptionBean) {
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Highlights the tab whose index equals the scrolled position and clears the
                // others, so the highlight follows a drag.
                for (int index = 0; index < list.size(); index++) {
                    if (i == index) {
                        list.get(index).setBackgroundResource(R.drawable.bg_btn_bet_title);
                        list.get(index).getBackground().setAlpha(178);
                    } else {
                        list.get(index).setBackground(null);
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {
                currentPos = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Dialogs are shown through the support
        // FragmentManager of the audience or anchor host, and some branches cast mContext straight
        // to the needed activity.
        int i = v.getId();
        if (i == R.id.last_root || i == R.id.historyLayout || i == R.id.tv_history_records || i == R.id.tv_history_records2) {
            if (mContext instanceof LiveAudienceActivity) {
                MyBetFragment myBetFragment = new MyBetFragment();
                myBetFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
            } else if (mContext instanceof LiveAnchorActivity) {
                MyBetFragment myBetFragment = new MyBetFragment();
                myBetFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
            }
        } else if (i == R.id.btnCharge) {
            ChargeActivity.forward(mContext);
        } else if (i == R.id.iv_go) {
            if (mContext instanceof LiveAudienceActivity) {
                ChipSettingFragment chipSettingFragment = new ChipSettingFragment();
                chipSettingFragment.setChipListener(new chipListener());
                chipSettingFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "ChipSetting");
            } else if (mContext instanceof LiveAnchorActivity) {
                ChipSettingFragment chipSettingFragment = new ChipSettingFragment();
                chipSettingFragment.setChipListener(new chipListener());
                chipSettingFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "ChipSetting");
            }
        } else if (i == R.id.tv_last_records || i == R.id.tv_last_records2) {
            if (mContext instanceof LiveAudienceActivity) {
                LotteryResHistoryFragment lotteryResHistoryFragment = new LotteryResHistoryFragment();
                lotteryResHistoryFragment.setType(getType());
                lotteryResHistoryFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LotteryResHistory");
            } else if (mContext instanceof LiveAnchorActivity) {
                LotteryResHistoryFragment lotteryResHistoryFragment = new LotteryResHistoryFragment();
                lotteryResHistoryFragment.setType(getType());
                lotteryResHistoryFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "LotteryResHistory");
            }
        } else if (i == R.id.btnMyBet) {
            // Tabs and pages are not built until the first load succeeds.
            if (opAdapter == null) {
                return;
            }
            // Options picked on the current page; with none, a warning is shown and no confirm
            // dialog opens.
            List<LotteryOptionBean> list = opAdapter.getList(currentPos);
            if (list == null || list.size() == 0) {
                ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
                return;
            }
            if (mContext instanceof LiveAudienceActivity) {
                // Titles are the lottery name joined to the page's title with "-", for example
                // "name-pageTitle".
                String title_total = title + "-" + opAdapter.getTitle(currentPos);
                String titleSt = title + "-" + opAdapter.getTitleSt(currentPos);
                bettingConfirmFragment.setTitle(title_total);
                bettingConfirmFragment.setTitleSt(titleSt);
                bettingConfirmFragment.setBalance(balance);
                bettingConfirmFragment.setList(list);
                // A fragment not yet attached is added through a transaction under the shared tag;
                // an attached one shows its dialog again.
                if (bettingConfirmFragment != null && !bettingConfirmFragment.isAdded()) {
                    FragmentTransaction transaction = ((LiveAudienceActivity) mContext).getSupportFragmentManager().beginTransaction();
                    transaction.add(bettingConfirmFragment, "BettingConfirm");
                    transaction.commit();
                } else {
                    bettingConfirmFragment.getDialog().show();
                }
            } else if (mContext instanceof LiveAnchorActivity) {
                String title_total = title + "-" + opAdapter.getTitle(currentPos);
                String titleSt = title + "-" + opAdapter.getTitleSt(currentPos);
                bettingConfirmFragment.setTitle(title_total);
                bettingConfirmFragment.setTitleSt(titleSt);
                bettingConfirmFragment.setBalance(balance);
                bettingConfirmFragment.setList(list);
                if (bettingConfirmFragment != null && !bettingConfirmFragment.isAdded()) {
                    FragmentTransaction transaction = ((LiveAnchorActivity) mContext).getSupportFragmentManager().beginTransaction();
                    transaction.add(bettingConfirmFragment, "BettingConfirm");
                    transaction.commit();
                } else {
                    bettingConfirmFragment.getDialog().show();
                }
            }
        } else if (i == R.id.tv_play_desc || i == R.id.tv_play_desc2) {
            // The rules page URL is the article base plus the server language, followed by the
            // lottery type, user id and token as query parameters.
            String url = String.format(Locale.ENGLISH, "%s&lotteryType=%s&uid=%s&token=%s", HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer, getType(), AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());
            WebFragment fragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            bundle.putBoolean("web_title_hide", false);
            fragment.setArguments(bundle);
            // Any host that is not the anchor activity is treated as the audience activity.
            if (mContext instanceof LiveAnchorActivity) {
                fragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "WebFragment");
            } else {
                fragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "WebFragment");
            }
        } else if (i == R.id.btn_close) {
            dismiss();
        } else if (i == R.id.btn_red_pack) { //聊天室内发红包
            ((LiveActivity) mContext).openRedPackSendWindow();
            dismiss();
        } else if (i == R.id.btn_gift) {
            ((LiveAudienceActivity) mContext).openGiftWindow();
        } else if (i == R.id.game_center) {
            ((LiveAudienceActivity) mContext).openLotteryWindow();
            dismiss();
        } else if (i == R.id.btn_chat) {
            // Fades the panel out over 200 ms; after 100 ms the root is hidden and the chat window
            // opens, while the dialog itself stays alive.
            AlphaAnimation alphaAnima = new AlphaAnimation(1, 0);// 渐变效果
            alphaAnima.setDuration(200);
            mRootView.startAnimation(alphaAnima);
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.setVisibility(View.GONE);  //隐藏整个窗口
                    ((LiveActivity) mContext).openChatWindow();
                }
            }, 100);
        } else if (i == R.id.openNewgame) {
            if (mContext instanceof LiveAnchorActivity) {
                ((LiveAnchorActivity) mContext).openNewLottery();
            } else {
                ((LiveAudienceActivity) mContext).openNewLottery();
            }
            // Cleared so that onDestroy skips the restore event while the new lottery window takes
            // over.
            hidenWindowNotification = false;
            dismiss();
        }
    }

    /**
     * Sets the time view's text; showView writes "--" there on the first load, while the countdown
     * text goes to the confirm fragment instead.
     */
    public void UpdateShowInfo(String info) {
        mTimeView.setText(info);
    }

    public JSONObject getData() {
        return mData;
    }

    public String getType() {
        return mType;
    }

    /**
     * Must be called before the dialog is shown, since onActivityCreated and loadData read both
     * values.
     */
    public void setTypeAndLiveID(String type, String liveUid) {
        mType = type;
        mLiveUid = liveUid;
    }

    /**
     * Reacts only to draws whose lotteryType matches this dialog. The reload with first=false
     * refreshes the result, balance and timer but not the tabs. Setting mSynced holds back the
     * next sync request until a tick at or past the draw time clears it.
     */
    public void onOpenAward(JSONObject data) {
        String type = data.getString("lotteryType");
        if (type.equals(getType())) {
            //更新游戏页面金额
            loadData(false);
            mSynced = true;
        }
    }

    /**
     * Cancels the timer and the pending getBetViewInfo request so that neither touches this
     * fragment after destruction. It dismisses any fragment tagged "LotteryBetFragment" and posts
     * status "1" unless the new-game click cleared the flag.
     */
    @Override
    public void onDestroy() {
        list.clear();
        list = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        HttpUtil.cancel("getBetViewInfo");
        FragmentManager fragmentManager = null;
        if (mContext instanceof LiveAudienceActivity) {
            fragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (fragmentManager != null) {
            LotteryBetFragment subLotteryFragment = (LotteryBetFragment) fragmentManager.findFragmentByTag("LotteryBetFragment");
            if (subLotteryFragment != null) {
                subLotteryFragment.dismiss();
            }
        }

        /*
         * 恢复 UI
         * */
        if (hidenWindowNotification) {
            betStatus.setStatus("1");
            EventBus.getDefault().post(betStatus);
        }

        super.onDestroy();
    }

    /**
     * Takes already formatted text and stores it as the balance passed to the confirm dialog.
     */
    public void onMoneyChange(String str) {
        balance = str;
        mMoneyView.setText(balance);
    }

    /**
     * Stores the raw coin string, then shows it divided by 10, for example "2500" as "250.00". A
     * non-numeric string throws NumberFormatException to the caller.
     */
    public void onMoneyChangePB(String str) {
        AppConfig.getInstance().getUserBean().setCoin(str);
        double balance = Float.parseFloat(str) / 10.0;
        onMoneyChange(String.format(Locale.ENGLISH, "%.2f", balance));
    }

    /**
     * Updates the chip image and amount and saves them under the keys that showView reads on the
     * next load.
     */
    private class chipListener implements ChipSettingFragment.ChipListener {
        @Override
        public void onSelected(ChipBean chipBean) {
            tv_amount.setText(chipBean.getAmount() + "");
            chipLogo.setImageResource(chipBean.getResId());
            SpUtil.getInstance().setIntValue("current_resid", chipBean.getResId());
            SpUtil.getInstance().setIntValue("current_amount", chipBean.getAmount());
        }
    }
}

/*
 * Runs a bottom-anchored betting dialog for a wheel draw with eight fixed bet areas, each keyed by
 * an area string such as "点数_0" or "颜色_红色". loadData fetches the round and showView fills the
 * areas and starts a once-per-second countdown. updateTimeUI and onOpenAward then move gameStatus
 * through PLAYING, DRAWING, DRAWED and CLOSE by calling setGameStatus, which runs the spin
 * animations, the sounds and a four-second restart that reloads the round. Taps build a pending
 * order in betPreOrderList, betsPreOrder and chipViewsPreOrder; onBetPush sends it to the server
 * and onBetClear throws it away. After a result, delayed mHandler messages fly chips to loGu, to
 * the winning areas and to the players, then reset the board. Chip views live in loGameRoot and
 * are listed in chipViews, each tagged with its area key, while each loBet view's tag counts the
 * chips that have landed on it.
 */
package com.albetix.phone.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.ryan.baselib.widget.CircleImageView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.adapter.GameChipAdapter;
import com.albetix.phone.adapter.LotteryResultBetAdapter;
import com.albetix.phone.bean.BetStatus;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.custom.WeakRefHandler;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DisplayHelper;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * The dialog cannot be dismissed by back or by touching outside, because canCancel returns false.
 * The click listener it implements serves the eight bet borders, the two chip-scroll arrows and
 * the room buttons.
 */
public class SubLotteryFragment5 extends AbsDialogFragment implements View.OnClickListener {
    public RelativeLayout dialogtop, loContent;
    public TextView mBtn_chat;
    public ImageView mBtn_close, mBtn_red_pack, mBtn_gift, gameCenter, ivLeftChip, ivRightChip, ivConfirmSure, ivConfirmCancel;
    private TextView tvReBet;
    private TextView tvToStartGameCountDown, tvStartGameCountDown;
    private View loStartGameTips, loResultTips, loResultTipZP, loToStartGameTips;
    /**
     * Landing targets for chip flights. Each tag holds an Integer chip count:
     * closeAndReadyToBegain resets it to 0, addChipView adds one per landed chip, and onBetClear
     * subtracts one per discarded pending chip.
     */
    private View loBet1, loBet2, loBet3, loBet4, loBet5, loBet6, loBet7, loBet8;
    /**
     * Shows each area's total stake from all users. onChipStart parses the text and adds each
     * confirmed bet to it, and closeAndReadyToBegain resets it to "0".
     */
    private TextView totalBet1, totalBet2, totalBet3, totalBet4, totalBet5, totalBet6, totalBet7, totalBet8;
    /**
     * Holds the area label st from the round data; closeAndReadyToBegain copies the matching
     * betTitle text back into it.
     */
    private TextView mineBet1, mineBet2, mineBet3, mineBet4, mineBet5, mineBet6, mineBet7, mineBet8;
    private TextView betTitle1, betTitle2, betTitle3, betTitle4, betTitle5, betTitle6, betTitle7, betTitle8;
    /**
     * Shows the payout multiplier as "X" followed by the option's value field.
     */
    private TextView betRate1, betRate2, betRate3, betRate4, betRate5, betRate6, betRate7, betRate8;
    /**
     * Avatars of the top five users, filled by loadTop5Users. Position n here matches position n
     * in top5IDArray, and chips bet by those users start their flight from the matching avatar.
     */
    private CircleImageView vTop1, vTop2, vTop3, vTop4, vTop5;
    /**
     * Both arrays are keyed by the bet border's view id. betPreOrderList holds the unsent option
     * beans tapped this round; betOrderList holds beans already accepted, either from the server's
     * betmine or moved over after a successful push. setupConfirmView sums both lists for the
     * bubble amount.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betPreOrderList = new SparseArray<>(), betOrderList = new SparseArray<>();
    /**
     * Holds at most one confirm bubble per bet border view id; the bubbles are inflated by
     * makeConfirmView and removed by onBetClear or clearAllConfirm.
     */
    public SparseArray<View> confirmViews = new SparseArray<>();
    private ImageView vMusic, vRule, vDrawPlayingZP;
    private FrameLayout vDrawPlayingBall;
    private long mFinishTime;
    private RecyclerView recyclerViewChip, mLastResultView;
    private View vPlayer;
    private RelativeLayout loGameRoot, mloGameHistorys;
    private View loGu;
    /**
     * Filled in the order vTop1 to vTop5, so loadTop5Users can use the response index directly to
     * pick the avatar view.
     */
    private ArrayList<CircleImageView> topImgViews = new ArrayList<>();
    /**
     * Lists every chip view currently tracked in loGameRoot. Its tag is the area key, or "loGu"
     * once onChipPutTheFailed has moved it off a losing area. Later steps find their chips by this
     * tag.
     */
    ArrayList<View> chipViews = new ArrayList<>();
    /**
     * Chip views drawn for the user's own unsent bets; onBetClear removes them from the board,
     * while a successful push empties this list first so they stay.
     */
    public ArrayList<View> chipViewsPreOrder = new ArrayList<>();
    /**
     * The user's own chip beans not yet confirmed by the server. A successful onBetPush moves them
     * into bets, and onBetClear uses them to lower each area's chip count.
     */
    public ArrayList<GameChipBean> betsPreOrder = new ArrayList<>();
    private LinearLayout betBolder1, betBolder2, betBolder3, betBolder4, betBolder5, betBolder6, betBolder7, betBolder8;
    /**
     * Message codes that mCallback dispatches; onOpenAward, onLotteryBet and setGameStatus post
     * them with delays to sequence the result animations.
     */
    private final int MESSAGE_WHAT_ONLOTTERYBET = 2;
    private final int MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN = 3;
    private final int MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA = 4;
    private final int MESSAGE_WHAT_ONWINNERCHIPS = 5;
    private final int MESSAGE_WHAT_UPDATERESULT = 6;
    private final int MESSAGE_WHAT_HidenResult = 7;
    private final int MESSAGE_WHAT_REMOVEFAILCHIP = 8;
    /**
     * Has 37 entries, so each slot spans 360/37 ≈ 9.73 degrees. The index of a result string times
     * that span gives the rotation used to align the wheel; for example "26" is index 36, giving
     * about 350.27 degrees.
     */
    private static List<String> resultIndexArray = Arrays.asList("0", "32", "15", "4", "19", "21", "2", "25", "17", "34", "6", "27", "13", "36", "11", "30", "8", "23", "10", "5", "24", "16", "33", "1", "20", "14", "31", "9", "22", "18", "29", "7", "28", "12", "35", "3", "26");
    /**
     * Being static, the count is shared by every instance of this dialog. It limits onOpenAward to
     * four one-second retries while the round data is still missing.
     */
    static int repeatCount = 0;
    private SoundPool mSoundPool = null;
    /**
     * Maps keys 1 to 4 to the clip ids loaded from game_addchip, game_closechip, game_zp_begain
     * and game_zp_finish, in that order.
     */
    private HashMap<Integer, Integer> soundID = new HashMap<Integer, Integer>();
    /**
     * Values held in gameStatus. setGameStatus acts only when the value changes, so a repeated
     * request for the current state does nothing.
     */
    private final int GAMESTATUS_PLAYING = 0, GAMESTATUS_DRAWING = 2, GAMESTATUS_DRAWED = 3, GAMESTATUS_CLOSE = 4;
    /**
     * Volatile, so every thread reads the last written state; the click handlers bail out unless
     * it equals GAMESTATUS_PLAYING.
     */
    private volatile int gameStatus = GAMESTATUS_PLAYING;
    private GameChipAdapter chipAdapter;
    /**
     * The user's own bets from the last successful push, replayed by the rebet button. The first
     * manual tap of a round clears it unless a rebet is running.
     */
    private ArrayList<GameChipBean> bets = new ArrayList<>();
    /**
     * betAgain is set while a rebet replays, which stops the manual tap from clearing bets and
     * keeps rebet disabled. betClear records that this round's first tap already cleared bets. The
     * DRAWED state resets both flags.
     */
    private boolean betAgain = false, betClear = false;
    private String mType;
    private String mLiveUid;
    private JSONObject mData;
    /**
     * Issue of the last accepted push. setReBetStatus keeps rebet off while it equals the current
     * round's issue, so one issue cannot be replayed twice.
     */
    public String issueBet = "";
    private BetStatus betStatus;
    /**
     * Stream id returned by SoundPool.play for the looping spin clip. It is stored so the CLOSE
     * and DRAWED states can stop that stream.
     */
    int lunPanZhuanMusic = 0;

    public void UpdateShowInfo(String bakSelfBonus) {

    }

    /**
     * Sets the lottery type and room owner id. Call it before onActivityCreated, because loadData,
     * loadTop5Users and the anchor check there read both values.
     */
    public void setTypeAndLiveID(String type, String liveUid) {
        mType = type;
        mLiveUid = liveUid;
    }

    public String getType() {
        return mType;
    }

    /**
     * Returns the round JSON parsed by the last successful loadData; it stays null until the first
     * response arrives, which makes onBetClick return early.
     */
    public JSONObject getData() {
        return mData;
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sub_lottery5;
    }

    /**
     * isFinance is true from sealing or award until the next PLAYING state; it disables rebet and
     * makes incoming bets wait. isOpening is set by onOpenAward; it blocks a second award and
     * drops incoming bets until the restart.
     */
    private boolean isFinance = false;
    private boolean isOpening = false;

    /**
     * Returns without changing state until updateDestInfo has filled waysLanguageMap from the
     * round's options, so the spin never starts before the areas exist.
     */
    private void begainAnimationShaigu() {
        if (waysLanguageMap.size() < 1) {
            return;
        }
        isFinance = true;

        setGameStatus(GAMESTATUS_DRAWING);


    }

    /**
     * The display balance: left_coin divided by 10, formatted with two decimals. onBetClick parses
     * it with Float.parseFloat, so it must be set before the first tap.
     */
    private String balance;

    /**
     * Resets the board after payout. Each area's chip count becomes 0, each border returns to the
     * plain image, totals become "0" and the personal labels take the titles again. It then enters
     * CLOSE, which starts the countdown to the next round.
     */
    private void closeAndReadyToBegain() {
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);
        loBet7.setTag(0);
        loBet8.setTag(0);

        betBolder1.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder2.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder3.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder4.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder5.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder6.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder7.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder8.setBackgroundResource(R.mipmap.bet_bolder);

        totalBet1.setText("0");
        totalBet2.setText("0");
        totalBet3.setText("0");
        totalBet4.setText("0");
        totalBet5.setText("0");
        totalBet6.setText("0");
        totalBet7.setText("0");
        totalBet8.setText("0");

        mineBet1.setText(betTitle1.getText());
        mineBet2.setText(betTitle2.getText());
        mineBet3.setText(betTitle3.getText());
        mineBet4.setText(betTitle4.getText());
        mineBet5.setText(betTitle5.getText());
        mineBet6.setText(betTitle6.getText());
        mineBet7.setText(betTitle7.getText());
        mineBet8.setText(betTitle8.getText());

        // Forgets the tracked chips; this step does not detach any view from loGameRoot, because
        // onWinnerChips removes each chip's view when its animation ends.
        chipViews.clear();
        closeShaiguBoxAnimation();
    }

    private void closeShaiguBoxAnimation() {

        setGameStatus(GAMESTATUS_CLOSE);

    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    /**
     * Places the window full width at the bottom. Assigning flags replaces all existing window
     * flags with FLAG_NOT_TOUCH_MODAL, so touches outside the dialog go to the live room behind
     * it, and the keyboard stays hidden.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    /**
     * Enables rebet only when all five hold: the round is not sealed (isFinance false), canBet is
     * true, bets is not empty, no rebet is running, and issueBet differs from the current issue.
     * For example, after a push in issue X, issueBet is X, so rebet stays off until the round data
     * for the next issue loads. A missing data object or any exception disables the button.
     */
    public void setReBetStatus(boolean canBet) {

        try {
            if (getData() != null) {

                String issue = getData().getString("issue");
                if (isFinance == false && canBet == true && !bets.isEmpty() && !betAgain && !issueBet.equals(issue)) {
                    tvReBet.setEnabled(true);
                } else {
                    tvReBet.setEnabled(false);
                }
            } else {
                tvReBet.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvReBet.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posts status "0" on the event bus when the dialog opens; onDestroy posts "1" on the same
        // instance when it closes.
        betStatus = new BetStatus();
        betStatus.setStatus("0");
        EventBus.getDefault().post(betStatus);
        loContent = mRootView.findViewById(R.id.loContent);
        loStartGameTips = mRootView.findViewById(R.id.loStartGameTips);
        mloGameHistorys = mRootView.findViewById(R.id.loGameHistorys);
        loResultTips = mRootView.findViewById(R.id.loResultTips);
        loResultTipZP = mRootView.findViewById(R.id.loResultTipZP);
        loToStartGameTips = mRootView.findViewById(R.id.loToStartGameTips);
        tvToStartGameCountDown = mRootView.findViewById(R.id.tvToStartGameCountDown);
        tvStartGameCountDown = mRootView.findViewById(R.id.tvStartGameCountDown);
        tvReBet = mRootView.findViewById(R.id.tvReBet);
        tvReBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies bets before clearing it, because each replayed onBetClick ends in
                // onLotteryBetCach adding a new pending bean, which a later successful push moves
                // back into bets.
                if (gameStatus != GAMESTATUS_PLAYING) return;
                betAgain = true;
                List<GameChipBean> arrays = (List<GameChipBean>) bets.clone();
                bets.clear();

                for (GameChipBean gameChipBean : arrays) {
                    // Starts from betBolder1, so "点数_0" and any unknown area key fall back to the
                    // first border.
                    LinearLayout loBet = betBolder1;
                    switch (gameChipBean.getArea()) {
                        case "点数_0":
                            break;
                        case "点数_1-12":
                            loBet = betBolder3;
                            break;
                        case "点数_13-24":
                            loBet = betBolder5;
                            break;
                        case "点数_25-36":
                            loBet = betBolder7;
                            break;
                        case "颜色_红色":
                            loBet = betBolder2;
                            break;
                        case "颜色_黑色":
                            loBet = betBolder4;
                            break;
                        case "点数_大":
                            loBet = betBolder6;
                            break;
                        case "点数_小":
                            loBet = betBolder8;
                            break;
                    }
                    // Replays the remembered amount on the matching border; each call still checks
                    // the balance and adds a pending bean and chip, so the user must still confirm
                    // with the bubble's sure button.
                    onBetClick(loBet, gameChipBean.getAmount());
                }
            }
        });
        // 初始化界面UI
        loBet1 = mRootView.findViewById(R.id.loBet1);
        loBet2 = mRootView.findViewById(R.id.loBet2);
        loBet3 = mRootView.findViewById(R.id.loBet3);
        loBet4 = mRootView.findViewById(R.id.loBet4);
        loBet5 = mRootView.findViewById(R.id.loBet5);
        loBet6 = mRootView.findViewById(R.id.loBet6);
        loBet7 = mRootView.findViewById(R.id.loBet7);
        loBet8 = mRootView.findViewById(R.id.loBet8);

        totalBet1 = mRootView.findViewById(R.id.totalBet1);
        totalBet2 = mRootView.findViewById(R.id.totalBet2);
        totalBet3 = mRootView.findViewById(R.id.totalBet3);
        totalBet4 = mRootView.findViewById(R.id.totalBet4);
        totalBet5 = mRootView.findViewById(R.id.totalBet5);
        totalBet6 = mRootView.findViewById(R.id.totalBet6);
        totalBet7 = mRootView.findViewById(R.id.totalBet7);
        totalBet8 = mRootView.findViewById(R.id.totalBet8);

        mineBet1 = mRootView.findViewById(R.id.mineBet1);
        mineBet2 = mRootView.findViewById(R.id.mineBet2);
        mineBet3 = mRootView.findViewById(R.id.mineBet3);
        mineBet4 = mRootView.findViewById(R.id.mineBet4);
        mineBet5 = mRootView.findViewById(R.id.mineBet5);
        mineBet6 = mRootView.findViewById(R.id.mineBet6);
        mineBet7 = mRootView.findViewById(R.id.mineBet7);
        mineBet8 = mRootView.findViewById(R.id.mineBet8);

        betTitle1 = mRootView.findViewById(R.id.betTitle1);
        betTitle2 = mRootView.findViewById(R.id.betTitle2);
        betTitle3 = mRootView.findViewById(R.id.betTitle3);
        betTitle4 = mRootView.findViewById(R.id.betTitle4);
        betTitle5 = mRootView.findViewById(R.id.betTitle5);
        betTitle6 = mRootView.findViewById(R.id.betTitle6);
        betTitle7 = mRootView.findViewById(R.id.betTitle7);
        betTitle8 = mRootView.findViewById(R.id.betTitle8);

        betRate1 = mRootView.findViewById(R.id.betRate1);
        betRate2 = mRootView.findViewById(R.id.betRate2);
        betRate3 = mRootView.findViewById(R.id.betRate3);
        betRate4 = mRootView.findViewById(R.id.betRate4);
        betRate5 = mRootView.findViewById(R.id.betRate5);
        betRate6 = mRootView.findViewById(R.id.betRate6);
        betRate7 = mRootView.findViewById(R.id.betRate7);
        betRate8 = mRootView.findViewById(R.id.betRate8);

        vTop1 = mRootView.findViewById(R.id.vTop1);
        vTop2 = mRootView.findViewById(R.id.vTop2);
        vTop3 = mRootView.findViewById(R.id.vTop3);
        vTop4 = mRootView.findViewById(R.id.vTop4);
        vTop5 = mRootView.findViewById(R.id.vTop5);
        topImgViews.add(vTop1);
        topImgViews.add(vTop2);
        topImgViews.add(vTop3);
        topImgViews.add(vTop4);
        topImgViews.add(vTop5);

        betBolder1 = mRootView.findViewById(R.id.betBolder1);
        betBolder2 = mRootView.findViewById(R.id.betBolder2);
        betBolder3 = mRootView.findViewById(R.id.betBolder3);
        betBolder4 = mRootView.findViewById(R.id.betBolder4);
        betBolder5 = mRootView.findViewById(R.id.betBolder5);
        betBolder6 = mRootView.findViewById(R.id.betBolder6);
        betBolder7 = mRootView.findViewById(R.id.betBolder7);
        betBolder8 = mRootView.findViewById(R.id.betBolder8);

        betBolder1.setOnClickListener(this);
        betBolder2.setOnClickListener(this);
        betBolder3.setOnClickListener(this);
        betBolder4.setOnClickListener(this);
        betBolder5.setOnClickListener(this);
        betBolder6.setOnClickListener(this);
        betBolder7.setOnClickListener(this);
        betBolder8.setOnClickListener(this);
        ivLeftChip = mRootView.findViewById(R.id.ivLeftChip);
        ivRightChip = mRootView.findViewById(R.id.ivRightChip);

        ivLeftChip.setOnClickListener(this);
        ivRightChip.setOnClickListener(this);
        mBtn_chat = mRootView.findViewById(R.id.btn_chat);
        mBtn_gift = mRootView.findViewById(R.id.btn_gift);
        mBtn_red_pack = mRootView.findViewById(R.id.btn_red_pack);
        mBtn_close = mRootView.findViewById(R.id.btn_close);
        mBtn_chat.setOnClickListener(this);
        mBtn_close.setOnClickListener(this);
        mBtn_red_pack.setOnClickListener(this);
        mBtn_gift.setOnClickListener(this);
        gameCenter = mRootView.findViewById(R.id.game_center);
        gameCenter.setOnClickListener(this);
        dialogtop = mRootView.findViewById(R.id.dialogtop);
        // The anchor opening the dialog in their own room gets no game center or gift button;
        // other users see both.
        if (mLiveUid != null && mLiveUid.equals(AppConfig.getInstance().getUid())) {
            gameCenter.setVisibility(View.GONE);
            mBtn_gift.setVisibility(View.GONE);
        }
        CommonUtil.startShakeByPropertyAnim(gameCenter, 0.80F, 1.0F, 15F, 1500, -1);
        CommonUtil.startShakeByPropertyAnim(mBtn_gift, 0.80F, 1.0F, 15F, 1500, -1);
        vRule = mRootView.findViewById(R.id.vRule);
        vRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule page URL adds the lottery type, the user id and the session token as
                // query parameters to the article address plus the current language value.
                String url = String.format(Locale.ENGLISH,
                        "%s&lotteryType=%s&uid=%s&token=%s",
                        HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer,
                        getType(),
                        AppConfig.getInstance().getUid(),
                        AppConfig.getInstance().getToken());
                WebFragment web = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putBoolean("web_title_hide", false);
                web.setArguments(bundle);
                // The page opens only when the host is one of the two live activities; from any
                // other context the tap does nothing.
                if (mContext instanceof LiveAudienceActivity) {
                    web.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "WebFragment");
                } else if (mContext instanceof LiveAnchorActivity) {
                    web.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "WebFragment");
                }

            }
        });
        mRootView.findViewById(R.id.tv_history_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof LiveAudienceActivity) {
                    MyBetFragment dialogFragment = new MyBetFragment();
                    dialogFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
                } else if (mContext instanceof LiveAnchorActivity) {
                    MyBetFragment dialogFragment = new MyBetFragment();
                    dialogFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
                }
            }
        });


        // Loads the clips before the music flag is read, so a later play call can find the ids in
        // soundID.
        initMusic();
        // The music preference is stored under "gamemusic" and defaults to true; the toggle below
        // flips and saves it.
        gamemusic = SpUtil.getInstance().getBooleanValue("gamemusic", true);
        vMusic = mRootView.findViewById(R.id.vMusic);

        vMusic.setImageResource(gamemusic ? R.mipmap.game_music_open : R.mipmap.game_music_close);
        vMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gamemusic = !gamemusic;
                SpUtil.getInstance().setBooleanValue("gamemusic", gamemusic);
                vMusic.setImageResource(gamemusic ? R.mipmap.game_music_open : R.mipmap.game_music_close);
            }
        });

        mRootView.findViewById(R.id.iv_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
            }
        });
        mRootView.findViewById(R.id.money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
            }
        });

        vDrawPlayingZP = mRootView.findViewById(R.id.vDrawPlayingZP);
        vDrawPlayingBall = mRootView.findViewById(R.id.vDrawPlayingBall);
        vPlayer = mRootView.findViewById(R.id.vPlayer);
        loGameRoot = mRootView.findViewById(R.id.loGameRoot);
        loGu = mRootView.findViewById(R.id.loGu);
        mMoneyView = mRootView.findViewById(R.id.money);
        recyclerViewChip = mRootView.findViewById(R.id.recyclerViewChip);
        mLastResultView = mRootView.findViewById(R.id.lastRecyclerView);
        mLastResultView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // showView later replaces this adapter with one built from the round's lastResult.
        LotteryResultBetAdapter mHistoryAdapter = new LotteryResultBetAdapter(mContext, getType(), mLastResultList);
        mLastResultView.setAdapter(mHistoryAdapter);
        recyclerViewChip = mRootView.findViewById(R.id.recyclerViewChip);
        recyclerViewChip.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // getChipList also sets editAmoutPos, so the adapter must be built before setEditAmoutPos
        // receives the index.
        chipAdapter = new GameChipAdapter(0, getChipList());
        chipAdapter.setEditAmoutPos(editAmoutPos);
        recyclerViewChip.setAdapter(chipAdapter);
        chipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Saves the chosen position as "current_position"; tapping the editable slot also
                // opens the amount dialog.
                chipAdapter.setCurrentPos(position);
                SpUtil.getInstance().setIntValue("current_position", position);
                if (position == editAmoutPos) {
                    showAmountDialog();
                }
            }
        });

        mLastResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryBet();
            }
        });
        mloGameHistorys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryBet();
            }
        });

        // Sealing time is zero until showView reads it. loadData(true) marks the first load, so
        // showView snaps the wheel to the last result without animating.
        mSealingTim = 0;
        loadData(true);
        loadTop5Users();
    }

    /**
     * Opens the result history for the current type on the host's fragment manager; other hosts
     * get nothing.
     */
    private void HistoryBet() {
        if (mContext instanceof LiveAudienceActivity) {
            LotteryResHistoryFragment dialogFragment = new LotteryResHistoryFragment();
            dialogFragment.setType(getType());
            dialogFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LotteryResHistory");
            return;
        } else if (mContext instanceof LiveAnchorActivity) {
            LotteryResHistoryFragment dialogFragment = new LotteryResHistoryFragment();
            dialogFragment.setType(getType());
            dialogFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "LotteryResHistory");
            return;
        }
    }

    /**
     * Index of the chip whose amount the user can edit; getChipList sets it, and modifyLastChip
     * writes the new amount at this index.
     */
    private int editAmoutPos = 0;

    /**
     * Builds the chip row. The last bet amount (from "current_betmoney") comes first if positive,
     * then 2, 10, 100, 200, 500 and 1000, skipping any equal to the last amount, then the custom
     * "amount" (default 5000). Examples: last 100 gives [100,2,10,200,500,1000,5000] with
     * editAmoutPos 6; last 0 gives [2,10,100,200,500,1000,5000] with editAmoutPos 6; last 5000
     * gives [5000,2,10,100,200,500,1000] with editAmoutPos 0.
     */
    private List<ChipBean> getChipList() {
        int lastAmount = SpUtil.getInstance().getIntValue("current_betmoney", 0);
        List<ChipBean> amountList = new ArrayList<>();
        if (lastAmount > 0) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(lastAmount);
            amountList.add(chipBean);
        }
        if (lastAmount != 2) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(2);
            amountList.add(chipBean);
        }

        if (lastAmount != 10) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(10);
            amountList.add(chipBean);
        }
        if (lastAmount != 100) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(100);
            amountList.add(chipBean);
        }
        if (lastAmount != 200) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(200);
            amountList.add(chipBean);
        }
        if (lastAmount != 500) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(500);
            amountList.add(chipBean);
        }
        if (lastAmount != 1000) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(1000);
            amountList.add(chipBean);
        }

        int amount = SpUtil.getInstance().getIntValue("amount", 5000);
        // When the custom amount equals the last bet it is not added twice, and the first slot
        // becomes the editable one.
        if (lastAmount != amount) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(amount);
            amountList.add(chipBean);
            editAmoutPos = amountList.size() - 1;
        } else {
            editAmoutPos = 0;
        }
        return amountList;
    }

    /**
     * Saves the new custom amount and changes the chip at editAmoutPos in place, so the row keeps
     * its order and the selected position.
     */
    private void modifyLastChip(int amount) {
        SpUtil.getInstance().setIntValue("amount", amount);
        chipAdapter.getData().get(editAmoutPos).setAmount(amount);
        chipAdapter.notifyDataSetChanged();
    }

    private boolean gamemusic;
    private TextView mMoneyView;

    /**
     * Creates a pool of at most four streams on the music stream and loads the four clips; any
     * exception is swallowed and no clip is stored.
     */
    private void initMusic() {
        try {
            mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 5);
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1));
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1));
            soundID.put(3, mSoundPool.load(mContext, R.raw.game_zp_begain, 1));
            soundID.put(4, mSoundPool.load(mContext, R.raw.game_zp_finish, 1));
        } catch (Exception e) {

        }
    }

    /**
     * mAnimator turns the wheel image vDrawPlayingZP, mAnimatorBall turns vDrawPlayingBall, and
     * mAnimatorBigZP turns the large result wheel loResultTipZP.
     */
    private ObjectAnimator mAnimator;
    private ObjectAnimator mAnimatorBall;
    private ObjectAnimator mAnimatorBigZP;

    /**
     * Switches the view state. Repeating the current state does nothing, and DRAWING is refused
     * once DRAWED is set, so a late countdown tick cannot restart the open spin after the result
     * arrives.
     */
    private void setGameStatus(int currentGameStatus) {
        if (currentGameStatus == gameStatus) return;

        if (currentGameStatus == GAMESTATUS_DRAWING && gameStatus == GAMESTATUS_DRAWED)
            return;

        gameStatus = currentGameStatus;

        switch (currentGameStatus) {
            // CLOSE shows the refreshed balance, stops the spin loop and counts 4 to 0 over four
            // seconds. It then clears the bubbles, reloads the round without snapping the wheel,
            // clears both round flags and returns to PLAYING.
            case GAMESTATUS_CLOSE:
                setReBetStatus(false);
                mMoneyView.setText(balance);
                mSoundPool.stop(lunPanZhuanMusic);
                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);
                loToStartGameTips.setVisibility(View.VISIBLE);
                tvToStartGameCountDown.setText("4");
                CommonUtil.startShakeByPropertyAnim(tvToStartGameCountDown, 0.6F, 1.0F, 16F, 2000, 1);
                ValueAnimator valueAnimator = ValueAnimator.ofInt(4, 0);
                // A null interpolator makes ValueAnimator run linearly, so each integer step lasts
                // about one second.
                valueAnimator.setInterpolator(null);
                valueAnimator.setDuration(4000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int time = (int) animation.getAnimatedValue();
                        tvToStartGameCountDown.setText("" + time);
                        // The fraction reaches 1 only on the last frame, so the reload runs once
                        // per countdown.
                        if (animation.getAnimatedFraction() >= 1f) {

                            clearAllConfirm();
                            loadData(false);
                            isFinance = false;
                            isOpening = false;
                            setGameStatus(GAMESTATUS_PLAYING);
                        }
                    }
                });
                valueAnimator.start();
                break;
            case GAMESTATUS_DRAWED:
                setReBetStatus(false);
                betAgain = false;
                betClear = false;
                loStartGameTips.setVisibility(View.GONE);
                mSoundPool.stop(lunPanZhuanMusic);
                if (gamemusic) {
                    mSoundPool.play(soundID.get(4), 1, 1, 0, 0, 1);
                }
                // These animators exist only if DRAWING ran. When DRAWED is reached first they are
                // created here and started below for one short cycle, so the end listeners run.
                if (mAnimator == null) {
                    mAnimator = ObjectAnimator.ofFloat(vDrawPlayingZP, "rotation", 0f, 720f);
                    mAnimator.setAutoCancel(true);
                }
                if (mAnimatorBall == null) {
                    mAnimatorBall = ObjectAnimator.ofFloat(vDrawPlayingBall, "rotation", 720f, 0f);
                    mAnimatorBall.setAutoCancel(true);
                }
                // onOpenAward stores the drawn numbers in lastOpenResultList before entering this
                // state; the first one is the wheel target, and "0" is used when none arrived.
                String result = "0";
                if (lastOpenResultList.size() > 0) {
                    result = lastOpenResultList.get(0);
                }
                int createResultIndex = resultIndexArray.indexOf(result);
                Random randomD = new Random();
                // One random offset from 0 to 360 is added to both wheel and ball, so the final
                // picture varies while the gap between them still marks the result slot.
                int randomV = randomD.nextInt(361);
                mAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    // When the running spin ends, it is restarted once as a 3600 ms decelerating
                    // turn to 360 plus the offset; the listeners are removed first so this second
                    // run ends without restarting again.
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mAnimator.removeAllListeners();
                        mAnimator.setDuration(3600);
                        mAnimator.setFloatValues(0, 360 * 1.0f + randomV);
                        mAnimator.setRepeatCount(0);
                        mAnimator.setInterpolator(new DecelerateInterpolator());
                        mAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        Log.e("dsdsd", "dasdasd");
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                mAnimatorBall.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mAnimatorBall.removeAllListeners();
                        mAnimatorBall.setDuration(3600);
                        // The ball ends at -720 + 9.73 × index + offset, and the wheel at 360 +
                        // offset. Their difference is -1080 + 9.73 × index, which is 9.73 × index
                        // modulo 360, so the ball rests on the result's slot. For "26" (index 36)
                        // that is about 350.27 degrees.
                        mAnimatorBall.setFloatValues(0, (float) (-720.0 + 360.0 / resultIndexArray.size() * createResultIndex) + randomV * 1.0f);
                        mAnimatorBall.setRepeatCount(0);
                        mAnimatorBall.setInterpolator(new DecelerateInterpolator());
                        mAnimatorBall.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        Log.e("dsdsd", "dasdasd");
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                // Setting the repeat count to zero lets the endless DRAWING spin stop, which fires
                // the end listeners above and starts the final turn; start is only called when the
                // animator was never started.
                mAnimator.setRepeatCount(0);
                mAnimatorBall.setRepeatCount(0);
                if (!mAnimator.isStarted()) mAnimator.start();
                if (!mAnimatorBall.isStarted()) mAnimatorBall.start();
                // The large wheel turns 720 − 9.73 × index − 45 degrees over 3600 ms; for index 36
                // that ends near 324.73 degrees.
                mAnimatorBigZP = ObjectAnimator.ofFloat(loResultTipZP, "rotation", 0f, 720f - (float) (360.0 / resultIndexArray.size()) * createResultIndex - 45);
                mAnimatorBigZP.setDuration(3600);
                mAnimatorBigZP.setRepeatCount(0);
                mAnimatorBigZP.setRepeatMode(ValueAnimator.RESTART);
                mAnimatorBigZP.setInterpolator(new DecelerateInterpolator());
                mAnimatorBigZP.start();
                loResultTips.setVisibility(View.VISIBLE);
                loResultTips.bringToFront();
                // Hides the result panel after five seconds through the handler, which outlasts
                // the 3.6 second spin.
                Message rMsg = Message.obtain();
                rMsg.what = MESSAGE_WHAT_HidenResult;
                mHandler.sendMessageDelayed(rMsg, 5000);
                break;
            case GAMESTATUS_PLAYING:

                // PLAYING swaps the "next round" tip for the live countdown and offers rebet again
                // if the other conditions hold.
                loToStartGameTips.setVisibility(View.GONE);
                loStartGameTips.setVisibility(View.VISIBLE);
                setReBetStatus(true);

                break;
            case MESSAGE_WHAT_HidenResult:
                loResultTips.setVisibility(View.GONE);
                break;
            case GAMESTATUS_DRAWING:
                // Entering the draw discards any unsent order, then starts an endless linear spin
                // (2.6 s per wheel turn, 3.6 s per ball turn). If music is on it also starts a
                // looping clip, since loop -1 repeats forever.
                onBetClear();
                setReBetStatus(false);
                loStartGameTips.setVisibility(View.GONE);
                if (gamemusic) {
                    lunPanZhuanMusic = mSoundPool.play(soundID.get(3), 1, 1, 0, -1, 1);
                }
                mAnimator = ObjectAnimator.ofFloat(vDrawPlayingZP, "rotation", 0, 720);
                mAnimator.setDuration(2600);
                mAnimator.setRepeatCount(-1);
                mAnimator.setRepeatMode(ValueAnimator.RESTART);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.start();
                mAnimator.setAutoCancel(true);

                mAnimatorBall = ObjectAnimator.ofFloat(vDrawPlayingBall, "rotation", 720, 0);
                mAnimatorBall.setDuration(3600);
                mAnimatorBall.setRepeatCount(-1);
                mAnimatorBall.setRepeatMode(ValueAnimator.RESTART);
                mAnimatorBall.setInterpolator(new LinearInterpolator());
                mAnimatorBall.start();
                mAnimatorBall.setAutoCancel(true);

                break;
        }
    }

    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_REMOVEFAILCHIP:
                    onChipPutTheFailed((String) msg.obj);
                    break;
                case MESSAGE_WHAT_UPDATERESULT:
                    JSONArray array = (JSONArray) msg.obj;

                    // The history strip shows the new result only when an adapter exists and the
                    // result list is not empty.
                    if (lastOpenResultListAdapter != null && lastOpenResultList != null && lastOpenResultList.size() > 0) {
                        lastOpenResultListAdapter.setList(lastOpenResultList);
                    }
                    // Each winning area key switches its border to the win image; keys that match
                    // none of the eight are ignored.
                    for (int i = 0; i < array.size(); i++) {
                        String name = array.getString(i);
                        if (name.equals("点数_0")) {
                            betBolder1.setBackgroundResource(R.mipmap.bet_bolder_win);
                        } else if (name.equals("颜色_红色")) {
                            betBolder2.setBackgroundResource(R.mipmap.bet_bolder_win);
                        } else if (name.equals("点数_1-12")) {
                            betBolder3.setBackgroundResource(R.mipmap.bet_bolder_win);
                        } else if (name.equals("颜色_黑色")) {
                            betBolder4.setBackgroundResource(R.mipmap.bet_bolder_win);
                        } else if (name.equals("点数_13-24")) {
                            betBolder5.setBackgroundResource(R.mipmap.bet_bolder_win);
                        } else if (name.equals("点数_大")) {
                            betBolder6.setBackgroundResource(R.mipmap.bet_bolder_win);
                        } else if (name.equals("点数_25-36")) {
                            betBolder7.setBackgroundResource(R.mipmap.bet_bolder_win);
                        } else if (name.equals("点数_小")) {
                            betBolder8.setBackgroundResource(R.mipmap.bet_bolder_win);
                        }
                    }
                    break;
                case MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN:
                    closeAndReadyToBegain();
                    break;
                case MESSAGE_WHAT_HidenResult:
                    loResultTips.setVisibility(View.GONE);
                    break;
                case MESSAGE_WHAT_ONLOTTERYBET:

                    // 别人下注的筹码
                    JSONObject bet = (JSONObject) msg.obj;
                    onLotteryBet(bet);
                    break;

                case MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA:
                    onWinnerChipsToWinArea((ArrayList<String>) msg.obj);
                    // Winning chips fly to the players one second after the losers' chips reach
                    // the winning areas.
                    mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_ONWINNERCHIPS, 1000);
                    break;
                case MESSAGE_WHAT_ONWINNERCHIPS:
                    onWinnerChips();
                    break;
            }
            return true;
        }
    };

    /**
     * All delayed steps go through this handler; onDestroy clears its queue and sets the field to
     * null.
     */
    private Handler mHandler = new WeakRefHandler(mCallback);

    public void addChip(GameChipBean bean, boolean preOrder) {

        onChipStart(bean, preOrder);
    }

    /**
     * Ensures the countdown shakes only once, on entering the last five seconds before sealing; it
     * resets when sealing begins.
     */
    boolean last5 = false;

    private String mWay;
    /**
     * mSealingTim is how many seconds before mFinishTime betting closes. betLeftTime is the
     * seconds left in the round, as last sent by the server.
     */
    private int mSealingTim;
    private int betLeftTime;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.betBolder1 || viewId == R.id.betBolder2 || viewId == R.id.betBolder3 || viewId == R.id.betBolder4 || viewId == R.id.betBolder5 || viewId == R.id.betBolder6 || viewId == R.id.betBolder7 || viewId == R.id.betBolder8) {
            // Bets on the borders are accepted only while PLAYING; during the draw and the restart
            // countdown taps are ignored.
            if (gameStatus != GAMESTATUS_PLAYING) return;
            // 点击
            if (!betAgain && !betClear) {
                bets.clear();
                betClear = true;
            }
            // Stakes the amount of the chip currently selected in the chip row.
            onBetClick(v, chipAdapter.getItem(chipAdapter.getCurrentPos()).getAmount());
        } else if (viewId == R.id.btn_close) {
            dismiss();
        } else if (viewId == R.id.btn_red_pack) {
            ((LiveActivity) mContext).openRedPackSendWindow();
            dismiss();
        } else if (viewId == R.id.btn_gift) {
            ((LiveAudienceActivity) mContext).openGiftWindow();
        } else if (viewId == R.id.game_center) {
            ((LiveAudienceActivity) mContext).openLotteryWindow();
            dismiss();
        } else if (viewId == R.id.btn_chat) {
            // Fades the dialog out over 200 ms, then after 100 ms hides the root view and asks the
            // host to open the chat window.
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(200);
            mRootView.startAnimation(animation);
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.setVisibility(View.GONE);
                    ((LiveActivity) mContext).openChatWindow();
                }
            }, 100);

        } else if (viewId == R.id.ivRightChip) {

            // The arrows scroll one item past the last or first visible chip; any failure, such as
            // a missing layout manager, is ignored.
            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                recyclerViewChip.scrollToPosition(lastPosition + 1);
            } catch (Exception e) {
            }
        } else if (viewId == R.id.ivLeftChip) {

            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                recyclerViewChip.scrollToPosition(firstPos - 1);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs each second. For example, with mFinishTime = now + 60 and mSealingTim = 10, the label
     * reads 50. At 14 seconds left the label shakes once. At 9 seconds left sealing starts the
     * draw and the label stays at 0 through max(left − 10, 0).
     */
    private void updateTimeUI() {
        long now = System.currentTimeMillis() / 1000;
        long left = mFinishTime - now;
        if (left < mSealingTim) {
            last5 = false;
            begainAnimationShaigu();
        } else if (isFinance == false) {
            if (left < mSealingTim + 5) {
                if (!last5) {
                    CommonUtil.startShakeByPropertyAnim(tvStartGameCountDown, 0.6F, 1.0F, 16F, 2000, 1);
                }
                last5 = true;
            }
        } else {
            if (loStartGameTips.getVisibility() == View.VISIBLE) {
                closeAndReadyToBegain();
            }
        }
        tvStartGameCountDown.setText("" + Math.max(left - mSealingTim, 0));
    }

    /**
     * Countdown that calls updateTimeUI each second. startTimer replaces it and onDestroy cancels
     * it.
     */
    private CountDownTimer mTimer;

    private ArrayList<String> mLastResultList = new ArrayList<>();
    /**
     * User ids, as strings, of the latest top-five list. Positions match topImgViews, and
     * onLotteryBet and onWinnerChips use indexOf to find a user's avatar.
     */
    private ArrayList<String> top5IDArray = new ArrayList<>();
    /**
     * Profit messages from top-five users in the current payout; onWinnerChips splits the chips
     * among them, and the next incoming bet clears the list.
     */
    private ArrayList<JSONObject> winUsersArray = new ArrayList<>();
    private LotteryResultBetAdapter lastOpenResultListAdapter;
    private List<String> lastOpenResultList;

    /**
     * Fetches the round for this type and room. On code 0, info[0] becomes mData and showView
     * redraws. On any other code the message is toasted and the dialog is dismissed, but only
     * while still attached to an activity.
     */
    private void loadData(final boolean firstPlay) {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mData = JSON.parseObject(info[0]);
                    showView(firstPlay);
                } else {
                    ToastUtils.show(msg);
                    if (mContext instanceof LiveAudienceActivity) {
                        FragmentManager fragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
                        try {
                            if (fragmentManager != null && getActivity() != null)
                                dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (mContext instanceof LiveAnchorActivity) {
                        FragmentManager fragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
                        try {
                            if (fragmentManager != null && getActivity() != null)
                                dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }


    /**
     * Refreshes only the balance string; the CLOSE state later writes it to the money view, so a
     * late response shows on the next round.
     */
    private void loadBalanceData() {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject json = JSON.parseObject(info[0]);
                    double money = json.getFloat("left_coin").floatValue();
                    balance = String.format(Locale.ENGLISH, "%.2f", money / 10);
                }
            }
        });
    }

    /**
     * Loads up to five top users, filling top5IDArray in response order. An entry whose photo is
     * null or up to 3 characters long still adds its uid but keeps its old image, so ids stay
     * aligned with avatar positions.
     */
    private void loadTop5Users() {
        HttpUtil.getBetTop5Info(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info == null || info.length <= 0) {
                    ToastUtils.show(msg);
                } else {
                    top5IDArray.clear();
                    for (int i = 0; i < info.length; i++) {
                        if (i >= 5) break;
                        if (i >= info.length) break;
                        JSONObject jsonObject = JSONObject.parseObject(info[i]);
                        String uid = String.valueOf(jsonObject.getLongValue("uid"));
                        top5IDArray.add(uid);
                        String photo = jsonObject.getString("photo");
                        CircleImageView imageView = topImgViews.get(i);
                        if (photo == null || photo.length() <= 3)
                            continue;
                        // Glide loads only while the host activity exists and is not destroyed.
                        if (mContext != null && getActivity() != null && !getActivity().isDestroyed())
                            Glide.with(mContext).load(photo).into(imageView);
                    }
                }
            }
        });
    }

    /**
     * Redraws the round from mData. updateDestInfo fills the areas and waysLanguageMap first; the
     * timing fields then set mFinishTime to now plus time and restart the countdown.
     */
    private void showView(boolean firstPlay) {

        updateDestInfo();
        try {
            mWay = parseKey(mData, "name");
            mSealingTim = mData.getInteger("sealingTim");
            betLeftTime = mData.getInteger("time");
            mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
            startTimer();

            // show last result
            JSONObject awardObj = mData.getJSONObject("lastResult");
            String result = parseKey(awardObj, "open_result");
            // Splitting an empty open_result yields one empty entry. That entry's index is -1, so
            // on first load the wheel is turned to about +9.73 degrees.
            List<String> list = new ArrayList<>(Arrays.asList(result.split(",")));
            mLastResultView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            lastOpenResultListAdapter = new LotteryResultBetAdapter(mContext, getType(), list);
            mLastResultView.setAdapter(lastOpenResultListAdapter);
            // On first load the wheel snaps to the last result with a zero-duration rotation of
            // −9.73 × index; for example "26" gives about −350.27 degrees.
            if (list.size() > 0 && firstPlay) {
                String result2 = list.get(0);
                int createResultIndex = resultIndexArray.indexOf(result2);
                float angle = (float) (360.0 / resultIndexArray.size() * createResultIndex * 1.0);
                mAnimator = ObjectAnimator.ofFloat(vDrawPlayingZP, "rotation", 0, -angle);
                mAnimator.setDuration(0);
                mAnimator.setRepeatCount(0);
                mAnimator.setRepeatMode(ValueAnimator.RESTART);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.start();
                mAnimator.setAutoCancel(true);
            }

        } catch (Exception e) {
            // Any parse failure above leaves the balance unchanged, because the method returns
            // before the second block.
            e.printStackTrace();
            return;
        }
        try {
            // left_coin is divided by 10 for display, while the raw value is stored as the coin
            // balance; for example 1234 shows "123.40" and stores "1234.0".
            double money = mData.getFloat("left_coin").floatValue();
            balance = String.format(Locale.ENGLISH, "%.2f", money / 10);
            onMoneyChange(balance);
            AppConfig.getInstance().getUserBean().setCoin("" + money);
        } catch (Exception e) {

        }
    }

    /**
     * Handles a draw result. While no round data has been parsed, it retries every second up to
     * four times, through the static counter, then goes on. Results of another lottery type, or a
     * second result while one is being shown, are ignored.
     */
    public void onOpenAward(final JSONObject obj) {
        if (isOpening) return;


        loadBalanceData();
        if (waysLanguageMap.size() < 1 && repeatCount < 4) {
            repeatCount++;
            // The retry is posted through mHandler so that onDestroy removes it with the other
            // pending messages.
            Handler handler = mHandler;

            // The retry is posted through mHandler so that onDestroy removes it with the other
            // pending messages.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    onOpenAward(obj);
                }

            }, 1000);
            return;
        } else {
            repeatCount = 0;
        }

        if (!obj.getString("lotteryType").equals(getType())) return;

        lastOpenResultList = Arrays.asList(obj.getString("result").split(","));
        loadTop5Users();
        isFinance = true;
        isOpening = true;
        // Timeline after DRAWED: at 3.6 s the winning borders light up and chips on losing areas
        // fly to loGu; at 5 s those chips fly to the winning areas; at 6 s all chips fly to the
        // players; at 8 s the board resets and the four-second countdown starts.
        JSONArray winWays = obj.getJSONArray("winWays");
        setGameStatus(GAMESTATUS_DRAWED);
        Message sendResultMsg = Message.obtain();
        sendResultMsg.obj = winWays;
        sendResultMsg.what = MESSAGE_WHAT_UPDATERESULT;
        mHandler.sendMessageDelayed(sendResultMsg, 3600);
        Message onWinnerChipsMsg = Message.obtain();
        // Each area is tested as a substring of the serialized winWays array; areas not found get
        // a removal message and are dropped from the list that later receives chips.
        String winWayString = winWays.toJSONString();
        List<String> winWaysArray = new ArrayList<>();
        winWaysArray.add("点数_0");
        winWaysArray.add("颜色_红色");
        winWaysArray.add("点数_1-12");
        winWaysArray.add("颜色_黑色");
        winWaysArray.add("点数_13-24");
        winWaysArray.add("点数_大");
        winWaysArray.add("点数_25-36");
        winWaysArray.add("点数_小");
        if (!winWayString.contains("点数_0")) {
            Message removeFailChipMsg = Message.obtain();
            removeFailChipMsg.obj = "点数_0";
            removeFailChipMsg.what = MESSAGE_WHAT_REMOVEFAILCHIP;
            mHandler.sendMessageDelayed(removeFailChipMsg, 3600);
            winWaysArray.remove("点数_0");
        }
        if (!winWayString.contains("颜色_红色")) {
            Message removeFailChipMsg = Message.obtain();
            removeFailChipMsg.obj = "颜色_红色";
            removeFailChipMsg.what = MESSAGE_WHAT_REMOVEFAILCHIP;
            mHandler.sendMessageDelayed(removeFailChipMsg, 3600);
            winWaysArray.remove("颜色_红色");
        }
        if (!winWayString.contains("点数_1-12")) {
            Message removeFailChipMsg = Message.obtain();
            removeFailChipMsg.obj = "点数_1-12";
            removeFailChipMsg.what = MESSAGE_WHAT_REMOVEFAILCHIP;
            mHandler.sendMessageDelayed(removeFailChipMsg, 3600);
            winWaysArray.remove("点数_1-12");
        }
        if (!winWayString.contains("颜色_黑色")) {
            Message removeFailChipMsg = Message.obtain();
            removeFailChipMsg.obj = "颜色_黑色";
            removeFailChipMsg.what = MESSAGE_WHAT_REMOVEFAILCHIP;
            mHandler.sendMessageDelayed(removeFailChipMsg, 3600);
            winWaysArray.remove("颜色_黑色");
        }
        if (!winWayString.contains("点数_13-24")) {
            Message removeFailChipMsg = Message.obtain();
            removeFailChipMsg.obj = "点数_13-24";
            removeFailChipMsg.what = MESSAGE_WHAT_REMOVEFAILCHIP;
            mHandler.sendMessageDelayed(removeFailChipMsg, 3600);
            winWaysArray.remove("点数_13-24");
        }
        if (!winWayString.contains("点数_大")) {
            Message removeFailChipMsg = Message.obtain();
            removeFailChipMsg.obj = "点数_大";
            removeFailChipMsg.what = MESSAGE_WHAT_REMOVEFAILCHIP;
            mHandler.sendMessageDelayed(removeFailChipMsg, 3600);
            winWaysArray.remove("点数_大");
        }
        if (!winWayString.contains("点数_25-36")) {
            Message removeFailChipMsg = Message.obtain();
            removeFailChipMsg.obj = "点数_25-36";
            removeFailChipMsg.what = MESSAGE_WHAT_REMOVEFAILCHIP;
            mHandler.sendMessageDelayed(removeFailChipMsg, 3600);
            winWaysArray.remove("点数_25-36");
        }
        if (!winWayString.contains("点数_小")) {
            Message removeFailChipMsg = Message.obtain();
            removeFailChipMsg.obj = "点数_小";
            removeFailChipMsg.what = MESSAGE_WHAT_REMOVEFAILCHIP;
            mHandler.sendMessageDelayed(removeFailChipMsg, 3600);
            winWaysArray.remove("点数_小");
        }

        onWinnerChipsMsg.obj = winWaysArray;
        onWinnerChipsMsg.what = MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA;
        mHandler.sendMessageDelayed(onWinnerChipsMsg, 5000);
    }


    /**
     * Records a profit message only when its user is in the current top five, so onWinnerChips can
     * send a share of the chips to that avatar.
     */
    public void onLotteryProfit(final JSONObject obj) {
        String uid = obj.getString("uid");
        String winWays = obj.getString("winWay");

        if (top5IDArray.contains(uid)) {
            winUsersArray.add(obj);
        }
    }

    /**
     * Shows a bet placed by any user. While a result is on screen the bet is dropped; during
     * sealing or payout it is reposted every second until isFinance clears. Only type 30 is drawn.
     * Each way/money pair becomes one chip, starting at the user's top-five avatar, or at vPlayer
     * when indexOf gives −1.
     */
    public void onLotteryBet(final JSONObject obj) {
        Log.e("ddd", "dddd");
        if (isOpening) return;
        if (isFinance) {
            Message delayBet = Message.obtain();
            delayBet.obj = obj;
            delayBet.what = MESSAGE_WHAT_ONLOTTERYBET;
            mHandler.sendMessageDelayed(delayBet, 1000);
            return;
        }

        // A new bet begins a new round of profits, so the previous winners are forgotten.
        if (winUsersArray.size() > 0) winUsersArray.clear();
        if (obj.getIntValue("lotteryType") != 30) return;

        String uid = obj.getString("uid");
        int top5Index = top5IDArray.indexOf(uid);
        JSONArray ways = obj.getJSONArray("way");
        JSONArray money = obj.getJSONArray("money");
        for (int i = 0; i < ways.size(); i++) {
            String way = ways.getString(i);
            int betMoney = money.getInteger(i);
            GameChipBean bean = new GameChipBean();
            bean.setUid(uid);
            // Server way strings are reduced to the first area key they contain, tested in this
            // order; a string that contains none is kept unchanged, and onChipStart then falls
            // back to the first area.
            if (way.contains("点数_0")) {
                way = "点数_0";
            } else if (way.contains("颜色_红色")) {
                way = "颜色_红色";
            } else if (way.contains("点数_1-12")) {
                way = "点数_1-12";
            } else if (way.contains("颜色_黑色")) {
                way = "颜色_黑色";
            } else if (way.contains("点数_13-24")) {
                way = "点数_13-24";
            } else if (way.contains("点数_大")) {
                way = "点数_大";
            } else if (way.contains("点数_25-36")) {
                way = "点数_25-36";
            } else if (way.contains("点数_小")) {
                way = "点数_小";
            }
            bean.setArea(way);
            bean.setAmount(betMoney);
            bean.setStartViewIndex(top5Index);
            // The user's own bet arriving here re-enables rebet; its chip is not drawn again,
            // because onChipStart skips animation for the own uid.
            if (uid.equals(AppConfig.getInstance().getUid())) {
                setReBetStatus(true);
            }

            addChip(bean, false);
        }
    }

    /**
     * Echoes the user's own tap locally before sending. The chip flies from vPlayer and is tracked
     * as pending, and the bean joins betsPreOrder so onBetClear can undo it. The same sealing and
     * opening rules as onLotteryBet apply.
     */
    public void onLotteryBetCach(final JSONObject obj) {
        if (isOpening) return;
        if (isFinance) {
            Message delayBet = Message.obtain();
            delayBet.obj = obj;
            delayBet.what = MESSAGE_WHAT_ONLOTTERYBET;
            mHandler.sendMessageDelayed(delayBet, 1000);
            return;
        }
        if (!obj.getString("lotteryType").equals(mType)) return;

        String way = obj.getString("way");
        int money = obj.getIntValue("totalMoney");
        String uid = obj.getString("uid");
        GameChipBean bean = new GameChipBean();
        bean.setUid(uid);
        if (way.contains("点数_0")) {
            way = "点数_0";
        } else if (way.contains("颜色_红色")) {
            way = "颜色_红色";
        } else if (way.contains("点数_1-12")) {
            way = "点数_1-12";
        } else if (way.contains("颜色_黑色")) {
            way = "颜色_黑色";
        } else if (way.contains("点数_13-24")) {
            way = "点数_13-24";
        } else if (way.contains("点数_大")) {
            way = "点数_大";
        } else if (way.contains("点数_25-36")) {
            way = "点数_25-36";
        } else if (way.contains("点数_小")) {
            way = "点数_小";
        }
        bean.setArea(way);
        bean.setAmount(money);
        bean.setStartViewIndex(-1);
        if (uid.equals(AppConfig.getInstance().getUid())) {
            betsPreOrder.add(bean);
            setReBetStatus(false);
        }

        addChip(bean, true);
    }

    /**
     * Lottery type "30" only. It moves mFinishTime and restarts the timer for the new time left.
     */
    public void onLotterySync(JSONObject obj) {
        // 同步时间
        JSONObject lotteryInfo = obj.getJSONObject("lotteryInfo");
        if (lotteryInfo == null) {
            return;
        }

        if (lotteryInfo.getString("lotteryType").equals("30")) {
            betLeftTime = lotteryInfo.getInteger("time");
            mSealingTim = lotteryInfo.getInteger("sealingTim");
            mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
            if (mTimer != null) {
                startTimer();
            }
        }

    }

    /**
     * Replaces the countdown with one of betLeftTime seconds that drives updateTimeUI each second.
     */
    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(betLeftTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimeUI();
            }

            @Override
            public void onFinish() {

            }
        };
        mTimer.start();
    }

    /**
     * Stores the balance string that later taps parse and shows it at once.
     */
    public void onMoneyChange(String money) {
        balance = money;
        mMoneyView.setText(money);
    }

    /**
     * Stores the raw coin value and shows it divided by 10; for example "2500" shows "250.00".
     */
    public void onMoneyChangePB(String money) {
        AppConfig.getInstance().getUserBean().setCoin(money);
        onMoneyChange(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(money) / 10.0));
    }

    /**
     * 点击下注区域,生成可编辑订单
     *
     * @param view area
     */
    public void onBetClick(View view, float addAmount) {
        // Taps are ignored until round data has loaded. The check is against the amount of this
        // one chip, not the sum of the pending order; onBetPush checks the sum.
        if (mData == null) return;
        double availableBalance = Float.parseFloat(balance);
        Log.e("money bet", addAmount + "     " + availableBalance);
        if (availableBalance < addAmount) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }

        setReBetStatus(true);

        LotteryOptionBean bean = null;
        try {
            // Each border's tag holds the option bean from updateDestInfo; a clone is queued so
            // changing its amount leaves the template unchanged.
            bean = ((LotteryOptionBean) view.getTag()).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        ArrayList<LotteryOptionBean> costBeans = betPreOrderList.get(view.getId());
        if (costBeans == null) {
            costBeans = new ArrayList<>();
        }
        costBeans.add(bean);
        betPreOrderList.put(view.getId(), costBeans);

        bean.setAmount((int) addAmount);
        // Creates or reuses the bubble for this border and refreshes its amount to pending plus
        // confirmed.
        setupConfirmView(makeConfirmView(view));

        onBet(bean, addAmount);
    }

    /**
     * Parses round data for the way named "轮盘" only. For each option it fills the matching area's
     * total, title, rate and label, tags the border with the option bean, and maps title to st in
     * waysLanguageMap. Options with other titles fill no view.
     */
    private void updateDestInfo() {
        setReBetStatus(true);
        JSONArray array = mData.getJSONArray("ways");
        for (int i = 0; i < array.size(); i++) {
            JSONObject way = array.getJSONObject(i);
            String name = way.getString("name");
            JSONArray options = way.getJSONArray("options");
            if (name != null && name.equals("轮盘")) {
                for (int j = 0; j < options.size(); j++) {
                    JSONObject option = (JSONObject) options.get(j);
                    String title = option.getString("title");
                    String st = option.getString("st");
                    waysLanguageMap.put(title, st);
                    String value = option.getString("value");
                    String betall = option.getString("betall");
                    String betmine = option.getString("betmine");
                    JSONArray betlist = option.getJSONArray("betlist");
                    LinearLayout viewQuyu = null;
                    LotteryOptionBean optionBean = JSON.parseObject(options.getString(j), LotteryOptionBean.class);
                    if (title != null && title.equals("点数_0")) {

                        totalBet1.setText(betall);
                        betTitle1.setText(st);
                        betRate1.setText("X" + value);
                        betBolder1.setTag(optionBean);
                        mineBet1.setText(st);
                        viewQuyu = betBolder1;
                    } else if (title != null && title.equals("颜色_红色")) {

                        totalBet2.setText(betall);
                        betTitle2.setText(st);
                        betRate2.setText("X" + value);
                        betBolder2.setTag(optionBean);
                        mineBet2.setText(st);
                        viewQuyu = betBolder2;
                    } else if (title != null && title.equals("点数_1-12")) {

                        totalBet3.setText(betall);
                        betTitle3.setText(st);
                        betRate3.setText("X" + value);
                        betBolder3.setTag(optionBean);
                        mineBet3.setText(st);
                        viewQuyu = betBolder3;
                    } else if (title != null && title.equals("颜色_黑色")) {

                        totalBet4.setText(betall);
                        betTitle4.setText(st);
                        betRate4.setText("X" + value);
                        betBolder4.setTag(optionBean);
                        mineBet4.setText(st);
                        viewQuyu = betBolder4;
                    } else if (title != null && title.equals("点数_13-24")) {

                        totalBet5.setText(betall);
                        betTitle5.setText(st);
                        betRate5.setText("X" + value);
                        betBolder5.setTag(optionBean);
                        mineBet5.setText(st);
                        viewQuyu = betBolder5;
                    } else if (title != null && title.equals("点数_大")) {

                        totalBet6.setText(betall);
                        betTitle6.setText(st);
                        betRate6.setText("X" + value);
                        betBolder6.setTag(optionBean);
                        mineBet6.setText(st);
                        viewQuyu = betBolder6;
                    } else if (title != null && title.equals("点数_25-36")) {

                        totalBet7.setText(betall);
                        betTitle7.setText(st);
                        betRate7.setText("X" + value);
                        betBolder7.setTag(optionBean);
                        mineBet7.setText(st);
                        viewQuyu = betBolder7;
                    } else if (title != null && title.equals("点数_小")) {

                        totalBet8.setText(betall);
                        betTitle8.setText(st);
                        betRate8.setText("X" + value);
                        betBolder8.setTag(optionBean);
                        mineBet8.setText(st);
                        viewQuyu = betBolder8;
                    }
                    int betMineCount = Integer.valueOf(betmine);

                    // A positive betmine is recorded as confirmed in betOrderList and shown in a
                    // bubble without buttons, because the amount is already placed and cannot be
                    // cancelled.
                    if (betMineCount > 0) {
                        if (viewQuyu != null) {
                            ArrayList<LotteryOptionBean> costBeans = betOrderList.get(viewQuyu.getId());
                            if (costBeans == null) {
                                costBeans = new ArrayList<>();
                            }
                            optionBean.setAmount(betMineCount);
                            costBeans.add(optionBean);
                            betOrderList.put(viewQuyu.getId(), costBeans);
                            View confirmView = makeConfirmView(viewQuyu);
                            setupConfirmView(confirmView);
                            ivConfirmCancel.setVisibility(View.INVISIBLE);
                            ivConfirmSure.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Each amount in betlist is drawn as a chip flying from loGu with zero
                    // duration, so chips already on the board reappear at once when the dialog
                    // opens.
                    if (betlist != null) {
                        for (Object o : betlist) {
                            int amount = Integer.valueOf(o.toString());
                            GameChipBean bean = new GameChipBean();
                            bean.setAmount(amount);
                            bean.setArea(title);
                            boolean last = false;
                            // last is true only when betlist holds exactly one entry; it becomes
                            // endMusic in addChipView, which decides whether the landing sound
                            // plays.
                            if (betlist.size() - 1 == 0) {
                                last = true;
                            }
                            onAddChipToOrderedArea(bean, last);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the bubble's amount: pending plus confirmed beans for the same border id. It returns
     * the view only when that sum is zero, which tells onBetClear to remove it. For example,
     * pending 10 and 100 with confirmed 200 shows "310" and returns null.
     */
    public View setupConfirmView(View confirmView) {
        TextView tvMoney = confirmView.findViewById(R.id.tvMoney);
        int viewId = confirmViews.keyAt(confirmViews.indexOfValue(confirmView));
        ArrayList<LotteryOptionBean> costBeans = betPreOrderList.get(viewId);
        ArrayList<LotteryOptionBean> costBeans2 = betOrderList.get(viewId);
        int amount = 0;
        if (costBeans != null) {
            for (LotteryOptionBean bean : costBeans) {
                amount += bean.getAmount();
            }
        }
        if (costBeans2 != null) {
            for (LotteryOptionBean bean : costBeans2) {
                amount += bean.getAmount();
            }
        }
        tvMoney.setText(String.valueOf(amount));
        if (amount == 0) {
            return confirmView;
        }
        return null;
    }

    // 编辑确认按钮
    public View makeConfirmView(final View view) {
        View confirmView = confirmViews.get(view.getId());
        if (confirmView == null) {
            confirmView = LayoutInflater.from(mContext).inflate(R.layout.layoutliveconfirm, null);
            confirmViews.put(view.getId(), confirmView);

            int[] loc = new int[2];
            view.getLocationInWindow(loc);

            // 靠近屏幕右边缘时使用固定偏移，否则相对下注区域居中
            int offset = 0;

            if (loc[0] + DpUtil.dp2px(65) > DisplayHelper.getScreenWidthPix(mContext)) {
                offset = DpUtil.dp2px(8);
            } else {
                offset = -view.getWidth() / 2 + DpUtil.dp2px(21);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = loc[1] + view.getHeight() / 2 - DpUtil.dp2px(80);
            layoutParams.leftMargin = loc[0] - offset - DpUtil.dp2px(8);
            confirmView.setLayoutParams(layoutParams);
            loContent.addView(confirmView);
        }

        // Only the most recently touched bubble shows its cancel and sure buttons; the previous
        // bubble's buttons are hidden before the fields are reassigned.
        if (ivConfirmCancel != null) {
            ivConfirmCancel.setVisibility(View.INVISIBLE);
        }
        if (ivConfirmSure != null) {
            ivConfirmSure.setVisibility(View.INVISIBLE);
        }

        ImageView ivCancel = confirmView.findViewById(R.id.ivCancel);
        ImageView ivSure = confirmView.findViewById(R.id.ivSure);

        ivConfirmCancel = ivCancel;
        ivConfirmSure = ivSure;

        ivCancel.setVisibility(View.VISIBLE);
        ivSure.setVisibility(View.VISIBLE);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBetClear();
            }
        });
        ivSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBetPush();
            }
        });
        return confirmView;
    }

    /**
     * Drops all confirmed amounts and every bubble. It runs when the restart countdown ends, after
     * DRAWING has already cleared the pending order.
     */
    public void clearAllConfirm() {
        betOrderList.clear();
        int count = confirmViews.size();
        ArrayList<View> confirmViewPreOrderRemove = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View confirmView = confirmViews.valueAt(i);
            confirmViewPreOrderRemove.add(confirmView);
        }
        for (View confirmView : confirmViewPreOrderRemove) {
            loContent.removeView(confirmView);
        }
        confirmViews.clear();
    }

    /**
     * Inflates a chip showing the amount, with the background resource chosen by the bean.
     */
    public View makeChipLayout(GameChipBean chipBean) {
        View chipView = LayoutInflater.from(mContext).inflate(R.layout.layoutchip, null);
        TextView tvCount = chipView.findViewById(R.id.tv_amount);
        tvCount.setText("" + chipBean.getAmount());
        chipView.setBackgroundResource(chipBean.getResId());
        return chipView;
    }

    /**
     * Maps option title to display label. It is non-empty once round data has loaded, which
     * begainAnimationShaigu and onOpenAward use as their readiness check.
     */
    private Map<String, String> waysLanguageMap = new HashMap<>();

    /**
     * Set while a bet request is in flight, so a second sure tap cannot send the same order twice.
     */
    private boolean isCallback = false;

    /**
     * Sends the pending order. Amounts are summed per option title, so pending 10 and 100 on
     * "颜色_红色" plus 200 on "点数_0" send two ways with 110 and 200, total 310. The total is checked
     * against the stored coin divided by 10, and the room, type and issue come from the host or
     * the round data.
     */
    public void onBetPush() {
        if (isCallback) return;
        List<LotteryOptionBean> betList = new ArrayList<>();
        for (int i = 0; i < betPreOrderList.size(); i++) {
            betList.addAll(betPreOrderList.valueAt(i));
        }
        if (betList.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }

        double money = AppConfig.getInstance().getUserBean() != null ? Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0 : 0;
        float totalCost = 0;

        JSONArray moneyArray = new JSONArray();
        JSONArray wayArray = new JSONArray();
        Map<String, Float> way_moneyMap = new HashMap<String, Float>();
        for (LotteryOptionBean bean : betList) {
            totalCost += bean.getAmount();
            Float amount = bean.getAmount() + 0f;
            String title = bean.getTitle();
            Float money_ = way_moneyMap.get(title);
            if (money_ != null) {
                way_moneyMap.put(title, money_ + amount);
            } else {
                way_moneyMap.put(title, amount);
            }
        }
        // The key set's order is unspecified, but both arrays are filled in the same loop, so each
        // money entry stays at the same index as its way.
        Set<String> set = way_moneyMap.keySet();
        for (String way : set) {
            float money_ = way_moneyMap.get(way);
            moneyArray.add(money_);
            wayArray.add(String.format(Locale.ENGLISH, "%s", way));
        }

        if (money < totalCost) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        String liveUid = "0";
        if (mContext instanceof LiveAudienceActivity) {
            liveUid = ((LiveAudienceActivity) mContext).getLiveUid();
        } else if (mContext instanceof LiveAnchorActivity) {
            liveUid = ((LiveAnchorActivity) mContext).getLiveUid();
        }
        String lotteryType = "";
        String lotteryIssue = "";
        if (mContext instanceof LotteryActivity) {
            lotteryType = ((LotteryActivity) mContext).getLotteryType();
            lotteryIssue = ((LotteryActivity) mContext).getLotteryIssue();
        } else {
            lotteryType = getType();
            JSONObject data = getData();
            lotteryIssue = data.getString("issue");
        }
        isCallback = true;
        final String issue = lotteryIssue;
        HttpUtil.Betting(lotteryType, moneyArray.toString(), wayArray.toString(), System.currentTimeMillis() / 1000, lotteryIssue, mWay, liveUid, new HttpCallback() {
            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                isCallback = false;
                Log.e("eroor ==", "" + response.message());
                onBetClear();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isCallback = false;
                if (code == 0) {
                    // On success the own pending beans become the rebet list and each border's
                    // pending beans are appended to its confirmed list.
                    bets.addAll(betsPreOrder);
                    betsPreOrder.clear();

                    int count = betPreOrderList.size();
                    for (int i = 0; i < count; i++) {
                        int areaViewId = betPreOrderList.keyAt(i);
                        ArrayList<LotteryOptionBean> costBeans = betOrderList.get(areaViewId);
                        if (costBeans == null) {
                            costBeans = new ArrayList<>();
                        }
                        costBeans.addAll(betPreOrderList.get(areaViewId));
                        betOrderList.put(areaViewId, costBeans);
                    }


                    // Emptying the pending chip list before onBetClear keeps the chips on the
                    // board. Because betsPreOrder is already empty, onBetClear leaves the counts
                    // alone and only drops the pending list and any bubble whose total is now
                    // zero.
                    chipViewsPreOrder.clear();

                    onBetClear();


                    betList.clear();

                    issueBet = issue;
                    ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));

                    JSONObject data = JSON.parseObject(info[0]);
                    String leftCoinStr = data.getString("left_coin");
                    // A server left_coin greater than the stored coin is not applied; otherwise
                    // the stored coin is updated and shown divided by 10 on the host or here.
                    if (Float.parseFloat(leftCoinStr) > Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin())) {
                        return;
                    }
                    AppConfig.getInstance().getUserBean().setCoin(leftCoinStr);
                    String temp = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(leftCoinStr) / 10.0);
                    if (mContext instanceof LotteryActivity) {
                        ((LotteryActivity) mContext).setMoney(temp);
                    } else {
                        onMoneyChange(temp);
                    }

                } else {
                    ToastUtils.show(msg);
                    onBetClear();
                }
            }
        });
    }

    /**
     * 清除下注，恢复到下注前状态
     */
    public void onBetClear() {

        int clearCount = betsPreOrder.size();
        for (int i = 0; i < clearCount; i++) {
            GameChipBean gameChipBean = betsPreOrder.get(i);
            View loBet = loBet1;

            switch (gameChipBean.getArea()) {
                case "点数_0":
                    break;
                case "点数_1-12":
                    loBet = loBet3;
                    break;
                case "点数_13-24":
                    loBet = loBet5;
                    break;
                case "点数_25-36":
                    loBet = loBet7;
                    break;
                case "颜色_红色":
                    loBet = loBet2;
                    break;
                case "颜色_黑色":
                    loBet = loBet4;
                    break;
                case "点数_大":
                    loBet = loBet6;
                    break;
                case "点数_小":
                    loBet = loBet8;
                    break;
            }

            try {
                Integer temp = (Integer) loBet.getTag();
                // A null count is set to 0 rather than −1, so an area's count never starts below
                // zero.
                if (temp == null) {
                    temp = 0;
                } else {
                    temp -= 1;
                }
                loBet.setTag(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        betsPreOrder.clear();

        if (ivConfirmCancel != null) {
            ivConfirmCancel.setVisibility(View.INVISIBLE);
        }
        if (ivConfirmSure != null) {
            ivConfirmSure.setVisibility(View.INVISIBLE);
        }

        ivConfirmCancel = null;
        ivConfirmSure = null;

        betPreOrderList.clear();

        int count = confirmViews.size();
        ArrayList<View> confirmViewPreOrderRemove = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // setupConfirmView recomputes each bubble from the emptied pending list; only bubbles
            // with no confirmed amount come back for removal.
            View confirmView = setupConfirmView(confirmViews.valueAt(i));
            if (confirmView != null) {
                confirmViewPreOrderRemove.add(confirmView);
            }
        }

        for (View confirmView : confirmViewPreOrderRemove) {
            loContent.removeView(confirmView);
            confirmViews.remove(confirmViews.keyAt(confirmViews.indexOfValue(confirmView)));
        }

        for (View chipView : chipViewsPreOrder) {
            loGameRoot.removeView(chipView);
            chipViews.remove(chipView);
        }
        chipViewsPreOrder.clear();
    }

    /**
     * 下注
     *
     * @param option 下注信息
     */
    public void onBet(LotteryOptionBean option, float addAmount) {
        JSONArray arrayBets = new JSONArray();
        JSONArray arrayWays = new JSONArray();
        if (mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei)) ||
                mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong)) ||
                mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) ||
                mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
            arrayBets.add(addAmount);
        }
        if (!mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei)) &&
                !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong)) &&
                !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) &&
                !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
            arrayBets.add(addAmount);
        }
        String m = String.format(Locale.ENGLISH, "%s", option.getTitle());
        SpUtil.getInstance().setIntValue("current_betmoney", (int) addAmount);
        arrayWays.add(m);
        JSONObject json = new JSONObject();
        json.put("way", arrayWays.toString());
        json.put("totalMoney", addAmount);
        json.put("lotteryType", mType);
        json.put("uid", AppConfig.getInstance().getUid());

        onLotteryBetCach(json);
    }

    /**
     * Returns "" when the object is null or lacks the key, so callers can call split or contains
     * without a null check.
     */
    private String parseKey(JSONObject json, String key) {
        String value = "";
        if (json != null && json.containsKey(key)) {
            value = json.getString(key);
        }
        return value;
    }

    /**
     * Cancels the timer and both spin animators. Their listeners are removed first, because cancel
     * also ends an animator, and the DRAWED end listeners would restart the spin. Pending handler
     * messages are dropped, and gamemusic is cleared before the pool is released, so chip end
     * listeners that test it play nothing. Finally it closes any LotteryBetFragment and posts
     * status "1".
     */
    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        if (mAnimatorBall != null) {
            mAnimatorBall.removeAllListeners();
            mAnimatorBall.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        gamemusic = false;
        mSoundPool.autoPause();
        mSoundPool.release();
        mSoundPool = null;

        HttpUtil.cancel("getBetViewInfo");
        FragmentManager fm = null;
        if (mContext instanceof LiveAudienceActivity) {
            fm = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fm = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (fm != null) {
            LotteryBetFragment dialog = (LotteryBetFragment) fm.findFragmentByTag("LotteryBetFragment");
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        betStatus.setStatus("1");
        EventBus.getDefault().post(betStatus);
        super.onDestroy();
    }

    /**
     * Moves every chip tagged "loGu" to a randomly chosen winning area, at a random point inside
     * it, relative to its current translation; chips still on winning areas stay. The add sound
     * plays only when the chip at the last position of chipViews is one of the moved chips.
     */
    public void onWinnerChipsToWinArea(ArrayList<String> onWinWayArray) {
        int winWayArraySize = onWinWayArray.size();
        Random random = new Random();
        int i = 0;
        for (View v : chipViews) {
            if (v.getTag().equals("loGu")) {
                String way = onWinWayArray.get(random.nextInt(winWayArraySize));
                View resultShowLoBet = loBet1;
                switch (way) {
                    case "点数_0":
                        resultShowLoBet = loBet1;
                        break;
                    case "颜色_红色":
                        resultShowLoBet = loBet2;
                        break;
                    case "点数_1-12":
                        resultShowLoBet = loBet3;
                        break;
                    case "颜色_黑色":
                        resultShowLoBet = loBet4;
                        break;
                    case "点数_13-24":
                        resultShowLoBet = loBet5;
                        break;
                    case "点数_大":
                        resultShowLoBet = loBet6;
                        break;
                    case "点数_25-36":
                        resultShowLoBet = loBet7;
                        break;
                    case "点数_小":
                        resultShowLoBet = loBet8;
                        break;
                }
                int[] t5 = new int[2];
                resultShowLoBet.getLocationOnScreen(t5);

                int[] t6 = new int[2];
                v.getLocationOnScreen(t6);

                final float move_x = t5[0] - t6[0];
                final float move_y = t5[1] - t6[1];
                try {

                    // The random offset keeps the 24 dp chip inside the area; an area narrower
                    // than the chip makes nextInt throw, and the catch leaves that chip unmoved.
                    int randMoveX = random.nextInt(resultShowLoBet.getWidth() - DpUtil.dp2px(24));
                    int randMoveY = random.nextInt(resultShowLoBet.getHeight() - DpUtil.dp2px(24));

                    final View chipItem = v;
                    final int finalI = i;
                    v.animate().translationXBy(move_x + randMoveX).translationYBy(move_y + randMoveY).setDuration(500).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            chipItem.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (gamemusic && finalI == chipViews.size() - 1) {
                                mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
                            }
                            onMoneyChange(balance);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            i++;
        }

    }

    /**
     * Splits all chips into (winners + 1) groups of size count / (winners + 1). Each top-five
     * winner's group flies to their avatar and the rest to vPlayer. For example, 10 chips and 2
     * winners give groups of 3: chips 0–2 to winner 0, 3–5 to winner 1, and 6–9 to vPlayer. Each
     * chip is detached when it lands, and the board reset follows two seconds later.
     */
    public void onWinnerChips() {
        int imgLevel = winUsersArray.size() + 1;
        int chipCount = 0;
        int imgIndex = 0;
        for (View v : chipViews) {
            if (chipCount == (chipViews.size() / (imgLevel))) {
                chipCount = 0;
                imgIndex++;
            }
            View imgView = vPlayer;
            if (imgIndex < imgLevel - 1) {
                String useID = winUsersArray.get(imgIndex).getString("uid");
                int x = top5IDArray.indexOf(useID);
                switch (x) {
                    case 0:
                        imgView = vTop1;
                        break;
                    case 1:
                        imgView = vTop2;
                        break;
                    case 2:
                        imgView = vTop3;
                        break;
                    case 3:
                        imgView = vTop4;
                        break;
                    case 4:
                        imgView = vTop5;
                        break;
                    default:
                        imgView = vPlayer;
                        break;
                }
            }
            int[] t5 = new int[2];
            v.getLocationOnScreen(t5);

            int[] t6 = new int[2];
            imgView.getLocationOnScreen(t6);
            float move_x = t6[0] - t5[0];
            float move_y = t6[1] - t5[1];
            final View chipItem = v;
            final int finalIndex = chipCount;
            final int finalCount = chipViews.size() / (imgLevel);
            chipCount++;
            v.animate().translationXBy(move_x).translationYBy(move_y).setDuration(500).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {


                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The close sound plays once per group, when the group's last chip lands.
                    if (gamemusic && finalIndex == finalCount - 1) {
                        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                    }
                    try {

                        if (chipItem != null) {

                            chipItem.setVisibility(View.GONE);

                            if ((ViewGroup) chipItem.getParent() != null) {
                                ((ViewGroup) chipItem.getParent()).removeView(chipItem);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            }).start();
        }

        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN, 2000);
    }

    /**
     * Tags every chip on the losing area as "loGu" and flies it to loGu's centre, hiding it on
     * arrival. It stays in loGameRoot and chipViews, so onWinnerChipsToWinArea can make it visible
     * again and move it to a winning area.
     */
    private void onChipPutTheFailed(String way) {
        try {
            int[] t3 = new int[2];
            View gotoView = loBet1;
            switch (way) {
                case "点数_0":
                    break;
                case "点数_1-12":
                    gotoView = loBet3;
                    break;
                case "点数_13-24":
                    gotoView = loBet5;
                    break;
                case "点数_25-36":
                    gotoView = loBet7;
                    break;
                case "颜色_红色":
                    gotoView = loBet2;
                    break;
                case "颜色_黑色":
                    gotoView = loBet4;
                    break;
                case "点数_大":
                    gotoView = loBet6;
                    break;
                case "点数_小":
                    gotoView = loBet8;
                    break;
            }

            gotoView.getLocationOnScreen(t3);

            int[] t9 = new int[2];
            loGu.getLocationOnScreen(t9);

            int i = 0;
            for (final View v : chipViews) {
                if ((v.getTag()).equals(way)) {
                    v.setTag("loGu");
                    int[] t6 = new int[2];
                    v.getLocationOnScreen(t6);
                    final View chipItem = v;

                    float move_x = t9[0] - t6[0] + loGu.getWidth() / 2;
                    float move_y = t9[1] - t6[1] + loGu.getHeight() / 2;

                    final int finalI1 = i;
                    v.animate().translationXBy(move_x).translationYBy(move_y).setDuration(500).setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The sound plays only when the chip at the last position of chipViews
                            // is one of this area's chips.
                            if (gamemusic && finalI1 == chipViews.size() - 1) {
                                mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                            }
                            chipItem.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    }).start();

                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last add-chip sound, used to play it at most once every 300 ms.
     */
    long lastPlayAddChipTime = 0;


    /**
     * Finds the target area and total label for the bean's area key, with unknown keys going to
     * the first area, and picks the start view from the top-five index, with −1 or any other value
     * using vPlayer. Confirmed bets add to the total and animate only for other users; pending
     * ones animate without touching the total.
     */
    private void onChipStart(GameChipBean node, boolean preOrder) {
        if (node == null) return;

        View loBet = loBet1;
        TextView totalBet = totalBet1;
        switch (node.getArea()) {
            case "点数_0":
                loBet = loBet1;
                totalBet = totalBet1;
                break;
            case "点数_1-12":
                loBet = loBet3;
                totalBet = totalBet3;
                break;
            case "点数_13-24":
                loBet = loBet5;
                totalBet = totalBet5;
                break;
            case "点数_25-36":
                loBet = loBet7;
                totalBet = totalBet7;
                break;
            case "颜色_红色":
                loBet = loBet2;
                totalBet = totalBet2;
                break;
            case "颜色_黑色":
                loBet = loBet4;
                totalBet = totalBet4;
                break;
            case "点数_大":
                loBet = loBet6;
                totalBet = totalBet6;
                break;
            case "点数_小":
                loBet = loBet8;
                totalBet = totalBet8;
                break;
        }

        View startView = vPlayer;
        switch (node.getStartViewIndex()) {
            case 0:
                startView = vTop1;
                break;
            case 1:
                startView = vTop2;
                break;
            case 2:
                startView = vTop3;
                break;
            case 3:
                startView = vTop4;
                break;
            case 4:
                startView = vTop5;
                break;
            default:
                startView = vPlayer;
                break;
        }

        if (!preOrder) {
            String totalCount = "0";

            if (totalBet.getText().toString().length() > 0) {
                totalCount = totalBet.getText().toString();
            }
            // The total text is parsed as an integer and the bet added, so "120" plus a 10 chip
            // shows "130".
            totalBet.setText("" + (Integer.valueOf(totalCount) + node.getAmount()));


            if (!node.getUid().equals(AppConfig.getInstance().getUid())) {
                addChipView(startView, loBet, node, true, 500, false);
            }
        } else {
            addChipView(startView, loBet, node, true, 500, true);
        }
    }

    /**
     * Draws a chip already on the board from loGu straight to its area; duration 0 makes it appear
     * at once, and the boolean only controls the landing sound.
     */
    public void onAddChipToOrderedArea(GameChipBean bean, boolean viewID) {
        if (bean == null) return;

        View loBet = loBet1;
        String way = bean.getArea();
        switch (way) {
            case "点数_0":
                loBet = loBet1;
                break;
            case "颜色_红色":
                loBet = loBet2;
                break;
            case "点数_1-12":
                loBet = loBet3;
                break;
            case "颜色_黑色":
                loBet = loBet4;
                break;
            case "点数_13-24":
                loBet = loBet5;
                break;
            case "点数_大":
                loBet = loBet6;
                break;
            case "点数_25-36":
                loBet = loBet7;
                break;
            case "点数_小":
                loBet = loBet8;
                break;
        }

        addChipView(loGu, loBet, bean, viewID, 0, false);

    }


    /**
     * Adds a 24 dp chip to loGameRoot at the start view's top-left and moves it by the on-screen
     * distance to the end area plus a random point inside it. For a 300 × 150 px area at density 3
     * (chip 72 px), x offsets fall in 0–227 and y offsets in 0–77. The chip is tagged with its
     * area and listed, and also marked pending when preOrder is set.
     */
    public void addChipView(final View startView, final View endView, final GameChipBean gameChipBean, final boolean endMusic, long during, final boolean preOrder) {


        int[] t2 = new int[2];
        endView.getLocationOnScreen(t2);

        final int[] t9 = new int[2];
        startView.getLocationOnScreen(t9);

        float MOVEX = (float) (t2[0] - t9[0]);
        float MOVEY = (float) (t2[1] - t9[1]);
        Random random = new Random();

        final View chipItem = makeChipLayout(gameChipBean);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
        layoutParams1.topMargin = startView.getTop();
        layoutParams1.leftMargin = startView.getLeft();
        chipItem.setLayoutParams(layoutParams1);

        loGameRoot.addView(chipItem);
        chipItem.setTag(gameChipBean.getArea());
        chipViews.add(chipItem);
        if (preOrder) {
            chipViewsPreOrder.add(chipItem);
        }

        try {
            int moveX = random.nextInt(endView.getWidth() - DpUtil.dp2px(24));
            int moveY = random.nextInt(endView.getHeight() - DpUtil.dp2px(24));
            // 筹码从发送端飞到奖池
            chipItem.animate().translationX(MOVEX + moveX).translationY(MOVEY + moveY).setDuration(during).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (gamemusic && endMusic) {
                        playAddChipMusic();
                    }

                    // Each landing raises the area's count. Past 30, the earliest chip in
                    // chipViews with the same area is removed, so an area keeps at most 30 chip
                    // views.
                    Integer count = (Integer) endView.getTag();
                    if (count == null) {
                        count = 0;
                    }

                    count += 1;
                    endView.setTag(count);


                    ArrayList<View> needRemoveList = new ArrayList<View>();
                    if (count > 30) {
                        for (View chipItem : chipViews) {
                            if (gameChipBean.getArea().equals(chipItem.getTag())) {
                                count -= 1;
                                endView.setTag(count);
                                needRemoveList.add(chipItem);
                                break;
                            }
                        }
                    }
                    for (View v : needRemoveList) {
                        loGameRoot.removeView(v);
                        chipViews.remove(v);
                    }
                    needRemoveList.clear();

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throttles the add-chip sound to once per 300 ms, so a burst of incoming bets plays a single
     * click.
     */
    private void playAddChipMusic() {
        long current = System.currentTimeMillis();
        if (current - lastPlayAddChipTime < 300) return;
        lastPlayAddChipTime = current;
        if (gamemusic) mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
    }

    /**
     * Asks for a custom chip amount; values from 2 to 50000 are saved and replace the editable
     * chip, others show a hint, and empty input just closes the dialog.
     */
    public void showAmountDialog() {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.chip_input_title), WordUtil.getString(R.string.chip_input_range), DialogUitl.INPUT_TYPE_NUMBER, 5, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (!TextUtils.isEmpty(content)) {
                    int amount = Integer.parseInt(content);
                    if (amount <= 50000 && amount > 1) {
                        modifyLastChip(amount);
                    } else {
                        ToastUtils.show(WordUtil.getString(R.string.chip_tips));
                    }
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}

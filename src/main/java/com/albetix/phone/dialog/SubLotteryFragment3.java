/*
 * Runs a six-area dice betting board in a bottom dialog over a live room. It loads the current
 * round from the server, drives a one-second countdown, and lets the user place chips that stay
 * pending until confirmed. It also draws chips for bets passed in from outside through
 * onLotteryBet. Round progress is a small state machine in setGameStatus (playing, drawing,
 * drawed, close), moved forward by updateTimeUI, onOpenAward and delayed handler messages. After a
 * result, chips on losing areas fly to the dice cup, then to winning areas, then to player
 * avatars, and the board resets and reloads. These steps share isFinance, isOpening, gameStatus,
 * chipViews, the pending and confirmed order maps keyed by bet-border view id, and per-area chip
 * counters kept as Integer tags on the loBet views.
 */
package com.albetix.phone.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the click listener for the six bet borders and the bottom-bar buttons; onClick tells
 * them apart by view id.
 */
public class SubLotteryFragment3 extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Static, so its value is shared across instances. Each onActivityCreated sets it back to
     * true. Only the backtoOld button sets it false, which stops onDestroy from posting status
     * "1".
     */
    private static boolean hidenWindowNotification = true;

    // 延迟处理下注
    final private int MESSAGE_WHAT_ONLOTTERYBET = 0x2;

    // 重置状态，准备下一轮
    final private int MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN = 0x3;

    // 筹码飞向中奖区域
    final private int  MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA = 0x4;

    // 筹码飞向中奖玩家
    final private int  MESSAGE_WHAT_ONWINNERCHIPS= 0x5;


    public SubLotteryFragment3() {
        mSoundPool = null;
        soundID = new HashMap<Integer, Integer>();

        gameStatus = GAMESTATUS_PLAYING;

        bets = new ArrayList<GameChipBean>();
        betAgain = false;
        betClear = false;
        issueBet = "";
        waysLanguageMap = new HashMap<String, String>();
        lastPlayAddChipTime = 0; //处理加筹码动画
        // Every delayed round step goes through this one callback, so onDestroy can drop all
        // pending steps with a single removeCallbacksAndMessages call.
        mCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case MESSAGE_WHAT_ONLOTTERYBET:
                        onLotteryBet((JSONObject) msg.obj);
                        break;
                    case MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN:
                        // 重置状态 为开奖准备
                        closeAndReadyToBegain();
                        break;
                    case MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA:
                        onWinnerChipsToWinArea((ArrayList) msg.obj);
                        // Chains the payout steps. One second after the cup chips start toward the
                        // winning areas, they fly to the players, and onWinnerChips schedules the
                        // reset one second after that. Counting the one-second delay in
                        // onOpenAward, a result reaches the reset about three seconds later.
                        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_ONWINNERCHIPS, 1000);
                        break;
                    case MESSAGE_WHAT_ONWINNERCHIPS:
                        onWinnerChips();
                        break;
                }
                // Returning true marks every message as handled here.
                return true;
            }
        };
        mHandler = new WeakRefHandler(mCallback);
    }

    private TextView betTitle1;
    private TextView betTitle2;
    private TextView betTitle3;
    private TextView betTitle4;
    private TextView betTitle5;
    private TextView betTitle6;
    private TextView betRate1;
    private TextView betRate2;
    private TextView betRate3;
    private TextView betRate4;
    private TextView betRate5;
    private TextView betRate6;
    private LinearLayout betBolder1;
    private LinearLayout betBolder2;
    private LinearLayout betBolder3;
    private LinearLayout betBolder4;
    private LinearLayout betBolder5;
    private LinearLayout betBolder6;
    private TextView totalBet1;
    private TextView totalBet2;
    private TextView totalBet3;
    private TextView totalBet4;
    private TextView totalBet5;
    private TextView totalBet6;
    private TextView mineBet1;
    private TextView mineBet2;
    private TextView mineBet3;
    private TextView mineBet4;
    private TextView mineBet5;
    private TextView mineBet6;
    /**
     * The dice cup view. Losing-area chips gather at its centre, and chips restored from server
     * data start their move from it.
     */
    private View loGu;
    /**
     * Pending bets keyed by bet-border view id, filled by onBetClick. A successful onBetPush
     * merges them into betOrderList; onBetClear empties them.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betPreOrderList = new SparseArray<ArrayList<LotteryOptionBean>>();
    /**
     * Confirmed bets keyed by bet-border view id. They come from the server's betmine values in
     * updateDestInfo and from successful submits. clearAllConfirm empties them when a new round
     * starts.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betOrderList = new SparseArray<ArrayList<LotteryOptionBean>>();
    /**
     * One inflated confirm panel per bet-border view id, attached to loContent. setupConfirmView
     * shows the sum of pending and confirmed amounts for that id.
     */
    public SparseArray<View> confirmViews = new SparseArray<View>();
    /**
     * Chip views drawn for the user's own unconfirmed bets. onBetClear takes them off the screen.
     * A successful submit empties this list first, so those chips stay on the board.
     */
    public ArrayList<View> chipViewsPreOrder = new ArrayList<View>();
    /**
     * The user's own pending chips. On a successful submit they are appended to bets, which the
     * rebet button replays.
     */
    public ArrayList<GameChipBean> betsPreOrder = new ArrayList<GameChipBean>();
    private RelativeLayout loGameRoot;
    private ImageView vDrawPlaying;
    private ImageView vDrawBg;
    private GifImageView gifGu;
    private View loResultTips;
    private View loStartGameTips;
    private View loToStartGameTips;
    private TextView tvToStartGameCountDown;
    private TextView tvResultTipsNum;
    private TextView tvStartGameCountDown;
    private TextView tvReBet;
    public ImageView backtoOld;

    public RelativeLayout dialogtop;
    private TextView tvResultTipsArea;
    private RelativeLayout mloGameHistorys;

    private View loBet1;
    private View loBet2;
    private View loBet3;
    private View loBet4;
    private View loBet5;
    private View loBet6;

    public RelativeLayout loContent;
    private View vPlayer;
    private CircleImageView vTop1;
    private CircleImageView vTop2;
    private CircleImageView vTop3;
    private CircleImageView vTop4;
    private CircleImageView vTop5;

    public TextView mBtn_chat;
    public ImageView mBtn_red_pack;
    public ImageView mBtn_gift;
    public ImageView mBtn_close;
    public ImageView ivLeftChip;
    public ImageView ivRightChip;
    private RecyclerView recyclerViewChip;
    public ImageView gameCenter;
    private ImageView vMusic;
    private ImageView vRule;
    private TextView mMoneyView;

    private JSONObject mData;
    private String mType;
    private String mLiveUid;
    private String mWay;

    /**
     * Seconds before the round end at which betting closes. The countdown shows the time left
     * minus this value.
     */
    private int mSealingTim;

    /**
     * Seconds left in the round as reported by the server; also the length of the CountDownTimer.
     */
    private int betLeftTime;

    private CountDownTimer mTimer;

    private LotteryResultBetAdapter lastOpenResultListAdapter;
    private RecyclerView mLastResultView;

    private ArrayList<String> mLastResultList = new ArrayList<>();

    /**
     * Set when betting closes (or a result arrives) and cleared when the next round returns to
     * playing. While it is set, incoming bets are re-posted every second instead of drawn, and
     * rebet stays disabled.
     */
    private boolean isFinance = false;

    /**
     * Set once onOpenAward accepts a result and cleared at the next round start. While it is set,
     * further results and all bets are dropped.
     */
    private boolean isOpening = false;

    /**
     * Epoch second at which the round ends, computed as now plus betLeftTime.
     */
    private long mFinishTime;

    /**
     * Uids of the avatar row in display order. A uid's index picks vTop1..vTop5 as the chip origin
     * or target; index -1 (not listed) falls back to vPlayer.
     */
    private ArrayList<String> top5IDArray = new ArrayList<String>();

    /**
     * Profit records for winners who appear in the avatar row. Each record becomes one chip group
     * in onWinnerChips. The list is cleared when the next round's first bet is accepted.
     */
    private ArrayList<JSONObject> winUsersArray = new ArrayList<JSONObject>();
    public ImageView ivConfirmCancel;
    public ImageView ivConfirmSure;
    private ArrayList<CircleImageView> topImgViews = new ArrayList<CircleImageView>();
    /**
     * Every chip view currently on loGameRoot. Each tag holds the area key until the chip is
     * pulled into the cup, when the tag becomes "loGu".
     */
    ArrayList<View> chipViews = new ArrayList<View>();
    private GameChipAdapter chipAdapter;
    /**
     * 游戏音效Map
     */
    private SoundPool mSoundPool = null;
    /**
     * Maps keys 1 to 4 to the sample ids loaded from game_addchip, game_closechip, game_yaogu and
     * game_opening, in that order.
     */
    private HashMap<Integer, Integer> soundID = new HashMap<Integer, Integer>();

    //游戏状态
    final private int GAMESTATUS_PLAYING = 0x0;
    final private int GAMESTATUS_DRAWING = 0x2;
    final private int GAMESTATUS_DRAWED = 0x3;
    final private int GAMESTATUS_CLOSE = 0x4;
    /**
     * Changed only through setGameStatus, which also switches the views for the new state.
     */
    private volatile int gameStatus = GAMESTATUS_PLAYING;

    /* 重复下注的缓存 */
    private ArrayList<GameChipBean> bets = new ArrayList<GameChipBean>(); //保存一次有效下注记录
    /**
     * Set by the rebet button. It keeps rebet disabled for the rest of the round and is cleared
     * when the result arrives.
     */
    private boolean betAgain = false; // 是否已复用上次下注
    /**
     * Set on the first ordinary bet click of a round so the saved rebet list is cleared only once
     * per round. It is cleared when the result arrives.
     */
    private boolean betClear = false;
    /**
     * Issue of the last successful submit. Rebet stays disabled while this equals the current
     * issue in mData.
     */
    public String issueBet = ""; // 防止重复期号下注
    /**
     * Area key to display text, filled by updateDestInfo. Its emptiness also tells
     * begainAnimationShaigu and onOpenAward that the board has not been built yet.
     */
    private HashMap<String, String> waysLanguageMap = new HashMap<String, String>();
    /**
     * Balance as a two-decimal display string. onBetClick parses it back to check a bet against
     * it.
     */
    private String balance;
    /**
     * Time of the last add-chip sound, used by playAddChipMusic to play at most one sound per 300
     * ms.
     */
    long lastPlayAddChipTime = 0; //处理加筹码动画
    private Handler.Callback mCallback;
    private Handler mHandler;
    /**
     * Makes sure the countdown shakes only once when it enters the last five seconds before
     * sealing.
     */
    boolean last5 = false;
    private BetStatus betStatus;

    /**
     *  自定义金额筹码的位置
     */
    private int editAmoutPos = 0;
    /**
     * Stream id returned when the dice sound starts looping, kept so stop can end it later.
     */
    int shaiziMusic = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sub_lottery3;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    /**
     * The dialog cannot be cancelled by the back key or an outside touch; the bottom bar's close
     * button dismisses it.
     */
    @Override
    protected boolean canCancel() {
        return false;
    }


    public String getType() {
        return mType;
    }

    public JSONObject getData() {
        return mData;
    }


    /**
     * Makes the window full-width and bottom-anchored. FLAG_NOT_TOUCH_MODAL lets touches outside
     * the window reach the windows behind it. Assigning flags directly replaces any flags the
     * window had before.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(params);

        // 输入模式
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Binds views and wires listeners first, then starts the board and avatar requests last,
     * because their callbacks write into the bound views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        hidenWindowNotification = true;
        betStatus = new BetStatus();
        betStatus.setStatus("0");
        // Posts status "0" when the board opens. onDestroy posts "1" on the same BetStatus unless
        // hidenWindowNotification was cleared.
        EventBus.getDefault().post(betStatus);
        this.loContent = (RelativeLayout) this.mRootView.findViewById(R.id.loContent);
        loStartGameTips =  this.mRootView.findViewById(R.id.loStartGameTips);
        mloGameHistorys = (RelativeLayout) this.mRootView.findViewById(R.id.loGameHistorys);
        loResultTips =  this.mRootView.findViewById(R.id.loResultTips);
        loToStartGameTips =  this.mRootView.findViewById(R.id.loToStartGameTips);
        tvToStartGameCountDown = this.mRootView.findViewById(R.id.tvToStartGameCountDown);
        tvResultTipsArea = this.mRootView.findViewById(R.id.tvResultTipsArea);
        tvResultTipsNum = this.mRootView.findViewById(R.id.tvResultTipsNum);
        tvStartGameCountDown = this.mRootView.findViewById(R.id.tvStartGameCountDown);
        tvReBet = this.mRootView.findViewById(R.id.tvReBet);
        backtoOld = this.mRootView.findViewById(R.id.backtoOld);
        dialogtop = this.mRootView.findViewById(R.id.dialogtop);
        // The backtoOld button is shown only when the server language is "zh-cn".
        if (AppConfig.currentLanguageServer.equals("zh-cn")) {
            backtoOld.setVisibility(View.VISIBLE);
        }
        else {
            backtoOld.setVisibility(View.GONE);
        }
        // Replays last round's confirmed bets. It clones the saved list and then clears it,
        // because replays go through onBetClick and each replay must be checked against the
        // balance again. Setting betAgain disables rebet for the rest of the round.
        tvReBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameStatus != GAMESTATUS_PLAYING) {
                    return;
                }
                betAgain = true;
                List<GameChipBean> clonedBets = (List<GameChipBean>) bets.clone();
                bets.clear();


                 // Maps each saved area key to its bet border, so the replay reads that border's
                 // LotteryOptionBean tag exactly as a tap would.
                 for(GameChipBean betChip : clonedBets){
                     View view = loBet1;
                     switch (betChip.getArea()) {
                         case "总和_单":
                             view = betBolder3;
                             break;
                         case "总和_双":
                             view = betBolder4;
                             break;
                         case "总和_大":
                             view = betBolder1;
                             break;
                         case "总和_小":
                             view = betBolder2;
                             break;
                         case "豹子_1":
                             view = betBolder5;
                             break;
                         case "豹子_6":
                             view = betBolder6;
                             break;
                     }
                    // The saved chip amount replaces the currently selected chip, so each replayed
                    // bet has its original size.
                    onBetClick(view,betChip.getAmount());
                }
            }
        });
        // 下注区域 UI 初始化
        // 绘画上下注的筹码
        loBet1 = this.mRootView.findViewById(R.id.loBet1);
        loBet2 = this.mRootView.findViewById(R.id.loBet2);
        loBet3 = this.mRootView.findViewById(R.id.loBet3);
        loBet4 = this.mRootView.findViewById(R.id.loBet4);
        loBet5 = this.mRootView.findViewById(R.id.loBet5);
        loBet6 = this.mRootView.findViewById(R.id.loBet6);



        //总注
        totalBet1 = this.mRootView.findViewById(R.id.totalBet1);
        totalBet2 = this.mRootView.findViewById(R.id.totalBet2);
        totalBet3 = this.mRootView.findViewById(R.id.totalBet3);
        totalBet4 = this.mRootView.findViewById(R.id.totalBet4);
        totalBet5 = this.mRootView.findViewById(R.id.totalBet5);
        totalBet6 = this.mRootView.findViewById(R.id.totalBet6);

        // 个人总注

        mineBet1 = this.mRootView.findViewById(R.id.mineBet1);
        mineBet2 = this.mRootView.findViewById(R.id.mineBet2);
        mineBet3 = this.mRootView.findViewById(R.id.mineBet3);
        mineBet4 = this.mRootView.findViewById(R.id.mineBet4);
        mineBet5 = this.mRootView.findViewById(R.id.mineBet5);
        mineBet6 = this.mRootView.findViewById(R.id.mineBet6);

        // 抬头
        betTitle1 = this.mRootView.findViewById(R.id.betTitle1);
        betTitle2 = this.mRootView.findViewById(R.id.betTitle2);
        betTitle3 = this.mRootView.findViewById(R.id.betTitle3);
        betTitle4 = this.mRootView.findViewById(R.id.betTitle4);
        betTitle5 = this.mRootView.findViewById(R.id.betTitle5);
        betTitle6 = this.mRootView.findViewById(R.id.betTitle6);

        // 倍率
        betRate1 = this.mRootView.findViewById(R.id.betRate1);
        betRate2 = this.mRootView.findViewById(R.id.betRate2);
        betRate3 = this.mRootView.findViewById(R.id.betRate3);
        betRate4 = this.mRootView.findViewById(R.id.betRate4);
        betRate5 = this.mRootView.findViewById(R.id.betRate5);
        betRate6 = this.mRootView.findViewById(R.id.betRate6);

        // top 5
        vTop1 = this.mRootView.findViewById(R.id.vTop1);
        vTop2 = this.mRootView.findViewById(R.id.vTop2);
        vTop3 = this.mRootView.findViewById(R.id.vTop3);
        vTop4 = this.mRootView.findViewById(R.id.vTop4);
        vTop5 = this.mRootView.findViewById(R.id.vTop5);

        topImgViews.add(vTop1);
        topImgViews.add(vTop2);
        topImgViews.add(vTop3);
        topImgViews.add(vTop4);
        topImgViews.add(vTop5);

        betBolder1 = this.mRootView.findViewById(R.id.betBolder1);
        betBolder2 = this.mRootView.findViewById(R.id.betBolder2);
        betBolder3 = this.mRootView.findViewById(R.id.betBolder3);
        betBolder4 = this.mRootView.findViewById(R.id.betBolder4);
        betBolder5 = this.mRootView.findViewById(R.id.betBolder5);
        betBolder6 = this.mRootView.findViewById(R.id.betBolder6);

        // The six bet borders share onClick, which places a bet with the selected chip.
        betBolder1.setOnClickListener(this);
        betBolder2.setOnClickListener(this);
        betBolder3.setOnClickListener(this);
        betBolder4.setOnClickListener(this);
        betBolder5.setOnClickListener(this);
        betBolder6.setOnClickListener(this);
        // 底栏按钮
        mBtn_chat = (TextView) this.mRootView.findViewById(R.id.btn_chat);
        mBtn_gift = (ImageView) this.mRootView.findViewById(R.id.btn_gift);
        mBtn_red_pack = (ImageView) this.mRootView.findViewById(R.id.btn_red_pack);
        mBtn_close = (ImageView) this.mRootView.findViewById(R.id.btn_close);
        ivLeftChip = this.mRootView.findViewById(R.id.ivLeftChip);
        ivRightChip = this.mRootView.findViewById(R.id.ivRightChip);

        mBtn_chat.setOnClickListener(this);
        mBtn_close.setOnClickListener(this);
        ivLeftChip.setOnClickListener(this);
        ivRightChip.setOnClickListener(this);
        mBtn_red_pack.setOnClickListener(this);
        mBtn_gift.setOnClickListener(this);
        // When the current user is the live room's host, the game-centre and gift buttons are
        // hidden.
        gameCenter = (ImageView) this.mRootView.findViewById(R.id.game_center);
        //直播间主播，禁止进入游戏
        if(mLiveUid != null && mLiveUid.equals(AppConfig.getInstance().getUid())){
            gameCenter.setVisibility(View.GONE);
            mBtn_gift.setVisibility(View.GONE);
        }
        gameCenter.setOnClickListener(this);
        CommonUtil.startShakeByPropertyAnim(gameCenter, 0.8f, 1.0f, 15, 1500, -1);
        CommonUtil.startShakeByPropertyAnim(mBtn_gift, 0.8f, 1.0f, 15, 1500, -1);
        vRule = this.mRootView.findViewById(R.id.vRule);
        vRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the rules page URL from the article base plus server language, followed
                // by lotteryType, uid and token query parameters. The page opens in the host or
                // audience activity's fragment manager.
                String url = String.format(Locale.ENGLISH, "%s&lotteryType=%s&uid=%s&token=%s", HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer, getType(), AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());
                WebFragment fragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putBoolean("web_title_hide", false);
                fragment.setArguments(bundle);
                if (mContext instanceof LiveAudienceActivity) {
                    fragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "WebFragment");
                } else if (mContext instanceof LiveAnchorActivity) {
                    fragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "WebFragment");
                }
            }
        });

        this.mRootView.findViewById(R.id.tv_history_records).setOnClickListener(new View.OnClickListener() {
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

        //背景音乐
        initMusic();
        // Sound preference, true by default. The toggle below flips it, saves it and swaps the
        // icon.
        gamemusic = SpUtil.getInstance().getBooleanValue("gamemusic",true);
        vMusic = this.mRootView.findViewById(R.id.vMusic);
        vMusic.setImageResource(gamemusic ? R.mipmap.game_music_open : R.mipmap.game_music_close);
        vMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gamemusic = !gamemusic;
                SpUtil.getInstance().setBooleanValue("gamemusic",gamemusic);
                vMusic.setImageResource(gamemusic ? R.mipmap.game_music_open : R.mipmap.game_music_close);
            }
        });
        this.mRootView.findViewById(R.id.iv_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
            }
        });
        this.mRootView.findViewById(R.id.money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
            }
        });

        // Opens the older lottery window in the host or audience activity. It clears
        // hidenWindowNotification so onDestroy skips posting status "1", then dismisses this
        // dialog.
        this.mRootView.findViewById(R.id.backtoOld).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof LiveAnchorActivity) {
                    ((LiveAnchorActivity) mContext).openOldLottery();
                } else {
                    ((LiveAudienceActivity) mContext).openOldLottery();
                }
                hidenWindowNotification = false;
                dismiss();
            }
        });

        //背景
        vDrawBg =  this.mRootView.findViewById(R.id.vDrawBg);
        //快三动画
        vDrawPlaying =  this.mRootView.findViewById(R.id.vDrawPlaying);
        gifGu =  this.mRootView.findViewById(R.id.gifGu);
        // If the GIF fails to load, the error is printed and gifGu stays without a drawable.
        try {
            GifDrawable gifDrawable = new GifDrawable(getResources(),R.mipmap.shaizi_animation);
            gifGu.setImageDrawable(gifDrawable);
        } catch (IOException | LinkageError e) {
            e.printStackTrace();
        }

        vPlayer = this.mRootView.findViewById(R.id.vPlayer);
        // 游戏根布局
        loGameRoot = this.mRootView.findViewById(R.id.loGameRoot);

        //骰子位置
        loGu = this.mRootView.findViewById(R.id.loGu);

        //余额
        mMoneyView = this.mRootView.findViewById(R.id.money);


        //筹码列表
        recyclerViewChip = this.mRootView.findViewById(R.id.recyclerViewChip);
        mLastResultView = this.mRootView.findViewById(R.id.lastRecyclerView);
        mLastResultView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Starts with an empty results list. showView later installs lastOpenResultListAdapter
        // with the real last result.
        LotteryResultBetAdapter adater = new LotteryResultBetAdapter(mContext, getType(), mLastResultList);
        mLastResultView.setAdapter(adater);

        recyclerViewChip = this.mRootView.findViewById(R.id.recyclerViewChip);
        recyclerViewChip.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // getChipList also sets editAmoutPos, so it has to run before setEditAmoutPos passes that
        // index to the adapter.
        chipAdapter = new GameChipAdapter(0, getChipList());
        chipAdapter.setEditAmoutPos(editAmoutPos);
        recyclerViewChip.setAdapter(chipAdapter);

        //筹码列表点击事件
        chipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting a chip marks it as current; selecting the custom-amount chip also
                // opens the amount dialog.
                chipAdapter.setCurrentPos(position);
                if (position == editAmoutPos) {
                    showAmountDialog();
                }
            }
        });



        mloGameHistorys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryBet();
            }
        });
        mSealingTim = 0;
        // Fetches the board. showView then builds the areas, starts the countdown and shows the
        // balance.
        loadData(true);
        loadTop5Users();
    }

    /**
     * 下注，生成预下注筹码
     *
     * @param lotteryOptionBean
     * @param totalBet
     */
    public void onBet(LotteryOptionBean lotteryOptionBean, float totalBet) {

        // Turns one tap into a JSON record shaped like a bet push: way holds the area title as
        // JSON array text, for example ["总和_大"], with totalMoney, lotteryType and the user's uid.
        // onLotteryBetCach then draws it as a pending chip. No request is sent here; submitting
        // happens in onBetPush.
        JSONArray way = new JSONArray();
        JSONArray money = new JSONArray();
        if (mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei)) ||
                mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong)) ||
                mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) ||
                mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
            money.add(totalBet);
        } else {
            money.add(totalBet);
        }
        way.add(String.format(Locale.ENGLISH, "%s", lotteryOptionBean.getTitle()));
        // Saves the amount so that getChipList shows it as the first chip next time. The cast to
        // int drops any fraction.
        SpUtil.getInstance().setIntValue("current_betmoney",(int)totalBet);

        JSONObject obj = new JSONObject();
        obj.put("way", way.toString());
        obj.put("totalMoney", totalBet);
        obj.put("lotteryType", mType);
        obj.put("uid", AppConfig.getInstance().getUid());
        onLotteryBetCach(obj);
    }



    /**
     * On code 0, stores the board data and rebuilds the view. Any other code shows the message and
     * dismisses the dialog, but only while a host activity and the fragment's activity are both
     * present.
     */
    private void loadData(final boolean isGet) {
        HttpUtil.getBetViewInfo(getType(), mLiveUid , new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mData = JSON.parseObject(info[0]);
                    showView( isGet);
                } else {
                    ToastUtils.show(msg);
                    // The fragment manager is only used as a check that a live activity hosts the
                    // dialog.
                    FragmentManager manager = null;
                    if (mContext instanceof LiveAudienceActivity) {
                        manager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
                    } else if (mContext instanceof LiveAnchorActivity) {
                        manager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
                    }
                    try {
                        if (manager != null && getActivity() != null) {
                            dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Refreshes only the balance string, not the text view. The new value appears later, when
     * onMoneyChange runs at the end of the chip animations or when the close animation finishes.
     * For example, left_coin 2575 becomes "257.50".
     */
    private void loadBalanceData() {
        String lotteryType = getType();
        HttpUtil.getBetViewInfo(lotteryType, mLiveUid , new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject returnData = null;
                    returnData = JSON.parseObject(info[0]);
                    SubLotteryFragment3.this.balance = String.format(Locale.ENGLISH, "%.2f", returnData.getFloat("left_coin") / 10.0);
                }
            }
        });
    }

    /**
     * 加载前五名玩家头像
     */
    private void loadTop5Users() {
        // Replaces top5IDArray with at most the first five entries, in order. Avatars load only
        // when the photo string is longer than three characters and the activity is still alive. A
        // failed or empty response shows the message and keeps the old list.
        HttpUtil.getBetTop5Info(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info != null && info.length > 0) {
                    top5IDArray.clear();
                    for (int i = 0; i < info.length; i++) {
                        // Entries past the fifth are skipped, because only five avatar views
                        // exist.
                        if (i < 5) {
                            JSONObject userInfo = JSONObject.parseObject(info[i]);
                            String uid = String.valueOf(userInfo.getLongValue("uid"));
                            top5IDArray.add(uid);
                            String photo = userInfo.getString("photo");
                            CircleImageView avatar = topImgViews.get(i);
                            if (photo != null && photo.length() > 3 && mContext != null
                                    && getActivity() != null && !getActivity().isDestroyed()) {
                                Glide.with(mContext).load(photo).into(avatar);
                            }
                        }
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 显示界面
     */
    private void showView(boolean animationShow) {
        // Builds the areas before the timing is read. A parse failure in the following block
        // returns before the balance is shown.
        updateDestInfo();
        try {
            int current_amount = SpUtil.getInstance().getIntValue("current_amount",2);
            int current_resid = SpUtil.getInstance().getIntValue("current_resid",R.mipmap.ic_chip_1);
            mWay = parseKey(mData, "name");
            // Timing example: sealingTim 10 and time 40 at epoch second T give mFinishTime T+40.
            // Betting then closes when 10 seconds remain.
            mSealingTim = mData.getInteger("sealingTim");
            betLeftTime = mData.getInteger("time");
            mFinishTime = System.currentTimeMillis() / 1000L + betLeftTime;
            startTimer();
            // open_result is a comma list, for example "3,5,6". Each entry becomes one item in the
            // results row, and setGameStatus later reads those items as dice faces.
            String results = parseKey(mData.getJSONObject("lastResult"), "open_result");
            ArrayList<String> lastResultList = new ArrayList<>(Arrays.asList(results.split(",")));
            //上次开奖结果
            mLastResultView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            lastOpenResultListAdapter = new LotteryResultBetAdapter(mContext, getType(), lastResultList);
            mLastResultView.setAdapter(lastOpenResultListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // The stored coin value is divided by ten for display: 2575 becomes "257.50". The user
            // bean keeps the undivided value as a string.
            double balance = mData.getFloat("left_coin");
            this.balance = String.format(Locale.ENGLISH, "%.2f", balance / 10.0);
            mMoneyView.setText(this.balance);
            AppConfig.getInstance().getUserBean().setCoin("" + balance);
        } catch (Exception e) {

        }
    }

    /**
     * 倒计时UI
     */
    private void updateTimeUI() {
        // Runs on each timer tick. Once the time left drops below mSealingTim, it starts the draw.
        // In the five seconds before that, it shakes the countdown once. If isFinance is still set
        // while the time left is at or above the sealing point and the betting prompt is showing,
        // it resets the board.
        long lastSec = System.currentTimeMillis() / 1000L;
        long leftTime = mFinishTime - lastSec;
        // Example with mSealingTim 10: leftTime 9 starts the draw and shows 0; leftTime 13 shakes
        // once and shows 3; leftTime 20 only shows 10.
        if (leftTime < mSealingTim) {
            last5 = false;
            begainAnimationShaigu();
        } else if (!isFinance) {
            if (leftTime < mSealingTim + 5) {
                if(last5 == false){
                    CommonUtil.startShakeByPropertyAnim(tvStartGameCountDown, 0.6f, 1.0f, 16, 2000, 1);
                }
                last5 = true;
            }
        } else {
            if (loStartGameTips.getVisibility() == View.VISIBLE) {
                //重置状态 为开奖准备
                closeAndReadyToBegain();
            }
        }

        // Shows the seconds left for betting, never below zero.
        tvStartGameCountDown.setText("" + Math.max(leftTime - mSealingTim, 0));
    }

    /**
     * 开始摇骰子动画
     */
    private void begainAnimationShaigu() {
        // The draw waits until updateDestInfo has filled the area texts. Calling this on every
        // tick is harmless, because setGameStatus ignores a repeated state.
        if (waysLanguageMap.size() < 1) {
            return;
        }
        isFinance = true;
        setGameStatus(GAMESTATUS_DRAWING);
    }


    /**
     * 重置状态 为开奖准备
     */
    private void closeAndReadyToBegain() {
        // Puts every area's chip counter back to zero, so the 30-chip limit in addChipView starts
        // fresh for the new round.
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);
        betBolder1.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder2.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder3.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder4.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder5.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder6.setBackgroundResource(R.mipmap.bet_bolder);
        totalBet1.setText("0");
        totalBet2.setText("0");
        totalBet3.setText("0");
        totalBet4.setText("0");
        totalBet5.setText("0");
        totalBet6.setText("0");
        // Own-bet labels go back to the area titles, which is how updateDestInfo first fills them.
        mineBet1.setText(betTitle1.getText());
        mineBet2.setText(betTitle2.getText());
        mineBet3.setText(betTitle3.getText());
        mineBet4.setText(betTitle4.getText());
        mineBet5.setText(betTitle5.getText());
        mineBet6.setText(betTitle6.getText());
        // Only the list is cleared here; the chip views were already removed from the screen when
        // their flight to the players ended.
        chipViews.clear();
        // Moves to the close state, which animates the board back in and counts down to the next
        // round.
        closeShaiguBoxAnimation();
    }

    private void closeShaiguBoxAnimation() {
        setGameStatus(GAMESTATUS_CLOSE);
    }

    /**
     * Rebuilds the board from mData's "ways". Only the "猜大小" and "猜豹子" groups are read. Each
     * option sets an area's title, rate "X"+value, total and LotteryOptionBean tag, which
     * onBetClick later clones. A positive betmine restores the user's confirmed amount and its
     * panel. Each betlist entry is drawn at once as a chip, starting from the cup.
     */
    private void updateDestInfo() {
        // Re-checks the rebet button against the issue in the freshly loaded mData.
        setReBetStatus(true);
        JSONArray ways = mData.getJSONArray("ways");
        for (int i = 0; i < ways.size(); i++) {
            JSONObject dataObj = ways.getJSONObject(i);
            String keyway = dataObj.getString("name");
            JSONArray optionsWay = dataObj.getJSONArray("options");
            // The four sum areas map in this order: "总和_大" to border 1, "总和_小" to 2, "总和_单" to 3,
            // "总和_双" to 4.
            if ((keyway != null && keyway.equals("猜大小"))) {
                for (int j = 0; j < optionsWay.size(); j++) {
                    LotteryOptionBean lotteryOption = null;
                    JSONObject option = (JSONObject) optionsWay.get(j);
                    String title = option.getString("title");
                    String text = option.getString("st");
                    String currentValue = option.getString("value");
                    String totalBet = option.getString("betall");
                    String mineBet = option.getString("betmine");
                    JSONArray betListArray = option.getJSONArray("betlist");
                    lotteryOption = JSON.parseObject(optionsWay.getString(j), LotteryOptionBean.class);
                    View placeBet = null;
                    // Also serves as the readiness signal checked by begainAnimationShaigu and
                    // onOpenAward.
                    waysLanguageMap.put(title,text);
                    if (title != null && (title.equals("总和_大"))) {
                        totalBet1.setText(totalBet);
                        betTitle1.setText(text);
                        betRate1.setText("X" + currentValue);
                        betBolder1.setTag(lotteryOption);
                        placeBet = betBolder1;
                        mineBet1.setText(text);
                    }
                    else if (title != null && (title.equals("总和_小"))) {
                        totalBet2.setText(totalBet);
                        betTitle2.setText(text);
                        betRate2.setText("X" + currentValue);
                        betBolder2.setTag(lotteryOption);
                        mineBet2.setText(text);
                        placeBet = betBolder2;
                    }
                    else if (title != null && (title.equals("总和_单"))) {
                        totalBet3.setText(totalBet);
                        betTitle3.setText(text);
                        betRate3.setText("X" + currentValue);
                        betBolder3.setTag(lotteryOption);
                        mineBet3.setText(text);
                        placeBet = betBolder3;
                    } else if (title != null && (title.equals("总和_双"))) {
                        totalBet4.setText(totalBet);
                        betTitle4.setText(text);
                        betRate4.setText("X" + currentValue);
                        betBolder4.setTag(lotteryOption);
                        mineBet4.setText(text);
                        placeBet = betBolder4;
                    }
                    // Example: betmine "20" on "总和_大" adds an option of amount 20 under
                    // betBolder1's id. The panel then shows 20 plus any pending amount, with its
                    // buttons hidden because the bet is already confirmed.
                    int m = Integer.valueOf(mineBet);
                    if (m > 0 && placeBet != null) {
                        ArrayList<LotteryOptionBean> orderedArray = betOrderList.get(placeBet.getId());
                        if (orderedArray == null)
                            orderedArray = new ArrayList<LotteryOptionBean>();
                        lotteryOption.setAmount(m);
                        orderedArray.add(lotteryOption);
                        betOrderList.put(placeBet.getId(), orderedArray);
                        //update player amount
                        setupConfirmView(makeConfirmView(placeBet));
                        ivConfirmCancel.setVisibility(View.INVISIBLE);
                        ivConfirmSure.setVisibility(View.INVISIBLE);
                    }

                    if (betListArray == null)
                        continue;
                    // The sound flag is true only when the area has exactly one listed chip, so
                    // restoring a crowded area plays no sound.
                    for (Object o : betListArray) {
                        GameChipBean gameChip = new GameChipBean();
                        gameChip.setAmount(Integer.valueOf(o.toString()));
                        gameChip.setArea(title);
                        onAddChipToOrderedArea(gameChip, betListArray.size() - 1 == 0);
                    }
                }
            } else if (keyway != null && keyway.equals("猜豹子")) {
                for (int j = 0; j < optionsWay.size(); j++) {
                    LotteryOptionBean lotteryOption = null;
                    JSONObject option = (JSONObject) optionsWay.get(j);
                    String title = option.getString("title");
                    String pre = option.getString("st");

                    // For the triple areas, the display text is the group's "st" followed by the
                    // option's "st". The same text goes into the title, the own-bet label and
                    // waysLanguageMap.
                    String pref = dataObj.getString("st");
                    String currentValue = option.getString("value");
                    String totalBet = option.getString("betall");
                    String mineBet = option.getString("betmine");
                    JSONArray betListArray = option.getJSONArray("betlist");
                    lotteryOption = JSON.parseObject(optionsWay.getString(j), LotteryOptionBean.class);
                    View placeBet = null;
                    waysLanguageMap.put(title,(pref + pre));
                    if (title != null && (title.equals("豹子_1"))) {
                        totalBet5.setText(totalBet);
                        betTitle5.setText(pref + pre);
                        betRate5.setText("X" + currentValue);
                        betBolder5.setTag(lotteryOption);
                        placeBet = betBolder5;
                        mineBet5.setText(pref + pre);
                    } else if (title != null && (title.equals("豹子_6"))) {
                        totalBet6.setText(totalBet);
                        betTitle6.setText(pref+pre);
                        betRate6.setText("X" + currentValue);
                        betBolder6.setTag(lotteryOption);
                        placeBet = betBolder6;
                        mineBet6.setText(pref + pre);
                    }
                    int m = Integer.valueOf(mineBet);
                    if (m > 0 && placeBet != null) {
                        ArrayList<LotteryOptionBean> orderedArray = betOrderList.get(placeBet.getId());
                        if (orderedArray == null)
                            orderedArray = new ArrayList<LotteryOptionBean>();
                        lotteryOption.setAmount(m);
                        orderedArray.add(lotteryOption);
                        betOrderList.put(placeBet.getId(), orderedArray);
                        //update player amount
                        setupConfirmView(makeConfirmView(placeBet));
                        ivConfirmCancel.setVisibility(View.INVISIBLE);
                        ivConfirmSure.setVisibility(View.INVISIBLE);
                    }

                    if (betListArray == null)
                        continue;
                    for (Object o : betListArray) {
                        GameChipBean gameChip = new GameChipBean();
                        gameChip.setAmount(Integer.valueOf(o.toString()));
                        gameChip.setArea(title);
                        onAddChipToOrderedArea(gameChip, betListArray.size() - 1 == 0);
                    }
                }
            } else {
                continue;
            }
        }
    }

    /**
     * Bet borders work only in the playing state. The first ordinary tap of a round empties the
     * saved rebet list, and the bet uses the amount of the currently selected chip.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.betBolder1 || id == R.id.betBolder2 || id == R.id.betBolder3
                || id == R.id.betBolder4 || id == R.id.betBolder5 || id == R.id.betBolder6) {
            if (gameStatus != GAMESTATUS_PLAYING) {
                return;
            }
            //如果当前没点投注记录复用，则使用默认投注
            if (!betAgain && !betClear) {
                bets.clear();
                betClear = true;
            }
            onBetClick(v, chipAdapter.getItem(chipAdapter.getCurrentPos()).getAmount());
        } else if (id == R.id.ivLeftChip) {
            try {
                // The arrows scroll one item beyond the first or last visible chip. Any failure is
                // ignored.
                int lastChipPos = ((LinearLayoutManager) recyclerViewChip.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerViewChip.scrollToPosition(lastChipPos - 1);
            } catch (Exception e) {

            }
        } else if (id == R.id.ivRightChip) {
            try {
                int lastChipPos = ((LinearLayoutManager) recyclerViewChip.getLayoutManager()).findLastVisibleItemPosition();
                recyclerViewChip.scrollToPosition(lastChipPos + 1);
            } catch (Exception e) {

            }
        } else if (id == R.id.btn_chat) {
            // Fades the whole board out over 200 ms and hides it 100 ms later before opening the
            // chat window. The dialog stays attached, only invisible.
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(200);
            mRootView.startAnimation(animation);
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.setVisibility(View.GONE);
                    ((LiveActivity) mContext).openChatWindow();
                }
            }, 100);
        } else if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_red_pack) {
            ((LiveActivity) mContext).openRedPackSendWindow();
            dismiss();
        } else if (id == R.id.btn_gift) {
            ((LiveAudienceActivity) mContext).openGiftWindow();
        } else if (id == R.id.game_center) {
            ((LiveAudienceActivity) mContext).openLotteryWindow();
            dismiss();
        }
    }


    /**
     * Splits all chips into winners+1 equal groups. Group k flies to winner k's avatar, and the
     * rest go to vPlayer. Example: 3 winners and 10 chips give 4 groups of 2; chips 0-1 go to
     * winner 0, 2-3 to winner 1, 4-5 to winner 2, 6-9 to vPlayer. With no winners, every chip goes
     * to vPlayer.
     */
    public void onWinnerChips() {
        int groups = winUsersArray.size() + 1;
        int count = chipViews.size();
        // 每人的筹码
        int oneGroupNum = count / groups;
        View playerView = vPlayer;
        int i = 0;
        int finalNum = oneGroupNum;
        int finalGroups = groups;
        int grouopIndex = 0;
        for (View v : chipViews) {
            // i counts chips inside the current group; reaching the group size moves on to the
            // next group.
            if(i == finalNum){
                grouopIndex ++ ;
                i = 0;
            }
            playerView = vPlayer;
            if (grouopIndex < finalGroups - 1) {
                JSONObject winUserInfo = winUsersArray.get(grouopIndex);
                String uid = winUserInfo.getString("uid");
                // A winner who is not in the avatar row gets index -1, so that group falls back to
                // vPlayer.
                int idx = top5IDArray.indexOf(uid);
                switch (idx) {
                    case 0:
                        playerView = vTop1;
                        break;
                    case 1:
                        playerView = vTop2;
                        break;
                    case 2:
                        playerView = vTop3;
                        break;
                    case 3:
                        playerView = vTop4;
                        break;
                    case 4:
                        playerView = vTop5;
                        break;
                }
            }
            // The move is measured between the current screen positions of chip and target, so it
            // works whatever translation the chip already has.
            int[] start = new int[2];
            v.getLocationOnScreen(start);
            int[] end = new int[2];
            playerView.getLocationOnScreen(end);

            float translationX = end[0] - start[0];
            float translationY = end[1] - start[1];
            final int finalI = i;
            v.animate()
                    .translationXBy(translationX)
                    .translationYBy(translationY)
                    .setDuration(500)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The closing sound plays as the last chip of each group lands.
                            if (gamemusic && (finalI == finalNum - 1)) {
                                mSoundPool.play(soundID.get(2), 1f, 1f, 0, 0, 1f);
                            }
                            try {
                                if (v != null) {
                                    v.setVisibility(View.GONE);
                                    // Landed chips are removed from their parent here, which is
                                    // why closeAndReadyToBegain only clears the list.
                                    if((ViewGroup) v.getParent() != null){
                                        ((ViewGroup) v.getParent()).removeView(v);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
            i++;
        }
        // Schedules the board reset one second after the chips start flying.
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN, 1000);
    }

    /**
     * Gets the list of winning area keys from onOpenAward. Only chips already pulled into the cup
     * (tag "loGu") move. Each goes to a randomly chosen winning area with a random offset inside
     * it. Every landing updates the money text from the balance loaded by loadBalanceData.
     */
    public void onWinnerChipsToWinArea(ArrayList<String> winWays) {
        int wayNum = winWays.size();
        Random oneRandom = new Random();
        int i = 0;
        for (View v : chipViews) {
            if (!v.getTag().equals("loGu")) {
                i++;
                continue;
            }
            // With one winning area every cup chip goes there; with two, each chip picks one of
            // them at random.
            String way = winWays.get(oneRandom.nextInt(wayNum));
            View betViewGroup = loBet1;
            switch (way) {
                case "总和_单":
                    betViewGroup = loBet3;
                    break;
                case "总和_双":
                    betViewGroup = loBet4;
                    break;
                case "总和_大":
                    betViewGroup = loBet1;
                    break;
                case "总和_小":
                    betViewGroup = loBet2;
                    break;
                case "豹子_1":
                    betViewGroup = loBet5;
                    break;
                case "豹子_6":
                    betViewGroup = loBet6;
                    break;
            }
            int[] end = new int[2];
            betViewGroup.getLocationOnScreen(end);
            int[] start = new int[2];
            v.getLocationOnScreen(start);
            float translationX = end[0] - start[0];
            float translationY = end[1] - start[1];
            try {
                // The offset keeps the chip inside the area: if the width is 200 px and dp2px(24)
                // is 72, nextInt(128) gives an x offset from 0 to 127.
                int radomx = oneRandom.nextInt(betViewGroup.getWidth() - DpUtil.dp2px(24));
                int randomY = oneRandom.nextInt(betViewGroup.getHeight() - DpUtil.dp2px(24));
                final int finalI = i;
                v.animate()
                        .translationXBy(translationX + radomx)
                        .translationYBy(translationY + randomY)
                        .setDuration(500)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                v.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The index counts every chip, so the sound plays when the last
                                // chip of the whole list lands; if that chip was not in the cup,
                                // no sound plays.
                                if (gamemusic && (finalI == chipViews.size() - 1)) {
                                    mSoundPool.play(soundID.get(1), 1f, 1f, 0, 0, 1f);
                                }
                                onMoneyChange(balance);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;

        }
    }

    public void UpdateShowInfo(String info) {

    }

    /**
     * 当游戏开奖，处理开奖结果
     *
     * @param data
     */
    public void onOpenAward(JSONObject data) {
        // A round's result is handled once; later copies are dropped until the board resets.
        if (isOpening) {
            return;
        }

        // Starts the balance refresh now, so the new value is ready by the time the payout
        // animation shows it.
        loadBalanceData();
        // If the board has not been built yet, retries up to four times, one second apart, then
        // goes on anyway. repeatCount is static, so all instances share it, and it resets after a
        // run that gets past this check.
        if(waysLanguageMap.size() < 1 && repeatCount < 4){
            repeatCount++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onOpenAward(data);
                }
            },1000);
            return;
        }
        repeatCount = 0;
        String lotteryType = data.getString("lotteryType");
        if (lotteryType.equals(getType())) {
            String results = data.getString("result");
            List<String> openAwardResultList = Arrays.asList(results.split(","));
            // The results list is updated before the drawed state is set, because that state reads
            // the first three entries as dice faces.
            if (lastOpenResultListAdapter != null) {
                lastOpenResultListAdapter.setList(openAwardResultList);
            }
            // Reloads the avatar row so that profit records arriving next can be matched to the
            // current top players.
            loadTop5Users();
            isFinance = true;
            // Setting isOpening here blocks new bets and duplicate results until the close
            // countdown clears it.
            isOpening = true;
            JSONArray winWays = data.getJSONArray("winWays");
            setGameStatus(GAMESTATUS_DRAWED);
            StringBuilder tipsText = new StringBuilder();
            // Each winning key lights its border and adds its display text, followed by a space,
            // to the result tip.
            for (int i = 0; i < winWays.size(); i++) {
                String winWay = winWays.getString(i);
                if (winWay.equals("总和_大")) {
                    tipsText.append(waysLanguageMap.get(winWay) + " ");
                    betBolder1.setBackgroundResource(R.mipmap.bet_bolder_win);
                } else if (winWay.equals("总和_小")) {
                    tipsText.append(waysLanguageMap.get(winWay) + " ");
                    betBolder2.setBackgroundResource(R.mipmap.bet_bolder_win);
                } else if (winWay.equals("总和_单")) {
                    tipsText.append(waysLanguageMap.get(winWay) + " ");
                    betBolder3.setBackgroundResource(R.mipmap.bet_bolder_win);
                } else if (winWay.equals("总和_双")) {
                    tipsText.append(waysLanguageMap.get(winWay) + " ");
                    betBolder4.setBackgroundResource(R.mipmap.bet_bolder_win);
                } else if (winWay.equals("豹子_1")) {
                    tipsText.append(waysLanguageMap.get(winWay) + " ");
                    betBolder5.setBackgroundResource(R.mipmap.bet_bolder_win);
                } else if (winWay.equals("豹子_6")) {
                    tipsText.append(waysLanguageMap.get(winWay) + " ");
                    betBolder6.setBackgroundResource(R.mipmap.bet_bolder_win);
                }
            }
            tvResultTipsArea.setText(tipsText.toString());
            // The membership checks below search this JSON array text, so each key is tested as a
            // substring of the whole array.
            String wins = winWays.toJSONString();

            // Starts with all six keys and removes every key that is missing from the result, so
            // the list passed on holds the winning areas.
            ArrayList<String> failWays = new ArrayList();
            failWays.add("总和_大");
            failWays.add("总和_小");
            failWays.add("总和_单");
            failWays.add("总和_双");
            failWays.add("豹子_1");
            failWays.add("豹子_6");

            if(!wins.contains("总和_大")){
                onChipPutTheFailed("总和_大");
                failWays.remove("总和_大");
            }

            if(!wins.contains("总和_小")){
                onChipPutTheFailed("总和_小");
                failWays.remove("总和_小");
            }

            if(!wins.contains("总和_单")){
                onChipPutTheFailed("总和_单");
                failWays.remove("总和_单");
            }

            if(!wins.contains("总和_双")){
                onChipPutTheFailed("总和_双");
                failWays.remove("总和_双");
            }

            if(!wins.contains("豹子_1")){
                onChipPutTheFailed("豹子_1");
                failWays.remove("豹子_1");
            }

            if(!wins.contains("豹子_6")){
                onChipPutTheFailed("豹子_6");
                failWays.remove("豹子_6");
            }
            // After one second, the cup chips start flying to the winning areas, and the payout
            // chain continues from the handler.
            Message msg = Message.obtain();
            msg.obj = failWays;
            msg.what = MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA;
            mHandler.sendMessageDelayed(msg, 1000);
        }

    }

    /**
     * Pulls every chip of one losing area into the centre of the dice cup and hides it there.
     * Retagging the chips "loGu" is what lets onWinnerChipsToWinArea pick them up next.
     */
    private void onChipPutTheFailed(String way) {
        try {
            int[] end = new int[2];
            View betViewGroup = loBet1;
            switch (way) {
                case "总和_单":
                    betViewGroup = loBet3;
                    break;
                case "总和_双":
                    betViewGroup = loBet4;
                    break;
                case "总和_大":
                    betViewGroup = loBet1;
                    break;
                case "总和_小":
                    betViewGroup = loBet2;
                    break;
                case "豹子_1":
                    betViewGroup = loBet5;
                    break;
                case "豹子_6":
                    betViewGroup = loBet6;
                    break;
            }
            betViewGroup.getLocationOnScreen(end);
            Random oneRandom = new Random();
            int[] start = new int[2];
            loGu.getLocationOnScreen(start);
            int i = 0;
            for (View v : chipViews) {
                // Only chips still tagged with this area match. A chip already retagged "loGu" is
                // not moved twice.
                if (v.getTag().equals( way)) {
                    v.setTag("loGu");
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // Half the cup's width and height are added, so chips aim at the cup's centre
                    // rather than its corner.
                    float translationX = start[0] - location[0] + loGu.getWidth() / 2;
                    float translationY = start[1] - location[1] + loGu.getHeight() / 2;
                    final int finalI = i;
                    v.animate()
                            .translationXBy(translationX)
                            .translationYBy(translationY)
                            .setDuration(500)
                            .setListener(new Animator.AnimatorListener() {
                                @Override

                                public void onAnimationStart(Animator animator) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // The sound plays only if the last chip in chipViews belongs
                                    // to this area.
                                    if (gamemusic && (finalI == chipViews.size() - 1)) {
                                        mSoundPool.play(soundID.get(2), 1f, 1f, 0, 0, 1f);
                                    }
                                    v.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .start();
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a chip at ray's top/left and animates it into a random spot inside end over duration
     * ms. The chip's tag records its area, and the chip joins chipViews, plus chipViewsPreOrder
     * when pending. When the chip lands, end's Integer tag is incremented; past 30, the oldest
     * chip of that area is removed so at most 30 stay. If end is no larger than a chip (width or
     * height zero, for example), nextInt throws and the chip stays where it was added.
     */
    public void addChipView(View ray, View end, GameChipBean chip, boolean isMove, long duration, boolean isPreOrder) {


        int[] endLocation = new int[2];
        end.getLocationOnScreen(endLocation);
        int[] startLocation = new int[2];
        ray.getLocationOnScreen(startLocation);
        float translationX = endLocation[0] - startLocation[0];
        float translationY = endLocation[1] - startLocation[1];
        Random oneRandom = new Random();
        View chipLayout = makeChipLayout(chip);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DpUtil.dp2px(24), DpUtil.dp2px(24));
        // Layout params use ray's position inside its own parent. translationX/Y below are
        // absolute, so the chip ends at the screen offset plus the random spot.
        params.topMargin = ray.getTop();
        params.leftMargin = ray.getLeft();
        chipLayout.setLayoutParams(params);
        loGameRoot.addView(chipLayout);
        // The area tag is how onChipPutTheFailed finds an area's chips and how the over-30
        // trimming picks the oldest one.
        chipLayout.setTag(chip.getArea());
        chipViews.add(chipLayout);
        // 处理预下注筹码
        if (isPreOrder) {
            chipViewsPreOrder.add(chipLayout);
        }
        try {
            int radomx = oneRandom.nextInt(end.getWidth() - DpUtil.dp2px(24));
            int randomY = oneRandom.nextInt(end.getHeight() - DpUtil.dp2px(24));
            chipLayout.animate()
                    .translationX(translationX + radomx)
                    .translationY(translationY + randomY)
                    .setDuration(duration)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // isMove is false for chips restored in bulk from server data, which
                            // land without sound; the sound itself is throttled in
                            // playAddChipMusic.
                            if (gamemusic && isMove) {
                                playAddChipMusic();
                            }

                            // The area view's tag is its chip counter. closeAndReadyToBegain sets
                            // it to 0, and onBetClear lowers it for removed pending chips.
                            Integer addChips = (Integer) end.getTag();
                            if (addChips == null) {
                                addChips = 0;
                            }
                            addChips += 1;
                            end.setTag(addChips);
                            View viewRemove = null;
                            ArrayList<View> removeArray = new ArrayList<View>();
                            // 如果超出30个，移除该区域最前面一个
                            if (addChips > 30) {
                                // chipViews keeps insertion order, so the first match is the
                                // oldest chip of the area. Example: the 31st landing raises the
                                // count to 31, removes one chip and sets the count back to 30.
                                for (View v : chipViews) {
                                    if (chip.getArea().equals(v.getTag())) {

                                        addChips -= 1;
                                        end.setTag(addChips);
                                        viewRemove = v;
                                        removeArray.add(viewRemove);
                                        break;
                                    }
                                }
                            }
                            // Removal happens after the loop, so chipViews is not changed while it
                            // is being iterated.
                            for (View v : removeArray) {
                                loGameRoot.removeView(v);
                                chipViews.remove(v);
                            }
                            removeArray.clear();

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 已下注的筹码直接放入对应区域
     */
    public void onAddChipToOrderedArea(GameChipBean chip, boolean isMove) {
        // Draws a chip the server already counts, moving instantly (duration 0) from the cup into
        // its area, not marked as pending.
        if (chip == null) {
            return;
        }
        View betViewGroup = loBet1;
        switch (chip.getArea()) {
            case "总和_单":
                betViewGroup = loBet3;
                break;
            case "总和_双":
                betViewGroup = loBet4;
                break;
            case "总和_大":
                betViewGroup = loBet1;
                break;
            case "总和_小":
                betViewGroup = loBet2;
                break;
            case "豹子_1":
                betViewGroup = loBet5;
                break;
            case "豹子_6":
                betViewGroup = loBet6;
                break;
        }
        addChipView(loGu, betViewGroup, chip, isMove, 0, false);
    }

    /**
     * Returns "" when obj is null or has no such key, so callers can split or compare without a
     * null check on those cases.
     */
    private String parseKey(JSONObject obj, String key) {
        String str1 = "";
        if (obj == null) {
            return str1;
        }
        Set keyStr = obj.keySet();
        if (keyStr.contains(key)) {
            str1 = obj.getString(key);
        }
        return str1;
    }

    /**
     * Must be called before the dialog creates its views, because onActivityCreated reads mLiveUid
     * and every request uses getType.
     */
    public void setTypeAndLiveID(String type, String liveUid) {
        mType = type;
        mLiveUid = liveUid;
    }

    /**
     * Stops the countdown and all pending round steps, mutes and releases the sound pool, cancels
     * the board request and dismisses any open LotteryBetFragment. Setting gamemusic false first
     * means chip animations that end later never reach the released pool.
     */
    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        gamemusic = false;
        mSoundPool.autoPause();
        mSoundPool.release();
        mSoundPool = null;
        // Cancels by the request tag "getBetViewInfo", so a late board response cannot rebuild the
        // destroyed views.
        HttpUtil.cancel("getBetViewInfo");
        FragmentManager manager = null;
        if (mContext instanceof LiveAudienceActivity) {
            manager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            manager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (manager != null) {
            LotteryBetFragment dialogFragment = (LotteryBetFragment) manager.findFragmentByTag("LotteryBetFragment");

            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
        // Tells listeners the board has closed, unless the user switched to the old lottery view.
        if(hidenWindowNotification){
            betStatus.setStatus("1");
            EventBus.getDefault().post(betStatus);
        }
        super.onDestroy();
    }

    /**
     * Replaces both the stored balance string and the shown text; the caller passes an already
     * formatted value.
     */
    public void onMoneyChange(String money) {
        balance = money;
        mMoneyView.setText(money);
    }

    public void onMoneyChangePB(String coin) {
        AppConfig.getInstance().getUserBean().setCoin(coin);
        // Takes the raw coin value, stores it in the user bean and shows it divided by ten: "1234"
        // becomes "123.40".
        String s = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(coin) / 10.0);
        onMoneyChange(s);
    }

    /**
     * Re-syncs the round timing from outside data for this lottery type only. The timer restarts
     * only if one already exists, meaning showView has run; otherwise only the stored values
     * change.
     */
    public void onLotterySync(JSONObject data) {
        JSONObject lottery = data.getJSONObject("lotteryInfo");
        if (lottery == null) {
            return;
        }
        String lotteryType = lottery.getString("lotteryType");
        if (lotteryType.equals(getType())) {
            betLeftTime = lottery.getInteger("time");
            mSealingTim = lottery.getInteger("sealingTim");
            mFinishTime = System.currentTimeMillis() / 1000L + betLeftTime;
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
        // CountDownTimer calls onTick right after start and then every second, so updateTimeUI
        // refreshes the display at once. onFinish does nothing; later rounds start a new timer
        // through showView.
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
     * 收到下注推送，绘制下注筹码
     *
     * @param data
     */
    public void onLotteryBet(JSONObject data) {
        Log.e("ddd", "dddd");
        // Bets arriving after a result are dropped. Bets arriving during the draw before a result
        // are re-posted every second, and they are dropped once the result sets isOpening.
        if (isOpening) {
            return;
        }
        if (isFinance) {
            Message msg = Message.obtain();
            msg.obj = data;
            msg.what = MESSAGE_WHAT_ONLOTTERYBET;
            mHandler.sendMessageDelayed(msg, 1000);
            return;
        }
        // 重置投注
        if (winUsersArray.size() > 0) {
            // The first bet accepted in a new round clears the previous round's winners.
            winUsersArray.clear();
        }
        String lotteryType = data.getString("lotteryType");
        String uid = data.getString("uid");
        // An index of -1 for users outside the avatar row makes their chips start from vPlayer.
        int startViewIndex = top5IDArray.indexOf(uid);
        if (lotteryType.equals(mType)) {
            JSONArray betTapsList = data.getJSONArray("way");
            JSONArray betTapsNumberList = data.getJSONArray("money");
            for (int i = 0; i < betTapsList.size(); i++) {
                String way = betTapsList.getString(i);
                int amount = betTapsNumberList.getInteger(i);
                GameChipBean gameChip = new GameChipBean();
                gameChip.setUid(uid);
                // Cuts a way string down to the first area key it contains, checked in this order;
                // for example ["总和_大"] becomes 总和_大.
                if(way.contains("总和_大")){
                    way = "总和_大";
                }else if(way.contains("总和_小")){
                    way = "总和_小";
                }else if(way.contains("总和_单")){
                    way = "总和_单";
                }else if(way.contains("总和_双")){
                    way = "总和_双";
                }else if(way.contains("豹子_1")){
                    way = "豹子_1";
                }else if(way.contains("豹子_6")){
                    way = "豹子_6";
                }
                gameChip.setArea(way);
                gameChip.setAmount(amount);
                gameChip.setStartViewIndex(startViewIndex);
                // When the pushed bet is the user's own, the rebet button is re-checked.
                if(uid.equals( AppConfig.getInstance().getUid())){
                    setReBetStatus(true);
                }

                // These chips are not pending: totals go up, and chips of other players are drawn.
                addChip(gameChip, false);
            }
        }
    }


    /**
     * Thin entry point. isPreOrder true marks the user's own unconfirmed chip; false marks a bet
     * the server has accepted.
     */
    public void addChip(GameChipBean chip, boolean isPreOrder) {
        onChipStart(chip, isPreOrder);
    }

    /**
     * 从玩家位置飞出筹码到下注区域
     */
    private void onChipStart(GameChipBean chip, boolean isPreOrder) {
        // Resolves the area view and its total label from the chip's area key, and the start view
        // from the chip's avatar index. Any index other than 0 to 4 starts from vPlayer.
        if (chip == null) {
            return;
        }
        View betViewGroup = loBet1;
        TextView totalBetView = totalBet1;
        switch (chip.getArea()) {
            case "总和_单":
                betViewGroup = loBet3;
                totalBetView = totalBet3;
                break;
            case "总和_双":
                betViewGroup = loBet4;
                totalBetView = totalBet4;
                break;
            case "总和_大":
                betViewGroup = loBet1;
                totalBetView = totalBet1;
                break;
            case "总和_小":
                betViewGroup = loBet2;
                totalBetView = totalBet2;
                break;
            case "豹子_1":
                betViewGroup = loBet5;
                totalBetView = totalBet5;
                break;
            case "豹子_6":
                betViewGroup = loBet6;
                totalBetView = totalBet6;
                break;
        }
        View startView = vPlayer;
        switch (chip.getStartViewIndex()) {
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
        }
        // Only accepted bets raise the area total: for example, label "120" plus a 20 chip shows
        // "140". An empty label counts as 0.
        if (!isPreOrder) {
            String total = totalBetView.getText().toString();
            totalBetView.setText("" + (Integer.valueOf(total.length() > 0 ? total : "0") + chip.getAmount()));
            // 自己的筹码已在预下注时绘制
            if (!chip.getUid().equals(AppConfig.getInstance().getUid())) {
                // The user's own accepted bets are not drawn again, because their chips were
                // already drawn when they were pending.
                addChipView(startView, betViewGroup, chip, true, 500, false);
            }
        } else {
            // Pending chips always start from vPlayer, since onLotteryBetCach sets index -1.
            addChipView(startView, betViewGroup, chip, true, 500, true);
        }
    }


    /**
     * Draws the user's pending chip for a record built by onBet. It follows the same gating as
     * onLotteryBet: drop while opening, re-post every second while the draw runs.
     */
    public void onLotteryBetCach(JSONObject data) {
        if (isOpening) {
            return;
        }
        if (isFinance) {
            Message msg = Message.obtain();
            msg.obj = data;
            msg.what = MESSAGE_WHAT_ONLOTTERYBET;
            mHandler.sendMessageDelayed(msg, 1000);
            return;
        }

        String lotteryType = data.getString("lotteryType");
        if (lotteryType.equals(mType)) {
            String  way = data.getString("way");
            int amount = data.getIntValue("totalMoney");
            String uid = data.getString("uid");
            GameChipBean gameChip = new GameChipBean();
            gameChip.setUid(uid);
            if(way.contains("总和_大")){
                way = "总和_大";
            }else if(way.contains("总和_小")){
                way = "总和_小";
            }else if(way.contains("总和_单")){
                way = "总和_单";
            }else if(way.contains("总和_双")){
                way = "总和_双";
            }else if(way.contains("豹子_1")){
                way = "豹子_1";
            }else if(way.contains("豹子_6")){
                way = "豹子_6";
            }
            gameChip.setArea(way);
            gameChip.setAmount(amount);
            gameChip.setStartViewIndex(-1);

            // Only the user's own chips are kept for a possible rebet after a successful submit.
            // Rebet is disabled while anything is pending.
            if(uid.equals( AppConfig.getInstance().getUid())){
                betsPreOrder.add(gameChip);
                setReBetStatus(false);
            }
            // 处理预下注筹码
            addChip(gameChip, true);
        }
    }


    /**
     * 获取得奖
     *
     * @param data
     */
    public void onLotteryProfit(JSONObject data) {
        // Keeps only winners shown in the avatar row; everyone else's share flies to vPlayer in
        // onWinnerChips.
        String uid = data.getString("uid");
        String winWay = data.getString("winWay");
        if (top5IDArray.contains(uid)) {
            winUsersArray.add(data);
        }
    }

    /**
     * Places one pending bet on border v. It checks the amount against the shown balance, clones
     * the border's option so each tap is a separate entry, and files it under the border's id. It
     * then refreshes that border's confirm panel and draws the chip through onBet.
     */
    public void onBetClick(View v, float totalBet) {
        if (mData == null) {
            return;
        }
        // The check is per tap against the shown balance; the sum of all pending bets is checked
        // again in onBetPush.
        double currentBalance = Float.parseFloat(balance);
        android.util.Log.e("money bet", totalBet + "     " + currentBalance);
        if (currentBalance < totalBet) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        setReBetStatus(true);
        LotteryOptionBean orderEntity = null;
        try {
            // The clone keeps the border's own option bean unchanged when the amount is set on the
            // copy.
            orderEntity = ((LotteryOptionBean) v.getTag()).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        ArrayList<LotteryOptionBean> orderedArray = betPreOrderList.get(v.getId());
        if (orderedArray == null)
            orderedArray = new ArrayList<LotteryOptionBean>();
        orderedArray.add(orderEntity);
        betPreOrderList.put(v.getId(), orderedArray);
        //确认面板
        orderEntity.setAmount((int) totalBet);
        // The amount is set before the panel is refreshed, so the panel sum includes this tap:
        // with 50 confirmed, two taps of 100 show 250.
        setupConfirmView(makeConfirmView(v));
        onBet(orderEntity, totalBet);
    }

    /**
     * Throws away all pending bets. For each pending chip it lowers the area counter, hides the
     * panel buttons, and removes every panel whose total drops to zero. It also deletes the
     * pending chip views. After a successful submit, betsPreOrder and chipViewsPreOrder are
     * already empty, so only panels are recomputed and the chips stay.
     */
    public void onBetClear() {
        //清除预投注
        for (GameChipBean gameChip : betsPreOrder) {
            View v = loBet1;
            switch (gameChip.getArea()) {
                case "总和_单":
                    v = loBet3;
                    break;
                case "总和_双":
                    v = loBet4;
                    break;
                case "总和_大":
                    v = loBet1;
                    break;
                case "总和_小":
                    v = loBet2;
                    break;
                case "豹子_1":
                    v = loBet5;
                    break;
                case "豹子_6":
                    v = loBet6;
                    break;
            }
            try {
                //计数器标记
                Integer o = (Integer) v.getTag();
                // A missing counter becomes 0; otherwise it is lowered by one for each removed
                // chip.
                if (o == null)
                    o = 0;
                else
                    o = o - 1;
                v.setTag(o);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        betsPreOrder.clear();
        if (ivConfirmCancel != null) ivConfirmCancel.setVisibility(View.INVISIBLE);
        if (ivConfirmSure != null) ivConfirmSure.setVisibility(View.INVISIBLE);
        // Dropping the references makes the next makeConfirmView show fresh buttons without
        // touching the old ones.
        ivConfirmCancel = null;
        ivConfirmSure = null;

        betPreOrderList.clear();
        int size = confirmViews.size();
        ArrayList<View> removeViews = new ArrayList<View>();
        for (int i = 0; i < size; i++) {
            // setupConfirmView returns the panel only when its total is zero; panels that still
            // have confirmed bets stay and show the new total.
            View v = setupConfirmView(confirmViews.valueAt(i));
            if (v != null) {
                removeViews.add(v);
            }
        }
        for (View v : removeViews) {
            loContent.removeView(v);
            // SparseArray has no remove-by-value, so the key is found from the panel's index.
            confirmViews.remove(confirmViews.keyAt(confirmViews.indexOfValue(v)));
        }

        // Pending chips leave both the screen and chipViews, so later animations do not move them.
        for (View v : chipViewsPreOrder) {
            loGameRoot.removeView(v);
            chipViews.remove(v);
        }

        chipViewsPreOrder.clear();
    }

    /**
     * Submits every pending bet in one request. isCallback blocks a second submit while one is in
     * flight, and it is cleared on both success and error.
     */
    public void onBetPush() {
        if(isCallback){
            return;
        }
        List<LotteryOptionBean> mBetList = new ArrayList();
        // Collects the pending entries of every border into one list.
        for (int i = 0; i < betPreOrderList.size(); i++) {
            mBetList.addAll(betPreOrderList.valueAt(i));
        }
        if (mBetList.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        double currentBalance =  0D;
        // The total is checked against the user bean's coin divided by ten, the same scale as the
        // shown balance.
        if (AppConfig.getInstance().getUserBean() != null) {
            currentBalance = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0;
        }

        float totalBet = 0L;
        //处理投注面板
        JSONArray way = new JSONArray();
        JSONArray money = new JSONArray();
        Map<String, Float> wayMap = new HashMap<String, Float>();
        // Merges entries by area title. Example: 100 and 100 on "总和_大" plus 50 on "豹子_1" give way
        // ["总和_大","豹子_1"] and money [200.0,50.0], with totalBet 250. Both arrays are filled in the
        // same key loop, so their positions match even though HashMap order is not fixed.
        for (LotteryOptionBean bet : mBetList) {
            totalBet += bet.getAmount();
            Float tempAmount = (float) bet.getAmount() + 0;
            String tempWay = bet.getTitle();
            Float temp = wayMap.get(tempWay);
            if (temp != null) {
                temp += tempAmount;
                wayMap.remove(tempWay);
                wayMap.put(tempWay, temp);
            } else {
                wayMap.put(tempWay, tempAmount);
            }
        }

        Set<String> keys = wayMap.keySet();
        for (String key : keys) {
            money.add(wayMap.get(key));
            way.add(String.format(Locale.ENGLISH, "%s", key));
        }
        if (currentBalance < totalBet) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        // Room id is taken from the live activity, or "0" otherwise.
        String liveUid = "0";
        if (mContext instanceof LiveAudienceActivity) {
            liveUid = ((LiveAudienceActivity) mContext).getLiveUid();
        } else if (mContext instanceof LiveAnchorActivity) {
            liveUid = ((LiveAnchorActivity) mContext).getLiveUid();
        }
        String lotteryType;
        String lotteryIssue;
        // Type and issue come from a LotteryActivity host when there is one, or else from this
        // board's data.
        if (mContext instanceof LotteryActivity) {
            lotteryType = ((LotteryActivity) mContext).getLotteryType();
            lotteryIssue = ((LotteryActivity) mContext).getLotteryIssue();
        } else {
            lotteryType = getType();
            lotteryIssue = getData().getString("issue");
        }
        // Captured before the request, so issueBet records the issue that was actually submitted.
        isCallback = true;
        String finalLotteryIssue = lotteryIssue;
        HttpUtil.Betting(lotteryType, money.toString(), way.toString(), System.currentTimeMillis() / 1000L, lotteryIssue, mWay, liveUid, new HttpCallback() {
            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                // On a network error, every pending bet and chip is discarded.
                isCallback = false;
                android.util.Log.e("eroor ==", "" + response.message());
                onBetClear();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isCallback = false;
                if (code == 0) {
                    // Successful bets become the rebet list, and pending entries are merged into
                    // the confirmed map under the same border ids.
                    bets.addAll(betsPreOrder);
                    betsPreOrder.clear();
                    int size = betPreOrderList.size();
                    for(int i = 0 ; i < size; i++){
                        int viewId = betPreOrderList.keyAt(i);
                        ArrayList<LotteryOptionBean> orderArray = betOrderList.get(viewId);
                        if(orderArray == null){
                            orderArray = new ArrayList<LotteryOptionBean>();
                        }
                        orderArray.addAll(betPreOrderList.get(viewId));
                        betOrderList.put(viewId,orderArray);
                    }
                    // Cleared before onBetClear so the chips just accepted stay on the board.
                    chipViewsPreOrder.clear();
                    onBetClear();
                    mBetList.clear();
                    // Storing the issue disables rebet for the rest of this round.
                    issueBet = finalLotteryIssue;
                    ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                    JSONObject returnData = JSON.parseObject(info[0]);
                    String leftCoin = returnData.getString("left_coin");
                    // The local coin is updated only if the returned left_coin is not above the
                    // current value; otherwise the method returns after the success toast.
                    if(Float.parseFloat(leftCoin) > Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin())){
                        return;
                    }
                    AppConfig.getInstance().getUserBean().setCoin(leftCoin);
                    String mMoney = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(leftCoin) / 10.0);
                    // The new balance goes to a LotteryActivity host's display when there is one,
                    // otherwise to this board.
                    if (mContext instanceof LotteryActivity) {
                        ((LotteryActivity) mContext).setMoney(mMoney);
                    } else {
                        onMoneyChange(mMoney);
                    }
                } else {
                    ToastUtils.show(msg);
                    // A non-zero code shows the server message and discards everything pending.
                    onBetClear();
                }
            }
        });
    }

    /**
     * Switches the round state and its views. A repeated state is ignored, and drawing is refused
     * after a result, so timer ticks cannot restart the dice once a result is shown. Allowed
     * moves: playing to drawing when betting closes, any state to drawed when a result arrives,
     * drawed to close at reset, and close to playing after the four-second countdown.
     */
    private void setGameStatus(int status) {
        if (status == gameStatus) {
            return;
        }
        if (status == GAMESTATUS_DRAWING && gameStatus == GAMESTATUS_DRAWED) {
            return;
        }
        gameStatus = status;
        switch (status) {
            // Playing: hides the result and countdown overlays, shows the betting prompt and the
            // static dice, and re-checks rebet.
            case GAMESTATUS_PLAYING:
                loToStartGameTips.setVisibility(View.GONE);
                mRootView.findViewById(R.id.loResultTags).setVisibility(View.GONE);
                loStartGameTips.setVisibility(View.VISIBLE);
                vDrawPlaying.setVisibility(View.VISIBLE);
                gifGu.setVisibility(View.GONE);
                setReBetStatus(true);
                break;
            // Drawed: clears the per-round rebet flags, stops the looping dice sound, plays the
            // opening sound, and shows the first three result entries as dice faces with their
            // sum.
            case GAMESTATUS_DRAWED:
                setReBetStatus(false);
                betAgain = false;
                betClear = false;
                loStartGameTips.setVisibility(View.GONE);
                mSoundPool.stop(shaiziMusic);
                if (gamemusic) {
                    mSoundPool.play(soundID.get(4), 1f, 1f, 0, 0, 1f);
                }
                gifGu.setVisibility(View.GONE);
                mRootView.findViewById(R.id.loResultTags).setVisibility(View.VISIBLE);
                //展示结果
                if (lastOpenResultListAdapter != null) {
                    List<String> lastResultList = lastOpenResultListAdapter.getList();
                    int sum = 0;
                    // Exactly three entries are read. Example "2,5,6" shows faces 2, 5 and 6 and
                    // the sum 13.
                    for (int i = 0; i < 3; i++) {
                        ImageView result = mRootView.findViewWithTag("resultTag" + i);
                        ImageView resultBg = mRootView.findViewWithTag("resultTips" + i);
                        int numRes = R.mipmap.shaizi_result_1;
                        int bg = R.mipmap.kuaisan_bg01;
                        sum += Integer.valueOf(lastResultList.get(i));
                        switch (lastResultList.get(i)) {
                            case "1":
                                numRes = R.mipmap.shaizi_result_1;
                                bg = R.mipmap.kuaisan_bg01;
                                break;
                            case "2":
                                numRes = R.mipmap.shaizi_result_2;
                                bg = R.mipmap.kuaisan_bg02;
                                break;
                            case "3":
                                numRes = R.mipmap.shaizi_result_3;
                                bg = R.mipmap.kuaisan_bg03;
                                break;
                            case "4":
                                numRes = R.mipmap.shaizi_result_4;
                                bg = R.mipmap.kuaisan_bg04;
                                break;
                            case "5":
                                numRes = R.mipmap.shaizi_result_5;
                                bg = R.mipmap.kuaisan_bg05;
                                break;
                            case "6":
                                numRes = R.mipmap.shaizi_result_6;
                                bg = R.mipmap.kuaisan_bg06;
                                break;
                        }
                        result.setImageResource(numRes);
                        resultBg.setImageResource(bg);
                    }
                    tvResultTipsNum.setText("" + sum);
                }
                loResultTips.setVisibility(View.VISIBLE);
                loResultTips.bringToFront();
                break;
            // Drawing: discards pending bets, moves the static dice up by 1.5 of their height
            // while fading them over 500 ms, then starts the looping dice sound and shows the GIF.
            case GAMESTATUS_DRAWING: {
                onBetClear();
                setReBetStatus(false);
                loStartGameTips.setVisibility(View.GONE);
                if(gamemusic){
                    mSoundPool.play(soundID.get(2), 1f, 1f, 0, 0, 1f);
                }
                    AnimationSet animationSet = new AnimationSet(true);
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.5f);
                    translateAnimation.setDuration(500);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(500);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            vDrawPlaying.setVisibility(View.GONE);
                            if (gamemusic) {
                               // Loop count -1 repeats until stopped; the returned stream id is
                               // kept so the drawed and close states can stop it.
                               shaiziMusic =  mSoundPool.play(soundID.get(3), 1f, 1f, 0, -1, 1f);
                            }
                            gifGu.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    vDrawPlaying.startAnimation(animationSet);

                break;
            }
            // Close: stops the dice sound and hides the tips, then slides the static dice back in.
            // After that it shows the balance and counts 4 to 0 over four seconds.
            case GAMESTATUS_CLOSE: {
                setReBetStatus(false);
                if(mSoundPool != null){
                    mSoundPool.stop(shaiziMusic);
                }
                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);
                //等待下一轮下注开始
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation = null;
                translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF,- 1.5f, Animation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(500);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(500);
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mMoneyView.setText(balance);
                        vDrawPlaying.setVisibility(View.VISIBLE);
                        loToStartGameTips.setVisibility(View.VISIBLE);
                        mRootView.findViewById(R.id.loResultTags).setVisibility(View.GONE);
                        tvToStartGameCountDown.setText("4");
                        CommonUtil.startShakeByPropertyAnim(tvToStartGameCountDown, 0.6f, 1.0f, 16, 2000, 1);
                        // A null interpolator makes ValueAnimator run linearly, so the shown
                        // number drops by about one each second.
                        ValueAnimator at = ValueAnimator.ofInt(4, 0);
                        at.setInterpolator(null);
                        at.setDuration(4000);
                        at.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                                int currentValue = (Integer) animation.getAnimatedValue();
                                tvToStartGameCountDown.setText("" + currentValue);
                                // When the countdown ends it drops the confirmed panels, reloads
                                // the board and timer from the server, clears the round flags and
                                // returns to playing.
                                if (animation.getAnimatedFraction() >= 1f) {
                                    clearAllConfirm();
                                    loadData(false);
                                    isFinance = false;
                                    isOpening = false;
                                    setGameStatus(GAMESTATUS_PLAYING);
                                }
                            }
                        });
                        at.start();
                     }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                vDrawPlaying.startAnimation(animationSet);
                break;
            }
        }
    }


    /**
     * 是否开启游戏背景音乐
     */
    private boolean gamemusic ;

    /**
     * Up to four streams play at once. Each sample is stored under a key 1 to 4. If loading fails,
     * the error is ignored, and mSoundPool may be left null.
     */
    private void initMusic(){
        try{
            // SoundPool对象的创建及加载方法
            mSoundPool =  new SoundPool(4, AudioManager.STREAM_MUSIC, 5);
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1));
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1));
            soundID.put(3, mSoundPool.load(mContext, R.raw.game_yaogu, 1));
            soundID.put(4, mSoundPool.load(mContext, R.raw.game_opening, 1));
        }catch (Exception e){

        }
    }


    //处理加筹码动画
    private void playAddChipMusic() {
        // Plays at most one add-chip sound per 300 ms: chips landing at 1000, 1200 and 1400 ms
        // sound at 1000 and 1400 only.
        final long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastPlayAddChipTime < 300) {
            return;
        }
        lastPlayAddChipTime = currentTimeMillis;
        if(gamemusic) {
            mSoundPool.play(soundID.get(1), 1f, 1f, 0, 0, 1f);
        }
    }

    /**
     * Builds the chip strip: the last bet amount first (when positive), then the fixed amounts 2,
     * 10, 100, 200, 500, 1000 and the custom amount (default 5000). Any fixed or custom value
     * equal to the last amount is skipped, so it appears once. Example: last 100 gives
     * [100,2,10,200,500,1000,5000] with editAmoutPos 6. Last 5000 with custom 5000 gives
     * [5000,2,10,100,200,500,1000] with editAmoutPos 0.
     */
    private List<ChipBean> getChipList() {
        int lastChipAmount = SpUtil.getInstance().getIntValue("current_betmoney", 0);
        List<ChipBean> list = new ArrayList<>();
        if (lastChipAmount > 0) {
            ChipBean bean0 = new ChipBean();
            bean0.setAmount(lastChipAmount);
            list.add(bean0);
        }

        if (lastChipAmount != 2) {
            ChipBean bean1 = new ChipBean();
            bean1.setAmount(2);
            list.add(bean1);
        }

        if (lastChipAmount != 10) {
            ChipBean bean2 = new ChipBean();
            bean2.setAmount(10);
            list.add(bean2);
        }

        if (lastChipAmount != 100) {
            ChipBean bean3 = new ChipBean();
            bean3.setAmount(100);
            list.add(bean3);
        }

        if (lastChipAmount != 200) {
            ChipBean bean4 = new ChipBean();
            bean4.setAmount(200);
            list.add(bean4);
        }

        if (lastChipAmount != 500) {
            ChipBean bean5 = new ChipBean();
            bean5.setAmount(500);
            list.add(bean5);
        }

        if (lastChipAmount != 1000) {
            ChipBean bean6 = new ChipBean();
            bean6.setAmount(1000);
            list.add(bean6);
        }

        //自定义筹码
        int customAmount = SpUtil.getInstance().getIntValue("amount", 5000);
        if (lastChipAmount != customAmount) {
            ChipBean bean7 = new ChipBean();
            bean7.setAmount(customAmount);
            list.add(bean7);
            editAmoutPos = list.size() - 1;
        } else {
            editAmoutPos = 0;
        }
        return list;
    }

    /**
     * True while a submit request is in flight.
     */
    private boolean isCallback =  false;

    /**
     * 重新设置缓存的筹码
     */
    private void modifyLastChip(int amount) {
        // Saves the new custom amount and overwrites the editable chip in the adapter's own list,
        // so the strip shows it at once.
        SpUtil.getInstance().setIntValue("amount", amount);
        List<ChipBean> chips = chipAdapter.getData();
        chips.get(editAmoutPos).setAmount(amount);
        chipAdapter.notifyDataSetChanged();
    }
    /**
     * 输入新的金额
     */
    public void showAmountDialog() {
        // Input is numeric and at most five characters long. Values from 2 to 50000 replace the
        // custom chip, values outside that range show a toast, and empty input just closes the
        // dialog.
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.chip_input_title), WordUtil.getString(R.string.chip_input_range),
            InputType.TYPE_CLASS_NUMBER, 5,
                new DialogUitl.SimpleCallback() {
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

    /**
     * 更新重复下注按钮的可用状态
     * @param enable
     */
    public void setReBetStatus(boolean enable) {
        // Rebet is enabled only when betting is open, the caller allows it, saved bets exist, they
        // have not been replayed this round, and the current issue differs from the last submitted
        // one. Missing data or any exception disables it.
        try {
            if(getData() != null){
                String issue = getData().getString("issue");
                if (!isFinance && enable && !bets.isEmpty() && !betAgain && !issueBet.equals(issue)) {
                    tvReBet.setEnabled(true);
                } else {
                    tvReBet.setEnabled(false);
                }
            }else{
                tvReBet.setEnabled(false);
            }
        }catch (Exception e){
            e.printStackTrace();
            tvReBet.setEnabled(false);
        }
    }

    /**
     * Needs an AppCompatActivity host for its fragment manager.
     */
    private void HistoryBet() {
        LotteryResHistoryFragment dialogFragment = new LotteryResHistoryFragment();
        dialogFragment.setType(getType());
        dialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "LotteryResHistory");
    }

    /**
     * Drops all confirmed totals and removes every panel. It runs before the board reloads, so
     * updateDestInfo can rebuild panels from the server's betmine values.
     */
    public void clearAllConfirm() {
        betOrderList.clear();
        int size = confirmViews.size();
        ArrayList<View> removeViews = new ArrayList<View>();
        for (int i = 0; i < size; i++) {
            View v = confirmViews.valueAt(i);
            removeViews.add(v);
        }
        for (View v : removeViews) {
            loContent.removeView(v);
        }
        confirmViews.clear();
    }

    /**
     * The view must already be in confirmViews, which makeConfirmView ensures, because its key is
     * found by value. Writes the sum of pending and confirmed amounts for that border and returns
     * the view only when the sum is zero, so callers can remove it.
     */
    public View setupConfirmView(View view) {
        TextView tv = (TextView) view.findViewById(R.id.tvMoney);
        int index = confirmViews.indexOfValue(view);
        int key = confirmViews.keyAt(index);
        ArrayList<LotteryOptionBean> betPrePlayArray = betPreOrderList.get(key);
        ArrayList<LotteryOptionBean> betPlayArray = betOrderList.get(key);
        int money = 0;
        if (betPrePlayArray != null) {
            for (LotteryOptionBean option : betPrePlayArray) {
                money += option.getAmount();
            }
        }

        if (betPlayArray != null) {
            for (LotteryOptionBean option : betPlayArray) {
                money += option.getAmount();
            }
        }
        tv.setText("" + money);
        // A zero total means nothing is pending or confirmed on this border, so the panel can go.
        if (money == 0) {
            return view;
        }
        return null;
    }

    /**
     * Inflated without a parent, so addChipView sets its size to the chip size as layout params.
     */
    public View makeChipLayout(GameChipBean chip) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layoutchip, null);
        TextView tv = v.findViewById(R.id.tv_amount);
        tv.setText("" + chip.getAmount());
        v.setBackgroundResource(chip.getResId());
        return v;
    }

    /**
     * Creates one panel per bet border on first use, above the border's centre, and reuses it
     * afterwards. Only the latest panel shows its cancel and confirm buttons: the previous buttons
     * are hidden and the new ones become the tracked pair.
     */
    public View makeConfirmView(View view) {
        View dialog = confirmViews.get(view.getId());
        if (dialog == null) {
            dialog = LayoutInflater.from(mContext).inflate(R.layout.layoutliveconfirm, null);
            confirmViews.put(view.getId(), dialog);
            int[] local = new int[2];
            view.getLocationInWindow(local);
            //处理左移问题
            int padding = 0;
            // Near the right edge (border left + 65 dp past the screen width) the panel shifts
            // right by 8 dp; otherwise it is centred on the border. The final left margin is
            // border x minus padding minus 8 dp.
            if ((local[0] + DpUtil.dp2px(65)) > DisplayHelper.getScreenWidthPix(mContext)) {
                padding = DpUtil.dp2px(8);
            } else {
                padding = -view.getWidth() / 2 + DpUtil.dp2px(21);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // The top margin puts the panel 80 dp above the border's vertical centre.
            params.topMargin = local[1] + view.getHeight() / 2 - DpUtil.dp2px(80);
            params.leftMargin = local[0] - padding - DpUtil.dp2px(8);
            dialog.setLayoutParams(params);
            loContent.addView(dialog);
        }
        if (ivConfirmCancel != null) ivConfirmCancel.setVisibility(View.INVISIBLE);
        if (ivConfirmSure != null) ivConfirmSure.setVisibility(View.INVISIBLE);
        ImageView imgCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
        ImageView imgSure = (ImageView) dialog.findViewById(R.id.ivSure);
        ivConfirmCancel = imgCancel;
        ivConfirmSure = imgSure;
        ivConfirmCancel.setVisibility(View.VISIBLE);
        ivConfirmSure.setVisibility(View.VISIBLE);

        // Listeners are set again on every call. Cancel discards all pending bets, and confirm
        // submits them all, not only this border's.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBetClear();
            }
        });

        imgSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBetPush();
            }
        });
        return dialog;
    }

    // 开奖数据未就绪时的重试次数
    static int repeatCount;
}

/*
 * Runs one round-based betting game in six areas inside a bottom dialog. Round data from
 * getBetViewInfo fills each area, and a CountDownTimer moves gameStatus through PLAYING, DRAWING,
 * DRAWED, CLOSE and back to PLAYING. The user's taps first build a pending pre-order shown in a
 * confirm bubble; onBetPush sends it with HttpUtil.Betting and, on success, merges it into the
 * confirmed lists. Other users' bets arrive through onLotteryBet as animated chips. onOpenAward
 * deals the result cards and starts a chain of delayed handler messages that sweeps, spreads and
 * pays out the chips in chipViews and then closes the round.
 */
package com.albetix.phone.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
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
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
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
import com.albetix.phone.custom.FlipCardAnimation;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Callers must call setTypeAndLiveID before the activity-created callback runs, because
 * onActivityCreated compares mLiveUid with the current uid and loadData sends getType() and
 * mLiveUid. One onClick serves the six betBolder areas, the chip scroll arrows and the chat, gift,
 * red-pack, close and game-center buttons.
 */
public class SubLotteryFragment4 extends AbsDialogFragment implements View.OnClickListener {

    private String mLiveUid;
    private String mType;
    private BetStatus betStatus;
    /**
     * Parsed payload of the latest successful getBetViewInfo response. It stays null until the
     * first load returns, which is why onBetClick and setReBetStatus test it before reading
     * "issue" or betting.
     */
    private JSONObject mData;
    /**
     * The "name" field of the round data, or "" when absent. onBet tests it with contains, and
     * onBetPush sends it with the bet request.
     */
    private String mWay;
    private ImageView vMusic;
    public TextView mBtn_chat;
    public ImageView mBtn_gift;
    public ImageView mBtn_red_pack;
    public ImageView mBtn_close;
    public ImageView gameCenter;
    public RelativeLayout dialogtop;
    private TextView mMoneyView;
    /**
     * Display balance: the raw left_coin divided by 10 with two decimals, so 12345 becomes
     * "1234.50". onBetClick parses it with Float.parseFloat, so it has to be filled by showView or
     * onMoneyChange before the first tap.
     */
    private String balance;
    /**
     * Seconds before the round end when betting seals. updateTimeUI subtracts it from the time
     * left and enters DRAWING once the remaining time falls below it.
     */
    private int mSealingTim;
    private int betLeftTime;
    /**
     * Epoch second at which the current round ends, computed as now plus betLeftTime. It is
     * recomputed by both showView and onLotterySync.
     */
    private long mFinishTime;
    private ImageView vRule;
    private CountDownTimer mTimer;
    private RecyclerView recyclerViewChip;

    private View vPlayer;

    /**
     * Avatars of the top-five bettors. Index n of topImgViews and top5IDArray refers to the same
     * user, and the avatars also serve as chip start and end points.
     */
    private CircleImageView vTop1, vTop2, vTop3, vTop4, vTop5;
    /**
     * Tappable bet areas. Each tag holds the area's LotteryOptionBean from updateDestInfo, and
     * each view id is the key for betPreOrderList, betOrderList and confirmViews.
     */
    private LinearLayout betBolder1, betBolder2, betBolder3, betBolder4, betBolder5, betBolder6;
    private TextView totalBet1, totalBet2, totalBet3, totalBet4, totalBet5, totalBet6;
    private TextView mineBet1, mineBet2, mineBet3, mineBet4, mineBet5, mineBet6;
    /**
     * Parent layout that every chip view and dealt card image is added to and removed from.
     */
    private RelativeLayout loGameRoot;
    /**
     * Gathering spot. Chips restored from the server fly out from here, and losing chips are swept
     * back to its centre.
     */
    private View loGu;
    public RelativeLayout loContent;
    public ImageView ivLeftChip;
    public ImageView ivRightChip;
    public ImageView ivConfirmCancel;
    public ImageView ivConfirmSure;
    private GameChipAdapter chipAdapter;
    private LotteryResultBetAdapter lastOpenResultListAdapter;
    private View loStartGameTips, loResultTips, loToStartGameTips;
    private TextView tvToStartGameCountDown, tvStartGameCountDown, tvReBet, tvGameHistorys, tvResultTipsArea;
    /**
     * Chip landing areas, one per bet area. Each tag holds an Integer count of chips that have
     * landed: it is incremented in addChipView, decremented in onBetClear and reset to 0 in
     * closeAndReadyToBegain.
     */
    private View loBet1, loBet2, loBet3, loBet4, loBet5, loBet6;
    /**
     * Pending, unconfirmed options keyed by betBolder id. A repeat tap on an area appends another
     * cloned option with its own amount.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betPreOrderList = new SparseArray<>();
    /**
     * Confirmed options keyed the same way. They are filled from the server's betmine in
     * updateDestInfo or merged from the pre-order after a successful push.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betOrderList = new SparseArray<>();
    /**
     * One reusable confirm bubble per betBolder id, added to loContent by makeConfirmView and
     * removed in onBetClear or clearAllConfirm.
     */
    public SparseArray<View> confirmViews = new SparseArray<>();
    /**
     * Chip views drawn for the pending pre-order. onBetClear removes them from the table;
     * onBetPush empties this list first so the now-confirmed chips stay.
     */
    public ArrayList<View> chipViewsPreOrder = new ArrayList<>();
    /**
     * The user's own pending chips. A successful push copies them into bets so tvReBet can replay
     * them in a later round.
     */
    public ArrayList<GameChipBean> betsPreOrder = new ArrayList<>();
    /**
     * Payload of the last onOpenAward call, read later by the MESSAGE_WHAT_SHOWRESULTTIPS step.
     */
    private JSONObject resultOBJ;
    /**
     * isFinance is true from sealing until the next round starts, and while it is set incoming
     * bets are re-queued every second. isOpening is set by onOpenAward and makes further award and
     * bet events return at once until the CLOSE countdown ends.
     */
    private boolean isFinance = false, isOpening = false;
    /**
     * Uids of the top-five bettors in rank order, kept as strings so they compare with the uid
     * strings of bet and profit events.
     */
    private ArrayList<String> top5IDArray = new ArrayList<>();
    /**
     * Profit events of top-five users for this round. It is filled by onLotteryProfit and emptied
     * when the next bet event arrives.
     */
    private ArrayList<JSONObject> winUsersArray = new ArrayList<>();
    private RelativeLayout mloGameHistorys;
    private ArrayList<CircleImageView> topImgViews = new ArrayList<>();
    /**
     * Every chip view on the table. Each tag is the area key it lies on, or "loGu" once it has
     * been swept as a loser; the payout steps walk this list by index.
     */
    ArrayList<View> chipViews = new ArrayList<>();
    private final int
            MESSAGE_WHAT_ONLOTTERYBET = 2,
            MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN = 3,
            MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA = 4,
            MESSAGE_WHAT_ONWINNERCHIPS = 5,
            MESSAGE_WHAT_SHOWRESULTTIPS = 6,
            MESSAGE_WHAT_ONLOSERCLEARCHIPS = 7
            ;
    private boolean gamemusic = true;
    private SoundPool mSoundPool = null;
    /**
     * Maps keys 1 to 5 to SoundPool sample ids loaded in initMusic: 1 chip added, 2 chips
     * gathered, 3 card dealt, 4 cards flipped, 5 result shown.
     */
    private HashMap<Integer, Integer> soundID = new HashMap<>();
    private final int
            GAMESTATUS_PLAYING = 0
            , GAMESTATUS_DRAWING = 2 // 开奖中
            , GAMESTATUS_DRAWED = 3// 已开奖
            , GAMESTATUS_CLOSE = 4 // 初始闭合
            ;
    /**
     * Current phase. setGameStatus ignores a repeat of the same value, so each transition's side
     * effects run once per change.
     */
    private volatile int gameStatus = GAMESTATUS_PLAYING;
    /**
     * The user's confirmed chips from successful pushes. tvReBet replays them through onBetClick.
     */
    private ArrayList<GameChipBean> bets = new ArrayList<>();
    /**
     * Set while a re-bet replay is in progress for the round. It keeps onClick from clearing bets
     * and disables tvReBet; DRAWED resets it.
     */
    private boolean betAgain = false;
    /**
     * Makes onClick clear bets only on the first manual tap of a round, so later taps add to what
     * the next push will record.
     */
    private boolean betClear = false;
    /**
     * Card names for the two hands, taken from the two halves of the award's "result" string and
     * consumed by onLicensingOpen.
     */
    public ArrayList<String> xianResultList = new ArrayList<>();
    public ArrayList<String> zhuangResultList = new ArrayList<>();
    /**
     * Area key to display text ("st") from updateDestInfo. An empty map means round data has not
     * arrived, and begainAnimationShaigu and onOpenAward test exactly that.
     */
    private HashMap<String, String> waysLanguageMap = new HashMap<>();
    private Handler.Callback mCallback = new MessageCallback();
    /**
     * Handler for the delayed MESSAGE_WHAT steps, all dispatched by mCallback. onDestroy clears it
     * and sets it to null.
     */
    private Handler mHandler = new WeakRefHandler(mCallback);
    int shaiziMusic = 0;
    /**
     * True while a Betting request is in flight, so a second tap on the confirm button is ignored
     * until onSuccess or onError clears it.
     */
    private boolean isCallback = false;

    /**
     * Enters the DRAWING phase only once round data has been applied. isFinance is set first so
     * that updateTimeUI and incoming bet events already see the sealed state when setGameStatus
     * runs.
     */
    private void begainAnimationShaigu() {
        if (waysLanguageMap.size() < 1) {
            // 防止数据还没有加载就开始了
            return;
        }

        isFinance = true;
        setGameStatus(GAMESTATUS_DRAWING);
    }

    /**
     * Resets the table for the next round. Each counter tag goes back to 0, borders lose the win
     * highlight, totals return to "0" and own-bet labels show the area title again. chipViews is
     * emptied so later steps no longer touch old chips, and then the CLOSE countdown starts.
     */
    private void closeAndReadyToBegain() {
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

        mineBet1.setText(betTitle1.getText());
        mineBet2.setText(betTitle2.getText());
        mineBet3.setText(betTitle3.getText());
        mineBet4.setText(betTitle4.getText());
        mineBet5.setText(betTitle5.getText());
        mineBet6.setText(betTitle6.getText());

        chipViews.clear();
        closeShaiguBoxAnimation();
    }

    private void closeShaiguBoxAnimation() {
        setGameStatus(GAMESTATUS_CLOSE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sub_lottery4;
    }

    /**
     * Applies mData to the screen. The areas are filled first; then the sealing and round times
     * are read, mFinishTime is set and the timer restarted, and the first value of
     * lastResult.open_result is shown. Any exception in that block returns before the balance is
     * touched; a failure while reading left_coin is ignored and leaves the old balance showing.
     */
    private void showView(boolean init) {
        updateDestInfo();
        try {
            SpUtil.getInstance().getIntValue("current_amount", 2);
            SpUtil.getInstance().getIntValue("current_resid", R.mipmap.ic_chip_1);

            mWay = parseKey(mData, "name");
            mSealingTim = mData.getInteger("sealingTim");
            betLeftTime = mData.getInteger("time");

            // With time = 40 and the clock at 1000 s, the round ends at 1040 s, and updateTimeUI
            // counts toward that moment.
            mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
            startTimer();

            JSONObject lastResult = mData.getJSONObject("lastResult");
            String openResult = parseKey(lastResult, "open_result");
            // open_result is split on commas and only its first entry is shown; an empty or
            // missing value splits to a single "" and leaves the label blank.
            List<String> openResultList = new ArrayList<>(Arrays.asList(openResult.split(",")));
            tvGameHistorys.setText(openResultList.get(0));

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            double coine = mData.getFloat("left_coin");
            // left_coin 12345 gives the string "1234.50"; the raw value is kept in the user bean
            // so that onBetPush can redo the division itself.
            balance = String.format(Locale.ENGLISH, "%.2f", coine / 10);
            mMoneyView.setText(balance);
            AppConfig.getInstance().getUserBean().setCoin("" + coine);
        } catch (Exception e) {

        }

    }

    public String getType() {
        return mType;
    }

    public JSONObject getData() {
        return mData;
    }

    /**
     * Must run before the dialog is shown, since the type and live uid feed every request and the
     * anchor check in onActivityCreated.
     */
    public void setTypeAndLiveID(String mType, String LiveUid) {
        this.mType = mType;
        mLiveUid = LiveUid;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        betStatus = new BetStatus();
        betStatus.setStatus("0");
        EventBus.getDefault().post(betStatus);
        loContent = mRootView.findViewById(R.id.loContent);
        loStartGameTips = mRootView.findViewById(R.id.loStartGameTips);
        mloGameHistorys = mRootView.findViewById(R.id.loGameHistorys);

        loResultTips = mRootView.findViewById(R.id.loResultTips);
        loToStartGameTips = mRootView.findViewById(R.id.loToStartGameTips);
        tvToStartGameCountDown = mRootView.findViewById(R.id.tvToStartGameCountDown);
        tvResultTipsArea = mRootView.findViewById(R.id.tvResultTipsArea);
        tvStartGameCountDown = mRootView.findViewById(R.id.tvStartGameCountDown);

        tvReBet = mRootView.findViewById(R.id.tvReBet);

        tvGameHistorys = mRootView.findViewById(R.id.tvGameHistorys);
        tvReBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-betting is accepted only while bets are open.
                if (gameStatus != GAMESTATUS_PLAYING) {
                    return;
                }

                // bets is copied and emptied before the replay. Each onBetClick adds to
                // betsPreOrder, and a later successful push copies those back into bets, so bets
                // then holds exactly the replayed set.
                betAgain = true;
                List<GameChipBean> tbets = (List<GameChipBean>) bets.clone();
                bets.clear();
                for (GameChipBean gameChipBean : tbets) {
                    // Maps to betBolder views rather than loBet views, because onBetClick clones
                    // the LotteryOptionBean stored in the tag and keys the pre-order by that
                    // view's id.
                    View loBet = loBet1;
                    switch (gameChipBean.getArea()) {
                        case "百家乐_和":
                            loBet = betBolder3;
                            break;
                        case "百家乐_超级6点":
                            loBet = betBolder4;
                            break;
                        case "百家乐_庄对":
                            loBet = betBolder6;
                            break;
                        case "百家乐_庄胜":
                            loBet = betBolder5;
                            break;
                        case "百家乐_闲对":
                            loBet = betBolder2;
                            break;
                        case "百家乐_闲胜":
                            loBet = betBolder1;
                            break;
                    }
                    onBetClick(loBet, gameChipBean.getAmount());
                }

            }
        });

        loBet1 = mRootView.findViewById(R.id.loBet1);
        loBet2 = mRootView.findViewById(R.id.loBet2);
        loBet3 = mRootView.findViewById(R.id.loBet3);
        loBet4 = mRootView.findViewById(R.id.loBet4);
        loBet5 = mRootView.findViewById(R.id.loBet5);
        loBet6 = mRootView.findViewById(R.id.loBet6);

        totalBet1 = mRootView.findViewById(R.id.totalBet1);
        totalBet2 = mRootView.findViewById(R.id.totalBet2);
        totalBet3 = mRootView.findViewById(R.id.totalBet3);
        totalBet4 = mRootView.findViewById(R.id.totalBet4);
        totalBet5 = mRootView.findViewById(R.id.totalBet5);
        totalBet6 = mRootView.findViewById(R.id.totalBet6);

        mineBet1 = mRootView.findViewById(R.id.mineBet1);
        mineBet2 = mRootView.findViewById(R.id.mineBet2);
        mineBet3 = mRootView.findViewById(R.id.mineBet3);
        mineBet4 = mRootView.findViewById(R.id.mineBet4);
        mineBet5 = mRootView.findViewById(R.id.mineBet5);
        mineBet6 = mRootView.findViewById(R.id.mineBet6);

        betTitle1 = mRootView.findViewById(R.id.betTitle1);
        betTitle2 = mRootView.findViewById(R.id.betTitle2);
        betTitle3 = mRootView.findViewById(R.id.betTitle3);
        betTitle4 = mRootView.findViewById(R.id.betTitle4);
        betTitle5 = mRootView.findViewById(R.id.betTitle5);
        betTitle6 = mRootView.findViewById(R.id.betTitle6);

        betRate1 = mRootView.findViewById(R.id.betRate1);
        betRate2 = mRootView.findViewById(R.id.betRate2);
        betRate3 = mRootView.findViewById(R.id.betRate3);
        betRate4 = mRootView.findViewById(R.id.betRate4);
        betRate5 = mRootView.findViewById(R.id.betRate5);
        betRate6 = mRootView.findViewById(R.id.betRate6);

        vTop1 = (CircleImageView) mRootView.findViewById(R.id.vTop1);
        vTop2 = (CircleImageView) mRootView.findViewById(R.id.vTop2);
        vTop3 = (CircleImageView) mRootView.findViewById(R.id.vTop3);
        vTop4 = (CircleImageView) mRootView.findViewById(R.id.vTop4);
        vTop5 = (CircleImageView) mRootView.findViewById(R.id.vTop5);

        topImgViews.add(vTop1);
        topImgViews.add(vTop2);
        topImgViews.add(vTop3);
        topImgViews.add(vTop4);
        topImgViews.add(vTop5);

        betBolder1 = (LinearLayout) mRootView.findViewById(R.id.betBolder1);
        betBolder2 = (LinearLayout) mRootView.findViewById(R.id.betBolder2);
        betBolder3 = (LinearLayout) mRootView.findViewById(R.id.betBolder3);
        betBolder4 = (LinearLayout) mRootView.findViewById(R.id.betBolder4);
        betBolder5 = (LinearLayout) mRootView.findViewById(R.id.betBolder5);
        betBolder6 = (LinearLayout) mRootView.findViewById(R.id.betBolder6);
        betBolder1.setOnClickListener(this);
        betBolder2.setOnClickListener(this);
        betBolder3.setOnClickListener(this);
        betBolder4.setOnClickListener(this);
        betBolder5.setOnClickListener(this);
        betBolder6.setOnClickListener(this);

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

        mBtn_gift.setOnClickListener(this);
        mBtn_red_pack.setOnClickListener(this);
        gameCenter = mRootView.findViewById(R.id.game_center);
        gameCenter.setOnClickListener(this);

        dialogtop = mRootView.findViewById(R.id.dialogtop);

        // 主播-自己不应该能够打开游戏中心
        if (mLiveUid != null && mLiveUid.equals(AppConfig.getInstance().getUid())) {
            gameCenter.setVisibility(View.GONE);
            mBtn_gift.setVisibility(View.GONE);
        }

        CommonUtil.startShakeByPropertyAnim(gameCenter, 0.8f, 1.0f, 15f, 1500,  - 1);

        CommonUtil.startShakeByPropertyAnim(mBtn_gift, 0.8f, 1.0f, 15f, 1500,  - 1);

        ((ImageView) mRootView.findViewWithTag("licensingViewResultTag5")).animate().rotation( - 90f).setDuration(0).start();
        ((ImageView) mRootView.findViewWithTag("licensingViewResultTag6")).animate().rotation( - 90f).setDuration(0).start();

        vRule = (ImageView) mRootView.findViewById(R.id.vRule);
        vRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = getType();
                // The rules page URL carries the lottery type, uid and token as query parameters
                // after the article base and server language suffix.
                String webUrl = String.format(Locale.ENGLISH, "%s&lotteryType=%s&uid=%s&token=%s", HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer, type, AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());
                WebFragment h5Dialog = new WebFragment();
                Bundle b = new Bundle();
                b.putString("web_url", webUrl);
                b.putBoolean("web_title_hide", false);
                h5Dialog.setArguments(b);
                
                // Dialogs open only when the host is one of these two activities; any other host
                // ignores the tap.
                if (mContext instanceof LiveAudienceActivity) {
                    h5Dialog.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "WebFragment");
                } else if (mContext instanceof LiveAnchorActivity) {
                    h5Dialog.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "WebFragment");
                }

            }
        });
        mRootView.findViewById(R.id.tv_history_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的下注
                
                if (mContext instanceof LiveAudienceActivity) {
                    new MyBetFragment().show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
                } else if (mContext instanceof LiveAnchorActivity) {
                    new MyBetFragment().show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
                }
            }
        });

        // Sounds load before the stored gamemusic flag is read; the music button flips the flag,
        // persists it and swaps its icon.
        initMusic();
        gamemusic = SpUtil.getInstance().getBooleanValue("gamemusic", true);
        vMusic = (ImageView) mRootView.findViewById(R.id.vMusic);
        vMusic.setImageResource(gamemusic ? R.mipmap.game_music_open : R.mipmap.game_music_close);
        vMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gamemusic = !gamemusic;
                SpUtil.getInstance().setBooleanValue("gamemusic", gamemusic);
                vMusic.setImageResource(gamemusic ? R.mipmap.game_music_open : R.mipmap.game_music_close);

            }
        });

        mRootView.findViewById(R.id.iv_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChargeActivity.forward(mContext);
            }
        });
        mRootView.findViewById(R.id.money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChargeActivity.forward(mContext);
            }
        });

        vPlayer = mRootView.findViewById(R.id.vPlayer);

        loGameRoot = (RelativeLayout) mRootView.findViewById(R.id.loGameRoot);
        loGu = mRootView.findViewById(R.id.loGu);
        mMoneyView = (TextView) mRootView.findViewById(R.id.money);

        recyclerViewChip = mRootView.findViewById(R.id.recyclerViewChip);
        recyclerViewChip = mRootView.findViewById(R.id.recyclerViewChip);
        recyclerViewChip.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // getChipList also computes editAmoutPos, so it has to run before setEditAmoutPos hands
        // that index to the adapter.
        chipAdapter = new GameChipAdapter(0, getChipList());
        chipAdapter.setEditAmoutPos(editAmoutPos);
        recyclerViewChip.setAdapter(chipAdapter);
        chipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selected index is persisted; selecting the editable chip also opens the
                // amount dialog.
                chipAdapter.setCurrentPos(position);
                SpUtil.getInstance().setIntValue("current_position", position);
                if(position==editAmoutPos){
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

        // The sealing time is zeroed until loadData supplies the round's value; round data and
        // top-five users are then requested in parallel.
        mSealingTim = 0;
        loadData(true);
        loadTop5Users();

    }

    /**
     * Opens the result history for this lottery type over whichever of the two live activities
     * hosts the dialog.
     */
    private void HistoryBet() {
        if (mContext instanceof LiveAudienceActivity) {
            LotteryResHistoryFragment h5Dialog = new LotteryResHistoryFragment();
            h5Dialog.setType(getType());
            h5Dialog.show(((LiveAudienceActivity)mContext).getSupportFragmentManager(), "LotteryResHistory");
        }else if (mContext instanceof LiveAnchorActivity){
            LotteryResHistoryFragment h5Dialog = new LotteryResHistoryFragment();
            h5Dialog.setType(getType());
            h5Dialog.show(((LiveAnchorActivity)mContext).getSupportFragmentManager(), "LotteryResHistory");
        }
    }


    /**
     * On code 0 it stores the payload and rebuilds the view. Any other code shows the server
     * message and dismisses the dialog when a host fragment manager exists and the fragment is
     * still attached; an exception from dismiss is only printed.
     */
    private void loadData(boolean init) {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mData = JSON.parseObject(info[0]);
                    showView(init);
                } else {
                    ToastUtils.show(msg);
                    FragmentManager fm = null;
                    if (mContext instanceof LiveAudienceActivity) {
                        fm = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
                    } else if (mContext instanceof LiveAnchorActivity) {
                        fm = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
                    }

                    try {
                        if (fm != null && getActivity() != null) {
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
     * On success it rebuilds top5IDArray from at most the first five entries and loads each
     * avatar. The list is cleared only on success, so a failed call keeps the previous ranking.
     */
    private void loadTop5Users() {
        HttpUtil.getBetTop5Info(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info != null && info.length > 0) {
                    top5IDArray.clear();
                    for (int index = 0; index < info.length; index++) {
                        if (index >= 5 || index >= info.length) {
                            continue;
                        }
                        JSONObject dObj = JSONObject.parseObject(info[index]);
                        // The uid is read as a long and turned into text, so 1001 becomes "1001",
                        // matching the string uids of bet and profit events.
                        String uid = String.valueOf(dObj.getLongValue("uid"));
                        top5IDArray.add(uid);
                        String photo = dObj.getString("photo");
                        CircleImageView vDestTop = topImgViews.get(index);
                        // An avatar loads only when the photo string is longer than three
                        // characters and the hosting activity is still alive.
                        if (photo != null && photo.length() > 3 && mContext != null && getActivity() != null && !getActivity().isDestroyed()) {
                            Glide.with(mContext).load(photo).into(vDestTop);
                        }
                    }
                } else {
                    ToastUtils.show(msg);
                }

            }
        });
    }

    /**
     * Only the way named "百家乐" is read. Each option fills one of six areas by its title, records
     * title to display text in waysLanguageMap, restores the user's own confirmed amount into
     * betOrderList with an already-confirmed bubble, and replays betlist as chips flying from
     * loGu.
     */
    private void updateDestInfo() {
        setReBetStatus(true);
        JSONArray ways = mData.getJSONArray("ways");//百家乐玩法数据
        for (int index = 0; index < ways.size(); index++) {
            JSONObject cItem = ways.getJSONObject(index);
            String title = cItem.getString("name");
            JSONArray options = cItem.getJSONArray("options");//赔率列表
            if (title == null || !title.equals("百家乐")) {
                continue;
            }
            for (int subIndex = 0; subIndex < options.size(); subIndex++) {
                JSONObject subItem = (JSONObject) options.get(subIndex);
                String sTitle = subItem.getString("title");
                String sTitleTemp = subItem.getString("st");
                String sRate = subItem.getString("value");
                String sBetTotal = subItem.getString("betall");//全部下注
                String sBetOwn = subItem.getString("betmine");//自己的下注
                JSONArray sBetArray = subItem.getJSONArray("betlist");
                LotteryOptionBean sObj = JSON.parseObject(options.getString(subIndex), LotteryOptionBean.class);
                waysLanguageMap.put(sTitle, sTitleTemp);
                View views = null;
                if (sTitle != null && sTitle.equals("百家乐_闲胜")) {
                    totalBet1.setText(sBetTotal);
                    betTitle1.setText(sTitleTemp);
                    betRate1.setText("X" + sRate);
                    betBolder1.setTag(sObj);
                    views = betBolder1;
                    mineBet1.setText(sTitleTemp);
                } else if (sTitle != null && sTitle.equals("百家乐_闲对")) {
                    totalBet2.setText(sBetTotal);
                    betTitle2.setText(sTitleTemp);
                    betRate2.setText("X" + sRate);
                    betBolder2.setTag(sObj);
                    views = betBolder2;
                    mineBet2.setText(sTitleTemp);
                } else if (sTitle != null && sTitle.equals("百家乐_和")) {
                    totalBet3.setText(sBetTotal);
                    betTitle3.setText(sTitleTemp);
                    betRate3.setText("X" + sRate);
                    betBolder3.setTag(sObj);
                    views = betBolder3;
                    mineBet3.setText(sTitleTemp);
                } else if (sTitle != null && sTitle.equals("百家乐_超级6点")) {
                    totalBet4.setText(sBetTotal);
                    betTitle4.setText(sTitleTemp);
                    betRate4.setText("X" + sRate);
                    betBolder4.setTag(sObj);
                    views = betBolder4;
                    mineBet4.setText(sTitleTemp);
                } else if (sTitle != null && sTitle.equals("百家乐_庄胜")) {
                    totalBet5.setText(sBetTotal);
                    betTitle5.setText(sTitleTemp);
                    betRate5.setText("X" + sRate);
                    betBolder5.setTag(sObj);
                    views = betBolder5;
                    mineBet5.setText(sTitleTemp);
                } else if (sTitle != null && sTitle.equals("百家乐_庄对")) {
                    totalBet6.setText(sBetTotal);
                    betTitle6.setText(sTitleTemp);
                    betRate6.setText("X" + sRate);
                    betBolder6.setTag(sObj);
                    views = betBolder6;
                    mineBet6.setText(sTitleTemp);
                }

                // betmine has to be a numeric string, and only an amount above zero on a
                // recognised area creates a confirmed entry.
                int nBetOwn = Integer.valueOf(sBetOwn);
                if (nBetOwn > 0 && views != null) {
                    ArrayList<LotteryOptionBean> betList = betOrderList.get(views.getId());
                    if (betList == null) {
                        betList = new ArrayList<>();
                    }
                    sObj.setAmount(nBetOwn);
                    betList.add(sObj);
                    betOrderList.put(views.getId(), betList);

                    setupConfirmView(makeConfirmView(views));
                    // The bubble shows the restored total, but its cancel and confirm buttons are
                    // hidden because nothing is pending.
                    ivConfirmCancel.setVisibility(View.INVISIBLE);
                    ivConfirmSure.setVisibility(View.INVISIBLE);
                }
                if (sBetArray != null) {
                    for (Object o : sBetArray) {
                        GameChipBean gameChipBean = new GameChipBean();
                        gameChipBean.setAmount(Integer.valueOf(o.toString()));
                        gameChipBean.setArea(sTitle);
                        // The landing sound is requested only when betlist has exactly one entry,
                        // so restoring a full area does not trigger a sound per chip.
                        onAddChipToOrderedArea(gameChipBean, sBetArray.size() - 1 == 0);
                    }
                }
            }
        }
    }

    /**
     * Returns "" when data is null or lacks the key, so callers can split or compare the result
     * without a null check.
     */
    private String parseKey(JSONObject data, String key) {
        if (data != null && data.containsKey(key)) {
            return data.getString(key);
        }
        return "";
    }

    public void UpdateShowInfo(String info) {
    }

    /**
     * Called every second by the timer. Example with sealing 30: at 33 s left it shows 3 and
     * shakes once (33 < 35); at 29 s it shows 0 and enters DRAWING unless the result is already
     * drawn. Once isFinance is set and the start tips are visible, it calls closeAndReadyToBegain.
     */
    private void updateTimeUI() {
        long timeInMillis = System.currentTimeMillis() / 1000;
        long timeLeft = mFinishTime - timeInMillis;
        // 距离下次开奖时间,小于封盘时间
        if (timeLeft < mSealingTim) {

            last5 = false;
            if (gameStatus != GAMESTATUS_DRAWED) {
                begainAnimationShaigu();
            }
        } else if (!isFinance) {
            if (timeLeft < mSealingTim + 5) {
                if (!last5) {
                    CommonUtil.startShakeByPropertyAnim(tvStartGameCountDown, 0.6f, 1.0f, 16f, 2000, 1);
                }
                last5 = true;
            }
        } else {
            if (loStartGameTips.getVisibility() == View.VISIBLE) {
                closeAndReadyToBegain();
            }
        }
        timeLeft = Math.max(timeLeft - mSealingTim, 0);
        tvStartGameCountDown.setText(String.format(Locale.ENGLISH, "%s", timeLeft));
    }

    /**
     * Makes the final-five-seconds shake happen once per round; it is reset when the time passes
     * the sealing point.
     */
    boolean last5 = false;

    @Override
    protected boolean canCancel() {
        return false;
    }

    /**
     * Used for chips restored from the server. They start at loGu with zero duration, so they
     * appear in the area at once. An unknown area falls back to loBet1.
     */
    public void onAddChipToOrderedArea(GameChipBean gameChipBean, boolean endMusic) {
        if (gameChipBean == null) {
            return;
        }
        View loBet = loBet1;

        switch (gameChipBean.getArea()) {
            case "百家乐_和":
                loBet = loBet3;
                break;
            case "百家乐_超级6点":
                loBet = loBet4;
                break;
            case "百家乐_庄对":
                loBet = loBet6;
                break;
            case "百家乐_庄胜":
                loBet = loBet5;
                break;
            case "百家乐_闲对":
                loBet = loBet2;
                break;
            case "百家乐_闲胜":
                loBet = loBet1;
                break;
        }
        addChipView(loGu, loBet, gameChipBean, endMusic, 0, false);
    }

    // 筹码飞向下注区域的动画
    public void addChipView(View startView, View endView, GameChipBean gameChipBean, boolean endMusic, long duration, boolean preOrder) {
        int[] endView_location = new int[2];
        endView.getLocationOnScreen(endView_location);

        int[] startView_location = new int[2];
        startView.getLocationOnScreen(startView_location);//加载获得屏幕的绝对坐标的函数

        float translationX = endView_location[0] - startView_location[0];
        float translationY = endView_location[1] - startView_location[1];

        Random rand = new Random();
        View view = makeChipLayout(gameChipBean);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));

        layoutParams.topMargin = startView.getTop();
        layoutParams.leftMargin = startView.getLeft();
        view.setLayoutParams(layoutParams);
        loGameRoot.addView(view);
        view.setTag(gameChipBean.getArea());
        chipViews.add(view);

        if (preOrder) {
            chipViewsPreOrder.add(view);
        }
        try {
            // The random offset keeps the 24 dp chip inside the area. If the area is not wider or
            // taller than the chip, nextInt throws, the catch prints it, and the chip stays where
            // it was added without an end callback.
            translationX += rand.nextInt(endView.getWidth() - DpUtil.dp2px(24));
            translationY += rand.nextInt(endView.getHeight() - DpUtil.dp2px(24));
            view.animate().translationX(translationX).translationY(translationY).setDuration(duration)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (gamemusic && endMusic) {
                                playAddChipMusic();
                            }
                            Integer a = (Integer) endView.getTag();
                            if (a == null) {
                                a = 0;
                            }
                            a = a + 1;
                            endView.setTag(a);
                            ArrayList<View> vClears = new ArrayList<>();
                            // Each area shows at most 30 chips. When the 31st lands, the first
                            // chip in chipViews still tagged with this area is removed and the
                            // count returns to 30; chips retagged "loGu" are not matched.
                            if (a > 30) {
                                for (View chipView : chipViews) {
                                    if (gameChipBean.getArea().equals(chipView.getTag())) {
                                        a = a - 1;
                                        endView.setTag(a);
                                        vClears.add(chipView);
                                        break;
                                    }
                                }
                            }
                            // 区域筹码超过上限时移除最早的一个
                            for (View v : vClears) {
                                loGameRoot.removeView(v);
                                chipViews.remove(v);
                            }
                            vClears.clear();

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


    // 注入筹码
    public void addChip(GameChipBean gameChipBean, boolean preOrder) {
        // Entry point for both server bets (preOrder false) and the user's own pending chips
        // (preOrder true).
        onChipStart(gameChipBean, preOrder);
    }

    /**
     * Inflates one chip showing its amount on the bean's background resource, with no parent so
     * that addChipView can attach it with its own layout parameters.
     */
    public View makeChipLayout(GameChipBean gameChipBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layoutchip, null);
        TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        tvAmount.setText("" + gameChipBean.getAmount());
        view.setBackgroundResource(gameChipBean.getResId());
        return view;
    }

    // 单个类型的flow流程
    private void onChipStart(GameChipBean gameChipBean, boolean preOrder) {
        if (gameChipBean == null) {
            return;
        }
        View loBet = loBet1;
        TextView vTotalBet = totalBet1;
        switch (gameChipBean.getArea()) {
            case "百家乐_和":
                loBet = loBet3;
                vTotalBet = totalBet3;
                break;
            case "百家乐_超级6点":
                loBet = loBet4;
                vTotalBet = totalBet4;
                break;
            case "百家乐_庄对":
                loBet = loBet6;
                vTotalBet = totalBet6;
                break;
            case "百家乐_庄胜":
                loBet = loBet5;
                vTotalBet = totalBet5;
                break;
            case "百家乐_闲对":
                loBet = loBet2;
                vTotalBet = totalBet2;
                break;
            case "百家乐_闲胜":
                loBet = loBet1;
                vTotalBet = totalBet1;
                break;
        }
        View vChip = vPlayer;
        switch (gameChipBean.getStartViewIndex()) {
            case 0:
                vChip = vTop1;
                break;
            case 1:
                vChip = vTop2;
                break;
            case 2:
                vChip = vTop3;
                break;
            case 3:
                vChip = vTop4;
                break;
            case 4:
                vChip = vTop5;
                break;
        }
        if (!preOrder) {
            String cacheTotal = vTotalBet.getText().toString().length() > 0 ? vTotalBet.getText().toString() : "0";
            vTotalBet.setText(Integer.valueOf(cacheTotal) + gameChipBean.getAmount() + "");

            if (!gameChipBean.getUid().equals(AppConfig.getInstance().getUid())) {
                addChipView(vChip, loBet, gameChipBean, true, 500, false);
            }
        } else {
            addChipView(vChip, loBet, gameChipBean, true, 500, true);
        }
    }

    // 清除所有下注区域
    public void clearAllConfirm() {
        betOrderList.clear();
        int size = confirmViews.size();
        ArrayList<View> vConfirmsLarry = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            vConfirmsLarry.add(confirmViews.valueAt(i));
        }
        for (View view : vConfirmsLarry) {
            loContent.removeView(view);
        }
        confirmViews.clear();
    }

    /**
     * Creates one bubble per area on first use and reuses it afterwards. With a 3.0 density, an
     * area at x = 300 px and 100 px wide on a 1080 px screen gets offset -50 + 63 = 13, so
     * leftMargin = 300 - 13 - 24 = 263; near the right edge the offset becomes just 8 dp. Only the
     * most recent bubble shows its cancel and confirm buttons, because the previous pair is hidden
     * before these become the current ones.
     */
    public View makeConfirmView(View behindView) {
        View confirmLayout = confirmViews.get(behindView.getId());
        if (confirmLayout == null) {
            confirmLayout = LayoutInflater.from(mContext).inflate(R.layout.layoutliveconfirm, null);
            confirmViews.put(behindView.getId(), confirmLayout);

            int[] location = new int[2];
            behindView.getLocationInWindow(location);
            int screen_width = DisplayHelper.getScreenWidthPix(mContext);

            int view_left_offset = location[0] + DpUtil.dp2px(65) > screen_width ? DpUtil.dp2px(8) : (-behindView.getWidth() / 2 + DpUtil.dp2px(21));

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.topMargin = location[1] + behindView.getHeight() / 2 - DpUtil.dp2px(80);
            layoutParams.leftMargin = location[0] - view_left_offset - DpUtil.dp2px(8);

            confirmLayout.setLayoutParams(layoutParams);
            loContent.addView(confirmLayout);
        }

        if (this.ivConfirmCancel != null) ivConfirmCancel.setVisibility(View.INVISIBLE);
        if (this.ivConfirmSure != null) ivConfirmSure.setVisibility(View.INVISIBLE);
        ImageView ivConfirmCancel = (ImageView) confirmLayout.findViewById(R.id.ivCancel);
        ImageView ivConfirmSure = (ImageView) confirmLayout.findViewById(R.id.ivSure);

        this.ivConfirmCancel = ivConfirmCancel;
        this.ivConfirmSure = ivConfirmSure;

        ivConfirmCancel.setVisibility(View.VISIBLE);
        ivConfirmSure.setVisibility(View.VISIBLE);

        ivConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBetClear();
            }
        });


        ivConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBetPush();
            }
        });
        return confirmLayout;
    }

    /**
     * The area id is found by reverse lookup, so the container must already be in confirmViews.
     * The bubble shows pending plus confirmed amounts, for example pending 10 and 2 with confirmed
     * 100 shows "112". It returns null when the sum is non-zero and the container when it is zero,
     * which is how onBetClear picks bubbles to remove.
     */
    public View setupConfirmView(View confirmViewContainer) {
        TextView tvMoney = confirmViewContainer.findViewById(R.id.tvMoney);
        int viewId = confirmViews.keyAt(confirmViews.indexOfValue(confirmViewContainer));
        ArrayList<LotteryOptionBean> betListTemp = betPreOrderList.get(viewId);
        ArrayList<LotteryOptionBean> betList = betOrderList.get(viewId);
        int ct = 0;
        if (betListTemp != null) {

            for (LotteryOptionBean lotteryOptionBean : betListTemp) {
                ct += lotteryOptionBean.getAmount();
            }
        }
        if (betList != null) {

            for (LotteryOptionBean lotteryOptionBean : betList) {
                ct += lotteryOptionBean.getAmount();
            }
        }
        tvMoney.setText(String.valueOf(ct));
        if (ct != 0) {
            return null;
        }
        return confirmViewContainer;
    }

    private int editAmoutPos=0;

    /**
     * The remembered chip comes first, then 2, 10, 100, 200, 500 and 1000 without duplicating it,
     * then the editable amount (default 5000). Remembered 100 gives [100, 2, 10, 200, 500, 1000,
     * 5000] with editAmoutPos 6. When the editable amount equals the remembered one, the first
     * chip is the editable one and editAmoutPos is 0.
     */
    private List<ChipBean> getChipList() {
        int selectAmount = SpUtil.getInstance().getIntValue("current_betmoney", 0);
        List<ChipBean> chipArr = new ArrayList<>();
        if (selectAmount > 0) {
            //说明有用户记忆金额，则添加进来
            ChipBean chip7=new ChipBean();
            chip7.setAmount(selectAmount);
            chipArr.add(chip7);
        }
        if (selectAmount != 2) {
            ChipBean chip2 = new ChipBean();
            chip2.setAmount(2);
            chipArr.add(chip2);
        }
        if (selectAmount != 10) {
            ChipBean chip3 = new ChipBean();
            chip3.setAmount(10);
            chipArr.add(chip3);
        }
        if (selectAmount != 100) {
            ChipBean chip4 = new ChipBean();
            chip4.setAmount(100);
            chipArr.add(chip4);
        }
        if (selectAmount != 200) {
            ChipBean chip5 = new ChipBean();
            chip5.setAmount(200);
            chipArr.add(chip5);
        }
        if (selectAmount != 500) {
            ChipBean chip6 = new ChipBean();
            chip6.setAmount(500);
            chipArr.add(chip6);
        }
        if (selectAmount != 1000) {
            ChipBean chip6 = new ChipBean();
            chip6.setAmount(1000);
            chipArr.add(chip6);
        }

        // 可自定义金额的筹码
        int editamount = SpUtil.getInstance().getIntValue("amount", 5000);
        if (editamount != selectAmount) {
            ChipBean chip6 = new ChipBean();
            chip6.setAmount(editamount);
            chipArr.add(chip6);
            editAmoutPos = chipArr.size() - 1;
        } else {
            editAmoutPos = 0;
        }
        return chipArr;
    }

    // 百家乐下注（点筹码）
    public void onBet(LotteryOptionBean options, float value) {
        JSONArray ways = new JSONArray();
        JSONArray moneyArray = new JSONArray();
        if (mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
            moneyArray.add(value);
        }
        if (!mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei)) && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong)) && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
            moneyArray.add(value);
        }
        // "way" becomes a JSON array text holding the option title; onLotteryBetCach finds the
        // area key with contains, so the surrounding brackets do not matter.
        ways.add(String.format( Locale.ENGLISH,"%s", options.getTitle()));

        SpUtil.getInstance().setIntValue("current_betmoney", (int) value);
        JSONObject betPreOrder = new JSONObject();
        betPreOrder.put("way", ways.toString());
        betPreOrder.put("totalMoney", value);
        betPreOrder.put("lotteryType", mType);
        betPreOrder.put("uid", AppConfig.getInstance().getUid());
        onLotteryBetCach(betPreOrder);
    }

    // 清除当前预下注
    public void onBetClear() {
        for (GameChipBean gameChipBean : betsPreOrder) {
            View prevView = loBet1;
            switch (gameChipBean.getArea()) {
                case "百家乐_和":
                    prevView = loBet3;
                    break;
                case "百家乐_超级6点":
                    prevView = loBet4;
                    break;
                case "百家乐_庄对":
                    prevView = loBet6;
                    break;
                case "百家乐_庄胜":
                    prevView = loBet5;
                    break;
                case "百家乐_闲对":
                    prevView = loBet2;
                    break;
                case "百家乐_闲胜":
                    prevView = loBet1;
                    break;
            }
            try {
                Integer a = (Integer) prevView.getTag();
                a = a - 1;
                prevView.setTag(a);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        betsPreOrder.clear();
        if (this.ivConfirmCancel != null) ivConfirmCancel.setVisibility(View.INVISIBLE);
        if (this.ivConfirmSure != null) ivConfirmSure.setVisibility(View.INVISIBLE);

        ivConfirmCancel = null;
        ivConfirmSure = null;
        betPreOrderList.clear();
        int size = this.confirmViews.size();
        ArrayList<View> vConfirmsLarry = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            View view = setupConfirmView(this.confirmViews.valueAt(i));
            if (view != null) {
                vConfirmsLarry.add(view);
            }
        }
        // Empty bubbles are collected first and removed afterwards, because removing entries from
        // confirmViews while indexing it with valueAt would shift the indices.
        for (View view : vConfirmsLarry) {
            loContent.removeView(view);
            this.confirmViews.remove(this.confirmViews.keyAt(this.confirmViews.indexOfValue(view)));
        }

        // 筹码回归
        for (View v : chipViewsPreOrder) {
            loGameRoot.removeView(v);
            chipViews.remove(v);
        }
        chipViewsPreOrder.clear();
    }


    /**
     * Does nothing until round data exists, and refuses amounts above the display balance, for
     * example a chip of 10 against "5.00". The area's option is cloned so that each chip carries
     * its own amount, appended under the area id, given its amount, summed into the bubble and
     * finally drawn through onBet.
     */
    public void onBetClick(View view, float amout) {
        if (mData == null) {
            return;
        }
        double balance = Float.parseFloat(this.balance);
        Log.e("money bet", amout + "     " + balance);

        if (balance < amout) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        setReBetStatus(true);


        LotteryOptionBean options = null;
        try {
            options = (LotteryOptionBean) (((LotteryOptionBean) view.getTag()).clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        ArrayList<LotteryOptionBean> betList = betPreOrderList.get(view.getId());
        if (betList == null) {
            betList = new ArrayList<>();
        }
        betList.add(options);
        betPreOrderList.put(view.getId(), betList);

        // The amount is set after the add, which is fine because the list holds this same object,
        // and before setupConfirmView sums the list.
        options.setAmount((int) amout);

        setupConfirmView(makeConfirmView(view));
        onBet(options, amout);

    }

    // 確定下注（選擇筹码 , 點確定）
    public void onBetPush() {

        if (isCallback) {
            return;
        }
        List<LotteryOptionBean> mBetList = new ArrayList<>();
        for (int ix = 0; ix < betPreOrderList.size(); ix++) {
            mBetList.addAll(betPreOrderList.valueAt(ix));

        }
        if (mBetList.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        double balance = AppConfig.getInstance().getUserBean() != null ? Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0 : 0;
        float totalAmount = 0;
        JSONArray ways = new JSONArray();
        JSONArray moneyArray = new JSONArray();
        Map<String, Float> betListTypeMonoy = new HashMap<>();
        for (LotteryOptionBean item : mBetList) {
            totalAmount += item.getAmount();
            Float caheItemSum = (float) (item.getAmount() + 0.0);
            String cacheKey = item.getTitle();
            Float cache = betListTypeMonoy.get(cacheKey);

            if (cache != null) {
                caheItemSum += cache;
                betListTypeMonoy.put(cacheKey, caheItemSum);
            } else {
                betListTypeMonoy.put(cacheKey, caheItemSum);
            }
        }
        for (String key : betListTypeMonoy.keySet()) {
            moneyArray.add(betListTypeMonoy.get(key));

            ways.add(String.format(Locale.ENGLISH,"%s", key));
        }

        if (balance < totalAmount) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }

        String type = getType();
        String issue;
        String lid = "0";
        if (mContext instanceof LiveAudienceActivity) {
            lid = ((LiveAudienceActivity) mContext).getLiveUid();
        } else if (mContext instanceof LiveAnchorActivity) {
            lid = ((LiveAnchorActivity) mContext).getLiveUid();
        }

        if (mContext instanceof LotteryActivity) {
            type = ((LotteryActivity) mContext).getLotteryType();
            issue = ((LotteryActivity) mContext).getLotteryIssue();
        } else {
            issue = getData().getString("issue");
        }
        // Set just before the request and cleared in both onSuccess and onError.
        isCallback = true;
        String issue1 = issue;
        HttpUtil.Betting(type, moneyArray.toString(), ways.toString(), System.currentTimeMillis() / 1000, issue, mWay, lid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isCallback = false;
                if (code == 0) {

                    // betsPreOrder is moved into bets and emptied before onBetClear, so onBetClear
                    // does not decrement counters for chips that are now confirmed.
                    bets.addAll(betsPreOrder);
                    betsPreOrder.clear();
                    int betCount = betPreOrderList.size();
                    for (int i = 0; i < betCount; i++) {
                        int id = betPreOrderList.keyAt(i);
                        ArrayList<LotteryOptionBean> lotteryOptionBeans = betOrderList.get(id);
                        if (lotteryOptionBeans == null) {
                            lotteryOptionBeans = new ArrayList<>();
                        }
                        lotteryOptionBeans.addAll(betPreOrderList.get(id));
                        betOrderList.put(id, lotteryOptionBeans);
                    }


                    // Emptying chipViewsPreOrder first keeps the confirmed chips on the table when
                    // onBetClear removes pending chips; onBetClear then hides the buttons and
                    // redraws each bubble with its confirmed total.
                    chipViewsPreOrder.clear();
                    onBetClear();
                    mBetList.clear();

                    // Recording the issue disables re-bet in setReBetStatus until round data with
                    // a different issue arrives.
                    SubLotteryFragment4.this.issueBet = issue1;

                    ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                    JSONObject obj = JSON.parseObject(info[0]);
                    String cacheLeftCoin = obj.getString("left_coin");
                    Float update = Float.parseFloat(cacheLeftCoin) - Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin());

                    // The stored coin and the display change only when the returned left_coin is
                    // not above the stored coin; a larger value leaves both as they are.
                    if (update > 0) {
                        return;
                    }
                    AppConfig.getInstance().getUserBean().setCoin(cacheLeftCoin);
                    // "12345" becomes 1234.5 and is shown as "1234.50", either through
                    // LotteryActivity or in this dialog.
                    Double userBalance = Float.parseFloat(cacheLeftCoin) / 10.0;

                    String b = String.format(Locale.ENGLISH, "%.2f", userBalance);
                    if (mContext instanceof LotteryActivity) {
                        ((LotteryActivity) mContext).setMoney(b);
                    } else {
                        onMoneyChange(b);
                    }


                } else {
                    // Any non-zero code shows the server message and takes the pending chips back
                    // off the table.
                    ToastUtils.show(msg);
                    // 下注失败，则自动将筹码收回
                    onBetClear();
                }

            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                isCallback = false;
                Log.e("eroor ==", "" + response.message());
                // 下注失败，则自动将筹码收回
                onBetClear();
            }
        });
    }

    /**
     * Handles bet broadcasts. Events are dropped while the award is opening. While sealed, each
     * one is re-sent to itself every second until it can be applied or dropped. A new round's
     * first bet empties winUsersArray, and way and money are parallel arrays, one chip per index.
     */
    public void onLotteryBet(JSONObject data) {
        Log.e("ddd", "dddd");
        if (isOpening) {
            return;
        }

        if (isFinance) {
            Message ms = Message.obtain();
            ms.obj = data;
            ms.what = MESSAGE_WHAT_ONLOTTERYBET;
            mHandler.sendMessageDelayed(ms, 1000);
            return;
        }
        if (winUsersArray.size() > 0) {
            winUsersArray.clear();
        }
        // Bets for another lottery type are ignored.
        if (!data.getString("lotteryType").equals(mType)) {
            return;
        }


        JSONArray waysArray = data.getJSONArray("way");
        JSONArray moneyArray = data.getJSONArray("money");
        String uid = data.getString("uid");
        // indexOf gives 0 to 4 for a top-five user and -1 otherwise, and onChipStart turns that
        // into the chip's start view.
        int startViewIndex = top5IDArray.indexOf(uid);
        for (int i = 0; i < waysArray.size(); i++) {
            String way = waysArray.getString(i);
            int money = moneyArray.getInteger(i);
            GameChipBean gameChipBean = new GameChipBean();
            gameChipBean.setUid(uid);
            // The incoming way text may carry more than the key, so each entry is reduced to one
            // of the six area keys by contains; text matching none stays as it is.
            if (way.contains("百家乐_庄胜")) {
                way = "百家乐_庄胜";
            } else if (way.contains("百家乐_庄对")) {
                way = "百家乐_庄对";
            } else if (way.contains("百家乐_和")) {
                way = "百家乐_和";
            } else if (way.contains("百家乐_超级6点")) {
                way = "百家乐_超级6点";
            } else if (way.contains("百家乐_闲胜")) {
                way = "百家乐_闲胜";
            } else if (way.contains("百家乐_闲对")) {
                way = "百家乐_闲对";
            }

            gameChipBean.setArea(way);
            gameChipBean.setAmount(money);
            gameChipBean.setStartViewIndex(startViewIndex);
            // A broadcast of the user's own bet re-checks the re-bet button.
            if (uid.equals(AppConfig.getInstance().getUid())) {
                setReBetStatus(true);
            }
            addChip(gameChipBean, false);
        }

    }

    /**
     * Handles the user's own local tap before confirmation. It uses the same opening, sealed and
     * type checks as onLotteryBet, but draws the chip as pending; a sealed-phase copy is re-sent
     * as MESSAGE_WHAT_ONLOTTERYBET and handled later by onLotteryBet.
     */
    public void onLotteryBetCach(JSONObject data) {

        if (isOpening) {
            return;
        }

        if (isFinance) {
            Message ms = Message.obtain();
            ms.obj = data;
            ms.what = MESSAGE_WHAT_ONLOTTERYBET;
            mHandler.sendMessageDelayed(ms, 1000);
            return;
        }
        if (!data.getString("lotteryType").equals(mType)) {
            return;
        }


        String way = data.getString("way");
        int money = data.getIntValue("totalMoney");
        String uid = data.getString("uid");

        GameChipBean gameChipBean = new GameChipBean();
        gameChipBean.setUid(uid);
        if (way.contains("百家乐_庄胜")) {
            way = "百家乐_庄胜";
        } else if (way.contains("百家乐_庄对")) {
            way = "百家乐_庄对";
        } else if (way.contains("百家乐_和")) {
            way = "百家乐_和";
        } else if (way.contains("百家乐_超级6点")) {
            way = "百家乐_超级6点";
        } else if (way.contains("百家乐_闲胜")) {
            way = "百家乐_闲胜";
        } else if (way.contains("百家乐_闲对")) {
            way = "百家乐_闲对";
        }

        gameChipBean.setArea(way);
        gameChipBean.setAmount(money);
        gameChipBean.setStartViewIndex( - 1);
        // Only a record for the current uid joins betsPreOrder, and having pending chips disables
        // re-bet.
        if (uid.equals(AppConfig.getInstance().getUid())) {
            betsPreOrder.add(gameChipBean);
            setReBetStatus(false);
        }
        addChip(gameChipBean, true);
    }

    /**
     * Resynchronises the round clock from a server message of the same lottery type. The timer
     * restarts only if one is already running, so a sync that arrives before showView does not
     * start it early.
     */
    public void onLotterySync(JSONObject data) { // 同步期数信息
        JSONObject lotteryInfo = data.getJSONObject("lotteryInfo");
        if (lotteryInfo == null) {
            return;
        }
        if (!lotteryInfo.getString("lotteryType").equals(mType)) {
            return;
        }
        betLeftTime = lotteryInfo.getInteger("time");
        mSealingTim = lotteryInfo.getInteger("sealingTim");

        mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
        if (mTimer != null) {
            startTimer();
        }
    }

    /**
     * Replaces the countdown with one of betLeftTime seconds that drives updateTimeUI each second.
     */
    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Ticks every second for betLeftTime seconds, so 45 gives about 45 calls to updateTimeUI.
        // Since onFinish does nothing, the countdown stops until showView or onLotterySync
        // restarts it.
        mTimer = new CountDownTimer(betLeftTime * 1000, 1000) {
            @Override
            public void onTick(long l) {
                updateTimeUI();
            }

            @Override
            public void onFinish() {

            }
        };
        mTimer.start();
    }

    /**
     * Takes an already formatted display value; it updates both the label and the balance string
     * that onBetClick checks.
     */
    public void onMoneyChange(String money) {
        balance = money;
        mMoneyView.setText(balance);
    }

    /**
     * Takes a raw coin string, stores it in the user bean, and shows it divided by 10, so "500"
     * displays as "50.00".
     */
    public void onMoneyChangePB(String moneyString) {
        AppConfig.getInstance().getUserBean().setCoin(moneyString);
        String money = String.format(Locale.ENGLISH,"%.2f", Float.parseFloat(moneyString) / 10.0);
        onMoneyChange(money);
    }

    /**
     * Only profits of top-five users are kept; onWinnerChips later sends each of them a share of
     * the chips.
     */
    public void onLotteryProfit(JSONObject data) {
        String uid = data.getString("uid");
        String win_way = data.getString("winWay");
        if (top5IDArray.contains(uid)) {
            winUsersArray.add(data);
        }
    }

    /**
     * Static, so the number of early-award retries is shared by every instance of this class.
     */
    static int repeatCount;

    // 游戏开奖
    public void onOpenAward(JSONObject data) {
        if (isOpening) {
            return;
        }

        loadBalanceData();
        if (waysLanguageMap.size() < 1 && SubLotteryFragment4.repeatCount < 4) {
            SubLotteryFragment4.repeatCount++;
            // 防止数据还没有加载就开始了
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onOpenAward(data);
                }
            }, 1000);
            return;
        } else {
            SubLotteryFragment4.repeatCount = 0;
        }
        if (waysLanguageMap.size() < 1) {
            return;
        }

        if (!data.getString("lotteryType").equals(getType())) {
            return;
        }

        resultOBJ = data;
        JSONObject lobjext = data.getJSONObject("bjl");
        String whoWin = lobjext.getString("whoWin"); // 开奖结果：0庄赢 1闲赢 2开和
        String t = "";
        // Maps the winner code to the area key whose display text is shown in the history list; a
        // code other than these three leaves the key empty.
        if (whoWin.equals("0")) {
            t = "百家乐_庄胜";
        } else if (whoWin.equals("1")) {
            t = "百家乐_闲胜";
        } else if (whoWin.equals("2")) {
            t = "百家乐_和";
        }


        List<String> openResultList = Arrays.asList(waysLanguageMap.get(t).split(","));
        if (lastOpenResultListAdapter != null) {
            lastOpenResultListAdapter.setList(openResultList);
        }

        xianResultList.clear();
        zhuangResultList.clear();
        String[] resut = data.getString("result").split("\\|");

        xianResultList.addAll(Arrays.asList(resut[0].split(":")[1].split(",")));
        zhuangResultList.addAll(Arrays.asList(resut[1].split(":")[1].split(",")));
        loadTop5Users();
        // Both flags go up before the card deal, so later bet and award events are dropped until
        // the CLOSE countdown clears them.
        isFinance = true;
        isOpening = true;
        // 开奖
        JSONArray winWays = data.getJSONArray("winWays");

        setGameStatus(GAMESTATUS_DRAWED);
        Message msRsult = Message.obtain();
        msRsult.obj = winWays.toJSONString();
        msRsult.what = MESSAGE_WHAT_ONLOSERCLEARCHIPS;
        // Losers are swept 3500 ms after the award; the chain then spreads chips after 1 s more,
        // pays winners after another 1 s and closes 6 s later, about 11.5 s in total.
        mHandler.sendMessageDelayed(msRsult, 1500 + 1000 * 2);

    }

    /**
     * A repeat of the current phase is ignored. PLAYING removes the dealt cards and opens betting.
     * DRAWING cancels pending chips and deals four face-down cards. DRAWED resets the re-bet flags
     * and reveals the hands. CLOSE shows a four-second countdown and, when it ends, clears
     * bubbles, reloads round data, lowers both flags and returns to PLAYING.
     */
    private void setGameStatus(int gameStatus) {
        if (gameStatus == this.gameStatus) {
            return;
        }
        this.gameStatus = gameStatus;

        switch (this.gameStatus) {
            case GAMESTATUS_PLAYING:
                removeLicensing();

                loToStartGameTips.setVisibility(View.GONE);
                loStartGameTips.setVisibility(View.VISIBLE);
                setReBetStatus(true);
                break;
            case GAMESTATUS_DRAWING: // 开奖中；
                onBetClear();
                setReBetStatus(false);
                loStartGameTips.setVisibility(View.GONE);
                if (gamemusic) {
                    mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                }
                onLicensing();

                break;
            case GAMESTATUS_DRAWED: // 开奖完成；
                setReBetStatus(false);
                betAgain = false;
                betClear = false;

                onLicensingOpen();
                loStartGameTips.setVisibility(View.GONE);

                break;
            case GAMESTATUS_CLOSE: // 初始闭合；
                setReBetStatus(false);
                // Shows the balance string refreshed by loadBalanceData when the award arrived.
                mMoneyView.setText(balance);

                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);

                loToStartGameTips.setVisibility(View.VISIBLE);

                tvToStartGameCountDown.setText("4");
                CommonUtil.startShakeByPropertyAnim(tvToStartGameCountDown, 0.6f, 1.0f, 16f, 2000, 1);
                // A null interpolator makes the ValueAnimator linear, so the label steps 4, 3, 2,
                // 1, 0 over 4000 ms; the round resets only on the update where the fraction
                // reaches 1.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(4, 0);
                valueAnimator.setInterpolator(null);
                valueAnimator.setDuration(4000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int animatedValue = (int) valueAnimator.getAnimatedValue();
                        tvToStartGameCountDown.setText("" + animatedValue);
                        if (valueAnimator.getAnimatedFraction() >= 1f) {
                            clearAllConfirm();
                            SubLotteryFragment4.this.loadData(false);
                            SubLotteryFragment4.this.isFinance = false;
                            SubLotteryFragment4.this.isOpening = false;
                            setGameStatus(GAMESTATUS_PLAYING);
                        }
                    }
                });
                valueAnimator.start();
                break;
        }
    }

    /**
     * Updates only the balance string. The label changes later, when the chips spread over the
     * winning areas or the CLOSE phase starts.
     */
    private void loadBalanceData() {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    double coine = obj.getFloat("left_coin");
                    balance = String.format(Locale.ENGLISH, "%.2f", coine / 10);
                }

            }
        });
    }


    /**
     * Detaches every dealt card from its parent, forgets the list and blanks the six result slots
     * so the next round starts with an empty card area.
     */
    private void removeLicensing() {
        ViewGroup parent = null;
        for (ImageView card : licensingList) {
            parent = (ViewGroup) card.getParent();
            parent.removeView(card);
        }
        licensingList.clear();
        for (int i = 1; i < 7; i++) {
            ((ImageView) mRootView.findViewWithTag("licensingViewResultTag" + i)).setImageResource(0);
        }
    }

    /**
     * Runs the delayed steps of the award sequence in order: sweep losers, spread swept chips over
     * winning areas, pay out, then close; it also replays re-queued bets and shows the result
     * banner.
     */
    class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_ONLOTTERYBET: {
                    JSONObject object = (JSONObject) msg.obj;
                    onLotteryBet(object);
                    break;
                }
                case MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN: // 关闭开奖动画并重新准备游戏；
                    closeAndReadyToBegain();
                    break;
                case MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA://筹码赢 聚集到赢
                    onWinnerChipsToWinArea((ArrayList) msg.obj);

                    // Payout follows one second after the swept chips start moving into the
                    // winning areas.
                    mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_ONWINNERCHIPS, 1000L);
                    break;
                case MESSAGE_WHAT_ONWINNERCHIPS: // 赢家筹码事件
                    onWinnerChips();

                    break;
                // The banner shows zhuangxian_str followed by the display text of each winning
                // area, and each winning area's border switches to the highlighted image.
                case MESSAGE_WHAT_SHOWRESULTTIPS: { // 显示开奖结果提示，并高亮中奖区域；
                    JSONObject lobjext = resultOBJ.getJSONObject("bjl");
                    JSONArray winWays = resultOBJ.getJSONArray("winWays");//中奖玩法
                    StringBuilder sb = new StringBuilder();
                    String tempResultLoteryName = "";
                    sb.append(lobjext.getString("zhuangxian_str") + "  ");
                    for (int i = 0; i < winWays.size(); i++) {
                        String cacheItem = winWays.getString(i);
                        if (cacheItem.equals("百家乐_闲胜")) {
                            tempResultLoteryName = waysLanguageMap.get(cacheItem);
                            sb.append(tempResultLoteryName + " ");
                            betBolder1.setBackgroundResource(R.mipmap.bet_bolder_win);
                        } else if (cacheItem.equals("百家乐_闲对")) {
                            tempResultLoteryName = waysLanguageMap.get(cacheItem);
                            sb.append(tempResultLoteryName  + " ");
                            betBolder2.setBackgroundResource(R.mipmap.bet_bolder_win);
                        } else if (cacheItem.equals("百家乐_和")) {
                            tempResultLoteryName = waysLanguageMap.get(cacheItem);
                            sb.append(tempResultLoteryName + " ");
                            betBolder3.setBackgroundResource(R.mipmap.bet_bolder_win);
                        } else if (cacheItem.equals("百家乐_超级6点")) {
                            tempResultLoteryName = waysLanguageMap.get(cacheItem);
                            sb.append(tempResultLoteryName  + " ");
                            betBolder4.setBackgroundResource(R.mipmap.bet_bolder_win);
                        } else if (cacheItem.equals("百家乐_庄胜")) {
                            tempResultLoteryName = waysLanguageMap.get(cacheItem);
                            sb.append(tempResultLoteryName + " ");
                            betBolder5.setBackgroundResource(R.mipmap.bet_bolder_win);
                        } else if (cacheItem.equals("百家乐_庄对")) {
                            tempResultLoteryName = waysLanguageMap.get(cacheItem);
                            sb.append(tempResultLoteryName + " ");
                            betBolder6.setBackgroundResource(R.mipmap.bet_bolder_win);
                        }

                    }


                    tvResultTipsArea.setText(sb.toString());
                    if (gamemusic) {
                        mSoundPool.play(soundID.get(5), 1, 1, 0, 0, 1);
                    }

                    loResultTips.setVisibility(View.VISIBLE);
                    loResultTips.bringToFront();

                    break;
                }
                // An area counts as lost when its key does not occur anywhere in the winWays JSON
                // text. Its chips are swept, and the areas left in allWays are the winners passed
                // to the next step.
                case MESSAGE_WHAT_ONLOSERCLEARCHIPS: { // 清空输家筹码
                    String winWaysJSON = (String) msg.obj;
                    ArrayList<String> allWays = new ArrayList<>();
                    allWays.add("百家乐_闲胜");
                    allWays.add("百家乐_闲对");
                    allWays.add("百家乐_和");
                    allWays.add("百家乐_超级6点");
                    allWays.add("百家乐_庄胜");
                    allWays.add("百家乐_庄对");
                    if (!winWaysJSON.contains("百家乐_闲胜")) {
                        onChipPutTheFailed("百家乐_闲胜");
                        allWays.remove("百家乐_闲胜");
                    }
                    if (!winWaysJSON.contains("百家乐_闲对")) {
                        onChipPutTheFailed("百家乐_闲对");
                        allWays.remove("百家乐_闲对");

                    }
                    if (!winWaysJSON.contains("百家乐_和")) {
                        onChipPutTheFailed("百家乐_和");
                        allWays.remove("百家乐_和");

                    }
                    if (!winWaysJSON.contains("百家乐_超级6点")) {
                        onChipPutTheFailed("百家乐_超级6点");
                        allWays.remove("百家乐_超级6点");

                    }
                    if (!winWaysJSON.contains("百家乐_庄胜")) {
                        onChipPutTheFailed("百家乐_庄胜");
                        allWays.remove("百家乐_庄胜");

                    }
                    if (!winWaysJSON.contains("百家乐_庄对")) {
                        onChipPutTheFailed("百家乐_庄对");
                        allWays.remove("百家乐_庄对");

                    }
                    Message msg1 = Message.obtain();
                    msg1.obj = allWays;
                    msg1.what = MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA;
                    mHandler.sendMessageDelayed(msg1, 1000L);
                    break;
                }
            }
            return true;
        }
    }

    /**
     * Chips tagged with this area are retagged "loGu", so onWinnerChipsToWinArea can find them and
     * they are not matched again, then moved by delta to loGu's centre and hidden. The gather
     * sound plays only if the last chip in the whole list belongs to this area.
     */
    private void onChipPutTheFailed(String way) {
        try {
            int[] locationStart = {0, 0};

            View vWinCards = loBet1;
            switch (way) {
                case "百家乐_闲胜":
                    vWinCards = loBet1;
                    break;
                case "百家乐_闲对":
                    vWinCards = loBet2;
                    break;
                case "百家乐_和":
                    vWinCards = loBet3;
                    break;
                case "百家乐_超级6点":
                    vWinCards = loBet4;
                    break;
                case "百家乐_庄胜":
                    vWinCards = loBet5;
                    break;
                case "百家乐_庄对":
                    vWinCards = loBet6;
                    break;
            }
            vWinCards.getLocationOnScreen(locationStart);
            Random rand = new Random();

            int[] locationWinEnd = {0, 0};
            loGu.getLocationOnScreen(locationWinEnd);

            int finali = 0;
            for (final View chipItem : chipViews) {
                if (chipItem.getTag().equals(way)) {
                    chipItem.setTag("loGu");
                    int[] chipItemlocation = {0, 0};
                    chipItem.getLocationOnScreen(chipItemlocation);
                    float x1 = locationWinEnd[0] - chipItemlocation[0] + loGu.getWidth()/2;
                    float y1 = locationWinEnd[1] - chipItemlocation[1] + loGu.getHeight()/2;

                    final int finalI = finali;
                    chipItem.animate().translationXBy(x1).translationYBy(y1).setDuration(500).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (gamemusic && finalI == chipViews.size() - 1) {
                                mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                            }
                            chipItem.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();
                }
                finali += 1;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chips are split into equal runs for each top-five winner and then the player, with
     * winnerCount = winners + 1. Example: 10 chips and 2 winners give runs of 3, so chips 0-2 go
     * to winner 0, 3-5 to winner 1 and 6-9 to vPlayer, which takes the remainder. A winner whose
     * uid is no longer ranked also sends its run to vPlayer, and every chip is detached when its
     * flight ends.
     */
    public void onWinnerChips() {
        int winnerCount = winUsersArray.size() + 1;
        int chipCountPerPersion = chipViews.size() / winnerCount;
        int indexPer = 0;
        int indexPersion = 0;
        for (final View chipItem : chipViews) {

            if (indexPer == chipCountPerPersion) {
                indexPersion += 1;
                indexPer = 0;
            }
            View destView = vPlayer;
            if (indexPersion < (winnerCount - 1)) {
                String uid = winUsersArray.get(indexPersion).getString("uid");
                int rankIndex = top5IDArray.indexOf(uid);
                switch (rankIndex) {
                    case 0:
                        destView = vTop1;
                        break;
                    case 1:
                        destView = vTop2;
                        break;
                    case 2:
                        destView = vTop3;
                        break;
                    case 3:
                        destView = vTop4;
                        break;
                    case 4:
                        destView = vTop5;
                        break;
                }
            }


            int[] locationStart = {0, 0};
            chipItem.getLocationOnScreen(locationStart);

            // The starting values are overwritten by getLocationOnScreen.
            int[] locationEnd = {300, 500};
            destView.getLocationOnScreen(locationEnd);
            float x = locationEnd[0] - locationStart[0];
            float y = locationEnd[1] - locationStart[1];


            final int finalI = indexPer;
            chipItem.animate().translationXBy(x).translationYBy(y).setDuration(500).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                    if (gamemusic && finalI == chipCountPerPersion - 1) {
                        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);

                    }

                    try {
                        if (chipItem != null) {
                            chipItem.setVisibility(View.GONE);
                            if (((ViewGroup) chipItem.getParent()) != null)
                                ((ViewGroup) chipItem.getParent()).removeView(chipItem);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
            indexPer++;
        }

        // The table is reset six seconds after payout starts.
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN, 6000);//关闭动画

    }

    /**
     * Each swept chip flies to a randomly chosen winning area with a random offset inside it and
     * becomes visible again as its flight starts. The display balance is refreshed from the value
     * fetched at award time as each flight ends.
     */
    public void onWinnerChipsToWinArea(ArrayList<String> allWays) {
        // 赢家筹码到赢家聚集区域
        int allCount = allWays.size();
        int[] locationEnd = {0, 0};
        Random rand = new Random();
        int index = 0;
        for (final View chipItem : chipViews) {
            if (chipItem.getTag().equals("loGu")) {
                String way = allWays.get(rand.nextInt(allCount));
                View vWinCards = loBet1;
                switch (way) {
                    case "百家乐_闲胜":
                        vWinCards = loBet1;
                        break;
                    case "百家乐_闲对":
                        vWinCards = loBet2;
                        break;
                    case "百家乐_和":
                        vWinCards = loBet3;
                        break;
                    case "百家乐_超级6点":
                        vWinCards = loBet4;
                        break;
                    case "百家乐_庄胜":
                        vWinCards = loBet5;
                        break;
                    case "百家乐_庄对":
                        vWinCards = loBet6;
                        break;
                }

                // locationEnd is reused across chips; each pass overwrites both entries before
                // reading them.
                vWinCards.getLocationOnScreen(locationEnd);
                int[] locationStart = {0, 0};
                chipItem.getLocationOnScreen(locationStart);
                float x = locationEnd[0] - locationStart[0];
                float y = locationEnd[1] - locationStart[1];
                try {
                    x += rand.nextInt(vWinCards.getWidth() - DpUtil.dp2px(24));
                    y += rand.nextInt(vWinCards.getHeight() - DpUtil.dp2px(24));
                    final int finalI = index;
                    chipItem.animate().translationXBy(x).translationYBy(y).setDuration(500).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            chipItem.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                            if (gamemusic && finalI == chipViews.size() - 1) {
                                mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
                            }

                            onMoneyChange(balance);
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
            index += 1;
        }
    }

    /**
     * Flips the card 0 to 180 degrees about its centre in 400 ms, and switches the image to the
     * face when the animation reports its content change.
     */
    private void onLicensing3D(ImageView imageView, final int voidResId) {
        final int middleX = imageView.getWidth() / 2;
        final int middleY = imageView.getHeight() / 2;
        FlipCardAnimation flipCardAnimation = new FlipCardAnimation(0.f, 180f, middleX, middleY);
        flipCardAnimation.setInterpolator(new AnticipateOvershootInterpolator());
        flipCardAnimation.setDuration(400);
        flipCardAnimation.setFillAfter(false);
        flipCardAnimation.setOnContentChangeListener(new FlipCardAnimation.OnContentChangeListener() {
            @Override
            public void contentChange() {
                imageView.setImageResource(voidResId);
            }
        });

        imageView.startAnimation(flipCardAnimation);
    }

    /**
     * Player cards take even slots (tags 1, 3, 5) and banker cards odd slots (2, 4, 6). Each name
     * maps to a "poker_" mipmap after its suit word is replaced and the text is lowercased.
     * Example with player [a, b, c] and banker [d, e]: a flips at 0 ms, d at 500, b at 1000, e at
     * 1500, and c, with no face-down card for slot 5, is dealt by addLicensingView2 after 2000 ms.
     * The banner delay then grows from 2500 to 3500 ms.
     */
    private void onLicensingOpen() {
        if (licensingList.isEmpty()) {
            onLicensing();
        }
        View loStartLicensing = mRootView.findViewById(R.id.loStartLicensing);
        if (gamemusic) {
            mSoundPool.play(soundID.get(4), 1, 1, 0, 0, 1);
        }
        long duration_max = 2500;
        int cardCount = licensingList.size();
        int i = 0;
        for (String result : xianResultList) {
            result = result.replace("黑桃", "spade_").replace("红心", "heart_").replace("梅花", "flower_").replace("方块", "rectangle_").toLowerCase();
            // getIdentifier returns 0 when no resource matches, and setImageResource(0) then
            // leaves the slot blank.
            final int voidResId = mContext.getResources().getIdentifier("poker_" + result, "mipmap", mContext.getPackageName());
            if (i >= cardCount) {
                addLicensingView2(loStartLicensing, (ImageView) mRootView.findViewWithTag("licensingViewTag" + (i + 1)), i * 500, voidResId);
                duration_max = 1500 + 2000;
            } else {
                ImageView imageView = licensingList.get(i);
                Message message = handler.obtainMessage();
                message.obj = imageView;
                message.arg1 = voidResId;
                handler.sendMessageDelayed(message, i * 500);

            }

            ((ImageView) mRootView.findViewWithTag("licensingViewResultTag" + (i + 1))).setImageResource(voidResId);

            i += 2;
        }
        i = 1;
        for (String result : zhuangResultList) {
            result = result.replace("黑桃", "spade_").replace("红心", "heart_").replace("梅花", "flower_").replace("方块", "rectangle_").toLowerCase();
            final int voidResId = mContext.getResources().getIdentifier("poker_" + result, "mipmap", mContext.getPackageName());
            if (i >= cardCount) {
                // A banker third card waits cardCount * 500 ms, which is 2000 ms with the usual
                // four dealt cards.
                addLicensingView2(loStartLicensing, (ImageView) mRootView.findViewWithTag("licensingViewTag" + (i + 1)), cardCount * 500, voidResId);
                duration_max = 1500 + 2000;
            } else {
                ImageView imageView = licensingList.get(i);
                Message message = handler.obtainMessage();
                message.obj = imageView;
                message.arg1 = voidResId;
                handler.sendMessageDelayed(message, i * 500);
            }

            ((ImageView) mRootView.findViewWithTag("licensingViewResultTag" + (i + 1))).setImageResource(voidResId);

            i += 2;
        }

        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_SHOWRESULTTIPS, duration_max);//等待发牌完成
    }

    /**
     * Carries the staggered flips: obj is the card view and arg1 the face resource.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onLicensing3D((ImageView) msg.obj, msg.arg1);
        }

    };

    /**
     * Deals a third card from the deal origin, 36 dp lower than the target and turned -90 degrees
     * over 300 ms after the given delay. On landing it plays the deal sound and flips to its face.
     */
    public void addLicensingView2(final View licensingStartView, final View licensingEndView, long duration, final int voidResId) {
        int[] horse_licensing_end_location = {0, 0};
        licensingEndView.getLocationOnScreen(horse_licensing_end_location);
        int[] licensingStartView_location = {0, 0};
        licensingStartView.getLocationOnScreen(licensingStartView_location);
        float x = horse_licensing_end_location[0] - licensingStartView_location[0];
        float y = horse_licensing_end_location[1] - licensingStartView_location[1] + DpUtil.dp2px(36);
        final ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.mipmap.poker_back);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtil.dp2px(37), DpUtil.dp2px(48));

        layoutParams.topMargin = licensingStartView.getTop();
        layoutParams.leftMargin = licensingStartView.getLeft();
        iv.setLayoutParams(layoutParams);
        loGameRoot.addView(iv);
        licensingList.add(iv);
        iv.setPivotX(.5f);
        iv.setPivotY(.5f);

        iv.animate().translationX(x).translationY(y).setDuration(300).setStartDelay(duration).rotation(-90).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (gamemusic) {
                    mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
                }

                final int middleX = iv.getWidth() / 2;
                final int middleY = iv.getHeight() / 2;

                FlipCardAnimation flipCardAnimation = new FlipCardAnimation(0.f, 180f, middleX, middleY);
                flipCardAnimation.setInterpolator(new AnticipateOvershootInterpolator());
                flipCardAnimation.setDuration(400);
                flipCardAnimation.setFillAfter(false);
                flipCardAnimation.setOnContentChangeListener(new FlipCardAnimation.OnContentChangeListener() {
                    @Override
                    public void contentChange() {
                        iv.setImageResource(voidResId);
                    }
                });

                iv.startAnimation(flipCardAnimation);


            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    public String issueBet = "";

    /**
     * The button is enabled only when round data exists, betting is not sealed, value is true,
     * there are earlier bets to replay, no re-bet is running, and no push succeeded for the
     * current issue. Any exception disables it.
     */
    public void setReBetStatus(boolean value) {
        try {
            if (getData() != null) {
                String issue = getData().getString("issue");


                if (isFinance || !value || bets.isEmpty() || betAgain || issueBet.equals(issue)) {
                    tvReBet.setEnabled(false);
                } else {
                    tvReBet.setEnabled(true);
                }
            } else {
                tvReBet.setEnabled(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
            tvReBet.setEnabled(false);
        }


    }

    /**
     * Sends one face-down card from the deal origin to its slot in 300 ms after the given delay,
     * and plays the deal sound on landing.
     */
    public void addLicensingView(View licensingStartView, View licensingEndView, long duration) {
        int[] horse_licensing_end_location = {0, 0};
        licensingEndView.getLocationOnScreen(horse_licensing_end_location);
        int[] licensingStartView_location = {0, 0};
        licensingStartView.getLocationOnScreen(licensingStartView_location);
        float x = horse_licensing_end_location[0] - licensingStartView_location[0];
        float y = horse_licensing_end_location[1] - licensingStartView_location[1];
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.mipmap.poker_back);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtil.dp2px(37), DpUtil.dp2px(48));
        layoutParams.topMargin = licensingStartView.getTop();
        layoutParams.leftMargin = licensingStartView.getLeft();
        iv.setLayoutParams(layoutParams);
        loGameRoot.addView(iv);
        licensingList.add(iv);
        iv.animate().translationX(x).translationY(y).setDuration(300).setStartDelay(duration).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (gamemusic) {
                    mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    /**
     * Card views currently on the table, in the order they were dealt; onLicensingOpen flips
     * entries by slot index.
     */
    private ArrayList<ImageView> licensingList = new ArrayList<>();

    /**
     * Deals four face-down cards to tags 1 to 4 at 0, 300, 600 and 900 ms.
     */
    private void onLicensing() {
        View loStartLicensing = mRootView.findViewById(R.id.loStartLicensing);
        for (int i = 1; i < 5; i++) {
            addLicensingView(loStartLicensing, (ImageView) mRootView.findViewWithTag("licensingViewTag" + (i)), (i - 1) * 300);
        }
    }

    /**
     * Accepts amounts from 2 to 50000, so 1 or 60000 only shows a tip; an empty input does
     * nothing, and the dialog closes in every case.
     */
    public void showAmountDialog() {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.chip_input_title), WordUtil.getString(R.string.chip_input_range), DialogUitl.INPUT_TYPE_NUMBER, 5, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (!TextUtils.isEmpty(content)) {
                    int amout=Integer.parseInt(content);
                    if(amout>50000||amout<=1) {
                        ToastUtils.show(WordUtil.getString(R.string.chip_tips));
                    }else {
                        modifyLastChip(amout);
                    }
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Persists the new value under the key getChipList reads and updates the chip at editAmoutPos
     * in place.
     */
    private void modifyLastChip(int am) {
        SpUtil.getInstance().setIntValue("amount", am);
        chipAdapter.getData().get(editAmoutPos).setAmount(am);
        chipAdapter.notifyDataSetChanged();
    }

    /**
     * An area tap counts only while PLAYING. The first manual tap of a round, outside a re-bet,
     * empties bets so the next push records just this round's chips; the amount comes from the
     * selected chip.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.betBolder1:
            case R.id.betBolder2:
            case R.id.betBolder3:
            case R.id.betBolder4:
            case R.id.betBolder5:
            case R.id.betBolder6: {
                if (gameStatus != GAMESTATUS_PLAYING) {
                    return;
                }
                if (!betAgain && !betClear) {
                    bets.clear();
                    betClear = true;
                }

                onBetClick(v, chipAdapter.getItem(chipAdapter.getCurrentPos()).getAmount());
                break;
            }
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_red_pack:
                ((LiveActivity) mContext).openRedPackSendWindow();
                dismiss();
                break;
            case R.id.btn_gift:
                ((LiveAudienceActivity) mContext).openGiftWindow();
                break;
            case R.id.game_center:
                ((LiveAudienceActivity) mContext).openLotteryWindow();
                dismiss();
                break;
            case R.id.btn_chat:
                Animation anim = new AlphaAnimation(1f, 0f);
                anim.setDuration(200);
                mRootView.startAnimation(anim);
                // The dialog fades over 200 ms, and after 100 ms it is hidden and the host opens
                // its chat window.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRootView.setVisibility(View.GONE);
                        ((LiveActivity) mContext).openChatWindow();
                    }
                }, 100);
                break;
            case R.id.ivRightChip:
                try {
                    // The arrows scroll one chip past the visible edge; any exception is ignored.
                    int pos = ((LinearLayoutManager) recyclerViewChip.getLayoutManager()).findLastVisibleItemPosition();
                    recyclerViewChip.scrollToPosition(pos + 1);

                } catch (Exception exception) {

                }
                break;
            case R.id.ivLeftChip:
                try {
                    int pos = ((LinearLayoutManager) recyclerViewChip.getLayoutManager()).findFirstVisibleItemPosition();
                    recyclerViewChip.scrollToPosition(pos - 1);
                } catch (Exception exception) {

                }
                break;
        }
    }

    long lastPlayAddChipTime = 0;

    /**
     * The chip sound plays at most once per 300 ms, however many chips land together.
     */
    private void playAddChipMusic() {
        long time = System.currentTimeMillis();
        if (time - lastPlayAddChipTime < 300) {
            // 防止两次播放间隔太近
            return;
        }
        lastPlayAddChipTime = time;
        if (gamemusic) {
            mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
        }
    }

    /**
     * Pending messages are dropped and the handler nulled, and gamemusic is set false so that
     * animation callbacks still running skip the released SoundPool. The timer and the round-data
     * request are cancelled, an open LotteryBetFragment is dismissed, and BetStatus "1" is posted.
     */
    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        gamemusic = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // 取消播放
        mSoundPool.autoPause();
        // 释放资源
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
            LotteryBetFragment fragment = (LotteryBetFragment) fm.findFragmentByTag("LotteryBetFragment");
            if (fragment != null) {
                fragment.dismiss();
            }
        }

        betStatus.setStatus("1");
        EventBus.getDefault().post(betStatus);

        super.onDestroy();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    /**
     * The dialog fills the width at the bottom with wrap-content height. FLAG_NOT_TOUCH_MODAL lets
     * touches outside the window reach the screen behind it, and the soft keyboard pans and stays
     * hidden.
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
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Allows five simultaneous streams and loads the five samples under keys 1 to 5 that the play
     * calls use; a load failure is swallowed.
     */
    private void initMusic() {
        try {
            mSoundPool = new SoundPool(5, 3, 5);
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1));
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1));
            //发牌、翻牌
            soundID.put(3, mSoundPool.load(mContext, R.raw.baijiale_fapai, 1));
            soundID.put(4, mSoundPool.load(mContext, R.raw.baijiale_fanpai, 1));
            soundID.put(5, mSoundPool.load(mContext, R.raw.game_opening, 1));
        } catch (Exception e) {
        }
    }

    /**
     * Title labels show each area's display text and are copied into the own-bet labels on reset;
     * rate labels show "X" followed by the area's value.
     */
    private TextView betTitle2, betTitle4, betTitle6;
    private TextView betRate1, betRate2, betRate3, betRate4, betRate5, betRate6;
    private TextView betTitle5, betTitle1, betTitle3;
}

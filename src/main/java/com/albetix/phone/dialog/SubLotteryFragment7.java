/*
 * Runs a bottom-panel betting round with three areas keyed 龙虎_龙, 龙虎_和 and 龙虎_虎. Round data comes
 * from getBetViewInfo, a CountDownTimer drives updateTimeUI, and setGameStatus moves gameStatus
 * through PLAYING, DRAWING (deal), DRAWED (flip) and CLOSE (reopen countdown). Area taps become
 * pre-orders held in betPreOrderList, betsPreOrder and chipViewsPreOrder until onBetPush submits
 * them into betOrderList and bets, or onBetClear drops them. onOpenAward starts a Handler chain
 * that sends losing chips to loGu, then to winning areas, then to winners, then resets the table.
 * chipViews holds every chip on screen, each tagged with its area key.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles its own taps through onClick: the three betBolder areas, the chip-strip arrows and the
 * side buttons. Every view lookup goes through mRootView and every resource or activity call
 * through mContext.
 */
public class SubLotteryFragment7 extends AbsDialogFragment implements OnClickListener {
    private String mType;
    private String mLiveUid;
    /**
     * Latest round payload from getBetViewInfo, replaced by each loadData. It is read for issue,
     * ways, name, sealingTim, time, lastResult and left_coin. It stays null until the first
     * successful response, which onBetClick and setReBetStatus both check before using it.
     */
    private JSONObject mData;
    /**
     * Play name read from the "name" key of mData; onBet tests it and onBetPush sends it with
     * every bet.
     */
    private String mWay;
    public RelativeLayout loContent;
    private TextView betTitle1;
    private TextView betTitle2;
    private TextView betTitle3;
    private TextView betRate1;
    private TextView betRate2;
    private TextView betRate3;
    private TextView totalBet1;
    private TextView totalBet2;
    private TextView totalBet3;
    private TextView mineBet1;
    private TextView mineBet2;
    private TextView mineBet3;
    /**
     * Countdown built by startTimer. It is cancelled and rebuilt on every new round data or sync,
     * and cancelled in onDestroy.
     */
    private CountDownTimer mTimer;

    public RelativeLayout dialogtop;
    private LinearLayout betBolder1;
    private LinearLayout betBolder2;
    private LinearLayout betBolder3;

    private ImageView vMusic;

    private CircleImageView vTop1;
    private CircleImageView vTop2;
    private CircleImageView vTop3;
    private CircleImageView vTop4;
    private CircleImageView vTop5;

    public ImageView ivLeftChip;
    public ImageView ivRightChip;
    public TextView mBtn_chat;
    public ImageView mBtn_close;
    public ImageView mBtn_red_pack;
    public ImageView gameCenter;
    private View vPlayer;
    public ImageView mBtn_gift;
    private RelativeLayout mloGameHistorys;
    private View loBet1;
    private View loBet2;
    private View loBet3;
    private RelativeLayout loGameRoot;
    private RecyclerView recyclerViewChip;
    private GameChipAdapter chipAdapter;
    /**
     * Keys are betBolder view ids. Each list holds one cloned LotteryOptionBean per tap, with the
     * chip amount set on it. onBetClear empties the map and onBetPush merges it into betOrderList
     * when the server accepts the bet.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betPreOrderList = new SparseArray<>();//预订单
    /**
     * Uses the same keys as betPreOrderList. It is seeded in updateDestInfo from the server's
     * betmine and grown by a successful onBetPush. Only clearAllConfirm empties it, when the
     * reopening countdown ends.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betOrderList = new SparseArray<>();//下注成功的订单
    /**
     * One floating view per betBolder id, added to loContent. setupConfirmView shows the combined
     * pre-order and confirmed total for that id.
     */
    public SparseArray<View> confirmViews = new SparseArray<>();//确认按钮
    private View loGu;
    private TextView money;
    private RecyclerView mLastView;
    private LotteryResultBetAdapter lastOpenResultListAdapter;
    private TextView tvReBet;
    public ImageView ivConfirmCancel;
    public ImageView ivConfirmSure;
    /**
     * Subset of chipViews created for unconfirmed own taps, which onBetClear takes off the screen.
     * onBetPush empties it before calling onBetClear on success, so confirmed chips stay on the
     * table.
     */
    public ArrayList<View> chipViewsPreOrder = new ArrayList<>();//预订单图标
    /**
     * Own bets echoed by onLotteryBetCach and waiting for confirmation. On success they move into
     * bets for rebetting. onBetClear uses each entry to lower its area's chip-count tag.
     */
    public ArrayList<GameChipBean> betsPreOrder = new ArrayList<>();

    /**
     * 龙虎下注
     **/
    private View loStartGameTips;
    private TextView tvStartGameCountDown;
    private View loToStartGameTips;
    private TextView tvToStartGameCountDown;
    private TextView tvResultTipsArea;
    private View loResultTips;
    /**
     * Set at sealing (begainAnimationShaigu) or when a result is accepted (onOpenAward), and
     * cleared when the reopening countdown ends. While it is set, incoming bet events are deferred
     * by a second and the rebet button stays disabled.
     */
    private boolean isFinance = false;
    /**
     * Set once onOpenAward accepts a result. Until the reopening countdown clears it, further
     * results and all incoming bet events are ignored.
     */
    private boolean isOpening = false;
    /**
     * Seconds before the round's end at which betting seals. updateTimeUI compares the remaining
     * time against it, and the label shows only the time above it.
     */
    private int mSealingTim;


    /**
     * Backing list of the result strip's first adapter; nothing fills it, so the strip starts
     * empty.
     */
    private ArrayList<String> mLastResultList = new ArrayList<>();
    private ArrayList<String> top5IDArray = new ArrayList<>();//中奖前五参与用户id
    /**
     * Only filled by onLotteryProfit, and only for users found in top5IDArray. onWinnerChips sends
     * one share of chips to each entry. The first incoming bet of the next round clears it.
     */
    private ArrayList<JSONObject> winUsersArray = new ArrayList<>();//中奖用户及相对应信息


    /**
     * Avatar slots in the order vTop1 to vTop5. A uid's position in top5IDArray selects the slot
     * its chips fly from or back to.
     */
    private ArrayList<CircleImageView> topImgViews = new ArrayList<>();

    private final int MESSAGE_WHAT_ADDCHIP = 1;//下注
    private final int MESSAGE_WHAT_ONLOTTERYBET = 2; //用户下注
    private final int MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN = 3;//重制下注状态，为下次开盘准备
    private final int MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA = 4;//筹码飞往中奖区域方法给中奖用户飞回筹码
    private final int MESSAGE_WHAT_ONWINNERCHIPS = 5;//给中奖用户飞回筹码
    private final int MESSAGE_WHAT_SHOWRESULTTIPS = 6;//显示开奖结果Tip
    /**
     * Sound switch, persisted under "gamemusic". onDestroy forces it off, so animation-end
     * callbacks that fire after the pool is released skip every play call.
     */
    private boolean gamemusic = true;
    private SoundPool mSoundPool = null;
    /**
     * Keys 1 to 5 are fixed in initMusic: add chip, close chip, deal, flip and opening clips, in
     * that order. Every play call looks its clip up by these numbers.
     */
    private HashMap<Integer, Integer> soundID = new HashMap<Integer, Integer>();//普通类型SoundID

    private final int GAMESTATUS_PLAYING = 0;//游戏中
    private final int GAMESTATUS_DRAWING = 2;//开奖中
    private final int GAMESTATUS_DRAWED = 3;//开奖结束
    private final int GAMESTATUS_CLOSE = 4;//关盘

    /**
     * Only setGameStatus changes it, and that method ignores a repeat of the current value. Area
     * taps and rebet only work while it is GAMESTATUS_PLAYING.
     */
    private volatile int gameStatus = GAMESTATUS_PLAYING;

    private ImageView vRule;
    /**
     * Own confirmed bets of the last successful push, replayed by the rebet button. The first area
     * tap of a new round clears it, unless a rebet already ran.
     */
    private ArrayList<GameChipBean> bets = new ArrayList<>();
    /**
     * betAgain is true once rebet was used this round; betClear is true once a tap has already
     * cleared bets. The DRAWED phase resets both.
     */
    private boolean betAgain = false;
    private boolean betClear = false;

    /**
     * Display balance as a two-decimal string: the server's left_coin divided by 10. onBetClick
     * parses it to check every tap.
     */
    private String balance;
    /**
     * Card names for each side of the current result. onOpenAward parses them and onLicensingOpen
     * turns them into card images.
     */
    public ArrayList<String> xianResultList = new ArrayList<>();
    public ArrayList<String> zhuangResultList = new ArrayList<>();
    /**
     * Maps each area key to its display text st, filled by updateDestInfo. While it is empty,
     * sealing and result handling do nothing.
     */
    private HashMap<String, String> waysLanguageMap = new HashMap<>();
    /**
     * Face-down card views dealt into loGameRoot. Index 0 is flipped for xianResultList and index
     * 1 for zhuangResultList.
     */
    private ArrayList<ImageView> licensingList = new ArrayList<>();

    /**
     * Issue of the last successful push. setReBetStatus keeps rebet off while the current round's
     * issue still equals it.
     */
    public String issueBet = "";

    /**
     * Time of the last add-chip sound. playAddChipMusic skips a sound that comes less than 300 ms
     * after it.
     */
    long lastPlayAddChipTime = 0L;
    /**
     * Posted on EventBus with status "0" when the views are set up and with status "1" in
     * onDestroy.
     */
    private BetStatus betStatus;
    /**
     * Seconds left in the round, from the latest data or sync message. It is also the length of
     * the CountDownTimer.
     */
    private int betLeftTime;
    /**
     * Epoch second at which the round ends: the current second plus betLeftTime.
     */
    private long mFinishTime;


    /**
     * Runs on the handler built from it at mHandler. That field is declared further down, and Java
     * runs field initialisers in textual order, so this field must stay above it or the handler
     * would receive null.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_WHAT_ONLOTTERYBET:
                    // onLotteryBet posts this message again while isFinance is set. A bet that
                    // arrives after sealing is therefore retried every second until the round
                    // reopens or isOpening drops it.
                    onLotteryBet((JSONObject) msg.obj);
                    break;
                case MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA:
                    onWinnerChipsToWinArea((ArrayList<String>) msg.obj);
                    // Chains the payout: one second after the chips head for the winning areas
                    // they fly to the winners, and onWinnerChips then schedules the reset six
                    // seconds later.
                    mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_ONWINNERCHIPS, 1000);
                    break;
                case MESSAGE_WHAT_ONWINNERCHIPS:
                    onWinnerChips();
                    break;
                case MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN:

                    closeAndReadyToBegain();
                    break;
                case MESSAGE_WHAT_SHOWRESULTTIPS:
                    // Posted 800 ms after the flip starts, so the result text appears once the
                    // cards have turned.
                    loResultTips.setVisibility(View.VISIBLE);
                    break;
            }
            return true;
        }
    };


    /**
     * Called on every tick after sealing. It returns until updateDestInfo has filled
     * waysLanguageMap, and once DRAWING is set setGameStatus turns repeat calls into no-ops.
     */
    private void begainAnimationShaigu() {//开始开奖动画

        if (waysLanguageMap.size() < 1) return;
        isFinance = true;

        setGameStatus(GAMESTATUS_DRAWING);

    }

    /**
     * Runs six seconds after the payout chain, or from updateTimeUI when the betting tips are
     * still visible after a draw. It zeroes each area's chip-count tag, restores the borders,
     * totals and labels, and forgets chipViews before CLOSE starts the reopening countdown. In the
     * payout path onWinnerChips has already removed those chips from the layout.
     */
    private void closeAndReadyToBegain() {//为下次开盘准备
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);

        betBolder1.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder2.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder3.setBackgroundResource(R.mipmap.bet_bolder);

        totalBet1.setText("0");
        totalBet2.setText("0");
        totalBet3.setText("0");
        // The "mine" labels go back to showing the area title instead of an amount.
        mineBet1.setText(betTitle1.getText());
        mineBet2.setText(betTitle2.getText());
        mineBet3.setText(betTitle3.getText());
        chipViews.clear();

        closeShaiguBoxAnimation();
    }

    private void closeShaiguBoxAnimation() {
        setGameStatus(GAMESTATUS_CLOSE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sub_lottery7;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return false;
    }


    /**
     * Flips the dealt cards to the drawn faces. When the DRAWING phase was skipped, for instance
     * because the result arrived before the local timer sealed, no cards were dealt yet, so it
     * deals them first.
     */
    private void onLicensingOpen() {
        if (licensingList.isEmpty()) {
            onLicensing();
        }
        View loStartLicensing = mRootView.findViewById(R.id.loStartLicensing);

        if (gamemusic) {
            mSoundPool.play(soundID.get(4), 1.0f, 1.0f, 0, 0, 1);
        }
        // Xian cards take the even slots 0, 2 and on, and zhuang cards take the odd slots 1, 3 and
        // on. This holds both in licensingList and in the result views tagged
        // licensingViewResultTag plus index+1.
        int index = 0;
        int total = licensingList.size();
        for (String keyName : xianResultList) {
            // Turns a card name into a mipmap name. A value such as 黑桃K becomes spade_K, then
            // spade_k, and is looked up as poker_spade_k. getIdentifier returns 0 when no drawable
            // has that name.
            keyName = keyName.replace("黑桃", "spade_");
            keyName = keyName.replace("红心", "heart_");
            keyName = keyName.replace("梅花", "flower_");
            keyName = keyName.replace("方块", "rectangle_");
            keyName = keyName.toLowerCase();
            int ip = mContext.getResources().getIdentifier("poker_" + keyName, "mipmap", mContext.getPackageName());

            // The flip shows the face during the animation, and the result slot beside it is set
            // to the same image so it stays after the flip.
            onLicensing3D(licensingList.get(index), ip);
            ImageView view = mRootView.findViewWithTag("licensingViewResultTag" + (index + 1));
            view.setImageResource(ip);
            index += 2;
        }

        index = 1;
        for (String keyName : zhuangResultList) {
            keyName = keyName.replace("黑桃", "spade_");
            keyName = keyName.replace("红心", "heart_");
            keyName = keyName.replace("梅花", "flower_");
            keyName = keyName.replace("方块", "rectangle_");
            keyName = keyName.toLowerCase();
            int ip = mContext.getResources().getIdentifier("poker_" + keyName, "mipmap", mContext.getPackageName());

            onLicensing3D(licensingList.get(index), ip);
            ImageView view = mRootView.findViewWithTag("licensingViewResultTag" + (index + 1));
            view.setImageResource(ip);
            index += 2;
        }

        // Shows the result text after the flip has had time to play.
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_SHOWRESULTTIPS, 800);


    }

    /**
     * Deals two face-down cards from loStartLicensing to the slots tagged licensingViewTag1 and
     * licensingViewTag2, the second 300 ms after the first. Each call appends to licensingList;
     * removeLicensing clears it when play resumes.
     */
    private void onLicensing() {
        View loStartLicensing = mRootView.findViewById(R.id.loStartLicensing);

        for (int i = 1; i < 3; i++) {
            ImageView item = mRootView.findViewWithTag("licensingViewTag" + i);
            addLicensingView(loStartLicensing, item, (i - 1) * 300);
        }
    }

    /**
     * Rotates the card from 0 to 180 degrees about its centre for 400 ms with an overshoot. The
     * listener set below swaps in the face image when FlipCardAnimation reports a content change.
     */
    private void onLicensing3D(final ImageView imageView, final int imageRes) {
        final float centerX = imageView.getWidth() / 2;
        final float centerY = imageView.getHeight() / 2;

        FlipCardAnimation flipAnimation = new FlipCardAnimation(0, 180, centerX, centerY);
        flipAnimation.setInterpolator(new AnticipateOvershootInterpolator());
        int duration = (int) (400 * 1f);
        flipAnimation.setDuration(duration);
        // With fillAfter false the view drops the rotation when the animation ends, leaving the
        // new face image in its normal orientation.
        flipAnimation.setFillAfter(false);
        //内容变换
        flipAnimation.setOnContentChangeListener(new FlipCardAnimation.OnContentChangeListener() {
            @Override
            public void contentChange() {
                imageView.setImageResource(imageRes);
            }
        });
        imageView.startAnimation(flipAnimation);
    }

    /**
     * Creates a 24 dp chip at vStart's layout position in loGameRoot. It slides the chip by the
     * on-screen offset between vStart and vEnd plus a random point inside vEnd, so chips scatter
     * instead of stacking. The chip is registered in chipViews, tagged with its area key, and also
     * in chipViewsPreOrder when isPreOrder is true.
     */
    public void addChipView(View vStart, View vEnd, GameChipBean bean, boolean endMusic, long duration, boolean isPreOrder) {
        int[] endLocation = new int[2];
        vEnd.getLocationOnScreen(endLocation);

        int[] startLocation = new int[2];
        vStart.getLocationOnScreen(startLocation);

        // 计算移动动画的距离
        float deltaX = endLocation[0] - startLocation[0];
        float deltaY = endLocation[1] - startLocation[1];
        Random random = new Random();

        // 创建新的筹码并添加到 loGameRoot 中
        View chipView = makeChipLayout(bean);
        // The chip starts from vStart's top and left inside its own parent, while the travel
        // distance is measured in screen coordinates.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
        params.topMargin = vStart.getTop();
        params.leftMargin = vStart.getLeft();
        chipView.setLayoutParams(params);
        loGameRoot.addView(chipView);
        chipView.setTag(bean.getArea());
        chipViews.add(chipView);
        if (isPreOrder) {
            chipViewsPreOrder.add(chipView);
        }

        try {
            // The random offset is bounded by vEnd's size minus the chip size, which keeps the
            // chip inside the area. A bound of zero or less, as before layout, throws; the catch
            // then skips the animation, but the chip stays added.
            int endX = random.nextInt(vEnd.getWidth() - DpUtil.dp2px(24));
            int endY = random.nextInt(vEnd.getHeight() - DpUtil.dp2px(24));
            chipView.animate().translationX(deltaX + endX).translationY(deltaY + endY)
                    .setDuration(duration)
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
                            // vEnd's tag counts the chips that have landed in that area. Example:
                            // the 31st arrival sets the count to 31, the first chipViews entry
                            // with the same area tag is removed, and the count goes back to 30.
                            Integer tag = (Integer) vEnd.getTag();
                            Integer count = (tag == null ? Integer.valueOf(0) : tag) + 1;
                            vEnd.setTag(count);

                            // 区域内筹码超过30个时移除一个最早的筹码
                            ArrayList<View> tobeRemoveViews = new ArrayList<>();
                            // chipViews is in creation order, so the first match is the oldest
                            // chip in that area.
                            if (count > 30) {
                                for (View view : chipViews) {
                                    if (bean.getArea().equals(view.getTag())) {
                                        vEnd.setTag(count - 1);
                                        tobeRemoveViews.add(view);
                                        break;
                                    }
                                }
                            }
                            for (View view : tobeRemoveViews) {
                                loGameRoot.removeView(view);
                                chipViews.remove(view);
                            }
                            tobeRemoveViews.clear();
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
     * Starts a 37 by 48 dp card back 18 px inside loStartLicensing's right edge and slides it to
     * vEnd after the given delay. The deal sound plays when it arrives.
     */
    public void addLicensingView(View loStartLicensing, View vEnd, long delay) {
        int[] endLocation = new int[2];
        vEnd.getLocationOnScreen(endLocation);

        int[] startLocation = new int[2];
        loStartLicensing.getLocationOnScreen(startLocation);

        // 计算移动动画的距离
        float deltaX = endLocation[0] - startLocation[0];
        float deltaY = endLocation[1] - startLocation[1];

        // 创建牌背并添加到 loGameRoot 中
        View view = new ImageView(mContext);
        ((ImageView) view).setImageResource(R.mipmap.poker_back);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.width = DpUtil.dp2px(37);
        params.height = DpUtil.dp2px(48);
        params.topMargin = loStartLicensing.getTop();
        // The 18 px overlap is in raw pixels, not dp.
        params.leftMargin = loStartLicensing.getLeft() + loStartLicensing.getWidth() - 18;
        view.setLayoutParams(params);
        loGameRoot.addView(view);
        licensingList.add((ImageView) view);

        // The start delay is 0 for the first card and 300 ms for the second, so the cards arrive
        // one after the other.
        view.animate().translationX(deltaX).translationY(deltaY)
                .setDuration(300).setStartDelay(delay).setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (gamemusic) {
                            mSoundPool.play(soundID.get(3), 1.0f, 1.0f, 0, 0, 1);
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
     * Clears the table for a new round. The dealt card views come off their parent, and the six
     * result slots tagged licensingViewResultTag1 to 6 are set to resource 0, which leaves them
     * with no image.
     */
    private void removeLicensing() {
        for (ImageView licensing : licensingList) {
            ((ViewGroup) licensing.getParent()).removeView(licensing);
        }
        licensingList.clear();

        // The loop runs over tags 1 through 6.
        for (int i = 1; i < 7; i++) {
            ImageView view = mRootView.findViewWithTag("licensingViewResultTag" + (i));
            view.setImageResource(0);
        }

    }

    /**
     * Full-width window anchored to the bottom that slides up.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the panel reach the window behind. The
        // assignment replaces any flags set before it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(params);
        // Keeps the keyboard hidden, and pans instead of resizing if one appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    /**
     * Refreshes only the balance string from left_coin. The shown text changes later, when payout
     * chips land in onWinnerChipsToWinArea or when the round reaches CLOSE.
     */
    private void loadBalanceData() {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    double left = obj.getFloat("left_coin");
                    // Example: a left_coin of 12345 becomes 1234.5 and is kept as "1234.50".
                    balance = String.format(Locale.ENGLISH, "%.2f", left / 10);
                }
            }
        });
    }

    /**
     * Called after each successful loadData. updateDestInfo must run first, so the areas,
     * waysLanguageMap and restored chips exist before the timer starts ticking. If the first block
     * throws, the method returns before the balance is updated.
     */
    private void showView(boolean first) {
        updateDestInfo();

        try {
            String title1 = SpUtil.getInstance().getIntValue("current_amount", 2) + "";
            int resid = SpUtil.getInstance().getIntValue("current_resid", R.mipmap.ic_chip_1);
            mWay = parseKey(mData, "name");
            mSealingTim = mData.getInteger("sealingTim");
            betLeftTime = mData.getInteger("time");
            // Example: a time of 45 read at second t gives a finish of t + 45. updateTimeUI then
            // measures from that second instead of counting ticks.
            mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
            startTimer();

            //最近开奖结果
            String open_result = parseKey(mData.getJSONObject("lastResult"), "open_result");
            // The previous open_result is split on commas into separate items for the horizontal
            // result strip.
            ArrayList<String> resultList = new ArrayList<>(Arrays.asList(open_result.split(",")));
            //显示上期结果
            mLastView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            lastOpenResultListAdapter = new LotteryResultBetAdapter(mContext, getType(), resultList);
            mLastView.setAdapter(lastOpenResultListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        try {
            // left_coin is kept unscaled in the shared user bean but shown divided by 10.
            double left = mData.getFloat("left_coin");
            balance = String.format(Locale.ENGLISH, "%.2f", left / 10);
            money.setText(balance);
            AppConfig.getInstance().getUserBean().setCoin(left + "");
        } catch (Exception e) {
        }


    }

    /**
     * Fetches the round view. On success it stores mData and redraws. Otherwise it shows the
     * server message and closes the dialog when it sits in an audience or anchor live activity
     * that is still attached.
     */
    private void loadData(boolean first) {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {

                if (code == 0) {
                    mData = JSON.parseObject(info[0]);
                    showView(first);
                } else {
                    ToastUtils.show(msg);
                    // The fragment manager is only used as a check that the host is one of the two
                    // live activities.
                    FragmentManager fragmentManager = null;
                    if (mContext instanceof LiveAudienceActivity) {
                        fragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
                    } else if (mContext instanceof LiveAnchorActivity) {
                        fragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
                    }
                    try {
                        if (fragmentManager != null && getActivity() != null)
                            dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        betStatus = new BetStatus();
        betStatus.setStatus("0");
        // Tells EventBus subscribers that the betting panel is open.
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
        tvReBet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebet only works while playing. It replays each remembered bet through
                // onBetClick on its area, which rebuilds them as new pre-orders. betAgain stops
                // the next area tap from clearing bets and keeps the rebet button disabled.
                if (gameStatus != GAMESTATUS_PLAYING) return;
                betAgain = true;
                List<GameChipBean> tmp = (List<GameChipBean>) bets.clone();
                bets.clear();
                for (GameChipBean gameBet : tmp) {
                    View view = betBolder1;
                    // An area key outside the three known ones falls back to betBolder1.
                    switch (gameBet.getArea()) {
                        case "龙虎_龙":
                            view = betBolder1;
                            break;
                        case "龙虎_虎":
                            view = betBolder3;
                            break;
                        case "龙虎_和":
                            view = betBolder2;
                            break;
                    }
                    onBetClick(view, gameBet.getAmount());
                }

            }
        });
        loBet1 = mRootView.findViewById(R.id.loBet1);
        loBet2 = mRootView.findViewById(R.id.loBet2);
        loBet3 = mRootView.findViewById(R.id.loBet3);
        totalBet1 = mRootView.findViewById(R.id.totalBet1);
        totalBet2 = mRootView.findViewById(R.id.totalBet2);
        totalBet3 = mRootView.findViewById(R.id.totalBet3);
        mineBet1 = mRootView.findViewById(R.id.mineBet1);
        mineBet2 = mRootView.findViewById(R.id.mineBet2);
        mineBet3 = mRootView.findViewById(R.id.mineBet3);
        betTitle1 = mRootView.findViewById(R.id.betTitle1);
        betTitle2 = mRootView.findViewById(R.id.betTitle2);
        betTitle3 = mRootView.findViewById(R.id.betTitle3);
        betRate1 = mRootView.findViewById(R.id.betRate1);
        betRate2 = mRootView.findViewById(R.id.betRate2);
        betRate3 = mRootView.findViewById(R.id.betRate3);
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
        betBolder1.setOnClickListener(this);
        betBolder2.setOnClickListener(this);
        betBolder3.setOnClickListener(this);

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

        // When the viewer's uid is the room's own uid, the game-centre and gift buttons are
        // hidden.
        if (mLiveUid != null) {
            if (mLiveUid.equals(AppConfig.getInstance().getUid())) {
                gameCenter.setVisibility(View.GONE);
                mBtn_gift.setVisibility(View.GONE);
            }
        }
        CommonUtil.startShakeByPropertyAnim(gameCenter, 0.8f, 1f, 15f, 1500, -1);
        CommonUtil.startShakeByPropertyAnim(mBtn_gift, 0.8f, 1f, 15f, 1500, -1);

        // The fifth and sixth result slots are turned a quarter turn at once, with a duration of
        // 0.
        ImageView ivLeftLicensing = (ImageView) mRootView.findViewWithTag("licensingViewResultTag5");
        ivLeftLicensing.animate().rotation(-90).setDuration(0)
                .start();
        ImageView ivRightLicensing = (ImageView) mRootView.findViewWithTag("licensingViewResultTag6");
        ivRightLicensing.animate().rotation(-90).setDuration(0)
                .start();


        vRule = mRootView.findViewById(R.id.vRule);
        vRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page URL joins the lottery article base and server language with the
                // type, uid and token as query values.
                String url = String.format(Locale.ENGLISH, "%s&lotteryType=%s&uid=%s&token=%s", HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer, getType(), AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());
                WebFragment webFragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putBoolean("web_title_hide", false);
                webFragment.setArguments(bundle);

                if (mContext instanceof LiveAudienceActivity) {
                    webFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "WebFragment");
                } else if (mContext instanceof LiveAnchorActivity) {
                    webFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "WebFragment");
                }
            }
        });
        mRootView.findViewById(R.id.tv_history_records).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof LiveAudienceActivity) {
                    new MyBetFragment().show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
                } else if (mContext instanceof LiveAnchorActivity) {
                    new MyBetFragment().show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
                }

            }
        });


        //声音
        initMusic();
        // The sound pool is loaded before the saved switch is read, so clips are ready even when
        // sound starts off.
        gamemusic = SpUtil.getInstance().getBooleanValue("gamemusic", true);

        vMusic = mRootView.findViewById(R.id.vMusic);
        vMusic.setImageResource(gamemusic ? R.mipmap.game_music_open : R.mipmap.game_music_close);
        vMusic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gamemusic = !gamemusic;

                SpUtil.getInstance().setBooleanValue("gamemusic", gamemusic);

                vMusic.setImageResource(gamemusic ? R.mipmap.game_music_open : R.mipmap.game_music_close);
            }
        });


        mRootView.findViewById(R.id.iv_money).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
            }
        });

        mRootView.findViewById(R.id.money).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
            }
        });


        vPlayer = mRootView.findViewById(R.id.vPlayer);

        loGameRoot = mRootView.findViewById(R.id.loGameRoot);
        loGu = mRootView.findViewById(R.id.loGu);
        money = mRootView.findViewById(R.id.money);

        recyclerViewChip = mRootView.findViewById(R.id.recyclerViewChip);


        mLastView = mRootView.findViewById(R.id.lastRecyclerView);

        mLastView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Until showView installs lastOpenResultListAdapter, the strip shows the empty
        // mLastResultList through this local adapter, not through the field.
        LotteryResultBetAdapter lastOpenResultListAdapter = new LotteryResultBetAdapter(mContext, getType(), mLastResultList);
        mLastView.setAdapter(lastOpenResultListAdapter);

        recyclerViewChip = mRootView.findViewById(R.id.recyclerViewChip);


        recyclerViewChip.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // getChipList also sets editAmoutPos as it builds the list, so it must run before
        // setEditAmoutPos reads that value.
        chipAdapter = new GameChipAdapter(0, getChipList());
        chipAdapter.setEditAmoutPos(editAmoutPos);
        recyclerViewChip.setAdapter(chipAdapter);
        chipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                chipAdapter.setCurrentPos(position);
                SpUtil.getInstance().setIntValue("current_position", position);
                // Tapping the custom chip both selects it and opens the amount dialog.
                if (position == editAmoutPos) {
                    showAmountDialog();
                }
            }
        });

        mLastView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryBet();
            }
        });

        mloGameHistorys.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryBet();
            }
        });

        // loadData and loadTop5Users both answer asynchronously, in any order.
        mSealingTim = 0;
        loadData(true);
        loadTop5Users();
    }

    /**
     * Reloads the top-five bettors. Each uid goes into top5IDArray by rank, and each avatar into
     * the matching vTop slot. Only the first five entries are read. An avatar loads only when its
     * photo string is longer than three characters and the activity is alive; otherwise that slot
     * keeps its current image.
     */
    private void loadTop5Users() {
        String type = getType();
        HttpUtil.getBetTop5Info(type, mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info != null && info.length > 0) {
                    top5IDArray.clear();
                    for (int i = 0; i < info.length; i++) {
                        // The i < info.length part is always true here, so only the limit of five
                        // applies.
                        if (i < 5 && i < info.length) {
                            JSONObject jsonObject = JSONObject.parseObject(info[i]);
                            String uid = String.valueOf(jsonObject.getLongValue("uid"));

                            top5IDArray.add(uid);
                            String photo = jsonObject.getString("photo");
                            CircleImageView imageView = topImgViews.get(i);
                            // The Glide load is skipped once the activity is gone, so no load
                            // starts against a destroyed activity.
                            if (photo != null && photo.length() > 3
                                    && mContext != null
                                    && getActivity() != null && !getActivity().isDestroyed()) {
                                Glide.with(mContext).load(photo).into(imageView);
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
     * Opens the result history for this type from whichever live activity hosts the dialog; other
     * hosts get nothing.
     */
    private void HistoryBet() {
        if (mContext instanceof LiveAudienceActivity) {
            LotteryResHistoryFragment dialogFragment = new LotteryResHistoryFragment();
            dialogFragment.setType(getType());
            dialogFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LotteryResHistory");
        } else if (mContext instanceof LiveAnchorActivity) {
            LotteryResHistoryFragment dialogFragment = new LotteryResHistoryFragment();
            dialogFragment.setType(getType());
            dialogFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "LotteryResHistory");
        }
    }


    /**
     * Returns "" for a null object or a missing key. A key present with a null value gives null,
     * as getString returns it.
     */
    private String parseKey(JSONObject jsonObject, String key) {
        if (jsonObject == null) return "";
        if (jsonObject.containsKey(key)) {
            return jsonObject.getString(key);
        }
        return "";
    }

    /**
     * Reads the "ways" list and uses only the entry named 龙虎. For each of its options it fills the
     * matching area (labels, rate, total, LotteryOptionBean tag) and records the title-to-st
     * mapping. It also restores the user's existing stake as a confirmed order with its confirm
     * view, and replays every listed bet as a chip from loGu.
     */
    private void updateDestInfo() {
        // Runs first so the rebet button reflects the issue in the new mData.
        setReBetStatus(true);


        JSONArray jsonArray = mData.getJSONArray("ways");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String name = jsonObject.getString("name");//like 龙虎
            JSONArray options = jsonObject.getJSONArray("options");
            // An option title matching none of the three keys still gets its st recorded, but no
            // area view.
            if (name != null && name.equals("龙虎")) {
                for (int j = 0; j < options.size(); j++) {
                    JSONObject data = (JSONObject) options.get(j);
                    String title = data.getString("title");//like 龙虎_龙
                    String st = data.getString("st");
                    String auth_value = data.getString("value");
                    String totalAmount = data.getString("betall");
                    String amount = data.getString("betmine");
                    JSONArray bets = data.getJSONArray("betlist");

                    // A parsed copy of the option, kept as the area's tag; onBetClick clones it
                    // for every tap.
                    final LotteryOptionBean bet = JSON.parseObject(options.getString(j), LotteryOptionBean.class);

                    // Later rounds overwrite the same keys, so the map always holds the latest
                    // display text.
                    waysLanguageMap.put(title, st);


                    LinearLayout destView = null;
                    //设置bet信息
                    if (title != null && title.equals("龙虎_龙")) {
                        totalBet1.setText(totalAmount);
                        betTitle1.setText(st);
                        betRate1.setText("X" + auth_value);
                        destView = betBolder1;
                        betBolder1.setTag(bet);
                        mineBet1.setText(st);

                    } else if (title != null && title.equals("龙虎_和")) {
                        totalBet2.setText(totalAmount);
                        betTitle2.setText(st);
                        betRate2.setText("X" + auth_value);
                        destView = betBolder2;
                        betBolder2.setTag(bet);
                        mineBet2.setText(st);

                    } else if (title != null && title.equals("龙虎_虎")) {
                        totalBet3.setText(totalAmount);
                        betTitle3.setText(st);
                        betRate3.setText("X" + auth_value);
                        destView = betBolder3;
                        betBolder3.setTag(bet);
                        mineBet3.setText(st);
                    }

                    // betmine must be an integer string. A positive stake is stored as one
                    // confirmed order whose amount is the whole stake.
                    int mineAmount = Integer.valueOf(amount);

                    if (mineAmount > 0) {
                        if (destView != null) {
                            ArrayList<LotteryOptionBean> options2 = betOrderList.get(destView.getId());
                            if (options2 == null) {
                                options2 = new ArrayList();
                            }
                            bet.setAmount(mineAmount);
                            options2.add(bet);
                            betOrderList.put(destView.getId(), options2);
                            View confirmView = makeConfirmView(destView);
                            setupConfirmView(confirmView);
                            // The confirm view is rebuilt to show the stake, but its Sure and
                            // Cancel icons stay hidden because the bet is already placed.
                            ivConfirmCancel.setVisibility(View.INVISIBLE);
                            ivConfirmSure.setVisibility(View.INVISIBLE);
                        }
                    }

                    if (bets != null) {
                        Iterator iterator = bets.iterator();
                        while (iterator.hasNext()) {
                            GameChipBean gameChipBean = new GameChipBean();
                            int amount2 = Integer.valueOf(iterator.next().toString());
                            gameChipBean.setAmount(amount2);
                            gameChipBean.setArea(title);
                            // Each betlist amount becomes one chip that appears at once (duration
                            // 0) from loGu. The sound flag is true only when the list has exactly
                            // one entry, and the same flag is passed for every chip in the loop.
                            onAddChipToOrderedArea(gameChipBean, bets.size() - 1 == 0 ? true : false);
                        }
                    }

                }
            }

        }
    }

    /**
     * Must be called before the dialog is shown. The type filters every incoming lottery event,
     * and liveUid selects the room for HTTP calls and the anchor check.
     */
    public void setTypeAndLiveID(String type, String liveUid) {
        mType = type;
        mLiveUid = liveUid;
    }


    public void UpdateShowInfo(String msg) {


    }

    /**
     * Public entry for incoming bets. isPreOrder marks a local, unconfirmed tap as opposed to a
     * bet reported by the server.
     */
    public void addChip(GameChipBean bean, boolean isPreOrder) {
        onChipStart(bean, isPreOrder);
    }


    /**
     * Collects a losing area's chips. Each chip tagged with that area gets the tag "loGu", slides
     * by the offset to loGu's centre and then hides, so onWinnerChipsToWinArea can later pick up
     * exactly these chips.
     */
    private void onChipPutTheFailed(String name) {
        try {
            int[] startLocation = new int[2];
            View vEnd = loBet1;
            switch (name) {
                case "龙虎_龙":
                    vEnd = loBet1;
                    break;
                case "龙虎_和":
                    vEnd = loBet2;
                    break;
                case "龙虎_虎":
                    vEnd = loBet3;
                    break;
            }
            vEnd.getLocationOnScreen(startLocation);
            Random random = new Random();
            int i = 0;


            int[] endLocation = new int[2];
            loGu.getLocationOnScreen(endLocation);

            Iterator<View> iterator = chipViews.iterator();
            while (iterator.hasNext()) {
                final View view = iterator.next();

                // Chips already moved by an earlier call carry "loGu" and no longer match, so each
                // area's chips move once.
                if (view.getTag().equals(name)) {
                    view.setTag("loGu");

                    int[] endLocation2 = new int[2];
                    view.getLocationOnScreen(endLocation2);

                    // 计算移动动画的距离
                    float deltaX = endLocation[0] - endLocation2[0] + loGu.getWidth() / 2;
                    // Adds half of loGu's size so the chip's corner lands on loGu's centre.
                    float deltaY = endLocation[1] - endLocation2[1] + loGu.getHeight() / 2;

                    int finalI = i;
                    view.animate().translationXBy(deltaX).translationYBy(deltaY)
                            .setDuration(500)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // i counts every chip in chipViews, not only this area's. The
                                    // sound plays only when the last chip in the list belongs to
                                    // this area.
                                    if (gamemusic && finalI == chipViews.size() - 1) {
                                        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                                    }
                                    view.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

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
     * Resolves the area view and its total label, then the launch point. A startViewIndex of 0 to
     * 4 selects a top-five avatar; anything else, such as -1, launches from the player icon
     * vPlayer.
     */
    private void onChipStart(GameChipBean bean, boolean isPreOrder) {
        if (bean == null) return;


        View destView = loBet1;
        TextView totalTv = totalBet1;
        String name = bean.getArea();
        switch (name) {
            case "龙虎_龙":
                destView = loBet1;
                totalTv = totalBet1;
                break;
            case "龙虎_和":
                destView = loBet2;
                totalTv = totalBet2;
                break;
            case "龙虎_虎":
                destView = loBet3;
                totalTv = totalBet3;
                break;
        }
        View vPlayer1 = vPlayer;

        //飞出的位置
        switch (bean.getStartViewIndex()) {
            // The index comes from top5IDArray.indexOf, so rank 0 launches from vTop1.
            case 0:
                vPlayer1 = vTop1;
                break;
            case 1:
                vPlayer1 = vTop2;
                break;
            case 2:
                vPlayer1 = vTop3;
                break;
            case 3:
                vPlayer1 = vTop4;
                break;
            case 4:
                vPlayer1 = vTop5;
                break;
            default:
                break;
        }

        // Confirmed bets reported by the server add to the shown area total, but the current
        // user's own chips are not animated again because their pre-order chip already flew in.
        // Pre-orders animate without touching the total.
        if (!isPreOrder) {
            String totalStr = totalTv.getText().toString();
            if (!(totalStr.length() > 0)) {
                totalStr = "0";
            }
            // An empty label counts as 0. Example: "120" plus a 30 chip shows "150".
            int total1 = Integer.valueOf(totalStr);
            totalTv.setText(total1 + bean.getAmount() + "");


            if (!bean.getUid().equals(AppConfig.getInstance().getUid())) {
                addChipView(vPlayer1, destView, bean, true, 500, false);
            }
        } else {

            addChipView(vPlayer1, destView, bean, true, 500, isPreOrder);
        }


    }

    public JSONObject getData() {
        return mData;
    }

    public String getType() {
        return mType;
    }


    /**
     * Remaining time is recomputed from mFinishTime on every tick rather than counted down.
     */
    private void updateTimeUI() {
        // Example with sealing at 10: with 60 seconds left the label shows 50; at 14 seconds left
        // the label shakes once; below 10 the round seals and the label stays at 0.
        long finishTime = System.currentTimeMillis() / 1000;
        long time = mFinishTime - finishTime;

        // Sealed. Sealing keeps being requested on every tick until the result moves the status to
        // DRAWED.
        if (time < mSealingTim) {
            last5 = false;
            if (gameStatus != GAMESTATUS_DRAWED) {
                begainAnimationShaigu();//封盘状态，开始开奖动画
            }
        } else if (!isFinance) {
            // In the five seconds before sealing, last5 makes sure the shake starts once, not on
            // every tick.
            if (time < mSealingTim + 5) {
                if (!last5) {
                    CommonUtil.startShakeByPropertyAnim(tvStartGameCountDown, 0.6f, 1f, 16f, 2000, 1);
                }
                last5 = true;
            }
        } else {
            // Reached when isFinance is still set but the remaining time is back above sealing. If
            // the betting tips are showing, the areas are reset and the round moves to CLOSE.
            if (loStartGameTips.getVisibility() == View.VISIBLE) {
                closeAndReadyToBegain();
            }
        }

        // Shows only the seconds left for betting, never below zero.
        tvStartGameCountDown.setText(Math.max(time - mSealingTim, 0) + "");
    }

    /**
     * True during the five-second window before sealing; it resets once the round seals.
     */
    boolean last5 = false;

    /**
     * Saves the new custom amount under "amount", which getChipList reads when it next builds the
     * list, and updates the chip at editAmoutPos in place.
     */
    private void modifyLastChip(int amount) {

        // The new amount also takes effect on the next visit, through getChipList.
        SpUtil.getInstance().setIntValue("amount", amount);
        ((ChipBean) chipAdapter.getData().get(editAmoutPos)).setAmount(amount);
        chipAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the chip strip. The last used amount comes first, then the fixed 2, 10, 100, 200, 500
     * and 1000, skipping any equal to it, then the custom amount. Example: current 100 and custom
     * 5000 give 100, 2, 10, 200, 500, 1000, 5000 with editAmoutPos 6.
     */
    private List<ChipBean> getChipList() {
        int currentAmount = SpUtil.getInstance().getIntValue("current_betmoney", 0);
        List<ChipBean> list = new ArrayList<>();

        // With no saved amount (0), the list starts at 2.
        if (currentAmount > 0) {
            ChipBean chipBean0 = new ChipBean();
            chipBean0.setAmount(currentAmount);
            list.add(chipBean0);
        }

        if (currentAmount != 2) {
            ChipBean chipBean1 = new ChipBean();
            chipBean1.setAmount(2);
            list.add(chipBean1);

        }
        if (currentAmount != 10) {
            ChipBean chipBean2 = new ChipBean();
            chipBean2.setAmount(10);
            list.add(chipBean2);

        }
        if (currentAmount != 100) {
            ChipBean chipBean3 = new ChipBean();
            chipBean3.setAmount(100);
            list.add(chipBean3);

        }
        if (currentAmount != 200) {
            ChipBean chipBean4 = new ChipBean();
            chipBean4.setAmount(200);
            list.add(chipBean4);

        }
        if (currentAmount != 500) {
            ChipBean chipBean5 = new ChipBean();
            chipBean5.setAmount(500);
            list.add(chipBean5);

        }
        if (currentAmount != 1000) {
            ChipBean chipBean6 = new ChipBean();
            chipBean6.setAmount(1000);
            list.add(chipBean6);

        }


        // The custom chip defaults to 5000 until showAmountDialog stores another value.
        int amount = SpUtil.getInstance().getIntValue("amount", 5000);

        // When the custom amount equals the last used amount it is not repeated, and the first
        // chip becomes the editable one, at position 0.
        if (currentAmount != amount) {
            ChipBean diychip = new ChipBean();
            diychip.setAmount(amount);
            list.add(diychip);
            editAmoutPos = list.size() - 1;
        } else {
            editAmoutPos = 0;
        }


        return list;
    }

    /**
     * Position of the editable chip in the strip; tapping it opens showAmountDialog.
     */
    private int editAmoutPos;//修改自定义筹码


    /**
     * Loads the five clips into a pool of up to five streams on the music stream. A load failure
     * is swallowed, which leaves soundID partly filled.
     */
    private void initMusic() {
        try {
            // The third SoundPool constructor argument is the sample-rate quality.
            mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1));
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1));
            soundID.put(3, mSoundPool.load(mContext, R.raw.baijiale_fapai, 1));
            soundID.put(4, mSoundPool.load(mContext, R.raw.baijiale_fanpai, 1));
            soundID.put(5, mSoundPool.load(mContext, R.raw.game_opening, 1));


        } catch (Exception e) {

        }
    }

    int shaiziMusic = 0;

    /**
     * The single place where phase side effects run. Setting the status it already has does
     * nothing, so callers may request the same phase on every tick.
     */
    private void setGameStatus(int newStatus) {


        // The field changes before the switch, so any nested setGameStatus call sees the new
        // phase.
        if (newStatus == this.gameStatus) return;
        this.gameStatus = newStatus;
        switch (gameStatus) {
            case GAMESTATUS_DRAWING:
                // Unconfirmed taps are thrown away at sealing, along with their chips and confirm
                // buttons.
                onBetClear();
                setReBetStatus(false);
                loStartGameTips.setVisibility(View.GONE);
                if (gamemusic) {
                    mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                }

                // Deals the face-down cards while waiting for the result.
                onLicensing();


                break;


            // Entered from onOpenAward. It resets the rebet flags for the next round and flips the
            // cards.
            case GAMESTATUS_DRAWED:
                setReBetStatus(false);
                betAgain = false;
                betClear = false;
                if (gamemusic) {
                    mSoundPool.play(soundID.get(5), 1, 1, 0, 0, 1);
                }
                // Deals first if DRAWING was skipped and no cards lie on the table.
                onLicensingOpen();

                loStartGameTips.setVisibility(View.GONE);
                break;
            // Shows the held balance, hides both tips and runs a countdown from 4 to 0 over four
            // seconds, then returns to PLAYING.
            case GAMESTATUS_CLOSE:
                setReBetStatus(false);
                money.setText(balance);
                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);

                //开盘动画
                loToStartGameTips.setVisibility(View.VISIBLE);
                tvToStartGameCountDown.setText("4");
                CommonUtil.startShakeByPropertyAnim(tvToStartGameCountDown, 0.6f, 1f, 16f, 2000, 1);

                // Integer values 4, 3, 2, 1, 0 over 4000 ms, so each number shows for about one
                // second.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(4, 0);
                // A null interpolator makes the ValueAnimator run linearly.
                valueAnimator.setInterpolator(null);
                valueAnimator.setDuration(4 * 1000);

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int num = (int) animation.getAnimatedValue();
                        tvToStartGameCountDown.setText(num + "");
                        // Checks the fraction because the final update arrives with a fraction of
                        // 1.
                        if (animation.getAnimatedFraction() >= 1f) {//关闭“开盘动画”

                            clearAllConfirm();
                            // loadData answers asynchronously, so PLAYING starts before the new
                            // round data arrives and redraws the areas.
                            loadData(false);

                            isFinance = false;
                            isOpening = false;
                            setGameStatus(GAMESTATUS_PLAYING);
                        }

                    }
                });
                valueAnimator.start();


                break;
            // Removes the cards, shows the betting countdown tips and re-checks rebet.
            case GAMESTATUS_PLAYING:

                // The cards come off the table here, not at CLOSE, so the result stays visible
                // during the reopening countdown.
                removeLicensing();

                loToStartGameTips.setVisibility(View.GONE);
                loStartGameTips.setVisibility(View.VISIBLE);
                setReBetStatus(true);
                break;
        }
    }


    /**
     * Moves every chip tagged "loGu" (the losing areas' chips) to a randomly chosen winning area,
     * showing it again first. Each landing calls onMoneyChange with balance, which loadBalanceData
     * refreshed when the result arrived.
     */
    public void onWinnerChipsToWinArea(ArrayList<String> keyWinWayList) {//筹码飞往中奖区域
        int count = keyWinWayList.size();
        Random random = new Random();
        int i = 0;
        Iterator<View> iterator = chipViews.iterator();
        while (iterator.hasNext()) {
            final View view = iterator.next();
            // Only chips gathered by onChipPutTheFailed carry this tag; chips already in winning
            // areas stay put.
            if (view.getTag().equals("loGu")) {
                //中奖路区域vEnd
                String name = keyWinWayList.get(random.nextInt(count));
                View vEnd = loBet1;
                switch (name) {
                    case "龙虎_龙":
                        vEnd = loBet1;
                        break;
                    case "龙虎_和":
                        vEnd = loBet2;
                        break;
                    case "龙虎_虎":
                        vEnd = loBet3;
                        break;
                }


                int[] endLocation = new int[2];
                vEnd.getLocationOnScreen(endLocation);

                int[] startLocation = new int[2];
                view.getLocationOnScreen(startLocation);

                // 计算移动动画的距离
                float deltaX = endLocation[0] - startLocation[0];
                float deltaY = endLocation[1] - startLocation[1];

                final int finalI = i;
                try {

                    // Exceptions from the random bounds, as before layout, skip that chip's move.
                    int endX = random.nextInt(vEnd.getWidth() - DpUtil.dp2px(24));
                    int endY = random.nextInt(vEnd.getHeight() - DpUtil.dp2px(24));
                    view.animate().translationXBy(deltaX + endX).translationYBy(deltaY + endY)
                            .setDuration(500)
                            .setInterpolator(new AccelerateInterpolator())
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                    view.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (gamemusic) {
                                        if (finalI == chipViews.size() - 1) {
                                            mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
                                        }
                                    }
                                    // Runs once per chip, so the balance text is set again on
                                    // every landing.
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
            i++;
        }
    }

    /**
     * Sends all chips back to the winners. Chips are split into consecutive groups of equal size,
     * one group per winner in winUsersArray and the rest to vPlayer. Each chip leaves the layout
     * when it arrives.
     */
    public void onWinnerChips() {//筹码飞回
        // The extra person is vPlayer, which receives the last group and any remainder.
        int people = winUsersArray.size() + 1;

        //获得每个方位筹码数
        int partCount = chipViews.size() / people;
        int j = 0;

        int k = 0;
        for (View chipView : chipViews) {
            if (j == partCount) {
                k++;
                j = 0;
            }

            View destView = vPlayer;

            //飞回的位置
            if (k < people - 1) {
                JSONObject jsonObject = winUsersArray.get(k);
                String uid = jsonObject.getString("uid");
                // A winner missing from top5IDArray gets -1, and that group flies to vPlayer.
                int topNumber = top5IDArray.indexOf(uid);
                switch (topNumber) {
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
                    default:
                        break;
                }
            }
            int[] endLocation = new int[2];
            destView.getLocationOnScreen(endLocation);

            int[] startLocation = new int[2];
            chipView.getLocationOnScreen(startLocation);

            // 计算移动动画的距离
            float deltaX = endLocation[0] - startLocation[0];
            float deltaY = endLocation[1] - startLocation[1];

            final int finalI = j;
            chipView.animate().translationXBy(deltaX).translationYBy(deltaY)
                    .setDuration(500)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // j restarts for each group, so the sound plays when the last chip of
                            // each group lands.
                            if (gamemusic && finalI == partCount - 1) {
                                mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                            }
                            // The chip leaves its parent but stays in chipViews until
                            // closeAndReadyToBegain clears the list.
                            try {
                                if (chipView != null) {
                                    chipView.setVisibility(View.GONE);
                                    if (((ViewGroup) chipView.getParent()) != null) {
                                        ((ViewGroup) chipView.getParent()).removeView(chipView);
                                    }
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

            j++;
        }
        // The reset waits six seconds so the payout and result tip can be seen.
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN, 6000);

    }

    /**
     * Called when the reopening countdown ends. It drops every confirmed order and removes every
     * confirm view, so the new round starts with none.
     */
    public void clearAllConfirm() {
        betOrderList.clear();

        int size = confirmViews.size();
        ArrayList<View> tobeRemoveViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            tobeRemoveViews.add(confirmViews.valueAt(i));
        }
        for (View view : tobeRemoveViews) {
            loContent.removeView(view);
        }
        confirmViews.clear();


    }

    /**
     * Applies a draw result: it updates the result strip and cards, highlights the winning areas,
     * writes the result tip and starts the chip payout chain.
     */
    public void onOpenAward(JSONObject obj) {// 开奖结果

        // A result that arrives while one is already showing is ignored.
        if (isOpening) return;

        // Fetches the balance after payout; the new text appears when chips land or at CLOSE.
        loadBalanceData();
        // Without area data the result is retried up to four times, one second apart, before it is
        // dropped. repeatCount is static, so one count is shared by every instance.
        if (waysLanguageMap.size() < 1 && repeatCount < 4) {
            repeatCount++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onOpenAward(obj);
                }
            }, 1000);
            return;
        }
        // Reset here, so the next result again gets four retries.
        repeatCount = 0;
        if (waysLanguageMap.size() < 1) return;

        // Results for other lottery types are ignored.
        if (!obj.getString("lotteryType").equals(getType())) return;

        JSONObject lhd1 = obj.getJSONObject("lhd");
        String whoWin1 = lhd1.getString("whoWin");

        String winWay = "";
        // whoWin 0, 1 and 2 select 龙虎_龙, 龙虎_虎 and 龙虎_和. Any other value leaves winWay empty.
        if (whoWin1.equals("0")) {
            winWay = "龙虎_龙";
        } else if (whoWin1.equals("1")) {
            winWay = "龙虎_虎";
        } else if (whoWin1.equals("2")) {
            winWay = "龙虎_和";
        }

        // The winning area's display text, split on commas, replaces the last-result strip.
        String s = waysLanguageMap.get(winWay);
        List<String> lhd = Arrays.asList(s.split(","));
        if (lastOpenResultListAdapter != null) {
            lastOpenResultListAdapter.setList(lhd);
        }

        xianResultList.clear();
        zhuangResultList.clear();

        // The result text has two parts split on '|', each "label:cards" with the cards separated
        // by commas. Example: a:x|b:y,z gives xian [x] and zhuang [y, z].
        String resultStr = obj.getString("result");
        String[] betListStrings = resultStr.split("\\|");

        xianResultList.addAll(Arrays.asList(betListStrings[0].split(":")[1].split(",")));
        zhuangResultList.addAll(Arrays.asList(betListStrings[1].split(":")[1].split(",")));

        loadTop5Users();

        // Both flags are set before DRAWED, so incoming bets are dropped from here until the round
        // reopens.
        isFinance = true;
        isOpening = true;
        JSONArray keyWinWay = obj.getJSONArray("winWays");


        //开奖动画
        setGameStatus(GAMESTATUS_DRAWED);

        StringBuilder stringBuilder = new StringBuilder();
        // The tip starts with the server's summary text, followed by each winning area's display
        // text.
        stringBuilder.append(lhd1.getString("dragon_tiger_str") + "  ");

        for (int i = 0; i < keyWinWay.size(); i++) {//切换背景
            String name = keyWinWay.getString(i);
            if (name.equals("龙虎_龙")) {
                stringBuilder.append(waysLanguageMap.get(name) + " ");
                betBolder1.setBackgroundResource(R.mipmap.bet_bolder_win);
            } else if (name.equals("龙虎_和")) {
                stringBuilder.append(waysLanguageMap.get(name) + " ");
                betBolder2.setBackgroundResource(R.mipmap.bet_bolder_win);

            } else if (name.equals("龙虎_虎")) {
                stringBuilder.append(waysLanguageMap.get(name) + " ");
                betBolder3.setBackgroundResource(R.mipmap.bet_bolder_win);
            }
        }
        tvResultTipsArea.setText(stringBuilder.toString());


        // Area keys are checked as substrings of the winWays JSON text. Each key missing from it
        // marks a losing area: its chips go to loGu and it leaves keyWinWayList, so only winning
        // keys remain.
        String keyWinWayStr = keyWinWay.toJSONString();
        ArrayList<String> keyWinWayList = new ArrayList<>();

        keyWinWayList.add("龙虎_龙");
        keyWinWayList.add("龙虎_虎");
        keyWinWayList.add("龙虎_和");

        if (!keyWinWayStr.contains("龙虎_龙")) {
            onChipPutTheFailed("龙虎_龙");
            keyWinWayList.remove("龙虎_龙");
        }
        if (!keyWinWayStr.contains("龙虎_虎")) {
            onChipPutTheFailed("龙虎_虎");
            keyWinWayList.remove("龙虎_虎");
        }
        if (!keyWinWayStr.contains("龙虎_和")) {
            onChipPutTheFailed("龙虎_和");
            keyWinWayList.remove("龙虎_和");
        }

        // One second later the gathered chips head for the winning areas.
        Message message = Message.obtain();
        message.obj = keyWinWayList;
        message.what = MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA;
        mHandler.sendMessageDelayed(message, 1000);


    }

    /**
     * WeakRefHandler wraps mCallback. onDestroy removes every pending message and then nulls this
     * field.
     */
    private Handler mHandler = new WeakRefHandler(mCallback);


    /**
     * Resyncs the countdown from a server event for this type. The timer restarts only if one
     * already exists; before the first showView the values are only stored.
     */
    public void onLotterySync(JSONObject object) {

        JSONObject lotteryInfo = object.getJSONObject("lotteryInfo");
        if (lotteryInfo == null) return;


        String lotteryType = lotteryInfo.getString("lotteryType");

        if (!lotteryType.equals(mType)) {
            return;
        }
        betLeftTime = lotteryInfo.getInteger("time");
        mSealingTim = lotteryInfo.getInteger("sealingTim");
        mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
        // A live timer is replaced so it ticks toward the new finish time.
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
        // betLeftTime seconds in milliseconds, ticking every second. Each tick recomputes the
        // remaining time from mFinishTime, so a late tick still shows the right value.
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
     * Records a payout for use by onWinnerChips, but only for users among the top five, since only
     * they have an avatar to receive chips.
     */
    public void onLotteryProfit(JSONObject data) {
        String uid = data.getString("uid");
        String winWay = data.getString("winWay");
        // Users outside the top five are left out of winUsersArray, so their share goes with
        // vPlayer's.
        if (top5IDArray.contains(uid)) {
            winUsersArray.add(data);
        }
    }


    /**
     * Local echo of the user's own tap, built by onBet. It draws a pre-order chip from vPlayer
     * without changing the area total.
     */
    public void onLotteryBetCach(JSONObject obj) {

        if (isOpening) return;
        // After sealing, the event is posted as an ONLOTTERYBET message, which the handler passes
        // to onLotteryBet one second later.
        if (isFinance) {
            Message message = Message.obtain();
            message.obj = obj;
            message.what = MESSAGE_WHAT_ONLOTTERYBET;
            mHandler.sendMessageDelayed(message, 1000);
            return;
        }

        if (!obj.getString("lotteryType").equals(mType)) {
            return;
        }
        String winWay = obj.getString("way");
        int totalMoney = obj.getIntValue("totalMoney");
        // -1 launches the chip from vPlayer.
        int startIndex = -1;
        String uid = obj.getString("uid");


        GameChipBean gameChipBean = new GameChipBean();
        gameChipBean.setUid(uid);

        // way here is JSON array text such as ["龙虎_龙"], so matching by substring reduces it to the
        // bare area key.
        if (winWay.contains("龙虎_龙")) {
            winWay = "龙虎_龙";
        } else if (winWay.contains("龙虎_虎")) {
            winWay = "龙虎_虎";
        } else if (winWay.contains("龙虎_和")) {
            winWay = "龙虎_和";
        }
        gameChipBean.setArea(winWay);
        gameChipBean.setAmount(totalMoney);
        gameChipBean.setStartViewIndex(startIndex);

        // Own bets are held for confirmation and disable rebet while they are pending.
        if (uid.equals(AppConfig.getInstance().getUid())) {

            betsPreOrder.add(gameChipBean);
            setReBetStatus(false);
        }


        // Drawn as a pre-order, so onBetClear can remove it if the user cancels.
        addChip(gameChipBean, true);

    }


    /**
     * Applies a bet reported by the server for this type. It adds each amount to its area's total
     * and flies a chip from the bettor's avatar, or from vPlayer, unless the bet is the user's
     * own.
     */
    public void onLotteryBet(JSONObject obj) {//用户下注
        Log.e("ddd", "dddd");
        if (isOpening) return;
        // Deferred while a draw runs and retried every second until the round reopens or isOpening
        // drops it.
        if (isFinance) {
            Message message = Message.obtain();
            message.obj = obj;
            message.what = MESSAGE_WHAT_ONLOTTERYBET;
            mHandler.sendMessageDelayed(message, 1000);
            return;
        }

        // The first bet of a new round forgets the previous round's winners.
        if (winUsersArray.size() > 0) {
            winUsersArray.clear();
        }

        if (!obj.getString("lotteryType").equals(mType)) {
            return;
        }
        String uid = obj.getString("uid");
        // -1 when the bettor is not in the top five, which sends the chip from vPlayer.
        int startIndex = top5IDArray.indexOf(uid);
        JSONArray ways = obj.getJSONArray("way");
        JSONArray moneys = obj.getJSONArray("money");


        // way and money are parallel arrays: the amount at index i belongs to the area at index i.
        for (int i = 0; i < ways.size(); i++) {
            String way = ways.getString(i);
            int amount = moneys.getInteger(i);
            GameChipBean gameChipBean = new GameChipBean();
            gameChipBean.setUid(uid);
            if (way.contains("龙虎_龙")) {
                way = "龙虎_龙";
            } else if (way.contains("龙虎_虎")) {
                way = "龙虎_虎";
            } else if (way.contains("龙虎_和")) {
                way = "龙虎_和";
            }
            gameChipBean.setArea(way);
            gameChipBean.setAmount(amount);
            gameChipBean.setStartViewIndex(startIndex);

            // Re-enables rebet once the server reports the user's own bet.
            if (uid.equals(AppConfig.getInstance().getUid())) {
                setReBetStatus(true);

            }

            // Not a pre-order, so the area total grows; the user's own chip is not animated again.
            addChip(gameChipBean, false);
        }

    }


    /**
     * Sets both the held balance string and the shown text; the string is used as given.
     */
    public void onMoneyChange(String money) {
        this.balance = money;
        this.money.setText(balance);
    }

    /**
     * Takes an unscaled coin value, stores it on the user bean and shows it divided by 10.
     * Example: "250" is shown as "25.00".
     */
    public void onMoneyChangePB(String coin) {


        AppConfig.getInstance().getUserBean().setCoin(coin);
        // parseFloat throws on a non-numeric coin, before anything is shown.
        String s = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(coin) / 10.0);

        onMoneyChange(s);

    }

    /**
     * Discards every unconfirmed tap. It lowers each area's chip-count tag, hides the Sure and
     * Cancel icons, drops the pre-order lists, removes confirm views left with a zero total and
     * removes the pre-order chips.
     */
    public void onBetClear() {
        for (GameChipBean gameChipBean : betsPreOrder) {
            View destButton = loBet1;
            switch (gameChipBean.getArea()) {
                case "龙虎_龙":
                    destButton = loBet1;
                    break;
                case "龙虎_和":
                    destButton = loBet2;
                    break;
                case "龙虎_虎":
                    destButton = loBet3;
                    break;
            }
            try {
                // One step down per pending bet; a missing tag becomes 0 instead of -1.
                Integer tag = (Integer) destButton.getTag();
                if (tag == null) {
                    tag = 0;
                } else {
                    tag -= 1;
                }
                destButton.setTag(tag);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        // After a successful push this list is already empty, so the counts of confirmed chips
        // stay as they are.
        betsPreOrder.clear();

        if (ivConfirmCancel != null) {
            ivConfirmCancel.setVisibility(View.INVISIBLE);
        }
        if (ivConfirmSure != null) {
            ivConfirmSure.setVisibility(View.INVISIBLE);
        }

        // Cleared so the next makeConfirmView does not touch icons of a removed view.
        ivConfirmCancel = null;
        ivConfirmSure = null;
        betPreOrderList.clear();

        int size = confirmViews.size();
        ArrayList<View> tobeRemoveViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {

            // setupConfirmView returns the view only when its area's pre-order plus confirmed
            // total is 0. With the pre-orders just cleared, this removes confirm views of areas
            // with no confirmed bets and refreshes the amount shown on the rest.
            View confirmView = setupConfirmView(confirmViews.valueAt(i));
            if (confirmView != null) {
                tobeRemoveViews.add(confirmView);
            }

        }
        for (View view : tobeRemoveViews) {
            loContent.removeView(view);
            confirmViews.remove(confirmViews.keyAt(confirmViews.indexOfValue(view)));
        }

        // Removes the pre-order chips from the table. After a successful push this list is already
        // empty, so confirmed chips stay.
        for (View view : chipViewsPreOrder) {
            loGameRoot.removeView(view);
            chipViews.remove(view);
        }
        chipViewsPreOrder.clear();

    }


    /**
     * Every chip view on loGameRoot, in creation order. That order decides which chip addChipView
     * drops at 30 and how onWinnerChips splits chips among recipients.
     */
    ArrayList<View> chipViews = new ArrayList<>();

    /**
     * Places a chip that was already bet, such as one restored from the server's betlist. It
     * starts at loGu, with no animation time, and never counts as a pre-order.
     */
    public void onAddChipToOrderedArea(GameChipBean bean, boolean isLast) {

        if (bean == null) return;


        View destView = loBet1;
        switch (bean.getArea()) {

            case "龙虎_龙":
                destView = loBet1;
                break;
            case "龙虎_和":
                destView = loBet2;
                break;
            case "龙虎_虎":
                destView = loBet3;
                break;
        }
        // isLast only controls the landing sound.
        addChipView(loGu, destView, bean, isLast, 0, false);


    }


    /**
     * Builds the same shape as a server bet event (way as JSON text, totalMoney, lotteryType, the
     * current uid) and feeds it to onLotteryBetCach, which draws the chip as a pre-order. Nothing
     * is sent to the server here.
     */
    public void onBet(final LotteryOptionBean bean, float amount) {
        JSONArray money = new JSONArray();
        JSONArray way = new JSONArray();
        if (mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {

            money.add(amount);
        }

        if (!mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei)) && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong)) && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {

            money.add(amount);

        }
        // The option title is the area key, which onLotteryBetCach recovers from the array text.
        way.add(String.format(Locale.ENGLISH, "%s", bean.getTitle()));
        // getChipList puts this amount first the next time the strip is built.
        SpUtil.getInstance().setIntValue("current_betmoney", (int) amount);

        JSONObject object = new JSONObject();
        object.put("way", way.toString());
        object.put("totalMoney", amount);
        object.put("lotteryType", mType);
        object.put("uid", AppConfig.getInstance().getUid());
        onLotteryBetCach(object);

    }


    /**
     * Routes taps on the areas, the side buttons and the chip-strip arrows.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.betBolder1 || id == R.id.betBolder2 || id == R.id.betBolder3
                || id == R.id.betBolder4 || id == R.id.betBolder5 || id == R.id.betBolder6) {
            if (gameStatus != GAMESTATUS_PLAYING) return;
            // Unless a rebet ran, the first area tap of a round forgets the previous round's bets,
            // so rebet later replays only this round.
            if (!betAgain && !betClear) {
                bets.clear();
                betClear = true;
            }
            // Bets the amount of the chip currently selected in the strip.
            onBetClick(v, chipAdapter.getItem(chipAdapter.getCurrentPos()).getAmount());


        } else if (id == R.id.btn_close) {
            // Closes the panel without sending pending pre-orders.
            dismiss();

        } else if (id == R.id.btn_red_pack) {
            ((LiveActivity) mContext).openRedPackSendWindow();
            dismiss();

        } else if (id == R.id.btn_gift) {
            ((LiveAudienceActivity) mContext).openGiftWindow();
        } else if (id == R.id.game_center) {
            ((LiveAudienceActivity) mContext).openLotteryWindow();
            dismiss();
        } else if (id == R.id.btn_chat) {
            // Fades the panel out over 200 ms, hides it after 100 ms and opens chat, so the dialog
            // stays alive behind the chat.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(200);
            mRootView.startAnimation(alphaAnimation);
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.setVisibility(View.GONE);
                    ((LiveActivity) mContext).openChatWindow();
                }
            }, 100);
        } else if (id == R.id.ivRightChip) {
            try {
                // The arrows scroll one item past the visible edge; errors such as a missing
                // layout manager are ignored.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
                int lastPos = layoutManager.findLastVisibleItemPosition();

                recyclerViewChip.scrollToPosition(lastPos + 1);
            } catch (Exception e) {

            }
        } else if (id == R.id.ivLeftChip) {
            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
                int lastPos = layoutManager.findFirstVisibleItemPosition();

                recyclerViewChip.scrollToPosition(lastPos - 1);
            } catch (Exception e) {

            }
        }
    }


    /**
     * Sends every pending pre-order as one request, with amounts summed per area.
     */
    public void onBetPush() {//点击确定发送下注数据
        // Blocks a second submit while a request is in flight; both callbacks clear the flag.
        if (isCallback) return;
        List<LotteryOptionBean> mBetList = new ArrayList<>();

        // Flattens the per-area lists into one list of taps.
        for (int i = 0; i < betPreOrderList.size(); i++) {
            mBetList.addAll(betPreOrderList.valueAt(i));
        }


        // Nothing pending: shows a warning and sends nothing.
        if (mBetList.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }

        double balance = 0f;
        if (AppConfig.getInstance().getUserBean() != null) {
            // The stored coin is unscaled, so it is divided by 10 to match the chip amounts.
            balance = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0;
        }

        float sum = 0f;
        JSONArray money = new JSONArray();
        JSONArray way = new JSONArray();
        Map<String, Float> moneyMap = new HashMap<>();

        // Merges taps by area. Example: taps of 10 and 100 on 龙虎_龙 and 2 on 龙虎_虎 give 110 and 2,
        // with sum 112.
        for (LotteryOptionBean data : mBetList) {
            sum += (float) data.getAmount();
            Float amount = 0 + data.getAmount() * 1f;
            String key = data.getTitle();


            Float f = moneyMap.get(key);
            if (null != f) {
                Float value = (amount + f);
                moneyMap.put(key, value);
            } else {
                moneyMap.put(key, amount);
            }


        }

        // money and way are filled in the same pass over the keys, so money at index i always
        // pairs with way at index i.
        for (String key : moneyMap.keySet()) {
            money.add(moneyMap.get(key));
            way.add(String.format(Locale.ENGLISH, "%s", key));
        }

        // The check uses the full merged sum against the stored coin, not the display string.
        if (balance < sum) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }

        // "0" is sent when the host is neither live activity.
        String liveUid = "0";
        if (mContext instanceof LiveAudienceActivity) {
            liveUid = ((LiveAudienceActivity) mContext).getLiveUid();
        } else if (mContext instanceof LiveAnchorActivity) {
            liveUid = ((LiveAnchorActivity) mContext).getLiveUid();
        }


        String lotteryType;
        String issue;
        // A LotteryActivity host supplies the type and issue itself; otherwise they come from this
        // dialog's type and mData.
        if (mContext instanceof LotteryActivity) {
            lotteryType = ((LotteryActivity) mContext).getLotteryType();
            issue = ((LotteryActivity) mContext).getLotteryIssue();
        } else {
            lotteryType = getType();
            issue = getData().getString("issue");
        }


        // Set just before the request, so every return above leaves it false.
        isCallback = true;

        String finalIssue = issue;
        HttpUtil.Betting(lotteryType, money.toString(), way.toString(), System.currentTimeMillis() / 1000, issue, mWay, liveUid, new HttpCallback() {

            @Override
            public void onError(Response<JsonBean> response) {
                // A failed request frees the submit guard and discards the pending taps.
                super.onError(response);

                isCallback = false;
                String msg = "" + response.message();
                Log.e("eroor ==", msg);
                onBetClear();

            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isCallback = false;

                if (code == 0) {

                    // Accepted bets become the set that rebet replays.
                    bets.addAll(betsPreOrder);
                    betsPreOrder.clear();

                    //makeOrderList
                    int size = betPreOrderList.size();
                    // Each area's pre-orders are appended to its confirmed list, so confirm views
                    // now show the confirmed total.
                    for (int i = 0; i < size; i++) {

                        int key = betPreOrderList.keyAt(i);
                        ArrayList<LotteryOptionBean> options = betOrderList.get(key);
                        if (options == null) {
                            options = new ArrayList<>();
                        }

                        options.addAll(betPreOrderList.get(key));

                        betOrderList.put(key, options);

                    }
                    // Emptied before onBetClear so the just-confirmed chips stay on the table.
                    chipViewsPreOrder.clear();
                    onBetClear();
                    mBetList.clear();
                    issueBet = finalIssue;
                    ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));

                    JSONObject obj = JSON.parseObject(info[0]);
                    String left_coin = obj.getString("left_coin");

                    // A left_coin above the stored coin is not applied, and the shown balance
                    // stays unchanged.
                    if (Float.parseFloat(left_coin) > Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin())) {
                        return;
                    }

                    // The user bean keeps the unscaled value; the screen shows it divided by 10.
                    AppConfig.getInstance().getUserBean().setCoin(left_coin);
                    String s = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(left_coin) / 10.0);


                    if (mContext instanceof LotteryActivity) {
                        ((LotteryActivity) mContext).setMoney(s);
                    } else {
                        onMoneyChange(s);
                    }

                } else {
                    ToastUtils.show(msg);
                    onBetClear();
                }

            }
        });


    }

    /**
     * True while a bet request is in flight.
     */
    private boolean isCallback = false;

    /**
     * Inflates a chip showing the amount, with the bean's resId as background.
     */
    public View makeChipLayout(GameChipBean gameBet) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layoutchip, null);
        TextView amountTv = view.findViewById(R.id.tv_amount);
        amountTv.setText(gameBet.getAmount() + "");
        view.setBackgroundResource(gameBet.getResId());
        return view;
    }

    /**
     * Returns the confirm view for an area, creating it once per button id, and makes its Sure and
     * Cancel icons the active pair. Icons on any other confirm view are hidden, so only the latest
     * tapped area can be confirmed or cancelled.
     */
    public View makeConfirmView(View destButton) {
        // A confirm view that already exists is reused and not positioned again.
        View confirmView = confirmViews.get(destButton.getId());
        if (confirmView == null) {
            confirmView = LayoutInflater.from(mContext)
                    .inflate(R.layout.layoutliveconfirm, null);
            confirmViews.put(destButton.getId(), confirmView);
            int[] destLocation = new int[2];
            destButton.getLocationInWindow(destLocation);

            int width8 = DpUtil.dp2px(8);
            int width = destButton.getWidth();
            int marginLeft;
            // Window coordinates decide the side. Example: for a button at x = 100 and 200 px
            // wide, marginLeft is -100 + 21 dp, so the view's left is 200 - 29 dp, left of the
            // button's centre. Near the right edge it is fixed at 8 dp instead.
            int i = destLocation[0] + DpUtil.dp2px(65);
            if (i > DisplayHelper.getScreenWidthPix(mContext)) {
                marginLeft = width8;
            } else {
                marginLeft = 0 - width / 2;
                marginLeft += DpUtil.dp2px(21);

            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Places the view 80 dp above the button's vertical centre.
            params.topMargin = destLocation[1] + (destButton.getHeight() / 2) - DpUtil.dp2px(80);
            params.leftMargin = destLocation[0] - marginLeft - width8;
            confirmView.setLayoutParams(params);
            loContent.addView(confirmView);
        }

        // Hides the previous pair before this view's icons become the active ones.
        if (ivConfirmCancel != null) {
            ivConfirmCancel.setVisibility(View.INVISIBLE);
        }
        if (ivConfirmSure != null) {
            ivConfirmSure.setVisibility(View.INVISIBLE);
        }

        // 找到你的按钮并设置点击事件
        ImageView ivCancel = confirmView.findViewById(R.id.ivCancel);
        ImageView ivSure = confirmView.findViewById(R.id.ivSure);
        // These fields are what onBetClear and updateDestInfo hide later.
        ivConfirmCancel = ivCancel;
        ivConfirmSure = ivSure;

        ivConfirmCancel.setVisibility(View.VISIBLE);
        ivConfirmSure.setVisibility(View.VISIBLE);

        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBetClear();
            }
        });
        ivSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBetPush();
            }
        });


        return confirmView;
    }

    /**
     * Shows the sum of pre-order and confirmed amounts for the view's area. Example: pre-orders of
     * 10 and 100 plus a confirmed 2 show 112 and return null. A zero total returns the view so the
     * caller can remove it.
     */
    public View setupConfirmView(View confirmView) {
        TextView tvMoney = confirmView.findViewById(R.id.tvMoney);
        // The view must already be registered in confirmViews; its key is the button id used by
        // both order maps.
        int textBtnId = confirmViews.keyAt(confirmViews.indexOfValue(confirmView));
        ArrayList<LotteryOptionBean> keyPreOrderList = betPreOrderList.get(textBtnId);
        ArrayList<LotteryOptionBean> keyOrderList = betOrderList.get(textBtnId);

        int money = 0;

        if (keyPreOrderList != null) {
            for (LotteryOptionBean entity : keyPreOrderList) {
                money += entity.getAmount();
            }
        }
        if (keyOrderList != null) {
            for (LotteryOptionBean entity : keyOrderList) {
                money += entity.getAmount();
            }
        }
        tvMoney.setText(String.valueOf(money));

        // Only a zero total hands the view back for removal.
        if (money == 0) {
            return confirmView;
        }

        return null;
    }


    /**
     * Rebet is enabled only when data is loaded, no draw is running, show is true, bets exist,
     * rebet was not used this round and the last push was for an earlier issue. Any exception
     * leaves it disabled.
     */
    public void setReBetStatus(boolean show) {
        try {


            if (getData() != null) {
                String issue = getData().getString("issue");

                // Example: after a push for the current issue, issueBet equals it, so rebet stays
                // off until the next round's data brings a new issue.
                if (!isFinance && show && !bets.isEmpty() && !betAgain && !issueBet.equals(issue)) {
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


    /**
     * Stops everything that could call back into this dialog, then tells EventBus subscribers the
     * panel is closed.
     */
    @Override
    public void onDestroy() {
        // Drops pending payout, reset and deferred bet messages before the handler is released.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mTimer != null) mTimer.cancel();

        // Turned off first, so animation callbacks that end after this point skip the released
        // pool.
        gamemusic = false;
        mSoundPool.autoPause();
        mSoundPool.release();
        mSoundPool = null;
        // Cancels pending round-data requests by that tag.
        HttpUtil.cancel("getBetViewInfo");

        FragmentManager fragmentManager = null;
        if (mContext instanceof LiveAudienceActivity) {
            fragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (fragmentManager != null) {
            // Also dismisses a LotteryBetFragment shown under that tag in the host activity.
            LotteryBetFragment fragment = (LotteryBetFragment) fragmentManager.findFragmentByTag("LotteryBetFragment");
            if ((fragment != null)) {
                fragment.dismiss();
            }

        }
        // Reuses the same BetStatus object posted at start, now with status "1".
        betStatus.setStatus("1");
        EventBus.getDefault().post(betStatus);
        super.onDestroy();
    }


    /**
     * Asks for a custom chip amount of at most 5 digits. Values from 2 to 50000 are saved; others
     * show a tip and change nothing.
     */
    public void showAmountDialog() {

        // The 5-character numeric limit keeps parseInt within int range.
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.chip_input_title), WordUtil.getString(R.string.chip_input_range), InputType.TYPE_CLASS_NUMBER, 5, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (!TextUtils.isEmpty(content)) {
                    int amount = Integer.parseInt(content);
                    // Example: 1 and 60000 are rejected, 2 and 50000 are accepted.
                    if (amount > 50000 || amount <= 1) {
                        ToastUtils.show(WordUtil.getString(R.string.chip_tips));
                    } else {
                        modifyLastChip(amount);
                    }

                }

                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });


    }


    /**
     * Static, so every instance of this class shares one retry count for onOpenAward.
     */
    static int repeatCount = 0;

    /**
     * Records one tap on an area as a pre-order. It checks the balance, clones the area's option
     * with the chip amount, adds it to betPreOrderList under the button id, shows the confirm view
     * with the new total and echoes the tap through onBet.
     */
    public void onBetClick(final View destButton, final float amount) {

        // Taps before the first round data arrives are ignored.
        if (mData == null) return;


        // balance must hold a number here; it is set from left_coin in showView.
        double money = Float.parseFloat(balance);
        Log.e("money bet", amount + "     " + money);

        if (money < amount) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }

        // Re-evaluates rebet; it stays off when bets is empty or rebet was already used.
        setReBetStatus(true);

        LotteryOptionBean clone = null;
        try {
            // The tag is the LotteryOptionBean set by updateDestInfo, cloned so each tap carries
            // its own amount.
            clone = ((LotteryOptionBean) destButton.getTag()).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Tapping one area several times adds several entries under the same id, which onBetPush
        // later sums.
        ArrayList<LotteryOptionBean> options = betPreOrderList.get(destButton.getId());
        if (options == null) {
            options = new ArrayList<>();
        }
        options.add(clone);

        betPreOrderList.put(destButton.getId(), options);
        clone.setAmount((int) amount);
        // 找到你的按钮并设置点击事件
        View confirmView = makeConfirmView(destButton);

        setupConfirmView(confirmView);


        // Feeds the tap back as a local bet event, which draws the chip and queues the bet in
        // betsPreOrder.
        onBet(clone, amount);

    }

    //播放音乐
    private void playAddChipMusic() {
        // Chips landing within 300 ms of the last add-chip sound play no sound of their own, so a
        // burst of chips produces one sound.
        long time = System.currentTimeMillis();
        long offset = time - lastPlayAddChipTime;
        if (offset < 300) return;

        lastPlayAddChipTime = time;
        if (gamemusic) {
            mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
        }
    }

}

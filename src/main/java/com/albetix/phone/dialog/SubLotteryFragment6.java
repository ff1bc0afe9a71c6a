/*
 * Runs a bottom-sheet betting dialog for a three-area card round: it fetches the round data over
 * HTTP and shows each area's total, odds and the player's own stake, and it animates chips flying
 * into the areas as bets arrive. A CountDownTimer calls updateTimeUI once a second, and
 * updateTimeUI moves gameStatus through setGameStatus from playing to drawing. onOpenAward moves
 * it to drawn, and the Handler chain moves it to close, where a four-second countdown reloads the
 * data and returns to playing. Local taps are staged as pre-orders in betPreOrderList and
 * betsPreOrder, shown in a per-area confirm bubble, and moved into betOrderList and bets only
 * after the Betting request succeeds. Server pushes enter through onLotteryBet, onLotterySync,
 * onOpenAward and onLotteryProfit. onOpenAward parses the dealt cards and starts a chain of
 * Handler messages that gathers the losing chips, moves them to the winning areas, pays chips out
 * to avatars and then resets the table.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener so the area borders, the chip-scroll arrows and the bottom-bar
 * buttons all share the single onClick dispatcher.
 */
public class SubLotteryFragment6 extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Counts how many times onOpenAward has re-posted itself while waysLanguageMap is still empty;
     * after four tries it goes ahead anyway. The field is static, so every instance shares the
     * count, and it returns to 0 once the check is passed.
     */
    static int repeatCount;

    public TextView mBtn_chat;
    public ImageView mBtn_gift;
    public ImageView mBtn_red_pack;
    public ImageView gameCenter;
    public ImageView mBtn_close;
    public RelativeLayout loContent;
    public RelativeLayout dialogtop;
    public ImageView ivConfirmCancel;
    public ImageView ivConfirmSure;
    /**
     * Holds text such as "1234.50": the server coin value divided by 10 and formatted to two
     * decimals. onBetClick parses this string, so it must hold a number before any area is tapped.
     */
    private String balance; //余额
    private TextView mMoneyView;

    /**
     * Staged, not yet sent bets, keyed by the id of the tapped area border view. Each list entry
     * is a cloned option carrying one chip amount.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betPreOrderList = new SparseArray<>();
    /**
     * Confirmed bets, keyed by the same area view ids. Entries come from betmine when the round
     * loads, or are copied from betPreOrderList when Betting succeeds. clearAllConfirm empties it
     * at each round restart.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betOrderList = new SparseArray<>();

    /**
     * Holds one confirm bubble per area view id. makeConfirmView inflates a bubble once and reuses
     * it. onBetClear removes a bubble when its area total drops to zero, and clearAllConfirm
     * removes all of them.
     */
    public SparseArray<View> confirmViews = new SparseArray<>();
    /**
     * Holds the chip views drawn for staged bets, so that onBetClear can take them off screen.
     * After a successful push this list is cleared first, so those chips stay on the table as
     * placed bets.
     */
    public ArrayList<View> chipViewsPreOrder = new ArrayList<>();

    /**
     * Holds the player's own staged chips. A successful push appends them to bets for the rebet
     * button, and onBetClear uses them to roll back the per-area chip counters.
     */
    public ArrayList<GameChipBean> betsPreOrder = new ArrayList<>();


    private String mType;
    private String mLiveUid;
    private View loStartGameTips;
    private View loResultTips;
    private View loToStartGameTips;
    private TextView tvToStartGameCountDown;
    /**
     * Set when drawing begins, either by begainAnimationShaigu or by onOpenAward, and reset by the
     * close countdown. While it is true, incoming bets are re-queued once a second instead of
     * being drawn, and setReBetStatus keeps rebet disabled.
     */
    private boolean isFinance = false;//是否开始开奖
    /**
     * Set only by onOpenAward and reset by the close countdown. While it is true, onLotteryBet,
     * onLotteryBetCach and onOpenAward all return immediately, so bets and award pushes arriving
     * during the payout animations are dropped.
     */
    private boolean isOpening = false;//是否结束开奖
    private TextView tvStartGameCountDown;//封盘时间
    private ArrayList<String> mLastResultList = new ArrayList<>();
    /**
     * Holds up to five uids in the order of the getBetTop5Info response. A uid's index is also the
     * index into topImgViews and the vTop1 to vTop5 cases, so chip start points and payouts are
     * routed by that position.
     */
    private ArrayList<String> top5IDArray = new ArrayList<>();// top5 array
    /**
     * updateTimeUI enters the drawing phase once the seconds remaining fall below this value, so
     * it is the length of the sealed window before the finish time.
     */
    private int mSealingTim; // 封盘时间
    private int betLeftTime; // 什么时候开奖
    private RelativeLayout mloGameHistorys;//开奖历史按钮
    private ImageView ivGameHistorys;//显示已开奖图片
    private TextView totalBet1, totalBet2, totalBet3;
    private TextView mineBet1, mineBet2, mineBet3;
    private TextView betTitle1, betTitle2, betTitle3;
    private TextView betRate1, betRate2, betRate3;
    private TextView tvResultTipsArea;
    /**
     * Holds the profit pushes for users in top5IDArray, as collected by onLotteryProfit. Its size
     * sets how many avatar groups onWinnerChips splits the chips into. The next live bet clears
     * it.
     */
    private ArrayList<JSONObject> winUsersArray = new ArrayList<>();
    private ArrayList<CircleImageView> topImgViews = new ArrayList<>();
    private CircleImageView vTop1, vTop2, vTop3, vTop4, vTop5;
    private LinearLayout betBolder1, betBolder2, betBolder3;
    private View betTopBolder1, betTopBolder2, betTopBolder3;
    private TextView tvReBet;

    private View loBet1, loBet2, loBet3;

    private RecyclerView recyclerViewChip;
    private GameChipAdapter chipAdapter;

    private RelativeLayout loGameRoot;
    /**
     * Every chip view currently placed on loGameRoot. Each chip's tag is its area label, or "loGu"
     * once it has been gathered as a losing chip. The list order decides which chip counts as last
     * for the sound checks.
     */
    ArrayList<View> chipViews = new ArrayList<>();

    /**
     * Handler message codes for the award sequence. onOpenAward posts ONLOSERCLEARCHIPS, which
     * posts ONWINNERCHIPSTOWINAREA, which posts ONWINNERCHIPS; onWinnerChips then posts
     * CLOSEANDREADYTOBEGAIN.
     */
    private final int MESSAGE_WHAT_ONLOTTERYBET = 2;
    private final int MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN = 3;
    private final int MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA = 4;
    private final int MESSAGE_WHAT_ONWINNERCHIPS = 5;
    private final int MESSAGE_WHAT_REMOVEPAI = 6;
    private final int MESSAGE_WHAT_ONLOSERCLEARCHIPS = 7;


    private boolean gamemusic = true;
    private SoundPool mSoundPool = null;
    private HashMap<Integer, Integer> soundID = new HashMap<>();
    private final int GAMESTATUS_PLAYING = 0;
    private final int GAMESTATUS_DRAWING = 2;
    private final int GAMESTATUS_DRAWED = 3;
    private final int GAMESTATUS_CLOSE = 4;
    /**
     * Written only through setGameStatus, which ignores a write equal to the current value. This
     * keeps every once-a-second call from updateTimeUI from re-running the side effects of a
     * state.
     */
    private volatile int gameStatus = GAMESTATUS_PLAYING;
    private BetStatus betStatus;
    /**
     * Holds the player's last confirmed chips, as replayed by the rebet button. onClick clears it
     * on the first area tap of a round unless rebet or an earlier tap has already handled the
     * round.
     */
    private ArrayList<GameChipBean> bets = new ArrayList<>();
    /**
     * True once rebet has been pressed in this round. It stops onClick from clearing bets and
     * keeps setReBetStatus from enabling rebet again. The drawn state resets it.
     */
    private boolean betAgain = false;
    /**
     * Marks that bets was already cleared on this round's first manual tap, so later taps add to
     * the new list. The drawn state resets it.
     */
    private boolean betClear = false;

    public ImageView ivLeftChip, ivRightChip;
    private ImageView vMusic, vRule;

    /**
     * Filled by onOpenAward with the cards of all three hands in order; onLicensingOpen flips one
     * dealt card per entry, so the entries must not outnumber licensingList.
     */
    public ArrayList<String> paiResultList = new ArrayList<>();
    /**
     * Holds the three cards of the hand chosen by toastIndex in onOpenAward; onLicensingOpen shows
     * them in the result slots without animation.
     */
    public ArrayList<String> paiWinResultList = new ArrayList<>();


    private View vPlayer, loGu;

    /**
     * Maps each option title to its display text from the "st" field and is filled by
     * updateDestInfo. While it is empty, begainAnimationShaigu does nothing and onOpenAward
     * retries, because the round data has not arrived.
     */
    private HashMap<String, String> waysLanguageMap = new HashMap<>();

    /**
     * The cast requires mContext to be a FragmentActivity; the dialog is shown with the same
     * lottery type as this one.
     */
    private void HistoryBet() {
        LotteryResHistoryFragment dialogFragment = new LotteryResHistoryFragment();
        dialogFragment.setType(getType());
        dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "LotteryResHistory");
    }

    //开始动画更新
    private void begainAnimationShaigu() {
        // Until updateDestInfo has filled the title map, the drawing phase cannot start; later
        // ticks call this again. isFinance is set before the status change so that bets pushed
        // from now on are deferred.
        if (waysLanguageMap.size() < 1) {
            return;
        }
        isFinance = true;
        setGameStatus(GAMESTATUS_DRAWING);
    }

    /**
     * 重置UI 状态 让下一局重如游戏
     */
    private void closeAndReadyToBegain() {
        // The area tags hold the chip counters that addChipView uses for its limit of 30 per area,
        // so they must go back to 0 with the table. chipViews is only emptied as a list here; the
        // chip views themselves were already detached by onWinnerChips.
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        betBolder1.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder2.setBackgroundResource(R.mipmap.bet_bolder);
        betBolder3.setBackgroundResource(R.mipmap.bet_bolder);
        betTopBolder1.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapai);
        betTopBolder2.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapai);
        betTopBolder3.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapai);
        mRootView.findViewById(R.id.winflag1).setVisibility(View.INVISIBLE);
        mRootView.findViewById(R.id.winflag2).setVisibility(View.INVISIBLE);
        mRootView.findViewById(R.id.winflag3).setVisibility(View.INVISIBLE);
        totalBet1.setText("0");
        totalBet2.setText("0");
        totalBet3.setText("0");
        // The own-stake labels go back to the area titles, the same text updateDestInfo writes
        // there when a round loads.
        mineBet1.setText(betTitle1.getText());
        mineBet2.setText(betTitle2.getText());
        mineBet3.setText(betTitle3.getText());
        chipViews.clear();
        // Ends in the close state, which clears the cards and starts the countdown to the next
        // round.
        closeShaiguBoxAnimation();

    }

    /**
     * 关闭图层
     */
    private void closeShaiguBoxAnimation() {
        setGameStatus(GAMESTATUS_CLOSE);
    }

    /**
     * Builds the chip row. The last amount bet (current_betmoney) comes first if it is positive,
     * then 2, 10, 100, 200, 500 and 1000, skipping whichever equals it, and last the user-set
     * amount (default 5000), whose index is stored in editAmoutPos. For example, a last bet of 100
     * gives [100, 2, 10, 200, 500, 1000, 5000] with editAmoutPos 6. If the last bet equals the
     * user-set amount, that amount is not appended and position stays 0.
     */
    private List<ChipBean> getChipList() {
        int currentAmount = SpUtil.getInstance().getIntValue("current_betmoney", 0);
        int position = 0;
        List<ChipBean> list = new ArrayList<>();
        if (currentAmount > 0) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(currentAmount);
            list.add(chipBean);
        }
        if (currentAmount != 2) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(2);
            list.add(chipBean);
        }
        if (currentAmount != 10) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(10);
            list.add(chipBean);
        }
        if (currentAmount != 100) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(100);
            list.add(chipBean);
        }
        if (currentAmount != 200) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(200);
            list.add(chipBean);
        }
        if (currentAmount != 500) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(500);
            list.add(chipBean);
        }
        if (currentAmount != 1000) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(1000);
            list.add(chipBean);
        }
        int entAmount = SpUtil.getInstance().getIntValue("amount", 5000);
        if (currentAmount != entAmount) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(entAmount);
            list.add(chipBean);
            position = list.size() - 1;
        }

        // The adapter receives this index through setEditAmoutPos right after the list is built,
        // and the item-click listener compares taps against it.
        editAmoutPos = position;
        return list;
    }

    /**
     * The pool plays up to five streams at once. soundID maps the keys 1 to 5 (add chip, gather
     * chips, deal, flip, open) to loaded sample ids, and every later play call looks a sample up
     * by key. Any exception during setup is swallowed.
     */
    private void initMusic() {
        try {
            mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1)); // 加注
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1)); // 筹码
            soundID.put(3, mSoundPool.load(mContext, R.raw.baijiale_fapai, 1)); // 发牌音效
            soundID.put(4, mSoundPool.load(mContext, R.raw.baijiale_fanpai, 1)); // 翻牌音效
            soundID.put(5, mSoundPool.load(mContext, R.raw.game_opening, 1)); // 开奖音效
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes only the balance string, for example a left_coin of 12345 becomes "1234.50". The
     * label shows it when the close state runs or when onWinnerChips calls onMoneyChange.
     */
    private void loadBalanceData() {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    double current_coin = obj.getFloat("left_coin");
                    balance = String.format(Locale.ENGLISH, "%.2f", current_coin / 10);
                }
            }
        });
    }

    /**
     * On success, replaces mData and rebuilds the areas and the timer through showView. On a
     * non-zero code, shows the server message and dismisses, but only when hosted by
     * LiveAudienceActivity or LiveAnchorActivity and still attached to an activity.
     */
    private void loadData(boolean firstLoad) {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mData = JSON.parseObject(info[0]);
                    showView(firstLoad);
                } else {
                    ToastUtils.show(msg);
                    FragmentManager fragmentManager = null;
                    if (mContext instanceof LiveAudienceActivity) {
                        fragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
                    } else if (mContext instanceof LiveAnchorActivity) {
                        fragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
                    }
                    try {
                        if (fragmentManager != null && getActivity() != null) {
                            dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void loadTop5Users() {
        HttpUtil.getBetTop5Info(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Any failure code, or an empty list, shows the server message and leaves the
                // previous uids in place.
                if (code == 0 && info != null && info.length > 0) {
                    // Old avatars are not cleared, so a shorter list leaves the previous images in
                    // the trailing slots.
                    top5IDArray.clear();
                    for (int i = 0; i < info.length; i++) {
                        if (i >= 5) {
                            break;
                        }
                        if (i < info.length) {
                            JSONObject obj = JSONObject.parseObject(info[i]);
                            String uid = String.valueOf(obj.getLongValue("uid"));
                            top5IDArray.add(uid);
                            String finalAvatarURL = obj.getString("photo");
                            //top5 图片
                            CircleImageView civ = topImgViews.get(i);
                            // The avatar loads only for a URL longer than three characters while
                            // the activity is alive, so Glide is never started on a destroyed
                            // activity.
                            if (finalAvatarURL != null && finalAvatarURL.length() > 3 &&
                                    mContext != null && getActivity() != null && !getActivity().isDestroyed())
                                Glide.with(mContext).load(finalAvatarURL).into(civ);
                        }
                    }

                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Persists the value as "amount" so getChipList uses it next time, and edits the chip at
     * editAmoutPos in place. showAmountDialog has already limited it to 2..50000.
     */
    private void modifyLastChip(int newAmount) {
        SpUtil.getInstance().setIntValue("amount", newAmount);
        ChipBean bean = chipAdapter.getData().get(editAmoutPos);
        bean.setAmount(newAmount);
        chipAdapter.notifyDataSetChanged();
    }

    /**
     * Gathers the chips of a losing area: every chip tagged with this title slides by its screen
     * distance to the centre of loGu, is retagged "loGu" so onWinnerChipsToWinArea picks it up
     * later, and is hidden at the end. The gather sound plays only if the last chip in chipViews
     * belongs to this area.
     */
    private void onChipPutTheFailed(String title) {
        try {
            int[] location = new int[2];
            View targetView = loBet1;
            switch (title) {
                case "玩家一":
                    targetView = loBet1;
                    break;
                case "玩家二":
                    targetView = loBet2;
                    break;
                case "玩家三":
                    targetView = loBet3;
                    break;
            }
            targetView.getLocationOnScreen(location);
            Random r = new Random();
            int[] gl = new int[2];
            loGu.getLocationOnScreen(gl);
            int i = 0;
            for (final View v : this.chipViews) {
                if (v.getTag().equals(title)) {
                    v.setTag("loGu");
                    final int index = i;
                    int[] l = new int[2];
                    v.getLocationOnScreen(l);
                    // Adding half of loGu's width and height aims the chip at the centre of loGu
                    // rather than its top-left corner.
                    final float destX = gl[0] - l[0] + loGu.getWidth() / 2;
                    final float destY = gl[1] - l[1] + loGu.getHeight() / 2;
                    v.animate().translationXBy(destX).translationYBy(destY).setDuration(500).setListener(
                            new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    if (gamemusic) {
                                        if (index == chipViews.size() - 1) {
                                            mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                                        }
                                    }
                                    v.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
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
     * Maps the area label to its border view and total label, and maps the start index 0 to 4 to a
     * top-five avatar. Any other index, such as -1 from indexOf, starts the chip at vPlayer. A
     * label outside the three areas falls back to the first area.
     */
    private void onChipStart(GameChipBean chipBean, boolean isPreOrder) {

        if (chipBean == null) {
            return;
        }
        View targetView = loBet1;
        TextView bet = totalBet1;
        switch (chipBean.getArea()) {
            case "玩家一":
                targetView = loBet1;
                bet = totalBet1;
                break;
            case "玩家二":
                targetView = loBet2;
                bet = totalBet2;
                break;
            case "玩家三":
                targetView = loBet3;
                bet = totalBet3;
                break;
        }
        View startTarget = vPlayer;
        switch (chipBean.getStartViewIndex()) {
            case 0:
                startTarget = vTop1;
                break;
            case 1:
                startTarget = vTop2;
                break;
            case 2:
                startTarget = vTop3;
                break;
            case 3:
                startTarget = vTop4;
                break;
            case 4:
                startTarget = vTop5;
                break;
        }
        // For pushed bets the area total grows by the chip, for example "300" plus 50 becomes
        // "350". Own chips are not drawn again here because onLotteryBetCach already drew them as
        // pre-orders. Pre-order chips only animate and leave the total alone.
        if (!isPreOrder) {
            String current = bet.getText().toString().length() > 0 ? bet.getText().toString() : "0";
            bet.setText("" + (Integer.valueOf(current) + chipBean.getAmount()));
            if (!chipBean.getUid().equals(AppConfig.getInstance().getUid())) {
                addChipView(startTarget, targetView, chipBean, true, 500, false);
            }
        } else {
            addChipView(startTarget, targetView, chipBean, true, 500, true);
        }
    }

    /**
     * Deals nine face-down cards from loStartLicensing to the views tagged licensingViewTag1 to
     * licensingViewTag9. Each card flies for 300 ms. The delays order the deal 1, 4, 7, 2, 5, 8,
     * 3, 6, 9, one card every 300 ms from 0 to 2400 ms.
     */
    private void onLicensing() {

        View startView = mRootView.findViewById(R.id.loStartLicensing);
        for (int i = 1; i < 10; i++) {
            long delay = 0L;
            switch (i) {
                case 2:
                    delay = 900L;
                    break;
                case 3:
                    delay = 1800L;
                    break;
                case 4:
                    delay = 300L;
                    break;
                case 5:
                    delay = 1200L;
                    break;
                case 6:
                    delay = 2100L;
                    break;
                case 7:
                    delay = 600L;
                    break;
                case 8:
                    delay = 1500L;
                    break;
                case 9:
                    delay = 2400L;
                    break;
            }
            addLicensingView(startView, (ImageView) mRootView.findViewWithTag("licensingViewTag" + i), 300, delay);
        }

    }

    /**
     * Makes a flip: after the delay the card's width shrinks to 0 over 150 ms, the face image
     * replaces the back, and the width grows back over 150 ms.
     */
    private void onLicensing3D(final ImageView iv, final int resId, long delay) {
        iv.animate().scaleX(0).setDuration(150).setStartDelay(delay).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                iv.setImageResource(resId);
                iv.animate().scaleX(1).setDuration(150).start();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        }).start();
    }

    /**
     * Places the nine cards with no travel time; addLicensingView plays the deal sound only for a
     * non-zero duration, so this stays silent.
     */
    private void onLicensingNoAnimate() {
        View startView = mRootView.findViewById(R.id.loStartLicensing);
        for (int i = 1; i < 10; i++) {
            addLicensingView(startView, (ImageView) mRootView.findViewWithTag("licensingViewTag" + i), 0, 0);
        }

    }

    /**
     * Turns the dealt cards face up, one every 150 ms, in paiResultList order. If no cards are on
     * the table (for example after REMOVEPAI has cleared them), it deals first. It then fills the
     * three result slots with the winning hand.
     */
    private void onLicensingOpen() {
        if (licensingList.isEmpty()) {
            onLicensing();
        }
        View startView = mRootView.findViewById(R.id.loStartLicensing);
        final int licesing_delta = 150;
        long delay = 0;
        if (gamemusic) {
            mSoundPool.play(soundID.get(4), 1, 1, 0, 0, 1);
        }
        int tmpIndex = licensingList.size();
        int index = 0;
        for (String item : paiResultList) {
            // A card name maps to a mipmap by swapping the suit word for its prefix and
            // lowercasing, for example "黑桃A" becomes poker_spade_a. getIdentifier returns 0 when
            // no such image exists.
            String resName = item.replace("黑桃", "spade_")
                    .replace("红心", "heart_")
                    .replace("梅花", "flower_")
                    .replace("方块", "rectangle_").toLowerCase();


            int resId = mContext.getResources().getIdentifier("poker_" + resName, "mipmap", mContext.getPackageName());
            onLicensing3D(licensingList.get(index), resId, delay);
            delay = delay + licesing_delta;
            index++;
        }

        for (int i = 0; i < 3; i++) {
            //赢牌
            String item = paiWinResultList.get(i);
            String resName = item.replace("黑桃", "spade_")
                    .replace("红心", "heart_")
                    .replace("梅花", "flower_")
                    .replace("方块", "rectangle_").toLowerCase();
            int resId = mContext.getResources().getIdentifier("poker_" + resName, "mipmap", mContext.getPackageName());
            ((ImageView) mRootView.findViewWithTag("licensingViewResultTag" + (i + 1))).setImageResource(resId);
        }

    }

    /**
     * Returns "" when the object is null or lacks the key. showView depends on this when
     * lastResult is absent, since splitting "" still yields one element.
     */
    private String parseKey(JSONObject obj, String key) {
        if (obj != null && obj.containsKey(key)) {
            return obj.getString(key);
        }
        return "";
    }

    long lastPlayAddChipTime = 0;

    /**
     * Throttles the add-chip sound to once per 300 ms, so a burst of chips landing together plays
     * a single sound.
     */
    private void playAddChipMusic() {
        long now = System.currentTimeMillis();
        if (now - lastPlayAddChipTime < 300) {
            return;
        }
        lastPlayAddChipTime = now;
        if (gamemusic) {
            mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
        }
    }

    /**
     * Sweeps every dealt card back to loStartLicensing, starting each one 100 ms after the
     * previous. REMOVEPAI detaches them and empties licensingList 1200 ms later. The three result
     * slots are blanked at once.
     */
    private void removeLicensing() {
        View endView = mRootView.findViewById(R.id.loStartLicensing);
        long delay = 0;
        for (ImageView iv : licensingList) {
            final long finalDelay = delay;
            removeLicensingView(iv, endView, finalDelay);
            delay += 100;
        }
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_REMOVEPAI, 1200);
        for (int i = 1; i <= 3; i++) {
            ImageView iv = (ImageView) mRootView.findViewWithTag("licensingViewResultTag" + i);
            iv.setImageResource(0);
        }
    }


    /**
     * Applies a state's side effects only when the state changes. Playing deals the cards and
     * shows the betting tip. Drawing discards staged bets. Drawn plays the open sound and flips
     * the cards. Close clears the table and starts the countdown to the next round.
     */
    private void setGameStatus(int status) {
        if (status == gameStatus) {
            return;
        }
        gameStatus = status;
        switch (status) {
            case GAMESTATUS_PLAYING: //开始游戏
                onLicensing();
                loToStartGameTips.setVisibility(View.GONE);
                loStartGameTips.setVisibility(View.VISIBLE);
                setReBetStatus(true);
                break;
            case GAMESTATUS_DRAWING: //开始开奖
                onBetClear();
                setReBetStatus(false);
                loStartGameTips.setVisibility(View.GONE);
                break;
            case GAMESTATUS_DRAWED: //开奖结束
                setReBetStatus(false);
                // The rebet flags reset here so that the next round's first tap again replaces
                // bets.
                betAgain = false;
                betClear = false;
                if (gamemusic) {
                    mSoundPool.play(soundID.get(5), 1, 1, 0, 0, 1);
                }
                onLicensingOpen();
                loStartGameTips.setVisibility(View.GONE);
                break;
            case GAMESTATUS_CLOSE://关闭游戏
                setReBetStatus(false);
                removeLicensing();
                // balance has been refreshed by loadBalanceData in onOpenAward, so the label shows
                // the post-award value.
                mMoneyView.setText(balance);
                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);
                loToStartGameTips.setVisibility(View.VISIBLE);
                tvToStartGameCountDown.setText("4");
                CommonUtil.startShakeByPropertyAnim(tvToStartGameCountDown, 0.6f, 1.0f, 16f, 2000, 1);
                // A null interpolator makes the count fall linearly from 4 to 0 over 4000 ms, one
                // step per second.
                final ValueAnimator countDownAnim = ValueAnimator.ofInt(4, 0);
                countDownAnim.setInterpolator(null);
                countDownAnim.setDuration(4000);
                countDownAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int curTime = (int) valueAnimator.getAnimatedValue();
                        tvToStartGameCountDown.setText(curTime + "");
                        // On the final frame, the confirmed bets and bubbles are cleared, the next
                        // round's data is requested, both drawing flags are reset, and the status
                        // returns to playing.
                        if (valueAnimator.getAnimatedFraction() >= 1f) {
                            clearAllConfirm();
                            loadData(false);
                            isFinance = false;
                            isOpening = false;
                            setGameStatus(GAMESTATUS_PLAYING);
                        }
                    }
                });
                // Kept so that onDestroy can cancel a countdown that is still running.
                mCountDownAnim = countDownAnim;
                countDownAnim.start();
                break;
        }
    }

    /**
     * Must run after mData is set. The areas are filled first, and then time is the number of
     * seconds left, so the finish time is now plus time; for example, a time of 45 at 1000 s gives
     * a finish of 1045. The timer is restarted from that value. Any exception in this first block
     * ends the method before the balance is updated.
     */
    private void showView(boolean firstLoad) {
        updateDestInfo();
        try {
            int selChipValue = SpUtil.getInstance().getIntValue("current_amount", 2);// 当前选择的筹码金额
            int selChipId = SpUtil.getInstance().getIntValue("current_resid", R.mipmap.ic_chip_1);// 当前选择的筹码
            mWay = parseKey(mData, "name");
            mSealingTim = mData.getInteger("sealingTim");
            betLeftTime = mData.getInteger("time");
            mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
            startTimer();
            // 上一次的结果
            JSONObject lastObj = mData.getJSONObject("lastResult");
            String resultAry = parseKey(lastObj, "open_result");

            // Splitting "" still gives one element, so get(0) is safe; the first entry's area
            // label picks the history badge.
            List<String> resultList = new ArrayList<String>(Arrays.asList(resultAry.split(",")));
            int resID = R.mipmap.zhajinhua_result_bg01;
            if (resultList.get(0).contains("玩家一")) {
                resID = R.mipmap.zhajinhua_result_bg01;
            } else if (resultList.get(0).contains("玩家二")) {
                resID = R.mipmap.zhajinhua_result_bg02;
            } else if (resultList.get(0).contains("玩家三")) {
                resID = R.mipmap.zhajinhua_result_bg03;
            }
            ivGameHistorys.setImageResource(resID);
            // Someone opening the dialog in mid-round sees the cards already laid out, without the
            // dealing animation.
            if (licensingList.isEmpty()) {
                onLicensingNoAnimate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // left_coin is divided by 10 for display, while the raw value is stored on the user
            // bean that onBetPush checks against.
            double current_coin = mData.getFloat("left_coin");
            balance = String.format(Locale.ENGLISH, "%.2f", current_coin / 10);
            mMoneyView.setText(balance);
            AppConfig.getInstance().getUserBean().setCoin(current_coin + "");
        } catch (Exception e) {
        }
    }

    /**
     * Reads only the way named "炸金花". Each option whose title contains an area label fills that
     * area's total, title, "X"-prefixed odds and own-stake label, and its parsed LotteryOptionBean
     * becomes the border's tag, which onBetClick clones. Every title is stored in waysLanguageMap,
     * even for options outside these three areas.
     */
    private void updateDestInfo() {
        setReBetStatus(true);
        JSONArray jsonArray = mData.getJSONArray("ways");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String name = jsonObject.getString("name");
            JSONArray jsonArray1 = jsonObject.getJSONArray("options");
            if (name != null && name.equals("炸金花")) {
                for (int j = 0; j < jsonArray1.size(); j++) {
                    JSONObject jsonObject1 = (JSONObject) jsonArray1.get(j);
                    String title = jsonObject1.getString("title");
                    String stValue = jsonObject1.getString("st");
                    String payStr = jsonObject1.getString("value");
                    String count = jsonObject1.getString("betall");
                    String myBet = jsonObject1.getString("betmine");
                    JSONArray betList = jsonObject1.getJSONArray("betlist");

                    LotteryOptionBean lotteryOptionBean = JSON.parseObject(jsonArray1.getString(j), LotteryOptionBean.class);
                    waysLanguageMap.put(title, stValue);
                    LinearLayout updateView = null;
                    if (title != null && title.contains("猜胜负_玩家一")) {
                        totalBet1.setText(count);
                        betTitle1.setText(stValue);
                        betRate1.setText("X" + payStr);
                        betBolder1.setTag(lotteryOptionBean);
                        mineBet1.setText(stValue);
                        updateView = betBolder1;
                    } else if (title != null && title.contains("猜胜负_玩家二")) {
                        totalBet2.setText(count);
                        betTitle2.setText(stValue);
                        betRate2.setText("X" + payStr);
                        betBolder2.setTag(lotteryOptionBean);
                        mineBet2.setText(stValue);
                        updateView = betBolder2;
                    } else if (title != null && title.contains("猜胜负_玩家三")) {
                        totalBet3.setText(count);
                        betTitle3.setText(stValue);
                        betRate3.setText("X" + payStr);
                        betBolder3.setTag(lotteryOptionBean);
                        mineBet3.setText(stValue);
                        updateView = betBolder3;
                    }
                    // betmine must be numeric: a missing or non-numeric value throws here, and the
                    // exception ends the first block of showView.
                    int moneyBet = Integer.valueOf(myBet);
                    // A positive own stake is restored as one confirmed entry in betOrderList, and
                    // the bubble shows the amount. The Cancel and Sure buttons are hidden because
                    // nothing is staged.
                    if (moneyBet > 0 && updateView != null) {
                        ArrayList<LotteryOptionBean> cache = betOrderList.get(updateView.getId());
                        if (cache == null) {
                            cache = new ArrayList<>();
                        }
                        lotteryOptionBean.setAmount(moneyBet);
                        cache.add(lotteryOptionBean);
                        betOrderList.put(updateView.getId(), cache);
                        setupConfirmView(makeConfirmView(updateView));
                        ivConfirmCancel.setVisibility(View.INVISIBLE);
                        ivConfirmSure.setVisibility(View.INVISIBLE);
                    }


                    // Each amount already bet on the area is redrawn as a chip from loGu with zero
                    // travel time. The title is reduced to its bare area label so that chip tags
                    // match the labels used everywhere else.
                    if (betList != null) {
                        for (Object betAmount : betList) {
                            GameChipBean gameChipBean = new GameChipBean();
                            gameChipBean.setAmount(Integer.valueOf(betAmount.toString()));
                            if (title.contains("玩家一")) {
                                title = "玩家一";
                            } else if (title.contains("玩家二")) {
                                title = "玩家二";
                            } else if (title.contains("玩家三")) {
                                title = "玩家三";
                            }
                            gameChipBean.setArea(title);
                            // The add sound is allowed only when the area's bet list has exactly
                            // one amount.
                            onAddChipToOrderedArea(gameChipBean, (betList.size() - 1) == 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the sealing-warning shake start only once per approach; it is reset inside the sealed
     * window.
     */
    boolean last5 = false;

    /**
     * Shows the seconds left (finish time minus now, never below 0). Inside the sealed window it
     * starts drawing. In the five seconds before the window it shakes the countdown once; for
     * example, with sealingTim 10 the shake starts at 14 s and drawing starts at 9 s. If drawing
     * was flagged but the time is outside the window while the betting tip is showing, it resets
     * the table.
     */
    private void updateTimeUI() {
        long curSec = System.currentTimeMillis() / 1000;
        long timeLeft = mFinishTime - curSec;
        if (timeLeft < mSealingTim) {
            last5 = false;
            //第一个接近封盘时间时触发开奖
            if (gameStatus != GAMESTATUS_DRAWED) {
                begainAnimationShaigu();
            }
        } else if (!isFinance) {
            if (timeLeft < mSealingTim + 5) {
                if (!last5) {
                    CommonUtil.startShakeByPropertyAnim(tvStartGameCountDown, 0.6f, 1.0f, 16.0f, 2000, 1);
                }
                last5 = true;
            }
        } else if (loStartGameTips.getVisibility() == View.VISIBLE) {
            closeAndReadyToBegain();
        }
        tvStartGameCountDown.setText(Math.max(timeLeft, 0L) + "");
    }

    /**
     * Handles the timed steps of the award sequence and deferred bets. Each case either acts on
     * the table directly or posts the next step with a delay.
     */
    private Handler.Callback mCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN:
                    closeAndReadyToBegain();
                    break;
                case MESSAGE_WHAT_ONLOTTERYBET:
                    JSONObject obj = (JSONObject) msg.obj;
                    onLotteryBet(obj);
                    break;
                case MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA:
                    // resultOBJ is the award push stored by onOpenAward; its winWays entries light
                    // up the winning borders and build the tip text from waysLanguageMap.
                    JSONObject resultJson = resultOBJ.getJSONObject("bjl");
                    JSONArray resultTopCheckList = resultOBJ.getJSONArray("winWays");
                    StringBuilder tipsStr = new StringBuilder();
                    String way = "";
                    for (int i = 0; i < resultTopCheckList.size(); i++) {
                        way = resultTopCheckList.getString(i);
                        if (way.equals("猜胜负_玩家一")) {
                            tipsStr.append(waysLanguageMap.get(way) + " ");
                            betBolder1.setBackgroundResource(R.mipmap.bet_bolder_win);
                            betTopBolder1.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapaiwin);
                        } else if (way.equals("猜胜负_玩家二")) {
                            tipsStr.append(waysLanguageMap.get(way) + " ");
                            betBolder2.setBackgroundResource(R.mipmap.bet_bolder_win);
                            betTopBolder2.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapaiwin);
                        } else if (way.equals("猜胜负_玩家三")) {
                            tipsStr.append(waysLanguageMap.get(way) + " ");
                            betBolder3.setBackgroundResource(R.mipmap.bet_bolder_win);
                            betTopBolder3.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapaiwin);
                        }
                    }
                    String resultAry = "";
                    // After the loop, way holds the last win label, and its area label picks the
                    // new history badge.
                    List<String> list = Arrays.asList(way.split(","));
                    resultAry = list.get(0);
                    //更新显示已开奖图片和文字
                    int resID = R.mipmap.zhajinhua_result_bg01;
                    if (resultAry.contains("玩家一")) {
                        resID = R.mipmap.zhajinhua_result_bg01;
                    } else if (resultAry.contains("玩家二")) {
                        resID = R.mipmap.zhajinhua_result_bg02;
                    } else if (resultAry.contains("玩家三")) {
                        resID = R.mipmap.zhajinhua_result_bg03;
                    }
                    ivGameHistorys.setImageResource(resID);
                    tvResultTipsArea.setText(tipsStr.toString());
                    // msg.obj is the list of winning area labels built in the ONLOSERCLEARCHIPS
                    // case.
                    onWinnerChipsToWinArea((ArrayList) msg.obj);
                    mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_ONWINNERCHIPS, 1000);
                    break;
                case MESSAGE_WHAT_ONWINNERCHIPS:

                    onWinnerChips();
                    break;
                case MESSAGE_WHAT_ONLOSERCLEARCHIPS:
                    // The JSON text of winWays is searched for each area label. Every area not
                    // found loses its chips to loGu, and the labels still in opCopy are the
                    // winners handed on one second later.
                    String winWayStr = (String) msg.obj;
                    ArrayList<String> opCopy = new ArrayList<>();
                    opCopy.add("玩家一");
                    opCopy.add("玩家二");
                    opCopy.add("玩家三");
                    if (!winWayStr.contains("玩家一")) {
                        onChipPutTheFailed("玩家一");
                        opCopy.remove("玩家一");
                    }
                    if (!winWayStr.contains("玩家二")) {
                        onChipPutTheFailed("玩家二");
                        opCopy.remove("玩家二");
                    }
                    if (!winWayStr.contains("玩家三")) {
                        onChipPutTheFailed("玩家三");
                        opCopy.remove("玩家三");
                    }
                    Message resultMsg = Message.obtain();
                    resultMsg.obj = opCopy;
                    resultMsg.what = MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA;
                    mHandler.sendMessageDelayed(resultMsg, 1000);
                    break;
                case MESSAGE_WHAT_REMOVEPAI:
                    // Runs 1200 ms after removeLicensing starts, giving the sweep animations time
                    // to play before the cards are detached.
                    for (ImageView iv : licensingList) {
                        loGameRoot.removeView(iv);
                    }
                    licensingList.clear();
                    break;
            }
            return true;
        }
    };
    /**
     * Every delayed step of the award sequence, and the onOpenAward retries, go through this
     * handler; onDestroy removes its pending messages.
     */
    private Handler mHandler = new WeakRefHandler(mCallback);

    public void UpdateShowInfo(String msg) {


    }

    public void addChip(final GameChipBean chip, boolean isPreOrder) {
        onChipStart(chip, isPreOrder);
    }

    /**
     * Adds a 24 dp chip at the source view's top-left margins inside loGameRoot. The chip then
     * slides by the screen distance to the destination plus a random offset that keeps it inside
     * that view; for example, a 100 px wide area with a 72 px chip gives an x offset in 0..27. If
     * the area is no wider than the chip, nextInt throws, the exception is caught, and the chip
     * stays where it was added.
     */
    public void addChipView(View srcView, View destView, GameChipBean chipBean, boolean checkMusic, long duration, boolean isPreOrder) {
        int[] location = new int[2];
        destView.getLocationOnScreen(location);
        int[] gl = new int[2];
        srcView.getLocationOnScreen(gl);
        final float destX = (float) location[0] - (float) gl[0];
        final float destY = (float) location[1] - (float) gl[1];
        Random r = new Random();
        View addView = makeChipLayout(chipBean);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
        layoutParams.topMargin = srcView.getTop();
        layoutParams.leftMargin = srcView.getLeft();
        addView.setLayoutParams(layoutParams);
        loGameRoot.addView(addView);
        // The chip's tag is its area label, which onChipPutTheFailed, the limit below and the
        // payout steps all match on.
        addView.setTag(chipBean.getArea());
        chipViews.add(addView);
        if (isPreOrder) {
            chipViewsPreOrder.add(addView);
        }
        try {
            int x = r.nextInt(destView.getWidth() - DpUtil.dp2px(24));
            int y = r.nextInt(destView.getHeight() - DpUtil.dp2px(24));
            addView.animate().translationX(destX + x).translationY(destY + y).setDuration(duration)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            if (gamemusic && checkMusic) {
                                playAddChipMusic();
                            }
                            // The area view's tag counts the chips landed there. Past 30, the
                            // earliest chip tagged with this area is detached and the count drops
                            // by one, so no area holds more than 30 animated chips.
                            Integer p = (Integer) destView.getTag();
                            if (p == null) {
                                p = 0;
                            }
                            p++;
                            destView.setTag(p);
                            int chipT = p;
                            // 区域内筹码超过 30 个时移除一个最早的筹码
                            if (chipT > 30) {
                                ArrayList<View> r = new ArrayList<>();
                                for (final View v : chipViews) {
                                    if (chipBean.getArea().equals(v.getTag())) {
                                        destView.setTag(p - 1);
                                        r.add(v);
                                        break;
                                    }
                                }
                                for (View valv : r) {
                                    loGameRoot.removeView(valv);
                                    chipViews.remove(valv);
                                }
                                r.clear();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {
                        }
                    }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a 52 by 68 dp card showing its back at the start view, tracked in licensingList. The
     * card stays invisible until its delayed animation starts, then spins once while travelling to
     * the end view. The deal sound plays only when the duration is non-zero.
     */
    public void addLicensingView(View startView, View endView, final long duration, long delay) {
        int[] location = new int[2];
        endView.getLocationOnScreen(location);
        int[] gl = new int[2];
        startView.getLocationOnScreen(gl);
        final float destX = (float) location[0] - (float) gl[0];
        final float destY = (float) location[1] - (float) gl[1];
        final ImageView licensionView = new ImageView(mContext);
        licensionView.setImageResource(R.mipmap.poker_back);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtil.dp2px(52), DpUtil.dp2px(68));
        layoutParams.topMargin = startView.getTop();
        layoutParams.leftMargin = startView.getLeft();
        licensionView.setLayoutParams(layoutParams);
        loGameRoot.addView(licensionView);
        licensingList.add(licensionView);
        licensionView.setVisibility(View.INVISIBLE);
        licensionView.animate().translationX(destX).translationY(destY).setDuration(duration)
                .setStartDelay(delay).rotation(360f)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator arg0) {
                        licensionView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        if (gamemusic && duration != 0) {
                            mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                }).start();
    }

    @Override
    protected boolean canCancel() {
        // Returning false here stops the dialog from being cancelled through AbsDialogFragment's
        // canCancel hook.
        return false;
    }

    /**
     * Drops every confirmed bet and removes every bubble from loContent. It runs when the close
     * countdown finishes, before the next round loads.
     */
    public void clearAllConfirm() {
        betOrderList.clear();
        int count = confirmViews.size();
        ArrayList<View> r = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            r.add(confirmViews.valueAt(i));
        }
        for (View v : r) {
            loContent.removeView(v);
        }
        confirmViews.clear();
    }

    public JSONObject getData() {
        return mData;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sub_lottery6;
    }

    public String getType() {
        return mType;
    }

    public View makeChipLayout(GameChipBean chipBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layoutchip, null);
        ((TextView) view.findViewById(R.id.tv_amount)).setText("" + chipBean.getAmount());
        view.setBackgroundResource(chipBean.getResId());
        return view;
    }

    /**
     * Returns the single bubble for this area, creating it once. The bubble sits 80 dp above the
     * area's vertical centre. Near the right edge (left plus 65 dp beyond the screen width) it is
     * placed 16 dp left of the area; otherwise its left is the area's left plus half its width
     * minus 29 dp. The previous bubble's buttons are hidden, so only the newest bubble shows
     * Cancel and Sure.
     */
    public View makeConfirmView(View bindView) {
        View view = confirmViews.get(bindView.getId());
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layoutliveconfirm, null);
            confirmViews.put(bindView.getId(), view);
            int[] location = new int[2];
            bindView.getLocationInWindow(location);
            int diffx = 0;
            if ((location[0] + DpUtil.dp2px(65)) > DisplayHelper.getScreenWidthPix(mContext)) {
                diffx = DpUtil.dp2px(8);
            } else {
                diffx = -(bindView.getWidth() / 2) + DpUtil.dp2px(21);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = location[1] + bindView.getHeight() / 2 - DpUtil.dp2px(80);
            layoutParams.leftMargin = location[0] - diffx - DpUtil.dp2px(8);
            view.setLayoutParams(layoutParams);
            loContent.addView(view);
        }
        if (ivConfirmCancel != null) {
            ivConfirmCancel.setVisibility(View.INVISIBLE);
        }
        if (ivConfirmSure != null) {
            ivConfirmSure.setVisibility(View.INVISIBLE);
        }
        ImageView ivCancel = (ImageView) view.findViewById(R.id.ivCancel);
        ImageView ivSure = (ImageView) view.findViewById(R.id.ivSure);
        ivConfirmCancel = ivCancel;
        ivConfirmSure = ivSure;
        ivCancel.setVisibility(View.VISIBLE);
        ivSure.setVisibility(View.VISIBLE);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBetClear();
            }
        });
        ivSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBetPush();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posts status "0" on EventBus when the dialog opens, and onDestroy posts "1" on the same
        // object.
        betStatus = new BetStatus();
        betStatus.setStatus("0"); // 开启引导按钮状态
        EventBus.getDefault().post(betStatus);
        loContent = (RelativeLayout) mRootView.findViewById(R.id.loContent);
        loStartGameTips = (View) mRootView.findViewById(R.id.loStartGameTips);
        mloGameHistorys = (RelativeLayout) mRootView.findViewById(R.id.loGameHistorys);
        ivGameHistorys = (ImageView) mRootView.findViewById(R.id.ivGameHistorys);
        loResultTips = (View) mRootView.findViewById(R.id.loResultTips);
        loToStartGameTips = (View) mRootView.findViewById(R.id.loToStartGameTips);
        tvToStartGameCountDown = (TextView) mRootView.findViewById(R.id.tvToStartGameCountDown);
        tvResultTipsArea = (TextView) mRootView.findViewById(R.id.tvResultTipsArea);
        tvStartGameCountDown = (TextView) mRootView.findViewById(R.id.tvStartGameCountDown);
        tvReBet = (TextView) mRootView.findViewById(R.id.tvReBet);
        // Rebet works only while playing. It empties bets and replays each remembered chip through
        // onBetClick on its area, so the chips are staged again and still need Sure; betAgain then
        // stops further rebets in this round.
        tvReBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameStatus != GAMESTATUS_PLAYING) {
                    return;
                }
                betAgain = true;
                List<GameChipBean> list = (List<GameChipBean>) bets.clone();
                bets.clear();
                for (GameChipBean gameChipBean : list) {
                    LinearLayout betBolder = betBolder1;
                    switch (gameChipBean.getArea()) {
                        case "玩家一":
                            betBolder = betBolder1;
                            break;
                        case "玩家二":
                            betBolder = betBolder2;
                            break;
                        case "玩家三":
                            betBolder = betBolder3;
                            break;
                    }
                    onBetClick(betBolder, gameChipBean.getAmount());
                }
            }
        });
        loBet1 = (View) mRootView.findViewById(R.id.loBet1);
        loBet2 = (View) mRootView.findViewById(R.id.loBet2);
        loBet3 = (View) mRootView.findViewById(R.id.loBet3);

        totalBet1 = (TextView) mRootView.findViewById(R.id.totalBet1);
        totalBet2 = (TextView) mRootView.findViewById(R.id.totalBet2);
        totalBet3 = (TextView) mRootView.findViewById(R.id.totalBet3);

        mineBet1 = (TextView) mRootView.findViewById(R.id.mineBet1);
        mineBet2 = (TextView) mRootView.findViewById(R.id.mineBet2);
        mineBet3 = (TextView) mRootView.findViewById(R.id.mineBet3);

        betTitle1 = (TextView) mRootView.findViewById(R.id.betTitle1);
        betTitle2 = (TextView) mRootView.findViewById(R.id.betTitle2);
        betTitle3 = (TextView) mRootView.findViewById(R.id.betTitle3);

        betRate1 = (TextView) mRootView.findViewById(R.id.betRate1);
        betRate2 = (TextView) mRootView.findViewById(R.id.betRate2);
        betRate3 = (TextView) mRootView.findViewById(R.id.betRate3);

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

        betTopBolder1 = (View) mRootView.findViewById(R.id.betTopBolder1);
        betTopBolder2 = (View) mRootView.findViewById(R.id.betTopBolder2);
        betTopBolder3 = (View) mRootView.findViewById(R.id.betTopBolder3);
        betBolder1.setOnClickListener(this);
        betBolder2.setOnClickListener(this);
        betBolder3.setOnClickListener(this);

        ivLeftChip = (ImageView) mRootView.findViewById(R.id.ivLeftChip);
        ivRightChip = (ImageView) mRootView.findViewById(R.id.ivRightChip);
        ivLeftChip.setOnClickListener(this);
        ivRightChip.setOnClickListener(this);
        dialogtop = (RelativeLayout) mRootView.findViewById(R.id.dialogtop);
        mBtn_chat = (TextView) mRootView.findViewById(R.id.btn_chat);
        mBtn_gift = (ImageView) mRootView.findViewById(R.id.btn_gift);
        mBtn_red_pack = (ImageView) mRootView.findViewById(R.id.btn_red_pack);
        mBtn_close = (ImageView) mRootView.findViewById(R.id.btn_close);
        mBtn_chat.setOnClickListener(this);
        mBtn_close.setOnClickListener(this);
        mBtn_red_pack.setOnClickListener(this);
        mBtn_gift.setOnClickListener(this);
        gameCenter = (ImageView) mRootView.findViewById(R.id.game_center);
        gameCenter.setOnClickListener(this);
        // When the viewer is the room's own host, the game-centre and gift buttons are hidden.
        if (mLiveUid != null && mLiveUid.equals(AppConfig.getInstance().getUid())) {
            gameCenter.setVisibility(View.GONE);
            mBtn_gift.setVisibility(View.GONE);
        }
        CommonUtil.startShakeByPropertyAnim(gameCenter, 0.8f, 1.0f, 15f, 1500, -1);
        CommonUtil.startShakeByPropertyAnim(mBtn_gift, 0.8f, 1.0f, 15f, 1500, -1);

        vRule = (ImageView) mRootView.findViewById(R.id.vRule);
        vRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rules page URL carries the lottery type, the uid and the session token as
                // query parameters and opens in a WebFragment on the host activity.
                String springURL = String.format(Locale.ENGLISH, "%s&lotteryType=%s&uid=%s&token=%s",
                        HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer, getType(), AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());
                WebFragment webFragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", springURL);
                bundle.putBoolean("web_title_hide", false);
                webFragment.setArguments(bundle);
                if (mContext instanceof LiveAudienceActivity) {
                    webFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "WebFragment");
                } else if (mContext instanceof LiveAnchorActivity) {
                    webFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "WebFragment");
                }

            }
        });

        mRootView.findViewById(R.id.tv_history_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext instanceof LiveAudienceActivity) {
                    MyBetFragment myBetFragment = new MyBetFragment();
                    myBetFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
                } else if (mContext instanceof LiveAnchorActivity) {
                    MyBetFragment myBetFragment = new MyBetFragment();
                    myBetFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
                }
            }
        });

        initMusic();

        // The sound on/off choice is persisted as "gamemusic" and read before the toggle icon is
        // set.
        gamemusic = SpUtil.getInstance().getBooleanValue("gamemusic", true);
        vMusic = (ImageView) mRootView.findViewById(R.id.vMusic);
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
        vPlayer = (View) mRootView.findViewById(R.id.vPlayer);
        loGameRoot = (RelativeLayout) mRootView.findViewById(R.id.loGameRoot);
        loGu = (View) mRootView.findViewById(R.id.loGu);

        //金额
        mMoneyView = (TextView) mRootView.findViewById(R.id.money);

        recyclerViewChip = (RecyclerView) mRootView.findViewById(R.id.recyclerViewChip);
        recyclerViewChip = (RecyclerView) mRootView.findViewById(R.id.recyclerViewChip);
        recyclerViewChip.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // getChipList sets editAmoutPos as a side effect, so it must run before setEditAmoutPos
        // reads that index.
        chipAdapter = new GameChipAdapter(0, getChipList());
        chipAdapter.setEditAmoutPos(editAmoutPos);
        recyclerViewChip.setAdapter(chipAdapter);
        chipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                chipAdapter.setCurrentPos(position);
                SpUtil.getInstance().setIntValue("current_position", position);
                // Tapping the editable chip also opens the amount dialog, besides selecting it.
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
        // setTypeAndLiveID must have been called before this point, because both requests use
        // mType and mLiveUid.
        loadData(true);
        loadTop5Users();
    }

    /**
     * Draws chips already on the table from loGu with zero travel time. They are not pre-orders,
     * so onBetClear leaves them alone.
     */
    public void onAddChipToOrderedArea(GameChipBean chipBean, boolean checkMusic) {

        if (chipBean == null) {
            return;
        }
        View destView = loBet1;
        switch (chipBean.getArea()) {
            case "玩家一":
                destView = loBet1;
                break;
            case "玩家二":
                destView = loBet2;
                break;
            case "玩家三":
                destView = loBet3;
                break;
        }
        addChipView(loGu, destView, chipBean, checkMusic, 0, false);
    }

    /**
     * Records the amount as current_betmoney so that the next chip row starts with it. It then
     * builds a local bet whose way is a JSON array text of the option title and hands it to
     * onLotteryBetCach, which finds the area by substring and draws the chip as a pre-order.
     */
    public void onBet(LotteryOptionBean optionBean, float amount) {
        JSONArray moneyList = new JSONArray();
        JSONArray way = new JSONArray();

        if (mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei))
                || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong))
                || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao))
                || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
            moneyList.add(amount);
        }

        if (mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei))
                || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong))
                || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao))
                || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
        } else {
            moneyList.add(amount);
        }
        way.add(String.format(Locale.ENGLISH, "%s", optionBean.getTitle()));
        SpUtil.getInstance().setIntValue("current_betmoney", (int) amount);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("way", way.toString());
        jsonObject.put("totalMoney", amount);
        jsonObject.put("lotteryType", mType);
        jsonObject.put("uid", AppConfig.getInstance().getUid());
        onLotteryBetCach(jsonObject);
    }

    /**
     * Undoes all staged bets. For each staged chip it lowers its area counter by one (a missing
     * tag becomes 0), hides the active buttons and empties the staged maps. It then recounts every
     * bubble from confirmed bets, removing bubbles that reach zero, and detaches the staged chip
     * views. Cancel, the drawing state and both push outcomes call it.
     */
    public void onBetClear() {
        for (GameChipBean chipBean : betsPreOrder) {
            View destView = loBet1;
            switch (chipBean.getArea()) {
                case "玩家一":
                    destView = loBet1;
                    break;
                case "玩家二":
                    destView = loBet2;
                    break;
                case "玩家三":
                    destView = loBet3;
                    break;
            }
            try {
                Integer p = (Integer) destView.getTag();
                if (p == null) {
                    p = 0;
                } else {
                    // This keeps the per-area counter in step with the chips removed below, so the
                    // limit of 30 in addChipView counts only chips still shown.
                    p = p - 1;
                }
                destView.setTag(p);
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
        int confirmCount = confirmViews.size();

        ArrayList<View> r = new ArrayList<>();
        for (int i = 0; i < confirmCount; i++) {
            final View valv = setupConfirmView(confirmViews.valueAt(i));
            if (valv != null) {
                r.add(valv);
            }
        }
        for (View v : r) {
            loContent.removeView(v);
            confirmViews.remove(confirmViews.keyAt(confirmViews.indexOfValue(v)));
        }
        for (View v : chipViewsPreOrder) {
            loGameRoot.removeView(v);
            chipViews.remove(v);
        }
        chipViewsPreOrder.clear();
    }

    /**
     * Rejects a chip larger than the shown balance, for example a balance of "5.00" with a chip of
     * 10. It then clones the area's tag, so each staged entry carries its own amount, adds the
     * clone to the staged list for this view id, refreshes the bubble and draws the chip through
     * onBet. It requires mData to be loaded.
     */
    public void onBetClick(View clickView, float selChip) {
        if (mData == null) {
            return;
        }

        double canBet = 0f;
        canBet = Float.parseFloat(balance);
        Log.e("money bet", selChip + "     " + canBet);
        if (canBet < selChip) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        setReBetStatus(true);
        LotteryOptionBean o = null;

        try {
            o = ((LotteryOptionBean) clickView.getTag()).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        ArrayList<LotteryOptionBean> cache = betPreOrderList.get(clickView.getId());
        if (cache == null) {
            cache = new ArrayList<>();
        }
        cache.add(o);
        betPreOrderList.put(clickView.getId(), cache);
        o.setAmount((int) selChip);
        setupConfirmView(makeConfirmView(clickView));

        onBet(o, selChip);
    }

    /**
     * Sends all staged bets in one request and blocks re-entry through isCallback until a reply
     * arrives. Amounts are summed per title; for example, 10 and 50 on one title with 100 on
     * another send [60, 100] against the two titles, in HashMap key order. The balance check uses
     * the stored coin divided by 10.
     */
    public void onBetPush() {
        if (isCallback) {
            return;
        }
        List<LotteryOptionBean> betList = new ArrayList<>();
        for (int j = 0; j < betPreOrderList.size(); j++) {
            betList.addAll(betPreOrderList.valueAt(j));
        }
        if (betList.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }

        double userCoin = 0.0;
        if (AppConfig.getInstance().getUserBean() != null) {
            userCoin = (Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0);
        }
        float totalBetAmount = 0;
        JSONArray moneyArray = new JSONArray();
        JSONArray betArray = new JSONArray();
        Map<String, Float> betMap = new HashMap<>();
        for (LotteryOptionBean betValue : betList) {
            totalBetAmount = (float) (totalBetAmount + (0 + betValue.getAmount()));
            Float betValueMapf = (float) (0 + betValue.getAmount());

            String title = betValue.getTitle();
            Float titleAmount = betMap.get(title);

            if (titleAmount == null) {
                betMap.put(title, betValueMapf);
                continue;
            }

            titleAmount = titleAmount + betValueMapf;
            betMap.put(title, titleAmount);
        }

        for (String betValue : betMap.keySet()) {
            Float betBalue = betMap.get(betValue);
            moneyArray.add(betBalue);

            betArray.add(String.format(Locale.ENGLISH, "%s", betValue));
        }

        if (userCoin < totalBetAmount) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }

        // The room uid comes from the hosting live activity and otherwise stays "0"; the issue
        // comes from LotteryActivity when hosted there, otherwise from mData.
        String liveuid = "0";
        if (mContext instanceof LiveAudienceActivity) {
            liveuid = ((LiveAudienceActivity) mContext).getLiveUid();
        } else if (mContext instanceof LiveAnchorActivity) {
            liveuid = ((LiveAnchorActivity) mContext).getLiveUid();
        }

        String type = null;
        String issue = null;
        if (mContext instanceof LotteryActivity) {
            type = ((LotteryActivity) mContext).getLotteryType();
            issue = ((LotteryActivity) mContext).getLotteryIssue();
        } else {
            type = getType();
            JSONObject o = getData();
            issue = o.getString("issue");
        }
        isCallback = true;
        final String finalIssue = issue;
        HttpUtil.Betting(type, moneyArray.toString(), betArray.toString(), System.currentTimeMillis() / 1000, issue, mWay, liveuid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isCallback = false;
                if (code == 0) {
                    // Clearing chipViewsPreOrder and betsPreOrder before onBetClear keeps the
                    // just-confirmed chips and their area counters, while onBetClear still
                    // discards the staged maps and refreshes the bubbles from betOrderList.
                    bets.addAll(betsPreOrder);
                    betsPreOrder.clear();
                    int len = betPreOrderList.size();

                    for (int i = 0; i < len; i++) {
                        int p = betPreOrderList.keyAt(i);
                        ArrayList<LotteryOptionBean> cache = betOrderList.get(p);
                        if (cache == null) {
                            cache = new ArrayList<>();
                        }
                        cache.addAll(betPreOrderList.get(p));
                        betOrderList.put(p, cache);
                    }
                    chipViewsPreOrder.clear();
                    onBetClear();
                    betList.clear();
                    // Recording the issue here lets setReBetStatus keep rebet disabled for the
                    // rest of this issue.
                    issueBet = finalIssue;
                    ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                    JSONObject result = JSON.parseObject(info[0]);
                    String myCoin = result.getString("left_coin");
                    // A returned left_coin larger than the stored coin is not applied; only a
                    // balance that has dropped or stayed the same updates the stored coin and the
                    // label.
                    if (Float.parseFloat(myCoin) > Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin())) {
                        return;
                    }
                    AppConfig.getInstance().getUserBean().setCoin(myCoin);
                    String showBalance = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(myCoin) / 10.0);
                    if (mContext instanceof LotteryActivity) {
                        ((LotteryActivity) mContext).setMoney(showBalance);
                    } else {
                        onMoneyChange(showBalance);
                    }

                } else {
                    // A rejected or failed request discards every staged bet and its chips, so the
                    // table shows only confirmed bets.
                    ToastUtils.show(msg);
                    onBetClear();
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                isCallback = false;
                Log.e("eroor ==", "" + response.message());
                onBetClear();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.betBolder1 || viewId == R.id.betBolder2 || viewId == R.id.betBolder3
                || viewId == R.id.betBolder4 || viewId == R.id.betBolder5 || viewId == R.id.betBolder6) {
            // Area taps count only while playing. The first manual tap of a round empties the
            // rebet list unless rebet was already used, and the amount comes from the currently
            // selected chip.
            if (gameStatus != GAMESTATUS_PLAYING) {
                return;
            }
            if (!betAgain && !betClear) {
                bets.clear();
                betClear = true;
            }
            onBetClick(view, chipAdapter.getItem(chipAdapter.getCurrentPos()).getAmount());
        } else if (viewId == R.id.btn_chat) {
            // Fades the dialog out over 200 ms and hides it after 100 ms, then asks the live
            // activity to open its chat window; the dialog itself stays attached.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(200);
            //设置控件显示的动画
            mRootView.startAnimation(alphaAnimation);
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.setVisibility(View.GONE);
                    ((LiveActivity) mContext).openChatWindow();
                }
            }, 100);
        } else if (viewId == R.id.btn_gift) {
            ((LiveAudienceActivity) mContext).openGiftWindow();
        } else if (viewId == R.id.game_center) {
            ((LiveAudienceActivity) mContext).openLotteryWindow();
            dismiss();
        } else if (viewId == R.id.btn_red_pack) {
            ((LiveActivity) mContext).openRedPackSendWindow();
            dismiss();
        } else if (viewId == R.id.btn_close) {
            dismiss();
        } else if (viewId == R.id.ivRightChip) {
            try {
                // The arrows scroll one item past the last or first visible chip. Exceptions, such
                // as a missing layout manager, are swallowed.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                recyclerViewChip.scrollToPosition(lastPosition + 1);
            } catch (Exception e) {
            }
        } else if (viewId == R.id.ivLeftChip) {
            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
                int lastPosition = layoutManager.findFirstVisibleItemPosition();
                recyclerViewChip.scrollToPosition(lastPosition - 1);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending award steps and retries are dropped here so they cannot touch released views or
        // the sound pool. Setting gamemusic to false also makes any animation callback still
        // running skip its play call.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mCountDownAnim != null) {
            mCountDownAnim.cancel();
        }
        gamemusic = false;
        mSoundPool.autoPause();
        mSoundPool.release();
        mSoundPool = null;
        // The pending getBetViewInfo request is cancelled, and a LotteryBetFragment open on the
        // same host is dismissed with this dialog.
        HttpUtil.cancel("getBetViewInfo");

        FragmentManager fragmentManager = null;
        if (mContext instanceof LiveAudienceActivity) {
            fragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (fragmentManager != null) {
            LotteryBetFragment betFragment = (LotteryBetFragment) fragmentManager.findFragmentByTag("LotteryBetFragment");
            if (betFragment != null) {
                betFragment.dismiss();
            }
        }
        betStatus.setStatus("1"); // 关闭引导按钮状态
        EventBus.getDefault().post(betStatus);
        super.onDestroy();
    }

    /**
     * Handles pushed bets. During the award it drops them; while only drawing, it re-queues them
     * once a second. Otherwise it ignores other lottery types and pairs each way with the money at
     * the same index, starting each chip from the bettor's avatar if the bettor is in the top
     * five.
     */
    public void onLotteryBet(JSONObject obj) {
        Log.e("ddd", "dddd");
        if (isOpening) {
            return;
        }
        if (isFinance) {
            Message msg = Message.obtain();
            msg.obj = obj;
            msg.what = MESSAGE_WHAT_ONLOTTERYBET;
            mHandler.sendMessageDelayed(msg, 1000);
        } else {
            if (winUsersArray.size() > 0) {
                winUsersArray.clear();
            }
            String type = obj.getString("lotteryType");
            if (!type.equals(mType)) {
                return;
            }
            String uid = obj.getString("uid");
            int start = top5IDArray.indexOf(uid);
            JSONArray betAreaArray = obj.getJSONArray("way");
            JSONArray betMoneyArray = obj.getJSONArray("money");
            for (int j = 0; j < betAreaArray.size(); j++) {
                String area = betAreaArray.getString(j);
                int betAmount = betMoneyArray.getInteger(j);
                GameChipBean chipBean = new GameChipBean();
                chipBean.setUid(uid);
                if (area.contains("玩家一")) {
                    area = "玩家一";
                } else if (area.contains("玩家二")) {
                    area = "玩家二";
                } else if (area.contains("玩家三")) {
                    area = "玩家三";
                }
                chipBean.setArea(area);
                chipBean.setAmount(betAmount);
                chipBean.setStartViewIndex(start);
                // One of the player's own bets arriving from the server re-evaluates whether rebet
                // may be enabled.
                if (uid.equals(AppConfig.getInstance().getUid())) {
                    setReBetStatus(true);
                }
                addChip(chipBean, false);
            }
        }

    }

    /**
     * Handles a bet staged on this device: it applies the same opening and drawing guards and the
     * same type check as onLotteryBet. The chip starts at vPlayer (index -1). A bet by the current
     * user is kept in betsPreOrder and disables rebet until the stage is cleared.
     */
    public void onLotteryBetCach(JSONObject obj) {
        if (isOpening) {
            return;
        }
        if (isFinance) {
            Message msg = Message.obtain();
            msg.obj = obj;
            msg.what = MESSAGE_WHAT_ONLOTTERYBET;
            mHandler.sendMessageDelayed(msg, 1000);
        } else {
            String type = obj.getString("lotteryType");
            if (!type.equals(mType)) {
                return;
            }
            String area = obj.getString("way");
            int betAmount = obj.getIntValue("totalMoney");
            String uidStr = obj.getString("uid");
            GameChipBean chip = new GameChipBean();
            chip.setUid(uidStr);
            if (area.contains("玩家一")) {
                area = "玩家一";
            } else if (area.contains("玩家二")) {
                area = "玩家二";
            } else if (area.contains("玩家三")) {
                area = "玩家三";
            }
            chip.setArea(area);
            chip.setAmount(betAmount);
            chip.setStartViewIndex(-1);
            if (uidStr.equals(AppConfig.getInstance().getUid())) {
                betsPreOrder.add(chip);
                setReBetStatus(false);
            }
            addChip(chip, true);
        }
    }

    /**
     * Keeps profit pushes only for users in top5IDArray; onWinnerChips sends a share of the chips
     * to each such user's avatar.
     */
    public void onLotteryProfit(JSONObject obj) {
        String uid = obj.getString("uid");
        String winWay = obj.getString("winWay");
        if (top5IDArray.contains(uid)) {
            winUsersArray.add(obj);
        }
    }

    /**
     * 投注信息同步
     */
    public void onLotterySync(JSONObject obj) {
        // A push without lotteryInfo or for another lottery type is ignored. The finish time is
        // recalculated from the server's remaining seconds, and the timer restarts only if
        // showView has already created it.
        JSONObject lotteryInfo = obj.getJSONObject("lotteryInfo");
        if (lotteryInfo == null) {
            return;
        }
        String type = lotteryInfo.getString("lotteryType");
        if (type.equals(mType)) {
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
        // Ticks drive updateTimeUI every second for betLeftTime seconds. onFinish does
        // nothing, and onLotterySync restarts the timer when it moves mFinishTime.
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
     * Updates the balance string that onBetClick checks and the label in one step.
     */
    public void onMoneyChange(final String str) {
        balance = str;
        mMoneyView.setText(str);
    }

    /**
     * Stores the raw coin on the user bean and shows a tenth of it, for example "2500" becomes
     * "250.00".
     */
    public void onMoneyChangePB(String str) {
        AppConfig.getInstance().getUserBean().setCoin(str);
        onMoneyChange(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(str) / 10.0));
    }

    /**
     * Holds the last getBetViewInfo object; onBetClick does nothing while it is null, and
     * onBetPush and setReBetStatus read its issue.
     */
    private JSONObject mData;
    /**
     * Holds the latest award push for this lottery type; the ONWINNERCHIPSTOWINAREA step reads its
     * winWays.
     */
    private JSONObject resultOBJ;
    /**
     * Holds the finish time in epoch seconds, which updateTimeUI subtracts the current second
     * from.
     */
    private long mFinishTime;
    private String mWay;
    private CountDownTimer mTimer;
    private ValueAnimator mCountDownAnim;
    public String issueBet = "";
    private boolean isCallback = false;

    /**
     * Handles the award push. It first refreshes the balance. If the round data has not loaded, it
     * retries once a second up to four times. For this lottery type it marks the round as opening,
     * shows the three result flags and their hand-type texts, and parses the cards. It then flips
     * the cards and, 3 s later, starts gathering the losing chips.
     */
    public void onOpenAward(final JSONObject obj) {
        if (isOpening) {
            return;
        }
        loadBalanceData();
        if (waysLanguageMap.size() < 1 && repeatCount < 4) {
            //加载炸金花基本信息
            repeatCount++;
            Handler handler = mHandler;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onOpenAward(obj);
                }
            }, 1000);
            return;
        }
        repeatCount = 0;
        if (obj.getString("lotteryType").equals(getType())) {
            resultOBJ = obj;
            isFinance = true;
            isOpening = true;
            JSONArray winLabellist = obj.getJSONArray("winWays");
            int toastIndex = 0;
            mRootView.findViewById(R.id.winflag1).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.winflag2).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.winflag3).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.winflag1).bringToFront();
            mRootView.findViewById(R.id.winflag2).bringToFront();
            mRootView.findViewById(R.id.winflag3).bringToFront();
            // toastIndex ends at the area of the last matching win label and stays 0 if none
            // matches; it picks which hand fills paiWinResultList.
            for (int i = 0; i < winLabellist.size(); i++) {
                String way = winLabellist.getString(i);
                if (way.equals("猜胜负_玩家一")) {
                    toastIndex = 0;
                } else if (way.equals("猜胜负_玩家二")) {
                    toastIndex = 1;
                } else if (way.equals("猜胜负_玩家三")) {
                    toastIndex = 2;
                }
            }
            JSONObject bjl = obj.getJSONObject("zjh");
            JSONArray bjl_winWays = bjl.getJSONArray("pai_type_str");
            for (int i = 0; i < bjl_winWays.size(); i++) {
                String way = bjl_winWays.getString(i);
                ((TextView) mRootView.findViewWithTag("winflag_text" + (i + 1))).setText(way);
            }

            paiResultList.clear();
            paiWinResultList.clear();
            String resultStr = obj.getString("result");
            // Splits result on "|" into three hands. Each hand keeps the text after its first ":"
            // and before "(" and splits it on commas, so "name:c1,c2,c3(type)" yields c1, c2 and
            // c3.
            List<String> ary = Arrays.asList(resultStr.split("\\|"));
            paiResultList.addAll(Arrays.asList(ary.get(0).split(":")[1].split("\\(")[0].split(",")));
            paiResultList.addAll(Arrays.asList(ary.get(1).split(":")[1].split("\\(")[0].split(",")));
            paiResultList.addAll(Arrays.asList(ary.get(2).split(":")[1].split("\\(")[0].split(",")));
            paiWinResultList.addAll(Arrays.asList(ary.get(toastIndex).split(":")[1].split("\\(")[0].split(",")));
            loadTop5Users();
            setGameStatus(GAMESTATUS_DRAWED);
            Message msg = Message.obtain();
            msg.obj = winLabellist.toJSONString();
            msg.what = MESSAGE_WHAT_ONLOSERCLEARCHIPS;
            mHandler.sendMessageDelayed(msg, 3000);
        }
    }

    /**
     * Pays out every chip on the table. The chips are split into one group per winning top-five
     * user plus one more, each of size chips divided by groups; the earlier groups fly to the
     * users' avatars and the rest to vPlayer. For example, 10 chips with 2 winners give groups of
     * 3: chips 0 to 5 go to avatars and chips 6 to 9 to vPlayer. The table resets 6 s later.
     */
    public void onWinnerChips() {
        int winTopCount = winUsersArray.size();
        int fanPaiCount = winTopCount + 1;
        final int eachFanPaiCount = chipViews.size() / fanPaiCount;
        int i = 0;
        int classIndex = 0;
        for (final View v : chipViews) {
            if (i == eachFanPaiCount) {
                i = 0;
                classIndex++;
            }
            View tarView = vPlayer;
            if (classIndex < fanPaiCount - 1) {
                JSONObject data = winUsersArray.get(classIndex);
                String finalUID = data.getString("uid");
                int place = top5IDArray.indexOf(finalUID);
                // A winner whose uid is no longer in top5IDArray keeps vPlayer as the target.
                switch (place) {
                    case 0:
                        tarView = vTop1;
                        break;
                    case 1:
                        tarView = vTop2;
                        break;
                    case 2:
                        tarView = vTop3;
                        break;
                    case 3:
                        tarView = vTop4;
                        break;
                    case 4:
                        tarView = vTop5;
                        break;
                }
            }
            int[] l = new int[2];
            v.getLocationOnScreen(l);
            int[] gl = new int[2];
            tarView.getLocationOnScreen(gl);
            final float destX = (float) gl[0] - (float) l[0];
            final float destY = (float) gl[1] - (float) l[1];
            final int finalI = i;
            v.animate().translationXBy(destX).translationYBy(destY).setDuration(500)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(
                            new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    try {
                                        if (gamemusic && finalI == eachFanPaiCount - 1) {
                                            mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                                        }
                                        // Each chip is detached once it arrives, so
                                        // closeAndReadyToBegain only needs to clear the list.
                                        if (v != null) {
                                            v.setVisibility(View.GONE);
                                            if (((ViewGroup) v.getParent()) != null) {
                                                ((ViewGroup) v.getParent()).removeView(v);
                                            }
                                        }
                                        onMoneyChange(balance);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            }).start();
            i++;
        }
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN, 6000);
    }

    /**
     * Moves every gathered chip (tag "loGu") to a randomly chosen winning area, at a random offset
     * inside that area, showing it again as it starts. Chips still tagged with an area are left in
     * place. The add sound plays if the last chip in the list is among those moved.
     */
    public void onWinnerChipsToWinArea(ArrayList<String> winWayStr) {
        int count = winWayStr.size();
        Random r = new Random();
        int i = 0;
        for (final View v : chipViews) {
            if (v.getTag().equals("loGu")) {
                String areaOne = winWayStr.get(r.nextInt(count));
                View tarView = loBet1;
                switch (areaOne) {
                    case "玩家一":
                        tarView = loBet1;
                        break;
                    case "玩家二":
                        tarView = loBet2;
                        break;
                    case "玩家三":
                        tarView = loBet3;
                        break;
                }
                int[] gl = new int[2];
                tarView.getLocationOnScreen(gl);
                int[] l = new int[2];
                v.getLocationOnScreen(l);
                final float destX = (float) gl[0] - (float) l[0];
                final float destY = (float) gl[1] - (float) l[1];
                try {
                    int x = r.nextInt(tarView.getWidth() - DpUtil.dp2px(24));
                    int y = r.nextInt(tarView.getHeight() - DpUtil.dp2px(24));
                    final int finalI = i;
                    v.animate().translationXBy(destX + x).translationYBy(destY + y)
                            .setDuration(500)
                            .setInterpolator(new AccelerateInterpolator())
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                    v.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (gamemusic && finalI == chipViews.size() - 1) {
                                        mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
                                    }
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

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;
        p.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(p);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    /**
     * Writes the area's total, staged plus confirmed, into the bubble. The local named
     * betPreOrderList holds the confirmed list from betOrderList. The method returns the bubble
     * when the total is zero, so callers can remove it, and null otherwise. The bubble must
     * already be registered in confirmViews, or keyAt fails.
     */
    public View setupConfirmView(View bindView) {
        TextView t = (TextView) bindView.findViewById(R.id.tvMoney);
        final int p = confirmViews.keyAt(confirmViews.indexOfValue(bindView));
        ArrayList<LotteryOptionBean> betList = betPreOrderList.get(p);
        ArrayList<LotteryOptionBean> betPreOrderList = betOrderList.get(p);
        int totalBetAmount = 0;
        if (betList != null) {
            for (LotteryOptionBean betValue : betList) {
                totalBetAmount = totalBetAmount + betValue.getAmount();
            }
        }
        if (betPreOrderList != null) {
            for (LotteryOptionBean betValue : betPreOrderList) {
                totalBetAmount = totalBetAmount + betValue.getAmount();
            }
        }
        t.setText(String.valueOf(totalBetAmount));
        return totalBetAmount != 0 ? null : bindView;
    }


    //底注修改
    private int editAmoutPos = 0;
    int shaiziMusic = 0;

    /**
     * Accepts a whole number from 2 to 50000 for the editable chip; 0, 1 and larger values show
     * the chip tip instead. Empty input just closes the dialog.
     */
    public void showAmountDialog() {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.chip_input_title), WordUtil.getString(R.string.chip_input_range), DialogUitl.INPUT_TYPE_NUMBER, 5, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (!TextUtils.isEmpty(content)) {
                    int amount = Integer.parseInt(content);
                    if (amount <= 50000) {
                        if (amount > 1) {
                            modifyLastChip(amount);
                        } else {
                            ToastUtils.show(WordUtil.getString(R.string.chip_tips));
                        }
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
     * 设置是否允许重复下注
     */
    public void setReBetStatus(boolean status) {
        // Rebet is enabled only when drawing has not begun, the caller allows it, bets holds
        // chips, rebet was not yet used, and the current issue differs from the last issue bet on.
        // Any failure, or missing data, disables it.
        try {
            if (getData() != null) {
                String issue = getData().getString("issue");
                if (!isFinance && status && !bets.isEmpty() && betAgain == false && !issueBet.equals(issue)) {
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
     * Holds the card views on loGameRoot in dealing order; onLicensingOpen flips them by
     * paiResultList position, and REMOVEPAI detaches and clears them.
     */
    private ArrayList<ImageView> licensingList = new ArrayList<>();

    /**
     * Must be called before the dialog is shown, because onActivityCreated loads data with these
     * values.
     */
    public void setTypeAndLiveID(String type, String liveUID) {
        mType = type;
        mLiveUid = liveUID;
    }

    /**
     * Slides a dealt card back by its screen distance to the deck while spinning it once over 100
     * ms, after the given delay, and plays the deal sound when it arrives.
     */
    public void removeLicensingView(View v, View destView, long delay) {
        int[] l = new int[2];
        destView.getLocationOnScreen(l);
        int[] gl = new int[2];
        v.getLocationOnScreen(gl);
        final float destX = (float) l[0] - (float) gl[0];
        final float destY = (float) l[1] - (float) gl[1];
        v.animate().translationXBy(destX).translationYBy(destY).setDuration(100).setStartDelay(delay).rotationBy(360f).setInterpolator(new AccelerateInterpolator()).setListener(
                new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        if (gamemusic) {
                            mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                }).start();
    }

}

/*
 * Runs a roulette betting screen on top of CenterLotteryBaseActivity. It binds 44 betting areas,
 * keyed by strings such as "点数_0" to "点数_36", "颜色_红色" and "点数_大", to four parallel view sets:
 * clickable containers, chip landing zones, title labels and rate labels. It animates chip views
 * between the player, those areas and loGu. Live bets from onLotteryBetCach fly in from vPlayer,
 * while bets already on record come from updateDestInfo and appear at once from loGu. A round
 * moves through setGameStatus: DRAWING starts looping wheel and ball spins, DRAWED (entered from
 * onOpenAward) turns them into slowing spins that stop on the drawn number, and CLOSE counts down
 * four seconds back to PLAYING. onOpenAward also queues delayed messages on mHandler that collect
 * losing chips, scatter them over winning areas, send every chip away and reset the board, all
 * working on the shared chipViews list, the isOpening and isFinance flags and the Integer chip
 * count held as each loBet view's tag.
 */
package com.albetix.phone.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LotteryResultBetAdapter;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.ViewBgBean;
import com.albetix.phone.custom.WeakRefHandler;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 轮盘游戏页面
 */
public class CenterLotteryActivity5 extends CenterLotteryBaseActivity {

    /**
     * Set to true by onOpenAward and cleared only when the CLOSE countdown in setGameStatus
     * finishes. While it is true, onLotteryBetCach drops every incoming bet and onOpenAward
     * returns at once, so a second result for the same round cannot start another settlement
     * sequence.
     */
    private boolean isOpening = false; // 是否已经开奖

    /**
     * Holds the numbers from the latest onOpenAward "result" field, split on commas. Its first
     * element picks the stopping angle in the DRAWED branch of setGameStatus, and message 9 pushes
     * the whole list into the history adapter. It must be assigned before
     * setGameStatus(GAMESTATUS_DRAWED) runs, because that branch calls size() and get(0) on it
     * with no null check.
     */
    private List<String> lastOpenResultList;//上一局 开奖

    /**
     * Created in showView from the "lastResult" open_result list and null until showView first
     * runs, which is why the message 9 handler checks it before calling setList.
     */
    private LotteryResultBetAdapter lastOpenResultListAdapter; // 历史开奖结果 适配器
    /**
     * Backs the placeholder adapter attached in main; nothing in this class adds to it, and
     * showView replaces that adapter with one built from the last result.
     */
    private ArrayList<String> mLastResultList = new ArrayList<>();
    /**
     * Laid out horizontally both in main and again in each showView call.
     */
    private RecyclerView mLastResultView; // 历史开奖结果

    /**
     * Rotation animator for the wheel image vDrawPlayingZP. It is rebuilt as an endless spin in
     * every DRAWING status and as an instant jump in showView. In DRAWED it is either reused and
     * turned into the final slowing spin, or created there if it is still null.
     */
    private ObjectAnimator mAnimator; // 轮盘 动画
    /**
     * Counter-rotation animator for the ball layer vDrawPlayingBall, built and stopped alongside
     * mAnimator; both final spins use the same random offset so their angle difference depends
     * only on the drawn number.
     */
    private ObjectAnimator mAnimatorBall; // 轮盘 动画
    /**
     * One-shot slowing rotation of loResultTipZP, created anew in each DRAWED status.
     */
    private ObjectAnimator mAnimatorBigZP; // 轮盘 动画

    /**
     * Ball layer rotated by mAnimatorBall; after DRAWED its final angle differs from the wheel's
     * by the drawn number's index in resultIndexArray times 360/37 degrees.
     */
    private FrameLayout vDrawPlayingBall;

    /**
     * Wheel image rotated by mAnimator, both during the spin and for the instant positioning in
     * showView.
     */
    private ImageView vDrawPlayingZP;

    /**
     * The seven outside areas named in the trailing comments. Each betBolder is a clickable
     * container that uses this activity as its click listener (set in main). After updateDestInfo
     * it carries its area's LotteryOptionBean as tag, and its view id is the key of that area's
     * entry list in betOrderList.
     */
    private LinearLayout betBolder1;//大
    private LinearLayout betBolder2;//小
    private LinearLayout betBolder3;//红色
    private LinearLayout betBolder4;//黑色
    private LinearLayout betBolder5;//1-12
    private LinearLayout betBolder6;//13-24
    private LinearLayout betBolder7;//25-36

    /**
     * Single-number containers: betBolderN belongs to "点数_(N-8)", so betBolder8 is 点数_0 and
     * betBolder44 is 点数_36, the same offset used for loBet, betRate and betTitle.
     */
    private LinearLayout betBolder8;
    private LinearLayout betBolder9;
    private LinearLayout betBolder10;
    private LinearLayout betBolder11;
    private LinearLayout betBolder12;
    private LinearLayout betBolder13;
    private LinearLayout betBolder14;
    private LinearLayout betBolder15;
    private LinearLayout betBolder16;
    private LinearLayout betBolder17;
    private LinearLayout betBolder18;
    private LinearLayout betBolder19;
    private LinearLayout betBolder20;
    private LinearLayout betBolder21;
    private LinearLayout betBolder22;
    private LinearLayout betBolder23;
    private LinearLayout betBolder24;
    private LinearLayout betBolder25;
    private LinearLayout betBolder26;
    private LinearLayout betBolder27;
    private LinearLayout betBolder28;
    private LinearLayout betBolder29;
    private LinearLayout betBolder30;
    private LinearLayout betBolder31;
    private LinearLayout betBolder32;
    private LinearLayout betBolder33;
    private LinearLayout betBolder34;
    private LinearLayout betBolder35;
    private LinearLayout betBolder36;
    private LinearLayout betBolder37;
    private LinearLayout betBolder38;
    private LinearLayout betBolder39;
    private LinearLayout betBolder40;
    private LinearLayout betBolder41;
    private LinearLayout betBolder42;
    private LinearLayout betBolder43;
    private LinearLayout betBolder44;

    /**
     * Rate labels, set by updateDestInfo to "X" followed by the option's "value" field, for
     * example "X2" for a value of 2.
     */
    private TextView betRate1;//大
    private TextView betRate2;//小
    private TextView betRate3;//红色
    private TextView betRate4;//黑色
    private TextView betRate5;//1-12
    private TextView betRate6;//13-24
    private TextView betRate7;//25-36

    /**
     * Rate labels for the single numbers; betRateN shows the rate of "点数_(N-8)".
     */
    private TextView betRate8;
    private TextView betRate9;
    private TextView betRate10;
    private TextView betRate11;
    private TextView betRate12;
    private TextView betRate13;
    private TextView betRate14;
    private TextView betRate15;
    private TextView betRate16;
    private TextView betRate17;
    private TextView betRate18;
    private TextView betRate19;
    private TextView betRate20;
    private TextView betRate21;
    private TextView betRate22;
    private TextView betRate23;
    private TextView betRate24;
    private TextView betRate25;
    private TextView betRate26;
    private TextView betRate27;
    private TextView betRate28;
    private TextView betRate29;
    private TextView betRate30;
    private TextView betRate31;
    private TextView betRate32;
    private TextView betRate33;
    private TextView betRate34;
    private TextView betRate35;
    private TextView betRate36;
    private TextView betRate37;
    private TextView betRate38;
    private TextView betRate39;
    private TextView betRate40;
    private TextView betRate41;
    private TextView betRate42;
    private TextView betRate43;
    private TextView betRate44;

    /**
     * Title labels, set by updateDestInfo to the option's "st" text, which is also stored in
     * waysLanguageMap under the option title.
     */
    private TextView betTitle1;//大
    private TextView betTitle2;//小
    private TextView betTitle3;//红色
    private TextView betTitle4;//黑色
    private TextView betTitle5;//1-12
    private TextView betTitle6;//13-24
    private TextView betTitle7;//25-36

    /**
     * Title labels for the single numbers; betTitleN pairs with betBolderN and "点数_(N-8)".
     */
    private TextView betTitle8;
    private TextView betTitle9;
    private TextView betTitle10;
    private TextView betTitle11;
    private TextView betTitle12;
    private TextView betTitle13;
    private TextView betTitle14;
    private TextView betTitle15;
    private TextView betTitle16;
    private TextView betTitle17;
    private TextView betTitle18;
    private TextView betTitle19;
    private TextView betTitle20;
    private TextView betTitle21;
    private TextView betTitle22;
    private TextView betTitle23;
    private TextView betTitle24;
    private TextView betTitle25;
    private TextView betTitle26;
    private TextView betTitle27;
    private TextView betTitle28;
    private TextView betTitle29;
    private TextView betTitle30;
    private TextView betTitle31;
    private TextView betTitle32;
    private TextView betTitle33;
    private TextView betTitle34;
    private TextView betTitle35;
    private TextView betTitle36;
    private TextView betTitle37;
    private TextView betTitle38;
    private TextView betTitle39;
    private TextView betTitle40;
    private TextView betTitle41;
    private TextView betTitle42;
    private TextView betTitle43;
    private TextView betTitle44;

    /**
     * Spun by mAnimatorBigZP each time the DRAWED status is applied, ending at an angle derived
     * from the drawn number.
     */
    private View loResultTipZP;
    /**
     * Chip landing zones for the outside areas. Each loBet view's tag is an Integer count of chips
     * whose flight into it has ended. addChipView increments it, while closeAndReadyToBegain and
     * onBetClear set it back to 0. loBetN covers the same area as betBolderN.
     */
    private View loBet1;//大
    private View loBet2;//小
    private View loBet3;//红色
    private View loBet4;//黑色
    private View loBet5;//1-12
    private View loBet6;//13-24
    private View loBet7;//25-36

    /**
     * Landing zones for the single numbers; loBetN receives chips for "点数_(N-8)", so loBet8 is
     * 点数_0 and loBet44 is 点数_36.
     */
    private View loBet8;
    private View loBet9;
    private View loBet10;
    private View loBet11;
    private View loBet12;
    private View loBet13;
    private View loBet14;
    private View loBet15;
    private View loBet16;
    private View loBet17;
    private View loBet18;
    private View loBet19;
    private View loBet20;
    private View loBet21;
    private View loBet22;
    private View loBet23;
    private View loBet24;
    private View loBet25;
    private View loBet26;
    private View loBet27;
    private View loBet28;
    private View loBet29;
    private View loBet30;
    private View loBet31;
    private View loBet32;
    private View loBet33;
    private View loBet34;
    private View loBet35;
    private View loBet36;
    private View loBet37;
    private View loBet38;
    private View loBet39;
    private View loBet40;
    private View loBet41;
    private View loBet42;
    private View loBet43;
    private View loBet44;

    /**
     * Stream id returned by the looping SoundPool.play call in the DRAWING status, kept so the
     * CLOSE and DRAWED branches can stop that loop. It stays 0 until a spin has been started with
     * gamemusic on.
     */
    int lunPanZhuanMusic = 0;

    /**
     * Handles message 11 for one losing area. Every chip view whose tag equals the area key is
     * retagged "loGu", flies for 500 ms to the centre of loGu and is then hidden. The retag is
     * what onWinnerChipsToWinArea looks for when it picks the chips to hand out to winning areas.
     * Any exception is printed, and chips not yet started stay where they are.
     */
    private void onChipPutTheFailed(String area) {
        try {
            View betLayout = loBet1;
            // Maps the area key to its loBet view: "点数_N" goes to loBet(N+8), the outside keys to
            // loBet1 through loBet7, and an unknown key keeps loBet1. onChipStart,
            // onAddChipToOrderedArea and onWinnerChipsToWinArea use the same mapping.
            switch (area){
                case "点数_0":
                    betLayout = loBet8;
                    break;
                case "点数_1":
                    betLayout = loBet9;
                    break;
                case "点数_2":
                    betLayout = loBet10;
                    break;
                case "点数_3":
                    betLayout = loBet11;
                    break;
                case "点数_4":
                    betLayout = loBet12;
                    break;
                case "点数_5":
                    betLayout = loBet13;
                    break;
                case "点数_6":
                    betLayout = loBet14;
                    break;
                case "点数_7":
                    betLayout = loBet15;
                    break;
                case "点数_8":
                    betLayout = loBet16;
                    break;
                case "点数_9":
                    betLayout = loBet17;
                    break;
                case "点数_10":
                    betLayout = loBet18;
                    break;
                case "点数_11":
                    betLayout = loBet19;
                    break;
                case "点数_12":
                    betLayout = loBet20;
                    break;
                case "点数_13":
                    betLayout = loBet21;
                    break;
                case "点数_14":
                    betLayout = loBet22;
                    break;
                case "点数_15":
                    betLayout = loBet23;
                    break;
                case "点数_16":
                    betLayout = loBet24;
                    break;
                case "点数_17":
                    betLayout = loBet25;
                    break;
                case "点数_18":
                    betLayout = loBet26;
                    break;
                case "点数_19":
                    betLayout = loBet27;
                    break;
                case "点数_20":
                    betLayout = loBet28;
                    break;
                case "点数_21":
                    betLayout = loBet29;
                    break;
                case "点数_22":
                    betLayout = loBet30;
                    break;
                case "点数_23":
                    betLayout = loBet31;
                    break;
                case "点数_24":
                    betLayout = loBet32;
                    break;
                case "点数_25":
                    betLayout = loBet33;
                    break;
                case "点数_26":
                    betLayout = loBet34;
                    break;
                case "点数_27":
                    betLayout = loBet35;
                    break;
                case "点数_28":
                    betLayout = loBet36;
                    break;
                case "点数_29":
                    betLayout = loBet37;
                    break;
                case "点数_30":
                    betLayout = loBet38;
                    break;
                case "点数_31":
                    betLayout = loBet39;
                    break;
                case "点数_32":
                    betLayout = loBet40;
                    break;
                case "点数_33":
                    betLayout = loBet41;
                    break;
                case "点数_34":
                    betLayout = loBet42;
                    break;
                case "点数_35":
                    betLayout = loBet43;
                    break;
                case "点数_36":
                    betLayout = loBet44;
                    break;
                case "颜色_红色":
                    betLayout = loBet3;
                    break;
                case "颜色_黑色":
                    betLayout = loBet4;
                    break;
                case "点数_1-12":
                    betLayout = loBet5;
                    break;
                case "点数_25-36":
                    betLayout = loBet7;
                    break;
                case "点数_13-24":
                    betLayout = loBet6;
                    break;
                case "点数_小":
                    betLayout = loBet2;
                    break;
                case "点数_大":
                    betLayout = loBet1;
                    break;
            }
            int[] loc = new int[2];
            betLayout.getLocationOnScreen(loc);

            Random mRandom = new Random();

            int[] mGotoLoc = new int[2];
            // Each chip moves by the gap between loGu's screen position and its own, plus half of
            // loGu's size, so its top-left corner ends on loGu's centre. Example: loGu at (500,
            // 200) sized 100x60 and a chip at (300, 800) moves by (250, -570).
            loGu.getLocationOnScreen(mGotoLoc);

            // i advances for every chip in chipViews, including chips of other areas, so finalI is
            // the chip's index in the whole list, not among this area's chips.
            int i = 0;
            for (View mView : chipViews) {
                // Tags are area keys set by addChipView, or "loGu" once a chip has been collected;
                // a collected chip's tag never equals an area key, so a chip is moved by this
                // method at most once.
                if (mView.getTag().equals(area)) {
                    mView.setTag("loGu");
                    int[] startLoc = new int[2];
                    mView.getLocationOnScreen(startLoc);


                    float moveX = mGotoLoc[0] - startLoc[0] + loGu.getWidth() / 2;
                    float moveY = mGotoLoc[1] - startLoc[1] + loGu.getHeight() / 2;
                    int finalI = i;
                    // translationXBy and translationYBy add to the translation the chip already
                    // has from its flight into the area, so the move starts from where the chip is
                    // drawn now.
                    mView.animate().translationXBy(moveX).translationYBy(moveY).setDuration(500)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The collect sound plays only when the chip at the last index
                                    // of chipViews finishes this move. It is heard at most once
                                    // per call, and only if that chip belongs to this area.
                                    if (gamemusic && finalI == chipViews.size() - 1)
                                        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                                    // The chip is hidden but kept in chipViews and in its parent,
                                    // so onWinnerChipsToWinArea can show it again and fly it on
                                    // from loGu.
                                    mView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();
                }
                i++;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Animates one live bet from vPlayer to its area's loBet over 500 ms with the landing sound
     * enabled. Because addChipView gets isMe true and a non-zero duration, every chip sent through
     * here is also added to chipViewsPreOrder. A null bean returns at once.
     */
    private void onChipStart(GameChipBean bean, boolean play) {
        if (bean == null) {
            return;
        }
        View betLayout = loBet1;
        // An area key that matches no case keeps the default loBet1, so such a chip lands in the
        // first outside area.
        switch (bean.getArea()) {
            case "点数_0":
                betLayout = loBet8;
                break;
            case "点数_1":
                betLayout = loBet9;
                break;
            case "点数_2":
                betLayout = loBet10;
                break;
            case "点数_3":
                betLayout = loBet11;
                break;
            case "点数_4":
                betLayout = loBet12;
                break;
            case "点数_5":
                betLayout = loBet13;
                break;
            case "点数_6":
                betLayout = loBet14;
                break;
            case "点数_7":
                betLayout = loBet15;
                break;
            case "点数_8":
                betLayout = loBet16;
                break;
            case "点数_9":
                betLayout = loBet17;
                break;
            case "点数_10":
                betLayout = loBet18;
                break;
            case "点数_11":
                betLayout = loBet19;
                break;
            case "点数_12":
                betLayout = loBet20;
                break;
            case "点数_13":
                betLayout = loBet21;
                break;
            case "点数_14":
                betLayout = loBet22;
                break;
            case "点数_15":
                betLayout = loBet23;
                break;
            case "点数_16":
                betLayout = loBet24;
                break;
            case "点数_17":
                betLayout = loBet25;
                break;
            case "点数_18":
                betLayout = loBet26;
                break;
            case "点数_19":
                betLayout = loBet27;
                break;
            case "点数_20":
                betLayout = loBet28;
                break;
            case "点数_21":
                betLayout = loBet29;
                break;
            case "点数_22":
                betLayout = loBet30;
                break;
            case "点数_23":
                betLayout = loBet31;
                break;
            case "点数_24":
                betLayout = loBet32;
                break;
            case "点数_25":
                betLayout = loBet33;
                break;
            case "点数_26":
                betLayout = loBet34;
                break;
            case "点数_27":
                betLayout = loBet35;
                break;
            case "点数_28":
                betLayout = loBet36;
                break;
            case "点数_29":
                betLayout = loBet37;
                break;
            case "点数_30":
                betLayout = loBet38;
                break;
            case "点数_31":
                betLayout = loBet39;
                break;
            case "点数_32":
                betLayout = loBet40;
                break;
            case "点数_33":
                betLayout = loBet41;
                break;
            case "点数_34":
                betLayout = loBet42;
                break;
            case "点数_35":
                betLayout = loBet43;
                break;
            case "点数_36":
                betLayout = loBet44;
                break;
            case "颜色_红色":
                betLayout = loBet3;
                break;
            case "颜色_黑色":
                betLayout = loBet4;
                break;
            case "点数_1-12":
                betLayout = loBet5;
                break;
            case "点数_25-36":
                betLayout = loBet7;
                break;
            case "点数_13-24":
                betLayout = loBet6;
                break;
            case "点数_小":
                betLayout = loBet2;
                break;
            case "点数_大":
                betLayout = loBet1;
                break;

        }
        addChipView(vPlayer, betLayout, bean, true, 500, true);
    }

    /**
     * Time in milliseconds of the last accepted chip sound; starting at 0 means the first call
     * always passes the throttle.
     */
    long lastPlayAddChipTime = 0;

    /**
     * Plays the chip sound at most once per 300 ms. Calls at 0, 100 and 350 ms play at 0 and 350
     * only, because the 100 ms call falls inside the window. The timestamp is updated before the
     * gamemusic check, so calls with music off still open a new window.
     */
    private void playAddChipMusic() {
        long time = System.currentTimeMillis();
        if ((time - lastPlayAddChipTime) < 300) {
            return;
        }
        lastPlayAddChipTime = time;
        if (gamemusic)
            mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
    }

    /**
     * Refreshes the board from mData. For the way named "轮盘", each option records title → "st" in
     * waysLanguageMap, which onOpenAward waits for. It also sets its area's title and rate labels
     * and tags the area's betBolder with a parsed LotteryOptionBean. Amounts listed in an option's
     * "betlist" are replayed as chips placed at once from loGu and as entries in betOrderList.
     * showView calls this before it loads the last result.
     */
    private void updateDestInfo() {
        setReBetStatus(true);
        //更新赔率
        JSONArray ways = mData.getJSONArray("ways");
        for (int i = 0; i < ways.size(); i++) {
            JSONObject one = ways.getJSONObject(i);
            String type = one.getString("name");
            JSONArray options = one.getJSONArray("options");
            // Only the way named "轮盘" is read; a null name is treated as no match, and the options
            // of every other way are skipped.
            if (type != null && type.equals("轮盘")) {
                for (int k = 0; k < options.size(); k++) {
                    JSONObject cell = (JSONObject) options.get(k);
                    String title = cell.getString("title");
                    String lang = cell.getString("st");

                    // Filling this map is what lets a waiting onOpenAward stop retrying.
                    waysLanguageMap.put(title, lang);

                    String value = cell.getString("value");
                    cell.getString("betall");
                    cell.getString("betmine");
                    JSONArray betList = cell.getJSONArray("betlist");

                    LinearLayout betLayout = null;
                    // This bean becomes the betBolder's tag; each betlist entry below parses its
                    // own separate bean from the same JSON text.
                    LotteryOptionBean lotteryOptionBean = JSON.parseObject(options.getString(k), LotteryOptionBean.class);
                    // Each branch fills the three views of one area; betLayout stays null when the
                    // title matches none of the 44 keys.
                    if (title != null && title.equals("点数_0")) {
                        betTitle8.setText(lang);
                        betRate8.setText("X" + value);
                        betBolder8.setTag(lotteryOptionBean);
                        betLayout = betBolder8;
                    } else if (title != null && title.equals("颜色_红色")) {
                        betTitle3.setText(lang);
                        betRate3.setText("X" + value);
                        betBolder3.setTag(lotteryOptionBean);
                        betLayout = betBolder3;
                    } else if (title != null && title.equals("点数_1-12")) {
                        betTitle5.setText(lang);
                        betRate5.setText("X" + value);
                        betBolder5.setTag(lotteryOptionBean);
                        betLayout = betBolder5;
                    } else if (title != null && title.equals("颜色_黑色")) {
                        betTitle4.setText(lang);
                        betRate4.setText("X" + value);
                        betBolder4.setTag(lotteryOptionBean);
                        betLayout = betBolder4;
                    } else if (title != null && title.equals("点数_13-24")) {
                        betTitle6.setText(lang);
                        betRate6.setText("X" + value);
                        betBolder6.setTag(lotteryOptionBean);
                        betLayout = betBolder6;
                    } else if (title != null && title.equals("点数_大")) {
                        betTitle1.setText(lang);
                        betRate1.setText("X" + value);
                        betBolder1.setTag(lotteryOptionBean);
                        betLayout = betBolder1;
                    } else if (title != null && title.equals("点数_25-36")) {
                        betTitle7.setText(lang);
                        betRate7.setText("X" + value);
                        betBolder7.setTag(lotteryOptionBean);
                        betLayout = betBolder7;
                    } else if (title != null && title.equals("点数_小")) {
                        betTitle2.setText(lang);
                        betRate2.setText("X" + value);
                        betBolder2.setTag(lotteryOptionBean);
                        betLayout = betBolder2;
                    } else if (title != null && title.equals("点数_1")) {
                        betTitle9.setText(lang);
                        betRate9.setText("X" + value);
                        betBolder9.setTag(lotteryOptionBean);
                        betLayout = betBolder9;
                    } else if (title != null && title.equals("点数_2")) {
                        betTitle10.setText(lang);
                        betRate10.setText("X" + value);
                        betBolder10.setTag(lotteryOptionBean);
                        betLayout = betBolder10;
                    } else if (title != null && title.equals("点数_3")) {
                        betTitle11.setText(lang);
                        betRate11.setText("X" + value);
                        betBolder11.setTag(lotteryOptionBean);
                        betLayout = betBolder11;
                    } else if (title != null && title.equals("点数_4")) {
                        betTitle12.setText(lang);
                        betRate12.setText("X" + value);
                        betBolder12.setTag(lotteryOptionBean);
                        betLayout = betBolder12;
                    } else if (title != null && title.equals("点数_5")) {
                        betTitle13.setText(lang);
                        betRate13.setText("X" + value);
                        betBolder13.setTag(lotteryOptionBean);
                        betLayout = betBolder13;
                    } else if (title != null && title.equals("点数_6")) {
                        betTitle14.setText(lang);
                        betRate14.setText("X" + value);
                        betBolder14.setTag(lotteryOptionBean);
                        betLayout = betBolder14;
                    } else if (title != null && title.equals("点数_7")) {
                        betTitle15.setText(lang);
                        betRate15.setText("X" + value);
                        betBolder15.setTag(lotteryOptionBean);
                        betLayout = betBolder15;
                    } else if (title != null && title.equals("点数_8")) {
                        betTitle16.setText(lang);
                        betRate16.setText("X" + value);
                        betBolder16.setTag(lotteryOptionBean);
                        betLayout = betBolder16;
                    } else if (title != null && title.equals("点数_9")) {
                        betTitle17.setText(lang);
                        betRate17.setText("X" + value);
                        betBolder17.setTag(lotteryOptionBean);
                        betLayout = betBolder17;
                    } else if (title != null && title.equals("点数_10")) {
                        betTitle18.setText(lang);
                        betRate18.setText("X" + value);
                        betBolder18.setTag(lotteryOptionBean);
                        betLayout = betBolder18;
                    } else if (title != null && title.equals("点数_11")) {
                        betTitle19.setText(lang);
                        betRate19.setText("X" + value);
                        betBolder19.setTag(lotteryOptionBean);
                        betLayout = betBolder19;
                    } else if (title != null && title.equals("点数_12")) {
                        betTitle20.setText(lang);
                        betRate20.setText("X" + value);
                        betBolder20.setTag(lotteryOptionBean);
                        betLayout = betBolder20;
                    } else if (title != null && title.equals("点数_13")) {
                        betTitle21.setText(lang);
                        betRate21.setText("X" + value);
                        betBolder21.setTag(lotteryOptionBean);
                        betLayout = betBolder21;
                    } else if (title != null && title.equals("点数_14")) {
                        betTitle22.setText(lang);
                        betRate22.setText("X" + value);
                        betBolder22.setTag(lotteryOptionBean);
                        betLayout = betBolder22;
                    } else if (title != null && title.equals("点数_15")) {
                        betTitle23.setText(lang);
                        betRate23.setText("X" + value);
                        betBolder23.setTag(lotteryOptionBean);
                        betLayout = betBolder23;
                    } else if (title != null && title.equals("点数_16")) {
                        betTitle24.setText(lang);
                        betRate24.setText("X" + value);
                        betBolder24.setTag(lotteryOptionBean);
                        betLayout = betBolder24;
                    } else if (title != null && title.equals("点数_17")) {
                        betTitle25.setText(lang);
                        betRate25.setText("X" + value);
                        betBolder25.setTag(lotteryOptionBean);
                        betLayout = betBolder25;
                    } else if (title != null && title.equals("点数_18")) {
                        betTitle26.setText(lang);
                        betRate26.setText("X" + value);
                        betBolder26.setTag(lotteryOptionBean);
                        betLayout = betBolder26;
                    } else if (title != null && title.equals("点数_19")) {
                        betTitle27.setText(lang);
                        betRate27.setText("X" + value);
                        betBolder27.setTag(lotteryOptionBean);
                        betLayout = betBolder27;
                    } else if (title != null && title.equals("点数_20")) {
                        betTitle28.setText(lang);
                        betRate28.setText("X" + value);
                        betBolder28.setTag(lotteryOptionBean);
                        betLayout = betBolder28;
                    } else if (title != null && title.equals("点数_21")) {
                        betTitle29.setText(lang);
                        betRate29.setText("X" + value);
                        betBolder29.setTag(lotteryOptionBean);
                        betLayout = betBolder29;
                    } else if (title != null && title.equals("点数_22")) {
                        betTitle30.setText(lang);
                        betRate30.setText("X" + value);
                        betBolder30.setTag(lotteryOptionBean);
                        betLayout = betBolder30;
                    } else if (title != null && title.equals("点数_23")) {
                        betTitle31.setText(lang);
                        betRate31.setText("X" + value);
                        betBolder31.setTag(lotteryOptionBean);
                        betLayout = betBolder31;
                    } else if (title != null && title.equals("点数_24")) {
                        betTitle32.setText(lang);
                        betRate32.setText("X" + value);
                        betBolder32.setTag(lotteryOptionBean);
                        betLayout = betBolder32;
                    } else if (title != null && title.equals("点数_25")) {
                        betTitle33.setText(lang);
                        betRate33.setText("X" + value);
                        betBolder33.setTag(lotteryOptionBean);
                        betLayout = betBolder33;
                    } else if (title != null && title.equals("点数_26")) {
                        betTitle34.setText(lang);
                        betRate34.setText("X" + value);
                        betBolder34.setTag(lotteryOptionBean);
                        betLayout = betBolder34;
                    } else if (title != null && title.equals("点数_27")) {
                        betTitle35.setText(lang);
                        betRate35.setText("X" + value);
                        betBolder35.setTag(lotteryOptionBean);
                        betLayout = betBolder35;
                    } else if (title != null && title.equals("点数_28")) {
                        betTitle36.setText(lang);
                        betRate36.setText("X" + value);
                        betBolder36.setTag(lotteryOptionBean);
                        betLayout = betBolder36;
                    } else if (title != null && title.equals("点数_29")) {
                        betTitle37.setText(lang);
                        betRate37.setText("X" + value);
                        betBolder37.setTag(lotteryOptionBean);
                        betLayout = betBolder37;
                    } else if (title != null && title.equals("点数_30")) {
                        betTitle38.setText(lang);
                        betRate38.setText("X" + value);
                        betBolder38.setTag(lotteryOptionBean);
                        betLayout = betBolder38;
                    } else if (title != null && title.equals("点数_31")) {
                        betTitle39.setText(lang);
                        betRate39.setText("X" + value);
                        betBolder39.setTag(lotteryOptionBean);
                        betLayout = betBolder39;
                    } else if (title != null && title.equals("点数_32")) {
                        betTitle40.setText(lang);
                        betRate40.setText("X" + value);
                        betBolder40.setTag(lotteryOptionBean);
                        betLayout = betBolder40;
                    } else if (title != null && title.equals("点数_33")) {
                        betTitle41.setText(lang);
                        betRate41.setText("X" + value);
                        betBolder41.setTag(lotteryOptionBean);
                        betLayout = betBolder41;
                    } else if (title != null && title.equals("点数_34")) {
                        betTitle42.setText(lang);
                        betRate42.setText("X" + value);
                        betBolder42.setTag(lotteryOptionBean);
                        betLayout = betBolder42;
                    } else if (title != null && title.equals("点数_35")) {
                        betTitle43.setText(lang);
                        betRate43.setText("X" + value);
                        betBolder43.setTag(lotteryOptionBean);
                        betLayout = betBolder43;
                    } else if (title != null && title.equals("点数_36")) {
                        betTitle44.setText(lang);
                        betRate44.setText("X" + value);
                        betBolder44.setTag(lotteryOptionBean);
                        betLayout = betBolder44;
                    }

                    // Each amount becomes one chip. play is true only when betlist has exactly one
                    // entry, because size − 1 equals 0 only for size 1. A list such as [100, 50]
                    // therefore replays with no landing sound.
                    if (betList != null) {
                        for (Object obj : betList) {
                            GameChipBean reBet = new GameChipBean();
                            // Each list element is turned into text and parsed as an Integer, so a
                            // non-numeric entry throws NumberFormatException.
                            reBet.setAmount(Integer.valueOf(obj.toString()));
                            reBet.setArea(title);
                            // The chip comes from loGu with zero duration, so it appears in its
                            // area at once, counts toward the area's chip total and is not added
                            // to chipViewsPreOrder.
                            onAddChipToOrderedArea(reBet, betList.size() - 1 == 0);

                            // betOrderList maps a betBolder view id to that area's list of order
                            // beans; the list is created on the first entry and put back after
                            // each add.
                            ArrayList<LotteryOptionBean> list = betOrderList.get(betLayout.getId());
                            if (list == null) list = new ArrayList<>();
                            // Each entry gets its own copy of the option bean, holding that
                            // entry's amount.
                            LotteryOptionBean orderBean = JSON.parseObject(options.getString(k), LotteryOptionBean.class);
                            // The amount is set on this entry's own bean, so the bean tagged on
                            // the betBolder keeps its parsed amount.
                            orderBean.setAmount(Integer.valueOf(obj.toString()));
                            list.add(orderBean);
                            betOrderList.put(betLayout.getId(), list);

                            //更新订单明细
                            setupConfirmView(makeConfirmView(betLayout));
                            // The confirm view is rebuilt after each entry and its cancel and
                            // confirm icons are hidden each time, so after the loop both stay
                            // invisible.
                            ivConfirmCancel.setVisibility(View.INVISIBLE);
                            ivConfirmSure.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            }
        }
    }

    /**
     * Public entry for one bet; it only forwards to onChipStart, which does the area lookup and
     * the animation.
     */
    public void addChip(GameChipBean chipBean, boolean play) {
        //用户订单下注
        onChipStart(chipBean, play);
    }

    /**
     * The 37 pocket labels in the order the angle maths uses. A label's index times 360/37 degrees
     * (about 9.73°) is its angle, so "17" at index 8 sits at about 77.84°. The list is static and
     * shared by all instances.
     */
    private static List<String> resultIndexArray = Arrays.asList(
            "0", "32", "15", "4", "19", "21", "2", "25", "17", "34", "6", "27", "13", "36", "11", "30", "8", "23", "10", "5", "24", "16", "33", "1", "20", "14", "31", "9", "22", "18", "29", "7", "28", "12", "35", "3", "26"
    );

    /**
     * Creates a 24 dp chip view at start's top and left inside loGameRoot. It tags the view with
     * the area key, adds it to chipViews and flies it with an accelerating curve to a random spot
     * inside end. When the flight ends, it plays the throttled chip sound if both play and
     * gamemusic are set, then adds one to end's Integer tag.
     */
    public void addChipView(View start, View end, GameChipBean chipBean, boolean play, long duration, boolean isMe) {
        int[] endLoc = new int[2];
        end.getLocationOnScreen(endLoc);
        int[] startLoc = new int[2];
        start.getLocationOnScreen(startLoc);
        // The horizontal move is the plain gap between screen positions. The vertical move also
        // subtracts loGameRoot's top and its grandparent's top and adds the grandparent's scroll.
        // Example: end y 900, start y 1500, loGameRoot top 200, grandparent top 100 and scrollY
        // 300 give 900 − 1500 − 200 − 100 + 300 = −600.
        float firstX = endLoc[0] - startLoc[0];
        // loGameRoot's grandparent is cast to ScrollView outside the try block, so the layout must
        // keep that nesting or this call throws ClassCastException.
        float firstY = endLoc[1] - startLoc[1] + -(loGameRoot.getTop())
                - ((View) loGameRoot.getParent().getParent()).getTop()
                + ((ScrollView) loGameRoot.getParent().getParent()).getScrollY();
        Random mRandom = new Random();

        // The margins place the chip at start's position within start's own parent before it is
        // translated toward end.
        View children = makeChipLayout(chipBean);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
        layoutParams.topMargin = start.getTop();
        layoutParams.leftMargin = start.getLeft();
        children.setLayoutParams(layoutParams);
        loGameRoot.addView(children);

        // onChipPutTheFailed matches on this area-key tag and later replaces it with "loGu".
        children.setTag(chipBean.getArea());
        chipViews.add(children);

        // Only flights from vPlayer through onChipStart qualify (isMe true, 500 ms); chips placed
        // from loGu by onAddChipToOrderedArea pass false and 0.
        if (isMe && duration != 0) chipViewsPreOrder.add(children);

        try {
            // The random offset keeps the 24 dp chip inside end. If end is 300 px wide and 24 dp
            // is 72 px, x falls in 0–227. If end is no larger than the chip, nextInt gets a bound
            // of zero or less and throws. The catch prints the error, and the chip stays at its
            // start position, unanimated and uncounted.
            int x = mRandom.nextInt(end.getWidth() - DpUtil.dp2px(24));
            int y = mRandom.nextInt(end.getHeight() - DpUtil.dp2px(24));
            // translationX and translationY set absolute values from the chip's layout position,
            // unlike the By variants used later to move chips again.
            children.animate().translationX(firstX + x).translationY(firstY + y)
                    .setDuration(duration)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (gamemusic && play)
                                playAddChipMusic();

                            // The end view's tag must hold an Integer or null, and null counts as
                            // 0. closeAndReadyToBegain and onBetClear keep these tags as Integer 0
                            // between rounds.
                            Integer count = (Integer) end.getTag();
                            if (count == null) count = 0;
                            end.setTag(++count);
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
    }

    @Override
    public void closeAndReadyToBegain() {
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);
        loBet7.setTag(0);
        loBet8.setTag(0);
        loBet9.setTag(0);
        loBet10.setTag(0);
        loBet11.setTag(0);
        loBet12.setTag(0);
        loBet13.setTag(0);
        loBet14.setTag(0);
        loBet15.setTag(0);
        loBet16.setTag(0);
        loBet17.setTag(0);
        loBet18.setTag(0);
        loBet19.setTag(0);
        loBet20.setTag(0);
        loBet21.setTag(0);
        loBet22.setTag(0);
        loBet23.setTag(0);
        loBet24.setTag(0);
        loBet25.setTag(0);
        loBet26.setTag(0);
        loBet27.setTag(0);
        loBet28.setTag(0);
        loBet29.setTag(0);
        loBet30.setTag(0);
        loBet31.setTag(0);
        loBet32.setTag(0);
        loBet33.setTag(0);
        loBet34.setTag(0);
        loBet35.setTag(0);
        loBet36.setTag(0);
        loBet37.setTag(0);
        loBet38.setTag(0);
        loBet39.setTag(0);
        loBet40.setTag(0);
        loBet41.setTag(0);
        loBet42.setTag(0);
        loBet43.setTag(0);
        loBet44.setTag(0);
        // 重置下注区域背景
        betBolder1.setBackgroundResource(R.mipmap.an1_06);
        betBolder2.setBackgroundResource(R.mipmap.an1_06);
        betBolder3.setBackgroundResource(R.mipmap.lp_07);
        betBolder4.setBackgroundResource(R.mipmap.lp_09);
        betBolder5.setBackgroundResource(R.mipmap.an1_06);
        betBolder6.setBackgroundResource(R.mipmap.an1_06);
        betBolder7.setBackgroundResource(R.mipmap.an1_06);
        betBolder8.setBackgroundResource(R.mipmap.lp_21);
        betBolder9.setBackgroundResource(R.mipmap.lp_07);
        betBolder10.setBackgroundResource(R.mipmap.lp_09);
        betBolder11.setBackgroundResource(R.mipmap.lp_07);
        betBolder12.setBackgroundResource(R.mipmap.lp_07);
        betBolder13.setBackgroundResource(R.mipmap.lp_07);
        betBolder14.setBackgroundResource(R.mipmap.lp_09);
        betBolder15.setBackgroundResource(R.mipmap.lp_07);
        betBolder16.setBackgroundResource(R.mipmap.lp_09);
        betBolder17.setBackgroundResource(R.mipmap.lp_07);
        betBolder18.setBackgroundResource(R.mipmap.lp_09);
        betBolder19.setBackgroundResource(R.mipmap.lp_09);
        betBolder20.setBackgroundResource(R.mipmap.lp_07);
        betBolder21.setBackgroundResource(R.mipmap.lp_09);
        betBolder22.setBackgroundResource(R.mipmap.lp_07);
        betBolder23.setBackgroundResource(R.mipmap.lp_09);
        betBolder24.setBackgroundResource(R.mipmap.lp_07);
        betBolder25.setBackgroundResource(R.mipmap.lp_09);
        betBolder26.setBackgroundResource(R.mipmap.lp_07);
        betBolder27.setBackgroundResource(R.mipmap.lp_09);
        betBolder28.setBackgroundResource(R.mipmap.lp_09);
        betBolder29.setBackgroundResource(R.mipmap.lp_07);
        betBolder30.setBackgroundResource(R.mipmap.lp_09);
        betBolder31.setBackgroundResource(R.mipmap.lp_07);
        betBolder32.setBackgroundResource(R.mipmap.lp_09);
        betBolder33.setBackgroundResource(R.mipmap.lp_07);
        betBolder34.setBackgroundResource(R.mipmap.lp_09);
        betBolder35.setBackgroundResource(R.mipmap.lp_07);
        betBolder36.setBackgroundResource(R.mipmap.lp_09);
        betBolder37.setBackgroundResource(R.mipmap.lp_09);
        betBolder38.setBackgroundResource(R.mipmap.lp_07);
        betBolder39.setBackgroundResource(R.mipmap.lp_09);
        betBolder40.setBackgroundResource(R.mipmap.lp_07);
        betBolder41.setBackgroundResource(R.mipmap.lp_09);
        betBolder42.setBackgroundResource(R.mipmap.lp_07);
        betBolder43.setBackgroundResource(R.mipmap.lp_09);
        betBolder44.setBackgroundResource(R.mipmap.lp_07);
        // Only the list is cleared here; views that were never detached stay in the layout but are
        // no longer reached by any chip method.
        chipViews.clear();
        closeShaiguBoxAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_centerlottery5;
    }

    @Override
    public void initMusic() {
        try {
            //初始化音效
            mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1)); // 下注音效
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1)); // 收钱音效
            soundID.put(3, mSoundPool.load(mContext, R.raw.game_zp_begain, 1)); // 轮盘游戏音效
            soundID.put(4, mSoundPool.load(mContext, R.raw.game_zp_finish, 1)); // 轮盘游戏音效
        } catch (Exception e) {
        }
    }

    /**
     * Retry counter for onOpenAward while waysLanguageMap is still empty. It is static, so all
     * instances of this class share it.
     */
    static int repeatCount = 0;//重复次数

    @Override
    public void main() {
        // Calls the base main first, then sets up the message callback that runs the settlement
        // sequence. It binds all 44 areas' views, wires the rebet button and area clicks, attaches
        // a placeholder history adapter and finally starts loadData(true).
        super.main();
        // Message timing, counted from an onOpenAward call at t = 0. At 3.6 s, message 9 fills the
        // history and highlights winners, and each losing area's message 11 pulls its chips into
        // loGu. At 5 s, message 4 scatters the collected chips over winning areas. At 6 s, message
        // 5 sends all chips off, and at 8 s message 3 resets the board.
        mCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 3:
                        // Sent by onWinnerChips two seconds after the final chip flights start,
                        // long after their 500 ms animations have ended.
                        closeAndReadyToBegain(); // 重置界面，准备开始下一轮
                        break;
                    case 4:
                        // The raw cast works because onOpenAward always sends mwinWays, which it
                        // builds as an ArrayList of area keys.
                        onWinnerChipsToWinArea((ArrayList) msg.obj);
                        // Message 5 is queued here rather than in onOpenAward, so the final
                        // send-off always follows the scatter by one second whenever message 4 is
                        // handled.
                        mHandler.sendEmptyMessageDelayed(5, 1000);
                        break;
                    case 5:
                        onWinnerChips();
                        break;
                    case 9:
                        // ways is the "winWays" array that onOpenAward put into message 9.
                        JSONArray ways = (JSONArray) msg.obj;

                        // The adapter's list is replaced only once showView has created the
                        // adapter and a non-empty result list exists.
                        if (lastOpenResultListAdapter != null && lastOpenResultList != null && lastOpenResultList.size() > 0)
                            lastOpenResultListAdapter.setList(lastOpenResultList);
                        // History is reloaded from the server on every message 9, once per settled
                        // round.
                        onLoadHistroy();
                        // Each winning key adds its betBolder to bgViews; keys with no matching
                        // area add nothing. startWinBackground is called once the whole list has
                        // been built.
                        for (int i = 0; i < ways.size(); i++) {
                            String value = ways.getString(i);

                            if (value.equals("点数_0")) {

                                bgViews.add(new ViewBgBean(betBolder8));
                            } else if (value.equals("颜色_红色")) {

                                bgViews.add(new ViewBgBean(betBolder3));
                            } else if (value.equals("点数_1-12")) {

                                bgViews.add(new ViewBgBean(betBolder5));
                            } else if (value.equals("颜色_黑色")) {

                                bgViews.add(new ViewBgBean(betBolder4));
                            } else if (value.equals("点数_13-24")) {

                                bgViews.add(new ViewBgBean(betBolder6));
                            } else if (value.equals("点数_大")) {

                                bgViews.add(new ViewBgBean(betBolder1));
                            } else if (value.equals("点数_25-36")) {

                                bgViews.add(new ViewBgBean(betBolder7));
                            } else if (value.equals("点数_小")) {

                                bgViews.add(new ViewBgBean(betBolder2));
                            } else if (value.equals("点数_1")) {

                                bgViews.add(new ViewBgBean(betBolder9));
                            } else if (value.equals("点数_2")) {

                                bgViews.add(new ViewBgBean(betBolder10));
                            } else if (value.equals("点数_3")) {

                                bgViews.add(new ViewBgBean(betBolder11));
                            } else if (value.equals("点数_4")) {

                                bgViews.add(new ViewBgBean(betBolder12));
                            } else if (value.equals("点数_5")) {

                                bgViews.add(new ViewBgBean(betBolder13));
                            } else if (value.equals("点数_6")) {

                                bgViews.add(new ViewBgBean(betBolder14));
                            } else if (value.equals("点数_7")) {

                                bgViews.add(new ViewBgBean(betBolder15));
                            } else if (value.equals("点数_8")) {

                                bgViews.add(new ViewBgBean(betBolder16));
                            } else if (value.equals("点数_9")) {

                                bgViews.add(new ViewBgBean(betBolder17));
                            } else if (value.equals("点数_10")) {

                                bgViews.add(new ViewBgBean(betBolder18));
                            } else if (value.equals("点数_11")) {

                                bgViews.add(new ViewBgBean(betBolder19));
                            } else if (value.equals("点数_12")) {

                                bgViews.add(new ViewBgBean(betBolder20));
                            } else if (value.equals("点数_13")) {

                                bgViews.add(new ViewBgBean(betBolder21));
                            } else if (value.equals("点数_14")) {

                                bgViews.add(new ViewBgBean(betBolder22));
                            } else if (value.equals("点数_15")) {

                                bgViews.add(new ViewBgBean(betBolder23));
                            } else if (value.equals("点数_16")) {

                                bgViews.add(new ViewBgBean(betBolder24));
                            } else if (value.equals("点数_17")) {

                                bgViews.add(new ViewBgBean(betBolder25));
                            } else if (value.equals("点数_18")) {

                                bgViews.add(new ViewBgBean(betBolder26));
                            } else if (value.equals("点数_19")) {

                                bgViews.add(new ViewBgBean(betBolder27));
                            } else if (value.equals("点数_20")) {

                                bgViews.add(new ViewBgBean(betBolder28));
                            } else if (value.equals("点数_21")) {

                                bgViews.add(new ViewBgBean(betBolder29));
                            } else if (value.equals("点数_22")) {

                                bgViews.add(new ViewBgBean(betBolder30));
                            } else if (value.equals("点数_23")) {

                                bgViews.add(new ViewBgBean(betBolder31));
                            } else if (value.equals("点数_24")) {

                                bgViews.add(new ViewBgBean(betBolder32));
                            } else if (value.equals("点数_25")) {

                                bgViews.add(new ViewBgBean(betBolder33));
                            } else if (value.equals("点数_26")) {

                                bgViews.add(new ViewBgBean(betBolder34));
                            } else if (value.equals("点数_27")) {

                                bgViews.add(new ViewBgBean(betBolder35));
                            } else if (value.equals("点数_28")) {

                                bgViews.add(new ViewBgBean(betBolder36));
                            } else if (value.equals("点数_29")) {

                                bgViews.add(new ViewBgBean(betBolder37));
                            } else if (value.equals("点数_30")) {

                                bgViews.add(new ViewBgBean(betBolder38));
                            } else if (value.equals("点数_31")) {

                                bgViews.add(new ViewBgBean(betBolder39));
                            } else if (value.equals("点数_32")) {

                                bgViews.add(new ViewBgBean(betBolder40));
                            } else if (value.equals("点数_33")) {

                                bgViews.add(new ViewBgBean(betBolder41));
                            } else if (value.equals("点数_34")) {

                                bgViews.add(new ViewBgBean(betBolder42));
                            } else if (value.equals("点数_35")) {

                                bgViews.add(new ViewBgBean(betBolder43));
                            } else if (value.equals("点数_36")) {

                                bgViews.add(new ViewBgBean(betBolder44));
                            }
                        }
                        startWinBackground();
                        break;
                    case 11:
                        onChipPutTheFailed((String)msg.obj);
                        break;
                }
                // Returning true marks every message as handled by this callback, including codes
                // that match no case.
                return true;
            }
        };
        // The handler is created after mCallback is assigned, so every message posted to mHandler
        // goes through the callback above.
        mHandler = new WeakRefHandler(mCallback);
        loResultTipZP = findViewById(R.id.loResultTipZP);

        // Replays the previous round's bets. It does nothing unless the status is PLAYING, then
        // sets betAgain, copies bets, clears it and calls onBetClick for each copied item with its
        // area's betBolder and amount. The loop walks the copy, so any change onBetClick makes to
        // bets cannot disturb the iteration.
        tvReBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameStatus != GAMESTATUS_PLAYING) return;
                betAgain = true;
                List<GameChipBean> rePlace = (List<GameChipBean>) bets.clone();
                bets.clear();
                for (GameChipBean item : rePlace) {
                    LinearLayout betLayout = betBolder1;

                    // Maps the area key to its betBolder: "点数_N" gives betBolder(N+8), and an
                    // unknown key keeps betBolder1.
                    switch (item.getArea()) {
                        case "点数_0":
                            betLayout = betBolder8;
                            break;
                        case "点数_1":
                            betLayout = betBolder9;
                            break;
                        case "点数_2":
                            betLayout = betBolder10;
                            break;
                        case "点数_3":
                            betLayout = betBolder11;
                            break;
                        case "点数_4":
                            betLayout = betBolder12;
                            break;
                        case "点数_5":
                            betLayout = betBolder13;
                            break;
                        case "点数_6":
                            betLayout = betBolder14;
                            break;
                        case "点数_7":
                            betLayout = betBolder15;
                            break;
                        case "点数_8":
                            betLayout = betBolder16;
                            break;
                        case "点数_9":
                            betLayout = betBolder17;
                            break;
                        case "点数_10":
                            betLayout = betBolder18;
                            break;
                        case "点数_11":
                            betLayout = betBolder19;
                            break;
                        case "点数_12":
                            betLayout = betBolder20;
                            break;
                        case "点数_13":
                            betLayout = betBolder21;
                            break;
                        case "点数_14":
                            betLayout = betBolder22;
                            break;
                        case "点数_15":
                            betLayout = betBolder23;
                            break;
                        case "点数_16":
                            betLayout = betBolder24;
                            break;
                        case "点数_17":
                            betLayout = betBolder25;
                            break;
                        case "点数_18":
                            betLayout = betBolder26;
                            break;
                        case "点数_19":
                            betLayout = betBolder27;
                            break;
                        case "点数_20":
                            betLayout = betBolder28;
                            break;
                        case "点数_21":
                            betLayout = betBolder29;
                            break;
                        case "点数_22":
                            betLayout = betBolder30;
                            break;
                        case "点数_23":
                            betLayout = betBolder31;
                            break;
                        case "点数_24":
                            betLayout = betBolder32;
                            break;
                        case "点数_25":
                            betLayout = betBolder33;
                            break;
                        case "点数_26":
                            betLayout = betBolder34;
                            break;
                        case "点数_27":
                            betLayout = betBolder35;
                            break;
                        case "点数_28":
                            betLayout = betBolder36;
                            break;
                        case "点数_29":
                            betLayout = betBolder37;
                            break;
                        case "点数_30":
                            betLayout = betBolder38;
                            break;
                        case "点数_31":
                            betLayout = betBolder39;
                            break;
                        case "点数_32":
                            betLayout = betBolder40;
                            break;
                        case "点数_33":
                            betLayout = betBolder41;
                            break;
                        case "点数_34":
                            betLayout = betBolder42;
                            break;
                        case "点数_35":
                            betLayout = betBolder43;
                            break;
                        case "点数_36":
                            betLayout = betBolder44;
                            break;
                        case "颜色_红色":
                            betLayout = betBolder3;
                            break;
                        case "颜色_黑色":
                            betLayout = betBolder4;
                            break;
                        case "点数_1-12":
                            betLayout = betBolder5;
                            break;
                        case "点数_25-36":
                            betLayout = betBolder7;
                            break;
                        case "点数_13-24":
                            betLayout = betBolder6;
                            break;
                        case "点数_小":
                            betLayout = betBolder2;
                            break;
                        case "点数_大":
                            betLayout = betBolder1;
                            break;


                    }
                    // The click is replayed with the stored amount rather than the chip currently
                    // selected.
                    onBetClick(betLayout, item.getAmount());
                }
            }
        });
        // The lookups below use one numbering, so loBetN, betTitleN, betRateN and betBolderN all
        // belong to the same area.
        loBet1 = findViewById(R.id.loBet1);
        loBet2 = findViewById(R.id.loBet2);
        loBet3 = findViewById(R.id.loBet3);
        loBet4 = findViewById(R.id.loBet4);
        loBet5 = findViewById(R.id.loBet5);
        loBet6 = findViewById(R.id.loBet6);
        loBet7 = findViewById(R.id.loBet7);
        loBet8 = findViewById(R.id.loBet8);
        loBet9 = findViewById(R.id.loBet9);
        loBet10 = findViewById(R.id.loBet10);
        loBet11 = findViewById(R.id.loBet11);
        loBet12 = findViewById(R.id.loBet12);
        loBet13 = findViewById(R.id.loBet13);
        loBet14 = findViewById(R.id.loBet14);
        loBet15 = findViewById(R.id.loBet15);
        loBet16 = findViewById(R.id.loBet16);
        loBet17 = findViewById(R.id.loBet17);
        loBet18 = findViewById(R.id.loBet18);
        loBet19 = findViewById(R.id.loBet19);
        loBet20 = findViewById(R.id.loBet20);
        loBet21 = findViewById(R.id.loBet21);
        loBet22 = findViewById(R.id.loBet22);
        loBet23 = findViewById(R.id.loBet23);
        loBet24 = findViewById(R.id.loBet24);
        loBet25 = findViewById(R.id.loBet25);
        loBet26 = findViewById(R.id.loBet26);
        loBet27 = findViewById(R.id.loBet27);
        loBet28 = findViewById(R.id.loBet28);
        loBet29 = findViewById(R.id.loBet29);
        loBet30 = findViewById(R.id.loBet30);
        loBet31 = findViewById(R.id.loBet31);
        loBet32 = findViewById(R.id.loBet32);
        loBet33 = findViewById(R.id.loBet33);
        loBet34 = findViewById(R.id.loBet34);
        loBet35 = findViewById(R.id.loBet35);
        loBet36 = findViewById(R.id.loBet36);
        loBet37 = findViewById(R.id.loBet37);
        loBet38 = findViewById(R.id.loBet38);
        loBet39 = findViewById(R.id.loBet39);
        loBet40 = findViewById(R.id.loBet40);
        loBet41 = findViewById(R.id.loBet41);
        loBet42 = findViewById(R.id.loBet42);
        loBet43 = findViewById(R.id.loBet43);
        loBet44 = findViewById(R.id.loBet44);


        betTitle1 = (TextView) findViewById(R.id.betTitle1);
        betTitle2 = (TextView) findViewById(R.id.betTitle2);
        betTitle3 = (TextView) findViewById(R.id.betTitle3);
        betTitle4 = (TextView) findViewById(R.id.betTitle4);
        betTitle5 = (TextView) findViewById(R.id.betTitle5);
        betTitle6 = (TextView) findViewById(R.id.betTitle6);
        betTitle7 = (TextView) findViewById(R.id.betTitle7);

        betTitle8 = (TextView) findViewById(R.id.betTitle8);
        betTitle9 = (TextView) findViewById(R.id.betTitle9);
        betTitle10 = (TextView) findViewById(R.id.betTitle10);
        betTitle11 = (TextView) findViewById(R.id.betTitle11);
        betTitle12 = (TextView) findViewById(R.id.betTitle12);
        betTitle13 = (TextView) findViewById(R.id.betTitle13);
        betTitle14 = (TextView) findViewById(R.id.betTitle14);
        betTitle15 = (TextView) findViewById(R.id.betTitle15);
        betTitle16 = (TextView) findViewById(R.id.betTitle16);
        betTitle17 = (TextView) findViewById(R.id.betTitle17);
        betTitle18 = (TextView) findViewById(R.id.betTitle18);
        betTitle19 = (TextView) findViewById(R.id.betTitle19);
        betTitle20 = (TextView) findViewById(R.id.betTitle20);
        betTitle21 = (TextView) findViewById(R.id.betTitle21);
        betTitle22 = (TextView) findViewById(R.id.betTitle22);
        betTitle23 = (TextView) findViewById(R.id.betTitle23);
        betTitle24 = (TextView) findViewById(R.id.betTitle24);
        betTitle25 = (TextView) findViewById(R.id.betTitle25);
        betTitle26 = (TextView) findViewById(R.id.betTitle26);
        betTitle27 = (TextView) findViewById(R.id.betTitle27);
        betTitle28 = (TextView) findViewById(R.id.betTitle28);
        betTitle29 = (TextView) findViewById(R.id.betTitle29);
        betTitle30 = (TextView) findViewById(R.id.betTitle30);
        betTitle31 = (TextView) findViewById(R.id.betTitle31);
        betTitle32 = (TextView) findViewById(R.id.betTitle32);
        betTitle33 = (TextView) findViewById(R.id.betTitle33);
        betTitle34 = (TextView) findViewById(R.id.betTitle34);
        betTitle35 = (TextView) findViewById(R.id.betTitle35);
        betTitle36 = (TextView) findViewById(R.id.betTitle36);
        betTitle37 = (TextView) findViewById(R.id.betTitle37);
        betTitle38 = (TextView) findViewById(R.id.betTitle38);
        betTitle39 = (TextView) findViewById(R.id.betTitle39);
        betTitle40 = (TextView) findViewById(R.id.betTitle40);
        betTitle41 = (TextView) findViewById(R.id.betTitle41);
        betTitle42 = (TextView) findViewById(R.id.betTitle42);
        betTitle43 = (TextView) findViewById(R.id.betTitle43);
        betTitle44 = (TextView) findViewById(R.id.betTitle44);

        betRate1 = (TextView) findViewById(R.id.betRate1);
        betRate2 = (TextView) findViewById(R.id.betRate2);
        betRate3 = (TextView) findViewById(R.id.betRate3);
        betRate4 = (TextView) findViewById(R.id.betRate4);
        betRate5 = (TextView) findViewById(R.id.betRate5);
        betRate6 = (TextView) findViewById(R.id.betRate6);
        betRate7 = (TextView) findViewById(R.id.betRate7);

        betRate8 = (TextView) findViewById(R.id.betRate8);
        betRate9 = (TextView) findViewById(R.id.betRate9);
        betRate10 = (TextView) findViewById(R.id.betRate10);
        betRate11 = (TextView) findViewById(R.id.betRate11);
        betRate12 = (TextView) findViewById(R.id.betRate12);
        betRate13 = (TextView) findViewById(R.id.betRate13);
        betRate14 = (TextView) findViewById(R.id.betRate14);
        betRate15 = (TextView) findViewById(R.id.betRate15);
        betRate16 = (TextView) findViewById(R.id.betRate16);
        betRate17 = (TextView) findViewById(R.id.betRate17);
        betRate18 = (TextView) findViewById(R.id.betRate18);
        betRate19 = (TextView) findViewById(R.id.betRate19);
        betRate20 = (TextView) findViewById(R.id.betRate20);
        betRate21 = (TextView) findViewById(R.id.betRate21);
        betRate22 = (TextView) findViewById(R.id.betRate22);
        betRate23 = (TextView) findViewById(R.id.betRate23);
        betRate24 = (TextView) findViewById(R.id.betRate24);
        betRate25 = (TextView) findViewById(R.id.betRate25);
        betRate26 = (TextView) findViewById(R.id.betRate26);
        betRate27 = (TextView) findViewById(R.id.betRate27);
        betRate28 = (TextView) findViewById(R.id.betRate28);
        betRate29 = (TextView) findViewById(R.id.betRate29);
        betRate30 = (TextView) findViewById(R.id.betRate30);
        betRate31 = (TextView) findViewById(R.id.betRate31);
        betRate32 = (TextView) findViewById(R.id.betRate32);
        betRate33 = (TextView) findViewById(R.id.betRate33);
        betRate34 = (TextView) findViewById(R.id.betRate34);
        betRate35 = (TextView) findViewById(R.id.betRate35);
        betRate36 = (TextView) findViewById(R.id.betRate36);
        betRate37 = (TextView) findViewById(R.id.betRate37);
        betRate38 = (TextView) findViewById(R.id.betRate38);
        betRate39 = (TextView) findViewById(R.id.betRate39);
        betRate40 = (TextView) findViewById(R.id.betRate40);
        betRate41 = (TextView) findViewById(R.id.betRate41);
        betRate42 = (TextView) findViewById(R.id.betRate42);
        betRate43 = (TextView) findViewById(R.id.betRate43);
        betRate44 = (TextView) findViewById(R.id.betRate44);

        betBolder1 = (LinearLayout) findViewById(R.id.betBolder1);
        betBolder2 = (LinearLayout) findViewById(R.id.betBolder2);
        betBolder3 = (LinearLayout) findViewById(R.id.betBolder3);
        betBolder4 = (LinearLayout) findViewById(R.id.betBolder4);
        betBolder5 = (LinearLayout) findViewById(R.id.betBolder5);
        betBolder6 = (LinearLayout) findViewById(R.id.betBolder6);
        betBolder7 = (LinearLayout) findViewById(R.id.betBolder7);

        betBolder8 = (LinearLayout) findViewById(R.id.betBolder8);
        betBolder9 = (LinearLayout) findViewById(R.id.betBolder9);
        betBolder10 = (LinearLayout) findViewById(R.id.betBolder10);
        betBolder11 = (LinearLayout) findViewById(R.id.betBolder11);
        betBolder12 = (LinearLayout) findViewById(R.id.betBolder12);
        betBolder13 = (LinearLayout) findViewById(R.id.betBolder13);
        betBolder14 = (LinearLayout) findViewById(R.id.betBolder14);
        betBolder15 = (LinearLayout) findViewById(R.id.betBolder15);
        betBolder16 = (LinearLayout) findViewById(R.id.betBolder16);
        betBolder17 = (LinearLayout) findViewById(R.id.betBolder17);
        betBolder18 = (LinearLayout) findViewById(R.id.betBolder18);
        betBolder19 = (LinearLayout) findViewById(R.id.betBolder19);
        betBolder20 = (LinearLayout) findViewById(R.id.betBolder20);
        betBolder21 = (LinearLayout) findViewById(R.id.betBolder21);
        betBolder22 = (LinearLayout) findViewById(R.id.betBolder22);
        betBolder23 = (LinearLayout) findViewById(R.id.betBolder23);
        betBolder24 = (LinearLayout) findViewById(R.id.betBolder24);
        betBolder25 = (LinearLayout) findViewById(R.id.betBolder25);
        betBolder26 = (LinearLayout) findViewById(R.id.betBolder26);
        betBolder27 = (LinearLayout) findViewById(R.id.betBolder27);
        betBolder28 = (LinearLayout) findViewById(R.id.betBolder28);
        betBolder29 = (LinearLayout) findViewById(R.id.betBolder29);
        betBolder30 = (LinearLayout) findViewById(R.id.betBolder30);
        betBolder31 = (LinearLayout) findViewById(R.id.betBolder31);
        betBolder32 = (LinearLayout) findViewById(R.id.betBolder32);
        betBolder33 = (LinearLayout) findViewById(R.id.betBolder33);
        betBolder34 = (LinearLayout) findViewById(R.id.betBolder34);
        betBolder35 = (LinearLayout) findViewById(R.id.betBolder35);
        betBolder36 = (LinearLayout) findViewById(R.id.betBolder36);
        betBolder37 = (LinearLayout) findViewById(R.id.betBolder37);
        betBolder38 = (LinearLayout) findViewById(R.id.betBolder38);
        betBolder39 = (LinearLayout) findViewById(R.id.betBolder39);
        betBolder40 = (LinearLayout) findViewById(R.id.betBolder40);
        betBolder41 = (LinearLayout) findViewById(R.id.betBolder41);
        betBolder42 = (LinearLayout) findViewById(R.id.betBolder42);
        betBolder43 = (LinearLayout) findViewById(R.id.betBolder43);
        betBolder44 = (LinearLayout) findViewById(R.id.betBolder44);

        // All 44 containers share this activity as their click listener.
        betBolder1.setOnClickListener(this);
        betBolder2.setOnClickListener(this);
        betBolder3.setOnClickListener(this);
        betBolder4.setOnClickListener(this);
        betBolder5.setOnClickListener(this);
        betBolder6.setOnClickListener(this);
        betBolder7.setOnClickListener(this);
        betBolder8.setOnClickListener(this);
        betBolder9.setOnClickListener(this);
        betBolder10.setOnClickListener(this);
        betBolder11.setOnClickListener(this);
        betBolder12.setOnClickListener(this);
        betBolder13.setOnClickListener(this);
        betBolder14.setOnClickListener(this);
        betBolder15.setOnClickListener(this);
        betBolder16.setOnClickListener(this);
        betBolder17.setOnClickListener(this);
        betBolder18.setOnClickListener(this);
        betBolder19.setOnClickListener(this);
        betBolder20.setOnClickListener(this);
        betBolder21.setOnClickListener(this);
        betBolder22.setOnClickListener(this);
        betBolder23.setOnClickListener(this);
        betBolder24.setOnClickListener(this);
        betBolder25.setOnClickListener(this);
        betBolder26.setOnClickListener(this);
        betBolder27.setOnClickListener(this);
        betBolder28.setOnClickListener(this);
        betBolder29.setOnClickListener(this);
        betBolder30.setOnClickListener(this);
        betBolder31.setOnClickListener(this);
        betBolder32.setOnClickListener(this);
        betBolder33.setOnClickListener(this);
        betBolder34.setOnClickListener(this);
        betBolder35.setOnClickListener(this);
        betBolder36.setOnClickListener(this);
        betBolder37.setOnClickListener(this);
        betBolder38.setOnClickListener(this);
        betBolder39.setOnClickListener(this);
        betBolder40.setOnClickListener(this);
        betBolder41.setOnClickListener(this);
        betBolder42.setOnClickListener(this);
        betBolder43.setOnClickListener(this);
        betBolder44.setOnClickListener(this);

        // Wheel and ball views that mAnimator and mAnimatorBall rotate.
        vDrawPlayingZP = (ImageView) findViewById(R.id.vDrawPlayingZP);
        vDrawPlayingBall = (FrameLayout) findViewById(R.id.vDrawPlayingBall);
        // 初始化 历史开奖结果
        mLastResultView = (RecyclerView) findViewById(R.id.lastRecyclerView);
        // Placeholder adapter bound to the still-empty mLastResultList; showView replaces it with
        // the adapter that message 9 later updates.
        mLastResultView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        LotteryResultBetAdapter adapter = new LotteryResultBetAdapter(mContext, getType(), mLastResultList);
        mLastResultView.setAdapter(adapter);
        // mSealingTim is zeroed before the first loadData(true) call.
        mSealingTim = 0;
        loadData(true);
    }

    /*
     * 已下的注单筹码从 loGu 飞到对应下注区域
     * */
    public void onAddChipToOrderedArea(GameChipBean orderItem, boolean play) {
        // Places a chip for a bet already on record. It starts at loGu with zero duration and isMe
        // false, so the chip appears in its area at once and stays out of chipViewsPreOrder. play
        // is passed through to decide the landing sound, and a null item is ignored.
        if (orderItem == null) return;

        View loEnd = loBet1;
        // Same key-to-loBet mapping as onChipPutTheFailed; an unknown key keeps loBet1.
        switch (orderItem.getArea()) {
            case "点数_0":
                loEnd = loBet8;
                break;
            case "点数_1":
                loEnd = loBet9;
                break;
            case "点数_2":
                loEnd = loBet10;
                break;
            case "点数_3":
                loEnd = loBet11;
                break;
            case "点数_4":
                loEnd = loBet12;
                break;
            case "点数_5":
                loEnd = loBet13;
                break;
            case "点数_6":
                loEnd = loBet14;
                break;
            case "点数_7":
                loEnd = loBet15;
                break;
            case "点数_8":
                loEnd = loBet16;
                break;
            case "点数_9":
                loEnd = loBet17;
                break;
            case "点数_10":
                loEnd = loBet18;
                break;
            case "点数_11":
                loEnd = loBet19;
                break;
            case "点数_12":
                loEnd = loBet20;
                break;
            case "点数_13":
                loEnd = loBet21;
                break;
            case "点数_14":
                loEnd = loBet22;
                break;
            case "点数_15":
                loEnd = loBet23;
                break;
            case "点数_16":
                loEnd = loBet24;
                break;
            case "点数_17":
                loEnd = loBet25;
                break;
            case "点数_18":
                loEnd = loBet26;
                break;
            case "点数_19":
                loEnd = loBet27;
                break;
            case "点数_20":
                loEnd = loBet28;
                break;
            case "点数_21":
                loEnd = loBet29;
                break;
            case "点数_22":
                loEnd = loBet30;
                break;
            case "点数_23":
                loEnd = loBet31;
                break;
            case "点数_24":
                loEnd = loBet32;
                break;
            case "点数_25":
                loEnd = loBet33;
                break;
            case "点数_26":
                loEnd = loBet34;
                break;
            case "点数_27":
                loEnd = loBet35;
                break;
            case "点数_28":
                loEnd = loBet36;
                break;
            case "点数_29":
                loEnd = loBet37;
                break;
            case "点数_30":
                loEnd = loBet38;
                break;
            case "点数_31":
                loEnd = loBet39;
                break;
            case "点数_32":
                loEnd = loBet40;
                break;
            case "点数_33":
                loEnd = loBet41;
                break;
            case "点数_34":
                loEnd = loBet42;
                break;
            case "点数_35":
                loEnd = loBet43;
                break;
            case "点数_36":
                loEnd = loBet44;
                break;
            case "颜色_红色":
                loEnd = loBet3;
                break;
            case "颜色_黑色":
                loEnd = loBet4;
                break;
            case "点数_1-12":
                loEnd = loBet5;
                break;
            case "点数_25-36":
                loEnd = loBet7;
                break;
            case "点数_13-24":
                loEnd = loBet6;
                break;
            case "点数_小":
                loEnd = loBet2;
                break;
            case "点数_大":
                loEnd = loBet1;
                break;
        }

        // A zero-duration animation still ends and calls its end listener, so the area's chip
        // count is increased as for any other chip.
        addChipView(loGu, loEnd, orderItem, play, 0, false);
    }

    @Override
    public void onBetClear() {
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);
        loBet7.setTag(0);
        loBet8.setTag(0);
        loBet9.setTag(0);
        loBet10.setTag(0);
        loBet11.setTag(0);
        loBet12.setTag(0);
        loBet13.setTag(0);
        loBet14.setTag(0);
        loBet15.setTag(0);
        loBet16.setTag(0);
        loBet17.setTag(0);
        loBet18.setTag(0);
        loBet19.setTag(0);
        loBet20.setTag(0);
        loBet21.setTag(0);
        loBet22.setTag(0);
        loBet23.setTag(0);
        loBet24.setTag(0);
        loBet25.setTag(0);
        loBet26.setTag(0);
        loBet27.setTag(0);
        loBet28.setTag(0);
        loBet29.setTag(0);
        loBet30.setTag(0);
        loBet31.setTag(0);
        loBet32.setTag(0);
        loBet33.setTag(0);
        loBet34.setTag(0);
        loBet35.setTag(0);
        loBet36.setTag(0);
        loBet37.setTag(0);
        loBet38.setTag(0);
        loBet39.setTag(0);
        loBet40.setTag(0);
        loBet41.setTag(0);
        loBet42.setTag(0);
        loBet43.setTag(0);
        loBet44.setTag(0);
        super.onBetClear();
    }

    @Override
    public void onDestroy() {
        // gamemusic is cleared first so pending animation callbacks that check it play nothing.
        // The pool is then paused, released and set to null before the base teardown.
        gamemusic = false;
        mSoundPool.autoPause();
        mSoundPool.release();
        mSoundPool = null;
        super.onDestroy();
    }

    @Override
    public void onLoadHistroy() {
        // Fetches open history for this game type, passing 0 as the second argument, and parses
        // the "list" field of info[0] into LotteryResBean[]. If the stored history is empty, the
        // list replaces it and is sorted with false; otherwise it is added and sorted with true.
        // Parse errors are printed, and an empty or null info does nothing.
        HttpUtil.getOpenHistory(getType(), 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        LotteryResBean[] list = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                        if (getHistroyList().isEmpty()) {

                            setHistroyList(list);

                            onSortRes(false);
                        } else {

                            addHistroyItem(list);

                            onSortRes(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /*
     * 有玩家下注
     * */
    @Override
    public void onLotteryBetCach(JSONObject obj) {
        // Handles a bet pushed for any player. Events are dropped while a result is being shown.
        // While isFinance is set, the event is posted again as message 2 one second later. Only
        // events whose lotteryType equals mType go on, and each one becomes a chip flying from
        // vPlayer to its area.
        if (isOpening) return;
        if (isFinance) {
            // Message.obtain takes a message from the shared pool instead of allocating one each
            // time.
            Message message = Message.obtain();
            message.obj = obj;
            message.what = 2;
            mHandler.sendMessageDelayed(message, 1000);
            return;
        }
        if (!obj.getString("lotteryType").equals(mType)) {
            return;
        }
        String way = obj.getString("way");
        // getIntValue returns 0 when "totalMoney" is absent, so such a bet animates a chip with
        // amount 0.
        int betTotal = obj.getIntValue("totalMoney");
        String ids = obj.getString("uid");
        GameChipBean chip = new GameChipBean();
        chip.setUid(ids);
        chip.setArea(way);
        chip.setAmount(betTotal);
        // A start index of -1 is set on every live chip built here.
        chip.setStartViewIndex(-1);
        // A bet by the current user is also queued in betsPreOrder and turns the rebet control
        // off; other players' bets only animate.
        if(ids.equals(AppConfig.getInstance().getUid())){
            betsPreOrder.add(chip);//用户下单队列
            setReBetStatus(false);
        }

        addChip(chip, true);
    }

    /*
     * 结算
     * */
    @Override
    public void onOpenAward(JSONObject obj) {
        if (isOpening) return;
        // 更新余额
        loadBalanceData();
        // 下注区域描述尚未加载时，稍后重试
        if(waysLanguageMap.size() < 1 && repeatCount < 4) {
            repeatCount++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onOpenAward(obj);
                }
            }, 1000);
            return;
        }
        repeatCount = 0;
        // Results for another game type are dropped, but only after the retry counter has been
        // reset.
        if (!obj.getString("lotteryType").equals(getType())) {
            return;
        }
        // This must happen before setGameStatus(GAMESTATUS_DRAWED) below, which reads the first
        // element to choose where the wheel stops.
        lastOpenResultList = Arrays.asList(obj.getString("result").split(","));
        isFinance = true;
        // From here until the CLOSE countdown ends, further onOpenAward and onLotteryBetCach calls
        // return at once.
        isOpening = true;
        JSONArray ways = obj.getJSONArray("winWays");
        setGameStatus(GAMESTATUS_DRAWED);

        Message message = Message.obtain();
        message.obj = ways;
        // The 3600 ms delay equals the duration of the final slowing spins set in setGameStatus,
        // and the messages 11 below use the same delay.
        message.what = 9;
        mHandler.sendMessageDelayed(message, 3600);//开奖时间

        // Starts as all 44 area keys, and every key missing from winWays is removed below. What
        // remains are the winning keys that have a board area. Example: winWays holding only 点数_5
        // and 颜色_红色 queues 42 messages 11 and leaves those two keys.
        List<String> mwinWays = new ArrayList<>();
        mwinWays.add("点数_0");
        mwinWays.add("颜色_红色");
        mwinWays.add("点数_1-12");
        mwinWays.add("颜色_黑色");
        mwinWays.add("点数_13-24");
        mwinWays.add("点数_大");
        mwinWays.add("点数_25-36");
        mwinWays.add("点数_小");

        mwinWays.add("点数_1");
        mwinWays.add("点数_2");
        mwinWays.add("点数_3");
        mwinWays.add("点数_4");
        mwinWays.add("点数_5");
        mwinWays.add("点数_6");
        mwinWays.add("点数_7");
        mwinWays.add("点数_8");
        mwinWays.add("点数_9");

        mwinWays.add("点数_10");
        mwinWays.add("点数_11");
        mwinWays.add("点数_12");
        mwinWays.add("点数_13");
        mwinWays.add("点数_14");
        mwinWays.add("点数_15");
        mwinWays.add("点数_16");
        mwinWays.add("点数_17");
        mwinWays.add("点数_18");

        mwinWays.add("点数_19");
        mwinWays.add("点数_20");
        mwinWays.add("点数_21");
        mwinWays.add("点数_22");
        mwinWays.add("点数_23");
        mwinWays.add("点数_24");
        mwinWays.add("点数_25");
        mwinWays.add("点数_26");
        mwinWays.add("点数_27");

        mwinWays.add("点数_28");
        mwinWays.add("点数_29");
        mwinWays.add("点数_30");
        mwinWays.add("点数_31");
        mwinWays.add("点数_32");
        mwinWays.add("点数_33");
        mwinWays.add("点数_34");
        mwinWays.add("点数_35");
        mwinWays.add("点数_36");

        // 未中奖区域：收回筹码，并从中奖列表移除
        if(!ways.contains("点数_0")) {
            Message m = Message.obtain();
            m.obj = "点数_0";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_0");
        }
        if(!ways.contains("颜色_红色")) {
            Message m = Message.obtain();
            m.obj = "颜色_红色";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("颜色_红色");
        }
        if(!ways.contains("点数_1-12")) {
            Message m = Message.obtain();
            m.obj = "点数_1-12";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_1-12");
        }
        if(!ways.contains("颜色_黑色")) {
            Message m = Message.obtain();
            m.obj = "颜色_黑色";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("颜色_黑色");
        }
        if(!ways.contains("点数_13-24")) {
            Message m = Message.obtain();
            m.obj = "点数_13-24";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_13-24");
        }
        if(!ways.contains("点数_大")) {
            Message m = Message.obtain();
            m.obj = "点数_大";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_大");
        }
        if(!ways.contains("点数_25-36")) {
            Message m = Message.obtain();
            m.obj = "点数_25-36";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_25-36");
        }
        if(!ways.contains("点数_小")) {
            Message m = Message.obtain();
            m.obj = "点数_小";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_小");
        }
        if(!ways.contains("点数_1")) {
            Message m = Message.obtain();
            m.obj = "点数_1";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_1");
        }
        if(!ways.contains("点数_2")) {
            Message m = Message.obtain();
            m.obj = "点数_2";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_2");
        }
        if(!ways.contains("点数_3")) {
            Message m = Message.obtain();
            m.obj = "点数_3";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_3");
        }
        if(!ways.contains("点数_4")) {
            Message m = Message.obtain();
            m.obj = "点数_4";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_4");
        }
        if(!ways.contains("点数_5")) {
            Message m = Message.obtain();
            m.obj = "点数_5";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_5");
        }
        if(!ways.contains("点数_6")) {
            Message m = Message.obtain();
            m.obj = "点数_6";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_6");
        }
        if(!ways.contains("点数_7")) {
            Message m = Message.obtain();
            m.obj = "点数_7";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_7");
        }
        if(!ways.contains("点数_8")) {
            Message m = Message.obtain();
            m.obj = "点数_8";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_8");
        }
        if(!ways.contains("点数_9")) {
            Message m = Message.obtain();
            m.obj = "点数_9";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_9");
        }
        if(!ways.contains("点数_10")) {
            Message m = Message.obtain();
            m.obj = "点数_10";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_10");
        }
        if(!ways.contains("点数_11")) {
            Message m = Message.obtain();
            m.obj = "点数_11";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_11");
        }
        if(!ways.contains("点数_12")) {
            Message m = Message.obtain();
            m.obj = "点数_12";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_12");
        }
        if(!ways.contains("点数_13")) {
            Message m = Message.obtain();
            m.obj = "点数_13";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_13");
        }
        if(!ways.contains("点数_14")) {
            Message m = Message.obtain();
            m.obj = "点数_14";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_14");
        }
        if(!ways.contains("点数_15")) {
            Message m = Message.obtain();
            m.obj = "点数_15";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_15");
        }
        if(!ways.contains("点数_16")) {
            Message m = Message.obtain();
            m.obj = "点数_16";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_16");
        }
        if(!ways.contains("点数_17")) {
            Message m = Message.obtain();
            m.obj = "点数_17";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_17");
        }
        if(!ways.contains("点数_18")) {
            Message m = Message.obtain();
            m.obj = "点数_18";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_18");
        }
        if(!ways.contains("点数_19")) {
            Message m = Message.obtain();
            m.obj = "点数_19";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_19");
        }
        if(!ways.contains("点数_20")) {
            Message m = Message.obtain();
            m.obj = "点数_20";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_20");
        }
        if(!ways.contains("点数_21")) {
            Message m = Message.obtain();
            m.obj = "点数_21";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_21");
        }
        if(!ways.contains("点数_22")) {
            Message m = Message.obtain();
            m.obj = "点数_22";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_22");
        }
        if(!ways.contains("点数_23")) {
            Message m = Message.obtain();
            m.obj = "点数_23";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_23");
        }
        if(!ways.contains("点数_24")) {
            Message m = Message.obtain();
            m.obj = "点数_24";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_24");
        }
        if(!ways.contains("点数_25")) {
            Message m = Message.obtain();
            m.obj = "点数_25";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_25");
        }
        if(!ways.contains("点数_26")) {
            Message m = Message.obtain();
            m.obj = "点数_26";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_26");
        }
        if(!ways.contains("点数_27")) {
            Message m = Message.obtain();
            m.obj = "点数_27";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_27");
        }
        if(!ways.contains("点数_28")) {
            Message m = Message.obtain();
            m.obj = "点数_28";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_28");
        }
        if(!ways.contains("点数_29")) {
            Message m = Message.obtain();
            m.obj = "点数_29";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_29");
        }
        if(!ways.contains("点数_30")) {
            Message m = Message.obtain();
            m.obj = "点数_30";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_30");
        }
        if(!ways.contains("点数_31")) {
            Message m = Message.obtain();
            m.obj = "点数_31";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_31");
        }
        if(!ways.contains("点数_32")) {
            Message m = Message.obtain();
            m.obj = "点数_32";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_32");
        }
        if(!ways.contains("点数_33")) {
            Message m = Message.obtain();
            m.obj = "点数_33";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_33");
        }
        if(!ways.contains("点数_34")) {
            Message m = Message.obtain();
            m.obj = "点数_34";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_34");
        }
        if(!ways.contains("点数_35")) {
            Message m = Message.obtain();
            m.obj = "点数_35";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_35");
        }
        if(!ways.contains("点数_36")) {
            Message m = Message.obtain();
            m.obj = "点数_36";
            m.what = 11;
            mHandler.sendMessageDelayed(m, 3600);
            mwinWays.remove("点数_36");
        }

        // mineWin becomes true when any of the user's bets in bets is on a winning area;
        // onWinnerChips reads it to send the chips to vPlayer instead of tvReBet.
        for (GameChipBean b : bets) {
            for (String str : mwinWays) {
                if (str.equals(b.getArea())) {
                    mineWin = true;
                    break;
                }
            }
        }

        for (GameChipBean b : bets) {
            for (String str : mwinWays) {
                if (str.equals(b.getArea())) {
                    mineWin = true;
                    break;
                }
            }
        }
        // Message 4 at 5 s carries the winning keys to onWinnerChipsToWinArea, by which time the
        // losing chips gathered at 3.6 s have finished their 500 ms flight into loGu.
        Message m = Message.obtain();
        m.obj = mwinWays;
        m.what = 4;
        mHandler.sendMessageDelayed(m, 5000); // 5秒后筹码飞向中奖区域
    }

    /*
     * 结算后，所有筹码飞向玩家或重新下注按钮并移除
     * */
    public void onWinnerChips() {
        // Sends every chip over 500 ms to vPlayer when mineWin is true, otherwise to tvReBet, then
        // hides and detaches it; message 3 resets the board two seconds later. batch equals the
        // list size, so i never wraps and the collect sound plays once, when the chip at the last
        // index lands. An empty chipViews sends nothing but still queues the reset.
        int batch = chipViews.size() / 1;
        //遍历所有筹码
        int i = 0;
        for (View mView : chipViews) {
            if (i == batch) {
                i = 0;
            }
            View end = mineWin ? vPlayer : tvReBet;
            int[] startLoc = new int[2];
            mView.getLocationOnScreen(startLoc);
            int[] mGotoLoc = new int[2];
            end.getLocationOnScreen(mGotoLoc);

            // The target is end's top-left corner with no random offset, so every chip converges
            // on the same point.
            float moveX = mGotoLoc[0] - startLoc[0];
            float moveY = mGotoLoc[1] - startLoc[1];

            int finalI = i;
            // translationXBy adds this move to each chip's current translation, so chips that are
            // hidden, collected or scattered all start from where they currently are.
            mView.animate().translationXBy(moveX).translationYBy(moveY).setDuration(500)
                    .setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (gamemusic && finalI == (batch - 1))
                        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                    try {
                        // The parent check means a chip already detached is skipped; chipViews
                        // keeps its reference until closeAndReadyToBegain clears the list.
                        if (mView != null) {
                            mView.setVisibility(View.GONE);
                            //从父布局移除
                            if ((ViewGroup) mView.getParent() != null) {
                                ((ViewGroup) mView.getParent()).removeView(mView);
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
        mHandler.sendEmptyMessageDelayed(3, 2000);
    }

    /*
     * 结算：收回到 loGu 的筹码随机飞向中奖区域
     * */
    public void onWinnerChipsToWinArea(ArrayList<String> list) {
        // Moves only chips tagged "loGu", which onChipPutTheFailed collected from losing areas.
        // Each one gets a random key from list, is made visible as its flight starts and lands at
        // a random spot inside that area's loBet after 500 ms. Chips still tagged with an area key
        // stay where they are.
        int size = list.size();
        Random random = new Random();
        int i = 0;
        for (View mView : chipViews) {
            View end = loBet1;
            if (mView.getTag().equals("loGu")) {
                // Each chip draws its key independently: with list ["点数_5", "颜色_红色"], nextInt(2)
                // picks one of the two per chip, so the collected chips split at random between
                // those areas.
                String value = list.get(random.nextInt(size));
                switch (value){
                    case "点数_0":
                        end = loBet8;
                        break;
                    case "点数_1":
                        end = loBet9;
                        break;
                    case "点数_2":
                        end = loBet10;
                        break;
                    case "点数_3":
                        end = loBet11;
                        break;
                    case "点数_4":
                        end = loBet12;
                        break;
                    case "点数_5":
                        end = loBet13;
                        break;
                    case "点数_6":
                        end = loBet14;
                        break;
                    case "点数_7":
                        end = loBet15;
                        break;
                    case "点数_8":
                        end = loBet16;
                        break;
                    case "点数_9":
                        end = loBet17;
                        break;
                    case "点数_10":
                        end = loBet18;
                        break;
                    case "点数_11":
                        end = loBet19;
                        break;
                    case "点数_12":
                        end = loBet20;
                        break;
                    case "点数_13":
                        end = loBet21;
                        break;
                    case "点数_14":
                        end = loBet22;
                        break;
                    case "点数_15":
                        end = loBet23;
                        break;
                    case "点数_16":
                        end = loBet24;
                        break;
                    case "点数_17":
                        end = loBet25;
                        break;
                    case "点数_18":
                        end = loBet26;
                        break;
                    case "点数_19":
                        end = loBet27;
                        break;
                    case "点数_20":
                        end = loBet28;
                        break;
                    case "点数_21":
                        end = loBet29;
                        break;
                    case "点数_22":
                        end = loBet30;
                        break;
                    case "点数_23":
                        end = loBet31;
                        break;
                    case "点数_24":
                        end = loBet32;
                        break;
                    case "点数_25":
                        end = loBet33;
                        break;
                    case "点数_26":
                        end = loBet34;
                        break;
                    case "点数_27":
                        end = loBet35;
                        break;
                    case "点数_28":
                        end = loBet36;
                        break;
                    case "点数_29":
                        end = loBet37;
                        break;
                    case "点数_30":
                        end = loBet38;
                        break;
                    case "点数_31":
                        end = loBet39;
                        break;
                    case "点数_32":
                        end = loBet40;
                        break;
                    case "点数_33":
                        end = loBet41;
                        break;
                    case "点数_34":
                        end = loBet42;
                        break;
                    case "点数_35":
                        end = loBet43;
                        break;
                    case "点数_36":
                        end = loBet44;
                        break;
                    case "颜色_红色":
                        end = loBet3;
                        break;
                    case "颜色_黑色":
                        end = loBet4;
                        break;
                    case "点数_1-12":
                        end = loBet5;
                        break;
                    case "点数_25-36":
                        end = loBet7;
                        break;
                    case "点数_13-24":
                        end = loBet6;
                        break;
                    case "点数_小":
                        end = loBet2;
                        break;
                    case "点数_大":
                        end = loBet1;
                        break;
                }

                // Unlike addChipView, both positions are taken from the screen here, so no scroll
                // or layout correction is added.
                int[] mGotoLoc = new int[2];
                end.getLocationOnScreen(mGotoLoc);

                int[] startLoc = new int[2];
                mView.getLocationOnScreen(startLoc);

                // The move is the screen gap from the chip to end's top-left plus the random
                // in-area offset. translationXBy adds it to the translation the chip already
                // carries from its earlier flights.
                float moveX = mGotoLoc[0] - startLoc[0];
                float moveY = mGotoLoc[1] - startLoc[1];


                try {
                    // Same bound rule as in addChipView: if an area is no larger than the chip,
                    // nextInt throws, the error is printed and that chip stays hidden at loGu.
                    int x = random.nextInt(end.getWidth() - DpUtil.dp2px(24));
                    int y = random.nextInt(end.getHeight() - DpUtil.dp2px(24));
                    int finalI = i;
                    mView.animate().translationXBy(moveX + x).translationYBy(moveY + y).setDuration(500)
                            .setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Visibility is restored only when the flight starts, so the chip,
                            // hidden at loGu by onChipPutTheFailed, becomes visible already
                            // moving.
                            mView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The chip sound plays only for the chip at the last index of
                            // chipViews. The balance label is refreshed from balance on every
                            // landing, not once per call.
                            if (gamemusic && finalI == chipViews.size() - 1)
                                mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
                            // 刷新余额显示
                            onMoneyChange(balance);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            i++;
        }
    }

    @Override
    public void setGameStatus(int status) {
        // Applies a status change once. A repeat of the current status is ignored, and DRAWING is
        // refused while the status is DRAWED, so a drawing status arriving after the result cannot
        // restart the endless spin. PLAYING shows the start tip, CLOSE runs the four-second
        // countdown and 10 hides the result panel. DRAWING starts the looping spins, and DRAWED
        // turns them into the stopping spins.
        if (status == gameStatus) {
            return;
        }

        if (status == GAMESTATUS_DRAWING && gameStatus == GAMESTATUS_DRAWED) {
            return;
        }
        // The status is stored before the branch runs, so a nested setGameStatus call from inside
        // a branch sees the new value.
        gameStatus = status;
        switch (status) {
            case GAMESTATUS_PLAYING:
                loToStartGameTips.setVisibility(View.GONE);
                loStartGameTips.setVisibility(View.VISIBLE);
                setReBetStatus(true);
                break;
            case GAMESTATUS_CLOSE:
                //倒计时，准备开始下一局
                setReBetStatus(false);
                // The money label is set from balance before the countdown starts, and the looping
                // spin sound, if one was started, is stopped.
                mMoneyView.setText(balance);

                mSoundPool.stop(lunPanZhuanMusic);
                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);
                loToStartGameTips.setVisibility(View.VISIBLE);
                tvToStartGameCountDown.setText("4");
                CommonUtil.startShakeByPropertyAnim(tvToStartGameCountDown, 0.6f, 1.0f, 16, 2000, 1);
                // Counts 4 down to 0 over 4000 ms, and a null interpolator gives linear timing, so
                // each number shows for about one second. When the fraction reaches 1, the confirm
                // views are cleared and data is reloaded with loadData(false). Both flags are then
                // cleared and the status moves to PLAYING, which opens the next round.
                ValueAnimator mCountAnimator = ValueAnimator.ofInt(4, 0);
                mCountAnimator.setInterpolator(null);
                mCountAnimator.setDuration(4000);
                mCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int curValue = (int) animation.getAnimatedValue();
                        tvToStartGameCountDown.setText("" + curValue);
                        if (animation.getAnimatedFraction() >= 1f) {
                            clearAllConfirm();
                            loadData(false); //重新加载数据
                            isFinance = false;
                            isOpening = false;
                            setGameStatus(GAMESTATUS_PLAYING);
                        }
                    }
                });
                mCountAnimator.start();
                break;
            // Status 10 only hides the result panel; the DRAWED branch posts message 10 five
            // seconds after showing it.
            case 10: {
                loResultTips.setVisibility(View.GONE);
                break;
            }
            case GAMESTATUS_DRAWING: {
                //开始转动轮盘，播放音乐
                onBetClear();
                setReBetStatus(false);
                loStartGameTips.setVisibility(View.GONE);

                // A loop count of −1 repeats the clip until it is stopped; the stream id is kept
                // so CLOSE and DRAWED can stop it.
                if (gamemusic)
                    lunPanZhuanMusic = mSoundPool.play(soundID.get(3), 1, 1, 0, -1, 1);//循环播放
                // The wheel turns 0 → 720° every 2600 ms, linear and repeating, about 277° per
                // second. Each cycle ends at 720°, which looks the same as 0°, so the final spin
                // that restarts from 0 in DRAWED shows no jump.
                mAnimator = ObjectAnimator.ofFloat(vDrawPlayingZP, "rotation", 0f, 720);
                mAnimator.setDuration(2600);
                mAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mAnimator.setRepeatMode(ValueAnimator.RESTART);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.start();
                mAnimator.setAutoCancel(true);

                // The ball layer turns the other way, 720 → 0° every 3600 ms (200° per second);
                // each cycle ends at 0°, where its final spin in DRAWED begins.
                mAnimatorBall = ObjectAnimator.ofFloat(vDrawPlayingBall, "rotation", 720, 0);
                mAnimatorBall.setDuration(3600);
                mAnimatorBall.setRepeatCount(ValueAnimator.INFINITE);
                mAnimatorBall.setRepeatMode(ValueAnimator.RESTART);
                mAnimatorBall.setInterpolator(new LinearInterpolator());
                mAnimatorBall.start();
                mAnimatorBall.setAutoCancel(true);
                break;
            }
            case GAMESTATUS_DRAWED: {
                //开奖，轮盘减速停到开奖结果
                clearAllConfirm();
                setReBetStatus(false);
                betAgain = false;
                betClear = false;
                loStartGameTips.setVisibility(View.GONE);

                mSoundPool.stop(lunPanZhuanMusic);
                if (gamemusic)
                    mSoundPool.play(soundID.get(4), 1, 1, 0, 0, 1);//播放音乐
                // These branches build the animators when DRAWED is reached with no earlier
                // DRAWING in this instance; they are then started below for one short cycle before
                // their final spins.
                if (mAnimator == null) {
                    mAnimator = ObjectAnimator.ofFloat(vDrawPlayingZP, "rotation", 0f, 720);
                    mAnimator.setAutoCancel(true);
                }
                if (mAnimatorBall == null) {
                    mAnimatorBall = ObjectAnimator.ofFloat(vDrawPlayingBall, "rotation", 720, 0);
                    mAnimatorBall.setAutoCancel(true);
                }

                // The drawn number is the first result entry, or "0" if the list is empty; a label
                // not found in resultIndexArray gives itemIndex −1, and the angles below are
                // computed with −1.
                String opennum = lastOpenResultList.size() > 0 ? lastOpenResultList.get(0) : "0";
                int itemIndex = resultIndexArray.indexOf(opennum);
                // One random offset, 0 to 360 inclusive, is added to both final spins. It moves
                // where the pair stops on screen but not the ball's angle relative to the wheel.
                int randomTimesSeed = new Random().nextInt(361); // 0 到 360 之间的随机角度
                mAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // The listeners are removed before restarting; otherwise this end callback
                        // would fire again when the final spin ends and start it once more.
                        mAnimator.removeAllListeners();
                        mAnimator.setDuration(3600);
                        // The final wheel spin goes 0 → 360 + seed over 3600 ms with deceleration;
                        // with seed 100 it ends at 460°, shown as 100°.
                        mAnimator.setFloatValues(0f, 360 + 1f * randomTimesSeed);
                        mAnimator.setRepeatCount(0);
                        mAnimator.setInterpolator(new DecelerateInterpolator());
                        mAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        Log.e("dsdsd", "dasdasd");
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mAnimatorBall.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        mAnimatorBall.removeAllListeners();
                        mAnimatorBall.setDuration(3600);
                        // The final ball angle is index × 360/37 − 720 + seed. For "17" (index 8)
                        // with seed 100: 77.84 − 720 + 100 = −542.16°, shown as 177.84°. That is
                        // 77.84° ahead of the wheel's 100°, exactly the pocket angle from
                        // resultIndexArray, whatever the seed.
                        float anum = (float) (360.00 / resultIndexArray.size() * itemIndex - 720.0);
                        mAnimatorBall.setFloatValues(0f, anum + 1f * randomTimesSeed);
                        mAnimatorBall.setRepeatCount(0);
                        mAnimatorBall.setInterpolator(new DecelerateInterpolator());
                        mAnimatorBall.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        Log.e("dsdsd", "dasdasd");
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                // Setting repeat count 0 on an animator that is still looping from status 2 lets
                // its current cycle be the last one. Its end then fires the listeners above, which
                // restart it as the final decelerating spin. This only happens if the animator was
                // started in status 2. An animator that is not running, such as one created fresh
                // in the null branches above, is started here for one short cycle.
                mAnimator.setRepeatCount(0);
                // mAnimatorBall gets the same treatment as mAnimator, so both either finish their
                // current loop cycle or run one fresh cycle before their listeners start the final
                // spins.
                mAnimatorBall.setRepeatCount(0);
                if (!mAnimator.isStarted()) mAnimator.start();
                if (!mAnimatorBall.isStarted()) mAnimatorBall.start();

                // The result tip wheel turns 0 → 720 − index × 360/37 − 45 degrees over 3600 ms;
                // for index 8 that is 720 − 77.84 − 45 = 597.16°.
                mAnimatorBigZP = ObjectAnimator.ofFloat(loResultTipZP, "rotation", 0f,
                        720 - (float) (360.00 / resultIndexArray.size()) * itemIndex - 45f);
                mAnimatorBigZP.setDuration(3600);
                mAnimatorBigZP.setRepeatCount(0);
                mAnimatorBigZP.setRepeatMode(ValueAnimator.RESTART);
                mAnimatorBigZP.setInterpolator(new DecelerateInterpolator());
                mAnimatorBigZP.start();

                // The result panel is shown and raised to the top of its parent's drawing order
                // while the spins are still slowing.
                loResultTips.setVisibility(View.VISIBLE);
                loResultTips.bringToFront();


                // Message 10 is posted five seconds after the panel appears.
                Message m = Message.obtain();
                m.what = 10;

                mHandler.sendMessageDelayed(m, 5000); // 开牌后5秒

                break;
            }
        }
    }

    @Override
    public void showView(boolean change) {
        // Rebuilds the board through updateDestInfo, then loads the "lastResult" open_result
        // string into a new history adapter. When change is true and the list has an entry, the
        // wheel image is turned at once (duration 0) to minus the pocket angle of the first
        // number; "17" gives −77.84°. Any exception is printed, and the remaining steps are
        // skipped.
        updateDestInfo();
        try {
            JSONObject dataObj = mData.getJSONObject("lastResult");
            String resultStr = parseKey(dataObj, "open_result");
            // The split result is copied into an ArrayList so the adapter gets a list it can
            // resize.
            List<String> resultlist = new ArrayList<>(Arrays.asList(resultStr.split(",")));
            // 初始化 历史开奖结果
            mLastResultView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            // The layout manager and adapter are replaced on every call; this adapter is the one
            // message 9 later updates with each new result.
            lastOpenResultListAdapter = new LotteryResultBetAdapter(mContext, getType(), resultlist);
            mLastResultView.setAdapter(lastOpenResultListAdapter);

            if (resultlist.size() > 0 && change) {
                String opennum = resultlist.get(0);
                int itemIndex = resultIndexArray.indexOf(opennum);
                float anum = (float) (360.00 / resultIndexArray.size() * itemIndex * 1.00);
                // A zero-duration ObjectAnimator is used to set the rotation, and mAnimator is
                // replaced, so a later DRAWED status that finds it not running starts it again for
                // one short cycle before the final spin.
                mAnimator = ObjectAnimator.ofFloat(vDrawPlayingZP, "rotation", 0f, -anum);
                mAnimator.setDuration(0);
                mAnimator.setRepeatCount(0);
                mAnimator.setRepeatMode(ValueAnimator.RESTART);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.start();
                mAnimator.setAutoCancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

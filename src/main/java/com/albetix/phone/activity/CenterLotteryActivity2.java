/*
 * Runs one round of a card betting table with six betting areas: it places and animates the chips,
 * deals and turns over the two hands, shows the result, and settles the chips. A round is driven
 * by the game status and by messages on mHandler. onOpenAward stores the result and switches to
 * GAMESTATUS_DRAWED, which turns the cards over. Message 7 highlights the winning areas and sends
 * the chips on losing areas to loGu. Message 4 spreads those chips over the winning areas. Message
 * 5 flies every chip to the player or the re-bet button, and message 3 resets the table.
 * GAMESTATUS_CLOSE runs a four-second countdown that reloads data and returns to
 * GAMESTATUS_PLAYING.
 */
package com.albetix.phone.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.ViewBgBean;
import com.albetix.phone.custom.FlipCardAnimation;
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
 * @Description:百家乐
 */
public class CenterLotteryActivity2 extends CenterLotteryBaseActivity {

    /**
     * Set true by onOpenAward and cleared only when the CLOSE countdown ends. While it is true,
     * onLotteryBetCach and onOpenAward return at once, so one result is handled once and no live
     * bets are drawn during settlement.
     */
    private boolean isOpening = false;//正在开奖状态
    private TextView tvGameHistorys;
    /**
     * Whole award payload saved by onOpenAward. Message 6 reads its "bjl" and "winWays" entries
     * later, so message 6 must not run before onOpenAward has set it.
     */
    private JSONObject resultOBJ;  //开奖结果，不是彩果
    /**
     * Card texts of the two hands, taken from the "result" string in onOpenAward. onLicensingOpen
     * reads them, so both lists must be filled before GAMESTATUS_DRAWED is set.
     */
    public ArrayList<String> xianResultList = new ArrayList<String>();
    public ArrayList<String> zhuangResultList = new ArrayList<String>();
    /**
     * Every card ImageView added to loGameRoot during the deal. The list order is the deal order,
     * which onLicensingOpen uses to pick the card to turn over. removeLicensing detaches them all
     * and empties the list.
     */
    private ArrayList<ImageView> licensingList = new ArrayList<>();
    /**
     * Landing zones for chips. Their Integer tag counts the chips that have finished flying in,
     * and it is reset to 0 by closeAndReadyToBegain and onBetClear.
     */
    private View loBet1, loBet2, loBet3, loBet4, loBet5, loBet6;
    private TextView betTitle1, betTitle2, betTitle3, betTitle4, betTitle5, betTitle6;
    private TextView betRate1, betRate2, betRate3, betRate4, betRate5, betRate6;
    /**
     * Clickable area frames. Each tag holds that area's LotteryOptionBean from updateDestInfo, and
     * their background is swapped for the win highlight and restored in closeAndReadyToBegain.
     */
    private LinearLayout betBolder1, betBolder2, betBolder3, betBolder4, betBolder5, betBolder6;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_centerlottery2;
    }


    @Override
    public void main() {
        super.main();
        // Built before mHandler, because the WeakRefHandler created below wraps this callback.
        // Every case runs on the thread of that handler's looper.
        mCallback = new Handler.Callback() {
            @SuppressWarnings("rawtypes")
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 1 carries one GameChipBean and makes another player's chip fly from
                    // vPlayer to its area.
                    case 1:
                        GameChipBean bean = (GameChipBean) msg.obj;
                        onChipStart(bean);
                        break;
                    // Message 2 is queued by onLotteryBetCach during settlement. onLotteryBet has
                    // an empty body, so these bets are not drawn.
                    case 2:
                        JSONObject data = (JSONObject) msg.obj;
                        onLotteryBet(data);
                        break;
                    case 3://关闭下注
                        closeAndReadyToBegain();
                        break;
                    case 4://开始派彩
                        ArrayList<String> winAreas = (ArrayList) msg.obj;
                        onWinnerChipsToWinArea(winAreas);
                        mHandler.sendEmptyMessageDelayed(5, 1000);
                        break;
                    // Message 5 is sent 1000 ms after message 4, which leaves time for the spread
                    // animation (500 ms) to end before every chip leaves the table.
                    case 5:
                        onWinnerChips();
                        break;
                    case 6://开始开奖界面
                        // Message 6 is sent by onLicensingOpen after the last card has turned
                        // over, so resultOBJ is already set by then.
                        JSONObject bjl = resultOBJ.getJSONObject("bjl");
                        JSONArray winWays = resultOBJ.getJSONArray("winWays");
                        StringBuilder builder = new StringBuilder();
                        builder.append(bjl.getString("zhuangxian_str") + "  ");
                        String winWay;
                        // Each of the six known ways adds its display name from waysLanguageMap,
                        // filled by updateDestInfo, followed by a space. Other entries in winWays
                        // add nothing.
                        for (int i = 0; i < winWays.size(); i++) {
                            winWay = winWays.getString(i);
                            if (winWay.equals("百家乐_闲胜")) {
                                builder.append(waysLanguageMap.get(winWay) + " ");
                            } else if (winWay.equals("百家乐_闲对")) {
                                builder.append(waysLanguageMap.get(winWay) + " ");
                            } else if (winWay.equals("百家乐_和")) {
                                builder.append(waysLanguageMap.get(winWay) + " ");
                            } else if (winWay.equals("百家乐_超级6点")) {
                                builder.append(waysLanguageMap.get(winWay) + " ");
                            } else if (winWay.equals("百家乐_庄胜")) {
                                builder.append(waysLanguageMap.get(winWay) + " ");
                            } else if (winWay.equals("百家乐_庄对")) {
                                builder.append(waysLanguageMap.get(winWay) + " ");
                            }
                        }
                        // The history is reloaded here, after the result is known, so the new
                        // round can appear in the history list.
                        onLoadHistroy();
                        tvResultTipsArea.setText(builder.toString());
                        if (gamemusic) {
                            mSoundPool.play(soundID.get(5), 1, 1, 0, 0, 1);
                        }
                        loResultTips.setVisibility(View.VISIBLE);
                        break;
                    case 7: //播放赢的背景动画
                        // Message 7 comes from onOpenAward 3500 ms after the cards start turning,
                        // and it carries the winWays array.
                        JSONArray array = (JSONArray) msg.obj;
                        String winWaysText = array.toString();
                        // Each winning way adds a ViewBgBean for its frame to bgViews.
                        // startWinBackground, called next, then animates those frames.
                        for (int i = 0; i < array.size(); i++) {
                            winWay = array.getString(i);
                            if (winWay.equals("百家乐_闲胜")) {
                                bgViews.add(new ViewBgBean(betBolder1));
                            } else if (winWay.equals("百家乐_闲对")) {
                                bgViews.add(new ViewBgBean(betBolder4));
                            } else if (winWay.equals("百家乐_和")) {
                                bgViews.add(new ViewBgBean(betBolder2));
                            } else if (winWay.equals("百家乐_超级6点")) {
                                bgViews.add(new ViewBgBean(betBolder5));
                            } else if (winWay.equals("百家乐_庄胜")) {
                                bgViews.add(new ViewBgBean(betBolder3));
                            } else if (winWay.equals("百家乐_庄对")) {
                                bgViews.add(new ViewBgBean(betBolder6));
                            }
                        }
                        startWinBackground();
                        // Starts with all six areas. The checks below remove every area not named
                        // in the win list.
                        final ArrayList<String> winAreas2 = new ArrayList<>();
                        winAreas2.add("百家乐_闲胜");
                        winAreas2.add("百家乐_闲对");
                        winAreas2.add("百家乐_和");
                        winAreas2.add("百家乐_超级6点");
                        winAreas2.add("百家乐_庄胜");
                        winAreas2.add("百家乐_庄对");

                        // winWaysText is the JSON text of the win list, so contains() is a
                        // substring test. Every area not named there loses: its chips fly to loGu
                        // and are retagged, and the area leaves winAreas2. What stays in winAreas2
                        // are the winning areas.
                        if (!winWaysText.contains("百家乐_闲胜")) {
                            onChipPutTheFailed("百家乐_闲胜");
                            winAreas2.remove("百家乐_闲胜");
                        }
                        if (!winWaysText.contains("百家乐_闲对")) {
                            onChipPutTheFailed("百家乐_闲对");
                            winAreas2.remove("百家乐_闲对");
                        }
                        if (!winWaysText.contains("百家乐_和")) {
                            onChipPutTheFailed("百家乐_和");
                            winAreas2.remove("百家乐_和");
                        }
                        if (!winWaysText.contains("百家乐_超级6点")) {
                            onChipPutTheFailed("百家乐_超级6点");
                            winAreas2.remove("百家乐_超级6点");
                        }
                        if (!winWaysText.contains("百家乐_庄胜")) {
                            onChipPutTheFailed("百家乐_庄胜");
                            winAreas2.remove("百家乐_庄胜");
                        }
                        if (!winWaysText.contains("百家乐_庄对")) {
                            onChipPutTheFailed("百家乐_庄对");
                            winAreas2.remove("百家乐_庄对");
                        }


                        // mineWin becomes true if any of this player's chips in bets sits on a
                        // winning area. This loop never sets it back to false.
                        for (GameChipBean betBean : bets) {
                            for (String area : winAreas2) {
                                if (area.equals(betBean.getArea())) {
                                    mineWin = true;
                                    break;
                                }
                            }
                        }
                        // Message 4 is delayed 1000 ms, so the losing chips (500 ms flight to
                        // loGu) have landed before the winners' share is spread out.
                        Message msgWin = Message.obtain();
                        msgWin.obj = winAreas2;
                        msgWin.what = 4;
                        mHandler.sendMessageDelayed(msgWin, 1000);  //背景动画结束之后

                        break;
                }
                return true;
            }
        };
        // Assigned after mCallback, which it wraps; all game timing goes through this handler.
        mHandler = new WeakRefHandler(mCallback);

        tvGameHistorys = (TextView) findViewById(R.id.tvGameHistorys);
        // Re-bet repeats the last round's chips, and it works only while betting is open
        // (GAMESTATUS_PLAYING).
        tvReBet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (gameStatus != GAMESTATUS_PLAYING) return;
                betAgain = true;
                // The copy is taken before bets is cleared, so the loop still has the previous
                // chips to replay one by one.
                List<GameChipBean> chipLinkList = (List<GameChipBean>) bets.clone();
                bets.clear();
                for (GameChipBean chipBean : chipLinkList) {
                    View betView = loBet1;
                    // Each area name is mapped to its clickable frame, the same mapping
                    // updateDestInfo uses. An unknown area keeps the default loBet1.
                    switch (chipBean.getArea()) {
                        case "百家乐_闲胜":
                            betView = betBolder1;
                            break;
                        case "百家乐_闲对":
                            betView = betBolder4;
                            break;
                        case "百家乐_庄胜":
                            betView = betBolder3;
                            break;
                        case "百家乐_庄对":
                            betView = betBolder6;
                            break;
                        case "百家乐_和":
                            betView = betBolder2;
                            break;
                        case "百家乐_超级6点":
                            betView = betBolder5;
                            break;
                        default:
                            break;
                    }
                    // The saved amount is replayed through the normal click path, so each chip is
                    // placed as if it had been tapped again.
                    onBetClick(betView, chipBean.getAmount());
                }
            }
        });

        loBet1 = super.findViewById(R.id.loBet1);
        loBet2 = super.findViewById(R.id.loBet2);
        loBet3 = super.findViewById(R.id.loBet3);
        loBet4 = super.findViewById(R.id.loBet4);
        loBet5 = super.findViewById(R.id.loBet5);
        loBet6 = super.findViewById(R.id.loBet6);

        betTitle1 = (TextView) super.findViewById(R.id.betTitle1);
        betTitle2 = (TextView) super.findViewById(R.id.betTitle2);
        betTitle3 = (TextView) super.findViewById(R.id.betTitle3);
        betTitle4 = (TextView) super.findViewById(R.id.betTitle4);
        betTitle5 = (TextView) super.findViewById(R.id.betTitle5);
        betTitle6 = (TextView) super.findViewById(R.id.betTitle6);

        betRate1 = (TextView) super.findViewById(R.id.betRate1);
        betRate2 = (TextView) super.findViewById(R.id.betRate2);
        betRate3 = (TextView) super.findViewById(R.id.betRate3);
        betRate4 = (TextView) super.findViewById(R.id.betRate4);
        betRate5 = (TextView) super.findViewById(R.id.betRate5);
        betRate6 = (TextView) super.findViewById(R.id.betRate6);

        // These frames, the titles and the rates must be bound before updateDestInfo runs, because
        // it writes into all of them.
        betBolder1 = (LinearLayout) super.findViewById(R.id.betBolder1);

        betBolder2 = (LinearLayout) super.findViewById(R.id.betBolder2);
        betBolder3 = (LinearLayout) super.findViewById(R.id.betBolder3);
        betBolder4 = (LinearLayout) super.findViewById(R.id.betBolder4);
        betBolder5 = (LinearLayout) super.findViewById(R.id.betBolder5);
        betBolder6 = (LinearLayout) super.findViewById(R.id.betBolder6);

        // The activity is the click listener, so taps on an area reach its onClick with that frame
        // as the view.
        betBolder1.setOnClickListener(this);
        betBolder2.setOnClickListener(this);
        betBolder3.setOnClickListener(this);
        betBolder4.setOnClickListener(this);
        betBolder5.setOnClickListener(this);
        betBolder6.setOnClickListener(this);
        mSealingTim = 0;

        // Called after every view field is assigned.
        loadData(true);

    }

    // 关闭下注，并准备开始下一盘游戏
    @Override
    public void closeAndReadyToBegain() {
        // Runs from message 3, 6000 ms after onWinnerChips. It clears the chip counters first,
        // then puts back the normal frame background, which removes the win highlight.
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);

        betBolder1.setBackgroundResource(R.mipmap.an1_06);
        betBolder2.setBackgroundResource(R.mipmap.an1_06);
        betBolder3.setBackgroundResource(R.mipmap.an1_06);
        betBolder4.setBackgroundResource(R.mipmap.an1_06);
        betBolder5.setBackgroundResource(R.mipmap.an1_06);
        betBolder6.setBackgroundResource(R.mipmap.an1_06);
        // The chip views were already removed from their parent by onWinnerChips, so only the list
        // is emptied here.
        chipViews.clear();
        closeShaiguBoxAnimation();
    }

    /**
     * add chip view by player
     *
     * @param chipBean 筹码数据
     */
    private void onChipStart(GameChipBean chipBean) {
        // The area string chooses the landing zone. An unknown or missing area falls back to
        // loBet1, so the chip still lands somewhere.
        if (chipBean == null) return;
        View loBet = loBet1;
        switch (chipBean.getArea()) {
            case "百家乐_闲胜":
                loBet = loBet1;
                break;
            case "百家乐_闲对":
                loBet = loBet4;
                break;
            case "百家乐_庄胜":
                loBet = loBet3;
                break;
            case "百家乐_庄对":
                loBet = loBet6;
                break;
            case "百家乐_和":
                loBet = loBet2;
                break;
            case "百家乐_超级6点":
                loBet = loBet5;
                break;
            default:
                break;
        }
        // A 500 ms flight starting at vPlayer, with the landing sound allowed.
        addChipView(vPlayer, loBet, chipBean, true, 500);

    }


    /**
     * Time in ms of the last landing sound that played. playAddChipMusic uses it to hold back
     * sounds that come too close together.
     */
    long lastPlayAddChipTime = 0;

    /**
     * 添加筹码
     *
     * @startView 代表谁的筹码
     * endView   代表投注的位置
     */
    public void addChipView(View startView, View endView, final GameChipBean chipBean, final boolean playMusic, long duration) {
        // The chip starts at startView's layout position in loGameRoot and moves by the screen
        // offset from startView to endView, plus a random point inside endView.
        int[] location2 = new int[2];
        endView.getLocationOnScreen(location2);
        int[] location3 = new int[2];
        startView.getLocationOnScreen(location3);

        // Example: endView at screen x 400 and startView at x 100 give a = 300. The chip then
        // moves 300 px right, plus the random x below.
        float a = (float) location2[0] - location3[0];

        float b = (float) location2[1] - location3[1];

        Random random2 = new Random();

        // Each chip is 24dp square and is tagged with its area name. onChipPutTheFailed and
        // onWinnerChipsToWinArea later pick chips by this tag.
        View view = makeChipLayout(chipBean);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));

        layoutParams.topMargin = startView.getTop();
        layoutParams.leftMargin = startView.getLeft();
        view.setLayoutParams(layoutParams);
        loGameRoot.addView(view);

        view.setTag(chipBean.getArea());
        chipViews.add(view);
        // A duration of 0 marks a chip restored from the server by onAddChipToOrderedArea. Such
        // chips are kept out of chipViewsPreOrder, and only animated chips are recorded there.
        if (duration != 0) {
            chipViewsPreOrder.add(view);
        }
        try {
            // The random offset keeps the whole chip inside endView. Example: a width of 200 px
            // with a 24dp chip of 72 px at 3x density gives x in [0, 128). If endView is not
            // larger than the chip, nextInt throws, the catch logs it, and the chip stays at its
            // start without being counted.
            int x = random2.nextInt(endView.getWidth() - DpUtil.dp2px(24));
            int y = random2.nextInt(endView.getHeight() - DpUtil.dp2px(24));
            view.animate().translationX((float) x + a).translationY((float) y + b)
                    .setDuration(duration).setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (gamemusic && playMusic) {
                                playAddChipMusic();
                            }
                            // The landing zone's tag counts finished chips. A missing tag counts
                            // as 0, so the first chip sets it to 1.
                            Integer tag = (Integer) endView.getTag();
                            if (tag == null) tag = 0;
                            endView.setTag(tag + 1);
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

    /**
     * 未中奖区域的筹码收到loGu
     *
     * @param area
     */
    private void onChipPutTheFailed(String area) {
        // Collects every chip of a losing area into loGu. Each matching chip is retagged "loGu",
        // moved to loGu's centre in 500 ms, and then hidden.
        try {
            int[] location2 = new int[2];
            View loBet = loBet1;
            switch (area) {
                case "百家乐_闲胜":
                    loBet = loBet1;
                    break;
                case "百家乐_闲对":
                    loBet = loBet4;
                    break;
                case "百家乐_庄胜":
                    loBet = loBet3;
                    break;
                case "百家乐_庄对":
                    loBet = loBet6;
                    break;
                case "百家乐_和":
                    loBet = loBet2;
                    break;
                case "百家乐_超级6点":
                    loBet = loBet5;
                    break;
            }
            // The zone's location is read here but not used in the moves below.
            loBet.getLocationOnScreen(location2);
            Random random2 = new Random();

            int[] location3 = new int[2];
            loGu.getLocationOnScreen(location3);
            int finalI = 0;
            for (final View view : chipViews) {
                // Only chips still tagged with this area move. Once retagged "loGu", a chip is
                // skipped by the calls for the other areas.
                if (view.getTag().equals(area)) {
                    view.setTag("loGu");
                    int[] location4 = new int[2];
                    view.getLocationOnScreen(location4);
                    float a = (float) location3[0] - location4[0];
                    // The move aims at loGu's centre. Example: loGu at screen x 500 and 100 px
                    // wide, with a chip at x 300, gives a = 200 + 50 = 250.
                    a = a + loGu.getWidth() / 2;
                    float b = (float) location3[1] - location4[1];
                    b = b + loGu.getHeight() / 2;
                    final int i2 = finalI;
                    view.animate()
                            .translationXBy(a)
                            .translationYBy(b)
                            .setDuration(500)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The sound comes only from the chip at the last position in
                                    // chipViews. So a call plays at most once, and only when that
                                    // chip belongs to this area.
                                    if (gamemusic && i2 == chipViews.size() - 1) {
                                        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                                    }
                                    // The chip is hidden but stays in chipViews with the "loGu"
                                    // tag, so onWinnerChipsToWinArea can bring it back.
                                    view.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            }).start();
                }
                finalI += 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Plays the chip-landing sound at most once per 300 ms, and the time is saved only when the
     * sound plays. Example: landings at 1000, 1100 and 1350 ms play at 1000, skip 1100 (100 ms
     * apart), and play at 1350 (350 ms after 1000).
     */
    private void playAddChipMusic() {
        long time2 = System.currentTimeMillis();
        if (time2 - lastPlayAddChipTime < 300) return;
        lastPlayAddChipTime = time2;
        if (gamemusic) {
            mSoundPool.play(soundID.get(1), (float) 1, (float) 1, 0, 0, (float) 1);
        }
    }

    /**
     * 赢的筹码动画
     */
    public void onWinnerChipsToWinArea(ArrayList<String> winAreas) {
        // Spreads the chips collected in loGu over the winning areas. Each chip picks one of the
        // winAreas at random and lands at a random point inside that area's zone.
        int length = winAreas.size();

        Random random2 = new Random();
        int a = 0;
        for (final View view : chipViews) {

            // Only chips retagged by onChipPutTheFailed move. Chips already on winning areas stay
            // put.
            if (view.getTag().equals("loGu")) {
                String area = winAreas.get(random2.nextInt(length));
                View loBet = loBet1;
                switch (area) {
                    case "百家乐_闲胜":
                        loBet = loBet1;
                        break;
                    case "百家乐_闲对":
                        loBet = loBet4;
                        break;
                    case "百家乐_庄胜":
                        loBet = loBet3;
                        break;
                    case "百家乐_庄对":
                        loBet = loBet6;
                        break;
                    case "百家乐_和":
                        loBet = loBet2;
                        break;
                    case "百家乐_超级6点":
                        loBet = loBet5;
                        break;
                }


                int[] location2 = new int[2];
                loBet.getLocationOnScreen(location2);
                int[] location3 = new int[2];
                view.getLocationOnScreen(location3);
                float b = (float) location2[0] - location3[0];
                float c = (float) location2[1] - location3[1];
                try {
                    int x = random2.nextInt(loBet.getWidth() - DpUtil.dp2px(24));
                    int y = random2.nextInt(loBet.getHeight() - DpUtil.dp2px(24));
                    final int i22 = a;
                    view.animate().translationXBy(x + b).translationYBy(y + c).setDuration(500)
                            .setInterpolator(new AccelerateInterpolator())
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // These chips were hidden when they reached loGu, so they are
                                    // shown again as they start to move.
                                    view.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // a counts every chip in chipViews, so the sound plays only
                                    // when the last chip in the list is one of those moved.
                                    if (gamemusic && i22 == chipViews.size() - 1) {
                                        mSoundPool.play(soundID.get(1), (float) 1, (float) 1, 0, 0, (float) 1);
                                    }
                                    // The shown balance is refreshed as each chip lands, using the
                                    // balance field.
                                    onMoneyChange(balance);

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            }).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            a += 1;
        }
    }

    /**
     * 筹码飞向玩家或退回，然后移除
     */
    public void onWinnerChips() {
        // Sends every chip on the table to vPlayer if mineWin is true, else to tvReBet, then
        // removes each view from its parent when its 500 ms flight ends.
        int totalIndex = chipViews.size();
        // Dividing by 1 leaves the chip count unchanged. finalI then runs from 0 to count − 1 and
        // is never reset inside the loop, so the sound in the end listener comes only from the
        // last chip.
        int eachCount = totalIndex / 1;
        int finalI = 0;
        for (final View view : chipViews) {
            if (finalI == eachCount) {
                finalI = 0;
            }
            View winView = mineWin ? vPlayer : tvReBet;
            int[] location2 = new int[2];
            view.getLocationOnScreen(location2);
            int[] location3 = new int[2];
            winView.getLocationOnScreen(location3);

            float a = (float) location3[0] - location2[0];
            float b = (float) location3[1] - location2[1];
            final int i2 = finalI;
            view.animate().translationXBy(a).translationYBy(b)
                    .setDuration(500).setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (gamemusic && i2 == eachCount - 1) {
                                mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                            }
                            try {
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                    // The parent is checked first, so a chip that was already
                                    // detached is skipped instead of failing.
                                    if (((ViewGroup) view.getParent()) != null) {
                                        ((ViewGroup) view.getParent()).removeView(view);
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
            finalI += 1;
        }
        // Message 3 resets the table 6000 ms later. chipViews still holds the removed views until
        // then.
        mHandler.sendEmptyMessageDelayed(3, 6000);


    }


    /**
     * 清空筹码
     */
    @Override
    public void onBetClear() {

        // The zone counters are reset here, because the base-class clear does not touch these
        // views.
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);

        super.onBetClear();
    }


    /**
     * 把已下注的筹码放到对应区域
     */
    public void onAddChipToOrderedArea(GameChipBean chipBean, boolean playMusic) {
        // Restores a chip already placed on the server. It appears at its zone at once, because a
        // duration of 0 makes the flight instant.
        if (chipBean == null) return;
        View loBet = loBet1;
        switch (chipBean.getArea()) {
            case "百家乐_闲胜":
                loBet = loBet1;
                break;
            case "百家乐_闲对":
                loBet = loBet4;
                break;
            case "百家乐_庄胜":
                loBet = loBet3;
                break;
            case "百家乐_庄对":
                loBet = loBet6;
                break;
            case "百家乐_和":
                loBet = loBet2;
                break;
            case "百家乐_超级6点":
                loBet = loBet5;
                break;
            default:
                break;
        }
        // Starting from loGu keeps restored chips apart from live bets, which start at vPlayer.
        addChipView(loGu, loBet, chipBean, playMusic, 0);
    }


    public void onLotteryBet(JSONObject o) {
    }

    /**
     * Handles a bet pushed while the round is live. Results that are being opened drop it, and
     * bets during settlement go through message 2, which draws nothing.
     */
    @Override
    public void onLotteryBetCach(JSONObject o) {
        Log.e("ddd", "dddd");
        if (isOpening) return;
        if (isFinance) {
            Message msg = Message.obtain();
            msg.obj = o;
            msg.what = 2;
            mHandler.sendMessageDelayed(msg, 1000);
        } else {
            // Bets for another lottery type are ignored.
            if (!o.getString("lotteryType").equals(mType)) return;
            String way = o.getString("way");
            int bet = o.getIntValue("totalMoney");
            String uid = o.getString("uid");
            GameChipBean bean = new GameChipBean();
            bean.setUid(uid);
            // The area is found by substring, in this order. A way text that holds several names
            // takes the first one matched, and text with none of them stays unchanged, so
            // onChipStart would send it to loBet1.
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
            bean.setArea(way);
            bean.setAmount(bet);
            bean.setStartViewIndex(-1);
            // This player's own bet is also kept in betsPreOrder, and re-betting is turned off
            // because a new bet exists.
            if (uid.equals(AppConfig.getInstance().getUid())) {
                betsPreOrder.add(bean);
                setReBetStatus(false);
            }
            addChip(bean);
        }
    }

    @Override
    public void onDestroy() {
        // gamemusic is cleared before the pool is released and set to null. Animation and sound
        // callbacks that still fire check gamemusic first, so they skip mSoundPool.play.
        gamemusic = false;
        mSoundPool.autoPause();
        mSoundPool.release();
        mSoundPool = null;
        super.onDestroy();
    }


    @Override
    public void setGameStatus(int status) {
        // Setting the same status twice does nothing. So entering a status runs its deal, flip or
        // countdown only once.
        if (status == gameStatus) return;
        gameStatus = status;
        switch (gameStatus) {
            // 开始游戏
            case GAMESTATUS_PLAYING:
                // A new betting round begins by taking the last round's cards off the table and
                // emptying the result card slots.
                removeLicensing();
                loToStartGameTips.setVisibility(View.GONE);
                loStartGameTips.setVisibility(View.VISIBLE);
                setReBetStatus(true);
                break;
            case GAMESTATUS_DRAWING:
                setReBetStatus(false);
                // Betting has closed, so unconfirmed chips are cleared and four face-down cards
                // are dealt.
                onBetClear();
                loStartGameTips.setVisibility(View.GONE);
                if (gamemusic) {
                    mSoundPool.play(soundID.get(2), (float) 1, (float) 1, 0, 0, (float) 1);
                }
                onLicensing();
                break;
            case GAMESTATUS_DRAWED:     //正在开奖
                // The result is known. Pending confirmations are cleared, the re-bet flags are
                // reset, and the cards turn over from xianResultList and zhuangResultList.
                clearAllConfirm();
                setReBetStatus(false);
                betAgain = false;
                betClear = false;
                onLicensingOpen();
                loStartGameTips.setVisibility(View.GONE);
                break;
            case GAMESTATUS_CLOSE:
                setReBetStatus(false);
                // The balance text is set at once, before the countdown to the next round.
                mMoneyView.setText(balance);
                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);
                loToStartGameTips.setVisibility(View.VISIBLE);
                tvToStartGameCountDown.setText("4");
                CommonUtil.startShakeByPropertyAnim(tvToStartGameCountDown, 0.6f, 1f, 16, 2000, 1);
                // The countdown runs from 4 to 0 over 4000 ms, linear because a null interpolator
                // means linear. The shown value is (int)(4 − 4 × fraction), so 0 shows for about
                // the last 1000 ms.
                ValueAnimator animator = ValueAnimator.ofInt(4, 0);
                animator.setInterpolator(null);
                animator.setDuration(4000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentPosition = (Integer) animation.getAnimatedValue();
                        tvToStartGameCountDown.setText(currentPosition + "");
                        // The last update has fraction 1, so this block runs once when the
                        // countdown ends. It reloads the data, clears both flags, and opens
                        // betting again.
                        if (animation.getAnimatedFraction() >= 1f) {
                            loadData(false);
                            isFinance = false;
                            isOpening = false;
                            setGameStatus(GAMESTATUS_PLAYING);
                        }
                    }
                });
                animator.start();
                break;
            default:
                break;
        }
    }


    @Override
    public void initMusic() {
        try {
            // Five simultaneous streams on stream type 3, which is AudioManager.STREAM_MUSIC. The
            // soundID keys 1 to 5 are what the play calls in this class use.
            mSoundPool = new SoundPool(5, 3, 5);
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1));
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1));
            soundID.put(3, mSoundPool.load(mContext, R.raw.baijiale_fapai, 1));
            soundID.put(4, mSoundPool.load(mContext, R.raw.baijiale_fanpai, 1));
            soundID.put(5, mSoundPool.load(mContext, R.raw.game_opening, 1));
        } catch (Exception e) {

        }
    }

    /**
     * 发牌动画
     */
    public void addLicensingView(View startView, View endView, long delayTime) {
        // Deals one face-down card, 37 by 48dp, from startView to endView in 300 ms after
        // delayTime. The deal sound plays when it lands.
        int[] location2 = new int[2];
        endView.getLocationOnScreen(location2);
        int[] location3 = new int[2];
        startView.getLocationOnScreen(location3);
        float a = (float) location2[0] - location3[0];
        float b = (float) location2[1] - location3[1];

        ImageView view = new ImageView(mContext);
        view.setImageResource(R.mipmap.poker_back);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtil.dp2px(37), DpUtil.dp2px(48));

        layoutParams.topMargin = startView.getTop();
        layoutParams.leftMargin = startView.getLeft();
        view.setLayoutParams(layoutParams);
        loGameRoot.addView(view);
        // Recording the card lets removeLicensing take it off later, and lets onLicensingOpen turn
        // it over by its deal position.
        licensingList.add(view);

        view.animate().translationX(a)
                .translationY(b)
                .setDuration(300)
                .setStartDelay(delayTime)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (gamemusic) {
                            mSoundPool.play(soundID.get(3)
                                    , 1, 1, 0, 0, 1);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
    }

    /**
     * 发牌并翻牌动画
     */
    public void addLicensingView2(View startView, View endView, long delayTime, final int resId) {
        // Deals a card that arrives too late for the first deal. It moves 36dp below endView,
        // turns 90° to lie sideways, and then flips to show resId.
        int[] location2 = new int[2];
        endView.getLocationOnScreen(location2);
        int[] location3 = new int[2];
        startView.getLocationOnScreen(location3);

        float a = (float) location2[0] - location3[0];
        float b = (float) location2[1] - location3[1];
        b = b + DpUtil.dp2px(36);
        final ImageView licensionView = new ImageView(mContext);
        licensionView.setImageResource(R.mipmap.poker_back);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtil.dp2px(37), DpUtil.dp2px(48));
        layoutParams.topMargin = startView.getTop();
        layoutParams.leftMargin = startView.getLeft();
        licensionView.setLayoutParams(layoutParams);
        loGameRoot.addView(licensionView);
        licensingList.add(licensionView);

        licensionView.setPivotX(0.5f);
        licensionView.setPivotY(0.5f);
        licensionView.animate().translationX(a)
                .translationY(b)
                .setDuration(300)
                .setStartDelay(delayTime)
                .rotation(-90)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (gamemusic) {
                            mSoundPool.play(soundID.get(3)
                                    , 1, 1, 0, 0, 1);
                        }
                        // Half the laid-out size gives the centre the flip turns around.
                        int w = licensionView.getWidth() / 2;
                        int h = licensionView.getHeight() / 2;
                        // The flip goes from 0 to 180 degrees over 400 ms. The image is swapped
                        // partway through, at the content-change callback, and fillAfter is false,
                        // so the card keeps no turned state once the flip is over.
                        FlipCardAnimation animation2 = new FlipCardAnimation(0, 180, w, h);
                        animation2.setInterpolator(new AnticipateOvershootInterpolator());
                        animation2.setDuration(400);
                        animation2.setFillAfter(false);
                        animation2.setOnContentChangeListener(new FlipCardAnimation.OnContentChangeListener() {
                            @Override
                            public void contentChange() {
                                licensionView.setImageResource(resId);
                            }
                        });
                        licensionView.startAnimation(animation2);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                }).start();
    }

    /**
     * Every recorded card is removed from its parent, and the list is emptied so the next deal
     * starts at position 0.
     */
    private void removeLicensing() {
        for (ImageView view : licensingList) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        licensingList.clear();

        // i runs from 1 to 6, which clears all six result slots. Passing 0 to setImageResource
        // leaves each slot empty.
        for (int i = 2 - 1; i < 7; i++) {
            ImageView showView = loContent.findViewWithTag("licensingViewResultTag" + i);
            showView.setImageResource(0);
        }


    }

    /**
     * Deals four face-down cards to the views tagged licensingViewTag1 to 4, 300 ms apart (0, 300,
     * 600, 900 ms).
     */
    private void onLicensing() {
        View startView = findViewById(R.id.loStartLicensing);
        for (int i = 2 - 1; i < 4 + 1; i++) {
            ImageView licensionView = loContent.findViewWithTag("licensingViewTag" + i);
            addLicensingView(startView, licensionView, (i - 1) * 300);
        }
    }

    private void onLicensingOpen() {
        // A player who joins after the deal has no cards yet, so the four backs are dealt first
        // and the list size becomes 4.
        if (licensingList.isEmpty()) {
            onLicensing();
        }
        final View startView = findViewById(R.id.loStartLicensing);
        if (gamemusic) {
            mSoundPool.play(soundID.get(4), 1, 1, 0, 0, 1);
        }
        // Cards that share the deal order pattern turn over with their hand: the first hand takes
        // positions 0, 2, 4 and the second takes 1, 3, 5. A position below size turns over a card
        // already dealt. A higher one deals a new card.
        int size = licensingList.size();
        int shoushu = 0;
        // Message 6 follows 2500 ms after this call, or 3500 ms if a new card had to be dealt.
        long delayTime = 2500;

        for (String poker : xianResultList) {
            // The suit name is replaced by its English prefix, the text is lowercased, and
            // "poker_" is put in front to find the mipmap. Example: "红心K" becomes "poker_heart_k".
            // A name with no such resource gives id 0, so no image is shown.
            poker = poker.replace("黑桃", "spade_");
            poker = poker.replace("红心", "heart_");
            poker = poker.replace("梅花", "flower_");
            poker = poker.replace("方块", "rectangle_");
            poker = poker.toLowerCase();
            final int resId = mContext.getResources().getIdentifier("poker_" + poker, "mipmap", mContext.getPackageName());
            // Example: with four cards dealt and three first-hand cards, positions 0 and 2 turn
            // over at 0 and 1000 ms. Position 4 is dealt fresh to tag 5 with a 2000 ms delay.
            if (shoushu >= size) {
                ImageView showView = loContent.findViewWithTag("licensingViewTag" + (shoushu + 1));
                addLicensingView2(startView, showView, shoushu * 500, resId);
                delayTime = 3500;
            } else {
                // The turn is delayed through handler by position × 500 ms, so the two hands turn
                // over one card after another.
                ImageView licensionView = licensingList.get(shoushu);
                Message msg = handler.obtainMessage();
                msg.obj = licensionView;
                msg.arg1 = resId;
                handler.sendMessageDelayed(msg, shoushu * 500);
            }


            // The result slot with the same number shows the card face at once, while the table
            // card is still turning.
            ImageView showView2 = loContent.findViewWithTag("licensingViewResultTag" + (shoushu + 1));
            showView2.setImageResource(resId);
            shoushu += 2;

        }
        // The second hand starts at position 1, so its cards go to the even tags 2, 4 and 6.
        shoushu = 1;
        for (String poker : zhuangResultList) {
            poker = poker.replace("黑桃", "spade_");
            poker = poker.replace("红心", "heart_");
            poker = poker.replace("梅花", "flower_");
            poker = poker.replace("方块", "rectangle_");
            poker = poker.toLowerCase();
            final int resId = mContext.getResources().getIdentifier("poker_" + poker, "mipmap", mContext.getPackageName());
            if (shoushu >= size) {
                ImageView showView = loContent.findViewWithTag("licensingViewTag" + (shoushu + 1));
                // A late card for this hand waits size × 500 ms, which is 2000 ms after four cards
                // have been dealt.
                addLicensingView2(startView, showView, size * 500, resId);
                delayTime = 3500;
            } else {
                ImageView licensionView = licensingList.get(shoushu);
                Message msg = handler.obtainMessage();
                msg.obj = licensionView;
                msg.arg1 = resId;
                handler.sendMessageDelayed(msg, shoushu * 500);
            }

            ImageView showView2 = loContent.findViewWithTag("licensingViewResultTag" + (shoushu + 1));
            showView2.setImageResource(resId);
            shoushu += 2;
        }
        // Message 6 shows the result text and plays the opening sound once the cards have turned.
        mHandler.sendEmptyMessageDelayed(6, delayTime);
    }


    /**
     * A Handler made without a looper uses the looper of the thread that creates it. The activity
     * is created on the main thread, so the flips run there. Each message holds a card view and
     * its face resource.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ImageView licensionView = (ImageView) msg.obj;
            int resId = msg.arg1;
            onLicensing3D(licensionView, resId);
        }
    };

    /**
     * Flips an already dealt card around its centre, 0 to 180 degrees over 400 ms. Its image
     * changes to resId partway through.
     */
    private void onLicensing3D(final ImageView licensionView, final int resId) {
        int w = licensionView.getWidth() / 2;
        int h = licensionView.getHeight() / 2;
        FlipCardAnimation animation2 = new FlipCardAnimation(0, 180, w, h);
        animation2.setInterpolator(new AnticipateOvershootInterpolator());
        animation2.setDuration(400);
        animation2.setFillAfter(false);
        animation2.setOnContentChangeListener(new FlipCardAnimation.OnContentChangeListener() {
            @Override
            public void contentChange() {
                licensionView.setImageResource(resId);
            }
        });
        licensionView.startAnimation(animation2);
    }

    /**
     * Fills the six areas from mData's "ways" entry named "百家乐". Each option gives a title, a
     * display name, a rate and the player's saved chips. It also opens re-betting.
     */
    private void updateDestInfo() {
        setReBetStatus(true);
        JSONArray ways = mData.getJSONArray("ways");
        for (int i = 0; i < ways.size(); i++) {
            JSONObject data = ways.getJSONObject(i);
            String wayName = data.getString("name");
            JSONArray options = data.getJSONArray("options");     // 选项
            if (wayName != null && wayName.equals("百家乐")) {
                for (int j = 0; j < options.size(); j++) {
                    JSONObject object = (JSONObject) options.get(j);
                    String o_title = object.getString("title");
                    String o_name = object.getString("st");
                    String o_rate = object.getString("value");
                    String o_betAll = object.getString("betall");
                    String o_betMine = object.getString("betmine");
                    JSONArray betList = object.getJSONArray("betlist");
                    LotteryOptionBean lotteryOptionBean = JSON.parseObject(options.getString(j), LotteryOptionBean.class);
                    // Titles are mapped to display names here. Message 6 and onOpenAward read this
                    // map, and onOpenAward waits for it to be filled.
                    this.waysLanguageMap.put(o_title, o_name);
                    TextView titleView = betTitle1;
                    TextView rateView = betRate1;
                    View loView = betBolder1;
                    // A title that matches none of the cases still writes to the first area's
                    // views. With an empty title, no label is written.
                    if (!TextUtils.isEmpty(o_title)) {
                        switch (o_title) {
                            case "百家乐_庄胜":
                                titleView = betTitle3;
                                rateView = betRate3;
                                loView = betBolder3;
                                break;
                            case "百家乐_庄对":
                                titleView = betTitle6;
                                rateView = betRate6;
                                loView = betBolder6;
                                break;
                            case "百家乐_和":
                                titleView = betTitle2;
                                rateView = betRate2;
                                loView = betBolder2;
                                break;
                            case "百家乐_超级6点":
                                titleView = betTitle5;
                                rateView = betRate5;
                                loView = betBolder5;
                                break;
                            case "百家乐_闲胜":
                                titleView = betTitle1;
                                rateView = betRate1;
                                loView = betBolder1;
                                break;
                            case "百家乐_闲对":
                                titleView = betTitle4;
                                rateView = betRate4;
                                loView = betBolder4;
                                break;
                        }
                        titleView.setText(o_name);
                        rateView.setText("X" + o_rate);
                        // The frame's tag keeps the option data for later click handling.
                        loView.setTag(lotteryOptionBean);
                    }
                    // Each entry in betlist is one saved chip amount, and each becomes a chip on
                    // the area.
                    if (betList != null) {
                        for (Object object2 : betList) {
                            GameChipBean chipBean = new GameChipBean();
                            chipBean.setAmount(Integer.valueOf(object2.toString()));
                            chipBean.setArea(o_title);
                            // Only a single saved chip plays the landing sound, so restoring many
                            // chips stays quiet.
                            onAddChipToOrderedArea(chipBean, betList.size() - 1 == 0);
                            // Saved bets are grouped by frame id. Each amount gets a fresh copy of
                            // the option parsed from JSON, so the entries do not share one object.
                            ArrayList<LotteryOptionBean> optionBeans = betOrderList.get(loView.getId());
                            if (optionBeans == null) {
                                optionBeans = new ArrayList<>();
                            }
                            // Here the frame's tagged bean is changed, so when an area has several
                            // saved chips, the tagged bean keeps the last amount.
                            lotteryOptionBean.setAmount(Integer.valueOf(object2.toString()));
                            LotteryOptionBean optionBean = JSON.parseObject(options.getString(j), LotteryOptionBean.class);
                            optionBean.setAmount(Integer.valueOf(object2.toString()));
                            optionBeans.add(optionBean);
                            betOrderList.put(loView.getId(), optionBeans);
                            setupConfirmView(makeConfirmView(loView));
                            // Saved bets are shown as confirmed, so the cancel and confirm buttons
                            // stay hidden.
                            ivConfirmCancel.setVisibility(View.INVISIBLE);
                            ivConfirmSure.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the first page of open history. An empty local list is replaced and sorted with
     * false. Otherwise the new items are appended and sorted with true. Parse errors are only
     * logged.
     */
    @Override
    public void onLoadHistroy() {
        HttpUtil.getOpenHistory(getType(), 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        String list = obj.getString("list");
                        LotteryResBean[] lotteryResBeans = JSON.parseObject(list, LotteryResBean[].class);
                        // The empty check decides between the first load and later refreshes after
                        // each result.
                        if (getHistroyList().isEmpty()) {
                            setHistroyList(lotteryResBeans);
                            onSortRes(false);
                        } else {
                            addHistroyItem(lotteryResBeans);
                            onSortRes(true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Counts the retries in onOpenAward. Being static, it is shared by every instance of this
     * activity.
     */
    static int repeatCount;

    /**
     * @desc 开奖结果
     */
    @Override
    public void onOpenAward(final JSONObject obj) {
        // A result that arrives while one is already open is dropped. The balance is reloaded on
        // every call that gets past this check, including each retry.
        if (isOpening) return;
        loadBalanceData();  //更新余额
        // 玩法名称还没加载时，稍后重试
        if (waysLanguageMap.size() < 1 && repeatCount < 4) {
            // It retries after 1000 ms, at most four times. Once repeatCount reaches 4 the result
            // is handled even with no names loaded, and repeatCount is set back to 0.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    repeatCount += 1;
                    onOpenAward(obj);
                }
            }, 1000);
            return;
        }
        repeatCount = 0;
        String lotteryType = obj.getString("lotteryType");
        if (lotteryType.equals(getType())) {
            resultOBJ = obj;
            String whoWin = obj.getJSONObject("bjl").getString("whoWin");
            // whoWin "0", "1" and "2" select the three main outcomes. Any other value gives an
            // empty way.
            String winWay = whoWin.equals("0") ? "百家乐_庄胜" : (whoWin.equals("1") ? "百家乐_闲胜" : (whoWin.equals("2") ? "百家乐_和" : ""));
            final String resultLanguage = waysLanguageMap.get(winWay);

            xianResultList.clear();
            zhuangResultList.clear();
            String result = obj.getString("result");  //开奖结果
            // "result" is two parts split by '|'. Each part has a label before ':' and
            // comma-separated cards after it. The first part fills xianResultList and the second
            // fills zhuangResultList.
            String[] split = result.split("\\|");
            xianResultList.addAll(Arrays.asList(split[0].split(":")[1].split(",")));
            zhuangResultList.addAll(Arrays.asList(split[1].split(":")[1].split(",")));

            // Both flags are set before the status change. From here, live bets are delayed or
            // dropped until the countdown clears them.
            isFinance = true;    // 财务核算
            isOpening = true;

            final JSONArray winWays = obj.getJSONArray("winWays");

            // This triggers onLicensingOpen, which needs the two card lists filled above. If the
            // status is already GAMESTATUS_DRAWED, setGameStatus returns at once and no cards turn
            // over.
            setGameStatus(GAMESTATUS_DRAWED);
            Message msg = Message.obtain();
            msg.obj = winWays;
            msg.what = 7;
            // The 3500 ms delay matches the longest card-turning time, so the areas are settled
            // after the cards are shown.
            mHandler.sendMessageDelayed(msg, 3500);
        }
    }

    @Override
    public void showView(boolean isFirst) {
        // The area labels and saved chips are refreshed first, then the last result is shown.
        updateDestInfo();
        try {
            // Only the first comma-separated item of the last open_result is shown. Missing or
            // malformed data is logged and leaves the text unchanged.
            String openResult = parseKey(mData.getJSONObject("lastResult"), "open_result");
            List<String> results = new ArrayList<>(Arrays.asList(openResult.split(",")));
            tvGameHistorys.setText(results.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

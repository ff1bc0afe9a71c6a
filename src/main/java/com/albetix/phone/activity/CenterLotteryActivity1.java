/*
 * Drives one dice betting table on top of CenterLotteryBaseActivity. main() installs a Handler
 * callback, binds the six bet slots by index and loads the game; showView then labels each slot
 * from mData's ways and redraws bets already placed. Bet events in onLotteryBetCach become chips
 * that fly into a slot, and setGameStatus moves the table through open, sealed, drawn and closed,
 * the last running a 4 s countdown into the next round. A result in onOpenAward shows the dice and
 * starts a chain of delayed handler messages that collect, spread and pay out the chips; isOpening
 * and isFinance keep other bets and results out until the countdown ends. A chip view's tag holds
 * its area, or "loGu" once collected, and each loBet's tag counts the chips that landed in it.
 */
package com.albetix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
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
import com.albetix.phone.custom.WeakRefHandler;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;

/**
 * @Description:骰宝 (type 26): three dice are shaken; bets on the total (大, 小, 单, 双) or a triple
 * (豹子 1 or 6). CenterLotteryActivity3 reuses its table, chips and round flow and overrides the
 * protected hooks for its own areas, ways and result display.
 */
public class CenterLotteryActivity1 extends CenterLotteryBaseActivity {

    /**
     * Way names that isGameWay and optionLabel match against the "name" of each way in mData.
     */
    private static final String WAY_SUM = "猜大小";
    private static final String WAY_TRIPLE = "猜豹子";
    /**
     * Bet areas in slot order: slot i uses loBet(i+1), betTitle(i+1), betRate(i+1), betBolder(i+1).
     */
    private static final String[] AREAS = {"总和_大", "总和_小", "总和_单", "总和_双", "豹子_1", "豹子_6"};
    private static final int[] LO_BET_IDS = {R.id.loBet1, R.id.loBet2, R.id.loBet3, R.id.loBet4, R.id.loBet5, R.id.loBet6};
    private static final int[] BET_TITLE_IDS = {R.id.betTitle1, R.id.betTitle2, R.id.betTitle3, R.id.betTitle4, R.id.betTitle5, R.id.betTitle6};
    private static final int[] BET_RATE_IDS = {R.id.betRate1, R.id.betRate2, R.id.betRate3, R.id.betRate4, R.id.betRate5, R.id.betRate6};
    private static final int[] BET_BOLDER_IDS = {R.id.betBolder1, R.id.betBolder2, R.id.betBolder3, R.id.betBolder4, R.id.betBolder5, R.id.betBolder6};

    /**
     * Titles matched against server ways and chip areas. There can be no more than six, since the
     * id arrays have six entries and main() indexes them by slot.
     */
    private final String[] areas;

    /**
     * Set when a result arrives and cleared when the status 4 countdown reaches 0; meanwhile bet
     * events and further results are dropped.
     */
    private boolean isOpening = false;
    /**
     * Shows the first piece of the last open result (see showView).
     */
    private TextView tvGameHistorys;
    /**
     * The last accepted result message, read by showResultTips.
     */
    private JSONObject resultOBJ;
    /**
     * Text of each die, split by readResult and drawn by openResult.
     */
    private List<String> diceResult = new ArrayList<>();
    private ImageView ivDiceBox;
    private ImageView[] ivDices;
    private TextView tvDiceSum;
    private View[] loBets;
    private TextView[] betTitles;
    private TextView[] betRates;
    private LinearLayout[] betBolders;
    /**
     * Time of the last chip sound, used by playAddChipMusic's 300 ms gap.
     */
    private long lastPlayAddChipTime = 0;
    /**
     * Static, so the retry count in onOpenAward is shared by all instances; it returns to 0 once a
     * result gets past the wait.
     */
    private static int repeatCount;

    public CenterLotteryActivity1() {
        this(AREAS);
    }

    /**
     * For a subclass that brings its own area titles.
     */
    protected CenterLotteryActivity1(String[] areas) {
        this.areas = areas;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_centerlottery1;
    }

    @Override
    public void main() {
        super.main();
        // One round runs as a chain of messages: 7 highlights the wins and sends losing chips to
        // loGu, 4 moves them to winning areas, 5 sends every chip to the player or back, and 3
        // resets the table. 6 shows the result text; 1 and 2 carry chip events.
        mCallback = new Handler.Callback() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_WHAT_ADDCHIP:
                        onChipStart((GameChipBean) msg.obj);
                        break;
                    case MESSAGE_WHAT_ONLOTTERYBET:
                        onLotteryBetCach((JSONObject) msg.obj);
                        break;
                    case MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN:
                        closeAndReadyToBegain();
                        break;
                    case MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA:
                        onWinnerChipsToWinArea((ArrayList<String>) msg.obj);
                        // After losing chips spread to the winners, the payout follows 1 s later.
                        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_ONWINNERCHIPS, 1000);
                        break;
                    case MESSAGE_WHAT_ONWINNERCHIPS:
                        onWinnerChips();
                        break;
                    case MESSAGE_WHAT_SHOWRESULTTIPS:
                        showResultTips();
                        break;
                    case MESSAGE_WHAT_ONLOSERCLEARCHIPS:
                        onWinWays((JSONArray) msg.obj);
                        break;
                }
                return true;
            }
        };
        // Every step of the round chain is posted through this handler with the delays set below.
        mHandler = new WeakRefHandler(mCallback);

        tvGameHistorys = findViewById(R.id.tvGameHistorys);
        initGameViews();
        loBets = new View[areas.length];
        betTitles = new TextView[areas.length];
        betRates = new TextView[areas.length];
        betBolders = new LinearLayout[areas.length];
        for (int i = 0; i < areas.length; i++) {
            loBets[i] = findViewById(LO_BET_IDS[i]);
            betTitles[i] = findViewById(BET_TITLE_IDS[i]);
            betRates[i] = findViewById(BET_RATE_IDS[i]);
            betBolders[i] = findViewById(BET_BOLDER_IDS[i]);
        }
        // Clicks on the slot bolders go to this activity's onClick.
        for (LinearLayout bolder : betBolders) {
            bolder.setOnClickListener(this);
        }
        tvReBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebetting is only allowed while betting is open.
                if (gameStatus != GAMESTATUS_PLAYING) return;
                betAgain = true;
                // Replays the last round's bets through onBetClick on the bolder of each bet's
                // area; an area not in areas replays on slot 0, because areaIndex falls back to
                // it.
                List<GameChipBean> chipList = new ArrayList<>(bets);
                bets.clear();
                for (GameChipBean chipBean : chipList) {
                    onBetClick(betBolders[areaIndex(chipBean.getArea())], chipBean.getAmount());
                }
            }
        });
        mSealingTim = 0;
        // First load; each later load is made with false when the closing countdown ends.
        loadData(true);
    }

    /**
     * Finds the views that show this game's result.
     */
    protected void initGameViews() {
        ivDiceBox = findViewById(R.id.ivDiceBox);
        // On an IOException the box is left without the animation, and the game goes on.
        try {
            ivDiceBox.setImageDrawable(new GifDrawable(getResources(), R.mipmap.shaizi_animation));
        } catch (IOException | LinkageError e) {
            // LinkageError: the GIF library's native decoder is missing on this device
            e.printStackTrace();
        }
        ivDices = new ImageView[]{findViewById(R.id.ivDice1), findViewById(R.id.ivDice2), findViewById(R.id.ivDice3)};
        tvDiceSum = findViewById(R.id.tvDiceSum);
    }

    /**
     * Slot of an area title; an unknown title falls back to slot 0.
     */
    private int areaIndex(String area) {
        for (int i = 0; i < areas.length; i++) {
            if (areas[i].equals(area)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void closeAndReadyToBegain() {
        // Each slot's chip count returns to 0 and its bolder to the plain background. The chip
        // views themselves were removed in onWinnerChips; only the list of them is cleared here.
        for (int i = 0; i < areas.length; i++) {
            loBets[i].setTag(0);
            betBolders[i].setBackgroundResource(R.mipmap.an1_06);
        }
        chipViews.clear();
        closeShaiguBoxAnimation();
    }

    private void onChipStart(GameChipBean chipBean) {
        if (chipBean == null) return;
        // A live bet flies from vPlayer into its slot over 500 ms, with sound.
        addChipView(vPlayer, loBets[areaIndex(chipBean.getArea())], chipBean, true, 500);
    }

    /**
     * Flies a chip from startView to a random spot inside endView. Duration 0 places a restored
     * bet at once and keeps it out of the pending chips.
     */
    public void addChipView(View startView, final View endView, final GameChipBean chipBean, final boolean playMusic, long duration) {
        int[] end = new int[2];
        endView.getLocationOnScreen(end);
        int[] start = new int[2];
        startView.getLocationOnScreen(start);
        // Screen offset from start to end. The chip is first placed at startView's position in its
        // parent and then translated by this offset plus a random spot; start (100,1500), end
        // (300,900) and spot (10,20) give a translation of (210,-580).
        float a = (float) end[0] - start[0];
        float b = (float) end[1] - start[1];
        View view = makeChipLayout(chipBean);
        // A 24 dp chip. The random spot below leaves 24 dp of room, so the chip ends inside
        // endView.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
        layoutParams.topMargin = startView.getTop();
        layoutParams.leftMargin = startView.getLeft();
        view.setLayoutParams(layoutParams);
        loGameRoot.addView(view);
        // The area tag is how onChipPutTheFailed finds the chips of a losing area.
        view.setTag(chipBean.getArea());
        chipViews.add(view);
        if (duration != 0) {
            chipViewsPreOrder.add(view);
        }
        try {
            Random random = new Random();
            // If endView is not wider and taller than 24 dp, nextInt gets a bound of 0 or less and
            // throws; the catch below then leaves the chip at its start, and the slot count is not
            // raised.
            int x = random.nextInt(endView.getWidth() - DpUtil.dp2px(24));
            int y = random.nextInt(endView.getHeight() - DpUtil.dp2px(24));
            view.animate().translationX(x + a).translationY(y + b)
                    .setDuration(duration).setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (gamemusic && playMusic) {
                                playAddChipMusic();
                            }
                            // The slot's tag counts landed chips; closeAndReadyToBegain and
                            // onBetClear reset it to 0.
                            Integer tag = (Integer) endView.getTag();
                            endView.setTag(tag == null ? 1 : tag + 1);
                        }
                    }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playAddChipMusic() {
        long now = System.currentTimeMillis();
        // When many chips land together, at most one sound plays per 300 ms.
        if (now - lastPlayAddChipTime < 300) return;
        lastPlayAddChipTime = now;
        if (gamemusic && mSoundPool != null) {
            mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
        }
    }

    /**
     * Sends the chips of a losing area to loGu and retags them "loGu".
     */
    private void onChipPutTheFailed(String area) {
        int[] target = new int[2];
        loGu.getLocationOnScreen(target);
        int index = 0;
        for (final View view : chipViews) {
            if (area.equals(view.getTag())) {
                view.setTag("loGu");
                int[] from = new int[2];
                view.getLocationOnScreen(from);
                // translationXBy adds to the translation the chip already has; the half width and
                // height put the chip's corner on loGu's centre.
                float a = target[0] - from[0] + loGu.getWidth() / 2f;
                float b = target[1] - from[1] + loGu.getHeight() / 2f;
                final boolean last = index == chipViews.size() - 1;
                view.animate().translationXBy(a).translationYBy(b).setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (gamemusic && last && mSoundPool != null) {
                                    mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                                }
                                // Hidden until onWinnerChipsToWinArea shows it again as it starts
                                // moving.
                                view.setVisibility(View.GONE);
                            }
                        }).start();
            }
            index++;
        }
    }

    /**
     * Spreads the collected losing chips over the winning areas.
     */
    public void onWinnerChipsToWinArea(ArrayList<String> winAreas) {
        // With no winning area, the collected chips stay hidden at loGu.
        if (winAreas.isEmpty()) return;
        Random random = new Random();
        int index = 0;
        for (final View view : chipViews) {
            if ("loGu".equals(view.getTag())) {
                // Each collected chip picks its own random winning area, so with winAreas [总和_大,
                // 总和_双] every chip goes to slot 0 or slot 3.
                View loBet = loBets[areaIndex(winAreas.get(random.nextInt(winAreas.size())))];
                int[] to = new int[2];
                loBet.getLocationOnScreen(to);
                int[] from = new int[2];
                view.getLocationOnScreen(from);
                try {
                    int x = random.nextInt(loBet.getWidth() - DpUtil.dp2px(24));
                    int y = random.nextInt(loBet.getHeight() - DpUtil.dp2px(24));
                    final boolean last = index == chipViews.size() - 1;
                    view.animate().translationXBy(x + to[0] - from[0]).translationYBy(y + to[1] - from[1]).setDuration(500)
                            .setInterpolator(new AccelerateInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    view.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (gamemusic && last && mSoundPool != null) {
                                        mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
                                    }
                                    // Runs once for each chip that lands.
                                    onMoneyChange(balance);
                                }
                            }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            index++;
        }
    }

    /**
     * Every chip flies to the player when one of their bets won, otherwise back to the rebet
     * button, and is removed; the table resets 6 s later.
     */
    public void onWinnerChips() {
        final int total = chipViews.size();
        int index = 0;
        for (final View view : chipViews) {
            // mineWin is set by onWinWays and is the same for every chip, so all of them go to one
            // place.
            View winView = mineWin ? vPlayer : tvReBet;
            int[] from = new int[2];
            view.getLocationOnScreen(from);
            int[] to = new int[2];
            winView.getLocationOnScreen(to);
            final boolean last = index == total - 1;
            view.animate().translationXBy(to[0] - from[0]).translationYBy(to[1] - from[1])
                    .setDuration(500).setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (gamemusic && last && mSoundPool != null) {
                                mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                            }
                            view.setVisibility(View.GONE);
                            // Removed from the layout here; chipViews still holds the view until
                            // closeAndReadyToBegain clears the list.
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                        }
                    }).start();
            index++;
        }
        // The table resets 6 s after the payout starts.
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN, 6000);
    }

    /**
     * Highlights the winning areas, collects the chips of the others and marks whether the player
     * won; the payout follows 1 s later.
     */
    private void onWinWays(JSONArray winWays) {
        // An area wins when its title appears anywhere in the JSON text of winWays:
        // ["总和_大","总和_双"] makes slots 0 and 3 win and collects the chips of the other four. A null
        // winWays makes every area lose.
        String winText = winWays == null ? "" : winWays.toString();
        ArrayList<String> winAreas = new ArrayList<>();
        for (int i = 0; i < areas.length; i++) {
            if (winText.contains(areas[i])) {
                bgViews.add(new ViewBgBean(betBolders[i]));
                winAreas.add(areas[i]);
            } else {
                onChipPutTheFailed(areas[i]);
            }
        }
        startWinBackground();
        // The player counts as a winner if any one of their bets sits in a winning area.
        for (GameChipBean betBean : bets) {
            if (winAreas.contains(betBean.getArea())) {
                mineWin = true;
                break;
            }
        }
        Message msgWin = Message.obtain();
        msgWin.obj = winAreas;
        msgWin.what = MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA;
        // The collected chips move to the winners 1 s later.
        mHandler.sendMessageDelayed(msgWin, 1000);
    }

    private void showResultTips() {
        if (resultOBJ == null) return;
        StringBuilder builder = new StringBuilder();
        // The headline comes first, then the display label of each winning way from
        // waysLanguageMap, which updateDestInfo fills. Names without a label are skipped.
        appendResultHeadline(builder, resultOBJ);
        JSONArray winWays = resultOBJ.getJSONArray("winWays");
        if (winWays != null) {
            for (int i = 0; i < winWays.size(); i++) {
                String name = waysLanguageMap.get(winWays.getString(i));
                if (name != null) {
                    builder.append(name).append(" ");
                }
            }
        }
        // The history is refreshed at the moment the result text appears.
        onLoadHistroy();
        tvResultTipsArea.setText(builder.toString());
        if (gamemusic && mSoundPool != null) {
            mSoundPool.play(soundID.get(5), 1, 1, 0, 0, 1);
        }
        loResultTips.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the result text with the dice total.
     */
    protected void appendResultHeadline(StringBuilder builder, JSONObject result) {
        // tvDiceSum is filled by openResult; while it is empty, no headline is added. Subclasses
        // override this method for their own result.
        if (!TextUtils.isEmpty(tvDiceSum.getText())) {
            builder.append(tvDiceSum.getText()).append("  ");
        }
    }

    @Override
    public void onBetClear() {
        // Slot counts are zeroed before the base class clears its own bet state.
        for (View loBet : loBets) {
            loBet.setTag(0);
        }
        super.onBetClear();
    }

    /**
     * Redraws a bet already placed this round, without animation.
     */
    public void onAddChipToOrderedArea(GameChipBean chipBean, boolean playMusic) {
        if (chipBean == null) return;
        // Starts at loGu with duration 0, so the chip appears at once and stays out of
        // chipViewsPreOrder. updateDestInfo asks for sound only when the area has a single bet.
        addChipView(loGu, loBets[areaIndex(chipBean.getArea())], chipBean, playMusic, 0);
    }

    @Override
    public void onLotteryBetCach(JSONObject o) {
        // Bets arriving between a result and the end of the countdown are dropped.
        if (isOpening) return;
        // During settlement a bet waits a second and is tried again.
        if (isFinance) {
            Message msg = Message.obtain();
            msg.obj = o;
            msg.what = MESSAGE_WHAT_ONLOTTERYBET;
            mHandler.sendMessageDelayed(msg, 1000);
            return;
        }
        // Bets from another game are ignored.
        if (!mType.equals(o.getString("lotteryType"))) return;
        String way = o.getString("way");
        if (way == null) return;
        String area = null;
        // The first title contained in way wins, so the order of areas decides; a way of "总和_小"
        // lands in slot 1.
        for (String a : areas) {
            if (way.contains(a)) {
                area = a;
                break;
            }
        }
        if (area == null) return;
        String uid = o.getString("uid");
        GameChipBean bean = new GameChipBean();
        bean.setUid(uid);
        bean.setArea(area);
        bean.setAmount(o.getIntValue("totalMoney"));
        bean.setStartViewIndex(-1);
        // The player's own bet is also recorded in betsPreOrder, and rebetting is switched off.
        if (uid != null && uid.equals(AppConfig.getInstance().getUid())) {
            betsPreOrder.add(bean);
            setReBetStatus(false);
        }
        addChip(bean);
    }

    @Override
    public void onDestroy() {
        // gamemusic goes false first, and the pool is nulled after release, so animation listeners
        // that end later skip their sounds; each of them checks both.
        gamemusic = false;
        if (mSoundPool != null) {
            mSoundPool.autoPause();
            mSoundPool.release();
            mSoundPool = null;
        }
        super.onDestroy();
    }

    @Override
    public void setGameStatus(int status) {
        // Repeated statuses are ignored, so the side effects run once per change. The countdown's
        // final switch to GAMESTATUS_PLAYING still passes, because the status is CLOSE at that
        // point.
        if (status == gameStatus) return;
        gameStatus = status;
        switch (gameStatus) {
            case GAMESTATUS_PLAYING:
                clearResult();
                loToStartGameTips.setVisibility(View.GONE);
                loStartGameTips.setVisibility(View.VISIBLE);
                setReBetStatus(true);
                break;
            // Sealing: rebet goes off, slot counts are zeroed through onBetClear, sound 3 plays
            // and the shaking box shows.
            case GAMESTATUS_DRAWING:
                setReBetStatus(false);
                onBetClear();
                loStartGameTips.setVisibility(View.GONE);
                if (gamemusic && mSoundPool != null) {
                    mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
                }
                showSealed();
                break;
            // openResult reads diceResult, which onOpenAward fills just before switching to this
            // status.
            case GAMESTATUS_DRAWED:
                clearAllConfirm();
                setReBetStatus(false);
                betAgain = false;
                betClear = false;
                loStartGameTips.setVisibility(View.GONE);
                openResult();
                break;
            case GAMESTATUS_CLOSE:
                setReBetStatus(false);
                mMoneyView.setText(balance);
                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);
                loToStartGameTips.setVisibility(View.VISIBLE);
                // Shows 4 at once, before the animator's first frame.
                tvToStartGameCountDown.setText("4");
                CommonUtil.startShakeByPropertyAnim(tvToStartGameCountDown, 0.6f, 1f, 16, 2000, 1);
                // 4 → 0 over 4 s, then the next round opens.
                ValueAnimator animator = ValueAnimator.ofInt(4, 0);
                // A null interpolator makes the run linear, so each number shows for about a
                // second.
                animator.setInterpolator(null);
                animator.setDuration(4000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int current = (Integer) animation.getAnimatedValue();
                        tvToStartGameCountDown.setText(String.valueOf(current));
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Then the data is reloaded, both flags are cleared so bets and results
                        // are accepted again, and betting reopens.
                        tvToStartGameCountDown.setText("0");
                        loadData(false);
                        isFinance = false;
                        isOpening = false;
                        setGameStatus(GAMESTATUS_PLAYING);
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
            // soundID keys: 1 chip added, 2 chips collected, 5 result shown; loadGameSounds adds
            // the game's own.
            mSoundPool = new SoundPool(5, 3, 5);
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1));
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1));
            // Loaded between keys 2 and 5, so a subclass can add its own sounds under other keys.
            loadGameSounds();
            soundID.put(5, mSoundPool.load(mContext, R.raw.game_opening, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 3: dice shaken.
     */
    protected void loadGameSounds() {
        soundID.put(3, mSoundPool.load(mContext, R.raw.game_yaogu, 1));
    }

    protected void clearResult() {
        showDice(false);
    }

    /**
     * Betting is sealed: the dice box shakes until the result arrives.
     */
    protected void showSealed() {
        showDice(false);
        ivDiceBox.setVisibility(View.VISIBLE);
    }

    /**
     * Always hides the box first. INVISIBLE rather than GONE keeps the dice and the total holding
     * their space.
     */
    private void showDice(boolean show) {
        ivDiceBox.setVisibility(View.GONE);
        for (ImageView dice : ivDices) {
            dice.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
        tvDiceSum.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * "2" to "6" pick their face; anything else, "1" included, shows face 1.
     */
    private int diceRes(String point) {
        switch (point.trim()) {
            case "2":
                return R.mipmap.shaizi_result_2;
            case "3":
                return R.mipmap.shaizi_result_3;
            case "4":
                return R.mipmap.shaizi_result_4;
            case "5":
                return R.mipmap.shaizi_result_5;
            case "6":
                return R.mipmap.shaizi_result_6;
            default:
                return R.mipmap.shaizi_result_1;
        }
    }

    /**
     * Stops the shaking box and shows the three dice with their total, e.g. "2,5,6" shows 13.
     */
    protected void openResult() {
        int sum = 0;
        for (int i = 0; i < ivDices.length; i++) {
            // A missing die counts as "1": "3,4" shows 3, 4 and 1 with a total of 8. A non-number
            // shows face 1 but adds nothing, so "2,x,6" totals 8.
            String point = i < diceResult.size() ? diceResult.get(i) : "1";
            ivDices[i].setImageResource(diceRes(point));
            try {
                sum += Integer.parseInt(point.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        tvDiceSum.setText(String.valueOf(sum));
        showDice(true);
        // The result text follows 1.5 s after the dice.
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_SHOWRESULTTIPS, 1500);
    }

    /**
     * Fills the areas from this game's ways of mData and redraws the bets already placed.
     */
    private void updateDestInfo() {
        // Rebet is enabled as soon as the data is shown.
        setReBetStatus(true);
        JSONArray ways = mData.getJSONArray("ways");
        if (ways == null) return;
        for (int i = 0; i < ways.size(); i++) {
            JSONObject data = ways.getJSONObject(i);
            // Only this table's ways feed the slots; subclasses choose them through isGameWay.
            if (!isGameWay(data.getString("name"))) {
                continue;
            }
            JSONArray options = data.getJSONArray("options");
            for (int j = 0; j < options.size(); j++) {
                JSONObject option = options.getJSONObject(j);
                String title = option.getString("title");
                if (TextUtils.isEmpty(title)) {
                    continue;
                }
                LotteryOptionBean optionBean = JSON.parseObject(options.getString(j), LotteryOptionBean.class);
                String label = optionLabel(data, option);
                waysLanguageMap.put(title, label);
                // A title not in areas falls back to slot 0 and overwrites its label and rate.
                int slot = areaIndex(title);
                betTitles[slot].setText(label);
                betRates[slot].setText("X" + option.getString("value"));
                View loView = betBolders[slot];
                // The bolder's tag carries the option, read back when the slot is clicked.
                loView.setTag(optionBean);
                JSONArray betList = option.getJSONArray("betlist");
                if (betList == null) {
                    continue;
                }
                for (Object amount : betList) {
                    GameChipBean chipBean = new GameChipBean();
                    chipBean.setAmount(Integer.valueOf(amount.toString()));
                    chipBean.setArea(title);
                    onAddChipToOrderedArea(chipBean, betList.size() == 1);
                    // betOrderList is keyed by the bolder's view id and holds one option per
                    // placed amount: betlist [10,50] adds two beans, with amounts 10 and 50.
                    ArrayList<LotteryOptionBean> optionBeans = betOrderList.get(loView.getId());
                    if (optionBeans == null) {
                        optionBeans = new ArrayList<>();
                    }
                    LotteryOptionBean placed = JSON.parseObject(options.getString(j), LotteryOptionBean.class);
                    placed.setAmount(Integer.valueOf(amount.toString()));
                    optionBeans.add(placed);
                    betOrderList.put(loView.getId(), optionBeans);
                    setupConfirmView(makeConfirmView(loView));
                    // These bets are already placed, so the confirm view's cancel and sure buttons
                    // stay hidden.
                    ivConfirmCancel.setVisibility(View.INVISIBLE);
                    ivConfirmSure.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Whether a way of mData feeds the areas: here "猜大小" and "猜豹子".
     */
    protected boolean isGameWay(String wayName) {
        return WAY_SUM.equals(wayName) || WAY_TRIPLE.equals(wayName);
    }

    /**
     * A triple's label joins the way's st with the option's st.
     */
    protected String optionLabel(JSONObject way, JSONObject option) {
        // Only the triple way adds its own st in front of the option's st; a missing way st counts
        // as "".
        String prefix = WAY_TRIPLE.equals(way.getString("name")) ? way.getString("st") : "";
        return (prefix == null ? "" : prefix) + option.getString("st");
    }

    @Override
    public void onLoadHistroy() {
        // The first answer fills the empty history; later answers are added to it. onSortRes gets
        // false and true in those two cases.
        HttpUtil.getOpenHistory(getType(), 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info == null || info.length == 0) return;
                try {
                    JSONObject obj = JSON.parseObject(info[0]);
                    LotteryResBean[] beans = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                    if (getHistroyList().isEmpty()) {
                        setHistroyList(beans);
                        onSortRes(false);
                    } else {
                        addHistroyItem(beans);
                        onSortRes(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onOpenAward(final JSONObject obj) {
        if (isOpening) return;
        // The balance reloads on every call, including retries and results of other games.
        loadBalanceData();
        // Area names not loaded yet: retry a few times, a second apart.
        if (waysLanguageMap.size() < 1 && repeatCount < 4) {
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
        // Checked only after the wait, so a result of another game also uses up retries.
        if (!getType().equals(obj.getString("lotteryType"))) {
            return;
        }
        resultOBJ = obj;
        // diceResult has to be filled before GAMESTATUS_DRAWED runs openResult.
        readResult(obj.getString("result"));
        isFinance = true;
        isOpening = true;
        setGameStatus(GAMESTATUS_DRAWED);
        Message msg = Message.obtain();
        msg.obj = obj.getJSONArray("winWays");
        msg.what = MESSAGE_WHAT_ONLOSERCLEARCHIPS;
        // Losing chips are collected 2.5 s after the dice show.
        mHandler.sendMessageDelayed(msg, 2500);
    }

    /**
     * result is the three dice, comma separated, e.g. "2,5,6".
     */
    protected void readResult(String result) {
        diceResult.clear();
        if (result != null) {
            // "2,5,6" gives "2", "5", "6"; spaces around a number are trimmed later, when it is
            // read.
            diceResult.addAll(Arrays.asList(result.split(",")));
        }
    }

    @Override
    public void showView(boolean isFirst) {
        // Slots are labelled first. If lastResult or open_result is missing, the history label is
        // left as it is.
        updateDestInfo();
        try {
            String openResult = parseKey(mData.getJSONObject("lastResult"), "open_result");
            List<String> results = new ArrayList<>(Arrays.asList(openResult.split(",")));
            // For a last result of "2,5,6" the label shows "2".
            tvGameHistorys.setText(results.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

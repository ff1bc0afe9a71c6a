/*
 * Runs the dragon-tiger table on top of the parent activity's round flow. readResult turns the
 * draw text into one card string each for dragon and tiger. showSealed deals both cards face down.
 * openResult then queues flips through cardHandler: the dragon at once, the tiger 500 ms later,
 * and the result tips 2000 ms after the call. cardRes maps each card's text to the mipmap that the
 * flip puts on the card.
 */
package com.albetix.phone.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.custom.FlipCardAnimation;

/**
 * @Description:龙虎 (type 31): one card for the dragon, one for the tiger; bets on 龙, 和 or 虎.
 * The table, chips and round flow are CenterLotteryActivity1's.
 */
public class CenterLotteryActivity3 extends CenterLotteryActivity1 {

    private static final String WAY_NAME = "龙虎";
    /**
     * Bet areas in slot order: slot i uses loBet(i+1), betTitle(i+1), betRate(i+1), betBolder(i+1).
     */
    private static final String[] AREAS = {"龙虎_龙", "龙虎_和", "龙虎_虎"};

    private String dragonCard;
    private String tigerCard;
    private ImageView ivDragonCard, ivTigerCard;

    public CenterLotteryActivity3() {
        super(AREAS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_centerlottery3;
    }

    @Override
    protected void initGameViews() {
        ivDragonCard = findViewById(R.id.ivDragonCard);
        ivTigerCard = findViewById(R.id.ivTigerCard);
    }

    @Override
    protected void appendResultHeadline(StringBuilder builder, JSONObject result) {
        JSONObject lhd = result.getJSONObject("lhd");
        // When lhd or its string is missing, nothing is added; otherwise two spaces separate it
        // from the text that follows.
        if (lhd != null && lhd.getString("dragon_tiger_str") != null) {
            builder.append(lhd.getString("dragon_tiger_str")).append("  ");
        }
    }

    @Override
    public void onDestroy() {
        // Drops the pending tiger flip, and any other queued flip, so none starts on a view after
        // the activity is destroyed.
        cardHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void clearResult() {
        // Resource 0 clears the drawable, so the getDrawable() check in openResult deals the backs
        // again before flipping.
        ivDragonCard.setImageResource(0);
        ivTigerCard.setImageResource(0);
    }

    /**
     * Betting is sealed: both cards are dealt face down.
     */
    @Override
    protected void showSealed() {
        ivDragonCard.setImageResource(R.mipmap.poker_back);
        ivTigerCard.setImageResource(R.mipmap.poker_back);
    }

    /**
     * 3: card dealt, 4: card flipped.
     */
    @Override
    protected void loadGameSounds() {
        soundID.put(3, mSoundPool.load(mContext, R.raw.baijiale_fapai, 1));
        soundID.put(4, mSoundPool.load(mContext, R.raw.baijiale_fanpai, 1));
    }

    /**
     * Card text such as "黑桃A" becomes the mipmap poker_spade_a; 0 when there is none.
     */
    private int cardRes(String card) {
        if (TextUtils.isEmpty(card)) return 0;
        // For example "红心10" becomes "heart_10", looked up as poker_heart_10, and "黑桃A" becomes
        // "spade_a" after toLowerCase. getIdentifier returns 0 for an unknown name, which leaves
        // the card blank after the flip.
        String name = card.replace("黑桃", "spade_").replace("红心", "heart_")
                .replace("梅花", "flower_").replace("方块", "rectangle_").toLowerCase();
        return mContext.getResources().getIdentifier("poker_" + name, "mipmap", mContext.getPackageName());
    }

    /**
     * Flips the dragon card, then the tiger card half a second later; the result text follows.
     */
    @Override
    protected void openResult() {
        if (gamemusic && mSoundPool != null) {
            mSoundPool.play(soundID.get(4), 1, 1, 0, 0, 1);
        }
        // Covers a result that opens without a sealed phase, so each flip starts from a card back
        // rather than an empty view.
        if (ivDragonCard.getDrawable() == null) {
            ivDragonCard.setImageResource(R.mipmap.poker_back);
            ivTigerCard.setImageResource(R.mipmap.poker_back);
        }
        // arg1 carries the face's resource id and obj the target view; cardHandler unpacks both in
        // that order.
        Message dragon = cardHandler.obtainMessage(0, cardRes(dragonCard), 0, ivDragonCard);
        cardHandler.sendMessage(dragon);
        Message tiger = cardHandler.obtainMessage(0, cardRes(tigerCard), 0, ivTigerCard);
        cardHandler.sendMessageDelayed(tiger, 500);
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_SHOWRESULTTIPS, 2000);
    }

    /**
     * Built with no Looper while the activity is constructed on the main thread, so flips run on
     * the UI thread.
     */
    private final Handler cardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            flipCard((ImageView) msg.obj, msg.arg1);
        }
    };

    private void flipCard(final ImageView cardView, final int resId) {
        // Rotates from 0 to 180 degrees around the view's centre; the pivot is 0,0 if the view has
        // not been laid out yet.
        FlipCardAnimation animation = new FlipCardAnimation(0, 180, cardView.getWidth() / 2, cardView.getHeight() / 2);
        animation.setInterpolator(new AnticipateOvershootInterpolator());
        animation.setDuration(400);
        // Without fill-after the view returns untransformed at the end, so the new face is not
        // left rotated.
        animation.setFillAfter(false);
        animation.setOnContentChangeListener(new FlipCardAnimation.OnContentChangeListener() {
            @Override
            public void contentChange() {
                cardView.setImageResource(resId);
            }
        });
        cardView.startAnimation(animation);
    }

    /**
     * Only the "龙虎" way feeds the three areas.
     */
    @Override
    protected boolean isGameWay(String wayName) {
        return WAY_NAME.equals(wayName);
    }

    @Override
    protected String optionLabel(JSONObject way, JSONObject option) {
        return option.getString("st");
    }

    /**
     * result has the form "label:card|label:card": dragon first, tiger second.
     */
    @Override
    protected void readResult(String result) {
        // Reset first so a missing or malformed result leaves no card from the previous round.
        dragonCard = null;
        tigerCard = null;
        if (result != null) {
            String[] split = result.split("\\|");
            if (split.length > 0 && split[0].contains(":")) {
                // For example "龙:黑桃A,x|虎:红心10" yields "黑桃A" here: the text after the first colon,
                // cut at its first comma.
                dragonCard = split[0].split(":")[1].split(",")[0];
            }
            if (split.length > 1 && split[1].contains(":")) {
                tigerCard = split[1].split(":")[1].split(",")[0];
            }
        }
    }
}

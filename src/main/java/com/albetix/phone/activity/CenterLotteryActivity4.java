/*
 * This Activity runs one betting table on top of CenterLotteryBaseActivity, with seven bet areas:
 * three keyed "猜胜负_玩家一/二/三" and four keyed "牌型_顺子/同花/同花顺/豹子". During play, bet pushes become chip
 * views that fly from vPlayer into the loBet area views, and nine face-down card images are dealt
 * onto views tagged "licensingViewTag1".."licensingViewTag9". onOpenAward parses the result,
 * switches to GAMESTATUS_DRAWED to flip the cards, then drives settlement through handler messages
 * 7 → 4 → 5 → 3. Those steps are one second apart, except the last, which waits six seconds.
 * Losing areas' chips are swept to loGu, pooled chips fly to the winning areas, everything then
 * flies to vPlayer or tvReBet, and the table is reset. GAMESTATUS_CLOSE collects the cards and
 * runs a four-second countdown that sets GAMESTATUS_PLAYING again.
 */
package com.albetix.phone.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 *  扎金花
 */
public class CenterLotteryActivity4 extends CenterLotteryBaseActivity {
    /**
     * Shows a background picked from the player named in the first comma-separated part of a
     * result; set both from the last result in showView and from a new result in message 4.
     */
    private ImageView ivGameHistorys;
    /**
     * Chip landing areas, one per bet key in the order 玩家一, 玩家二, 玩家三, 顺子, 同花, 同花顺, 豹子; each tag
     * holds an Integer count of chips that finished flying there and is reset to 0 between rounds.
     */
    private View loBet1;
    private View loBet2;
    private View loBet3;
    private View loBet4;
    private View loBet5;
    private View loBet6;
    private View loBet7;
    /**
     * Title labels filled from each option's "st" text in updateDestInfo, in the same area order
     * as loBet1..7.
     */
    private TextView betTitle1;
    private TextView betTitle2;
    private TextView betTitle3;
    private TextView betTitle4;
    private TextView betTitle5;
    private TextView betTitle6;
    private TextView betTitle7;
    /**
     * Payout labels shown as "X" followed by the option's "value".
     */
    private TextView betRate1;
    private TextView betRate2;
    private TextView betRate3;
    private TextView betRate4;
    private TextView betRate5;
    private TextView betRate6;
    private TextView betRate7;
    /**
     * Clickable bet panels whose tag holds the option's LotteryOptionBean; their ids key
     * betOrderList, and their backgrounds are swapped for win highlighting and reset in
     * closeAndReadyToBegain.
     */
    private LinearLayout betBolder1;
    private LinearLayout betBolder2;
    private LinearLayout betBolder3;
    private LinearLayout betBolder4;
    private LinearLayout betBolder5;
    private LinearLayout betBolder6;
    private LinearLayout betBolder7;
    /**
     * Top borders of the three player areas only; they switch to the win image when that player's
     * key is in winWays and back to the plain image on reset.
     */
    private View betTopBolder1;
    private View betTopBolder2;
    private View betTopBolder3;
    /**
     * Set true in onOpenAward and false when the close countdown ends; while true, incoming bet
     * pushes and further award pushes are dropped.
     */
    private boolean isOpening=false;
    /**
     * Card names for all three groups, in result order, parsed from the award "result" string and
     * flipped onto licensingList in onLicensingOpen.
     */
    public  ArrayList<String> paiResultList=new ArrayList<>();//发牌结果
    /**
     * Cards of the group picked by setCheck in onOpenAward; the first three are shown in the
     * result image views.
     */
    public  ArrayList<String>  paiWinResultList=new ArrayList<>();//赢门结果的推荐牌；
    /**
     * Last accepted award payload, read again by message 4 for its "winWays".
     */
    private JSONObject resultOBJ;//开奖结果
    /**
     * Card image views currently added to loGameRoot; filled when dealing and emptied by message
     * 8, and its emptiness decides whether onLicensingOpen and showView deal first.
     */
    private ArrayList<ImageView> licensingList = new ArrayList<>();//发牌的牌


    /**
     * Supplies the layout that holds every view id and tag looked up in this class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_centerlottery4;
    }

    @Override
    public void main() {
        // The base setup runs first; the handler and listeners below replace mCallback and
        // mHandler, so all delayed messages posted by this class reach this switch.
        super.main();
        mCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message codes: 2 replays a bet push, 7 starts settlement, 4 shows the result and
                // pools chips, 5 pays chips out, 3 resets the table, and 8 removes the dealt
                // cards.
                switch (msg.what) {
                    // Reached when onLotteryBet or onLotteryBetCach deferred a push by one second;
                    // the payload goes back through onLotteryBet.
                    case 2: {
                        JSONObject jsonOBJ = (JSONObject) msg.obj;
                        onLotteryBet(jsonOBJ);
                        break;
                    }
                    // Posted six seconds after onWinnerChips starts its 500 ms flights, so the
                    // reset happens after every chip has been removed.
                    case 3:

                        closeAndReadyToBegain();
                        break;
                    // Posted one second after message 7 with the list of winning area keys in
                    // msg.obj; resultOBJ must already hold the award from onOpenAward.
                    case 4:
                        resultOBJ.getJSONObject("bjl");
                        JSONArray winWays = resultOBJ.getJSONArray("winWays");
                        StringBuilder stringBuilder = new StringBuilder();
                        String resultText="";
                        // Each player key found in winWays adds its display text from
                        // waysLanguageMap plus a space to the result tip and lights that player's
                        // top border.
                        for(int i=0;i<winWays.size();i++){
                            resultText = winWays.getString(i);
                            if(resultText.equals("猜胜负_玩家一")){
                                stringBuilder.append(waysLanguageMap.get(resultText)+" ");
                                betTopBolder1.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapaiwin);
                            }else if(resultText.equals("猜胜负_玩家二")){
                                stringBuilder.append(waysLanguageMap.get(resultText)+" ");
                                betTopBolder2.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapaiwin);
                            }else if(resultText.equals("猜胜负_玩家三")){
                                stringBuilder.append(waysLanguageMap.get(resultText)+" ");
                                betTopBolder3.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapaiwin);
                            }


                   if (resultText.equals("牌型_顺子")){
                            }else if (resultText.equals("牌型_同花")){
                            }else if (resultText.equals("牌型_同花顺")){
                            }else if (resultText.equals("牌型_豹子")){
                            }
                        }
                        // resultText now holds the last entry of winWays, and only the text before
                        // its first comma is used; with an empty winWays it stays "", which keeps
                        // the default bg01 image.
                        Iterable<String> resultStrings = Arrays.asList(resultText.split(","));
                        String resultString= resultStrings.iterator().next();
                        int resultBG= R.mipmap.zhajinhua_result_bg01;
                        if (resultString.contains("玩家一")){
                             resultBG= R.mipmap.zhajinhua_result_bg01;
                        }else if (resultString.contains("玩家二")){
                             resultBG= R.mipmap.zhajinhua_result_bg02;
                        }else if (resultString.contains("玩家三")){
                            resultBG= R.mipmap.zhajinhua_result_bg03;
                        }
                        ivGameHistorys.setImageResource(resultBG);
                        tvResultTipsArea.setText(stringBuilder.toString());

                        // Chips swept to loGu by message 7 are now scattered over the winning
                        // areas listed in msg.obj.
                        onWinnerChipsToWinArea((ArrayList<String>) msg.obj);


                        // Payout follows one second later, after the 500 ms pooling flights have
                        // finished.
                        mHandler.sendEmptyMessageDelayed(5, 1000);
                        onLoadHistroy();//刷新开奖历史
                        break;
                    // Sends every chip on the table to vPlayer or tvReBet, and that step schedules
                    // the reset.
                    case 5:
                        onWinnerChips();
                        break;
                    // Posted three seconds after onOpenAward, which leaves time for the flip
                    // animations started by GAMESTATUS_DRAWED.
                    case 7:
                        JSONArray winFlagArray = (JSONArray) msg.obj;
                        // The JSON text of the array, with keys in quotes, is searched below with
                        // contains() to find the losing areas.
                        String str =winFlagArray.toString();
                        for (int i = 0; i < winFlagArray.size(); i++) {
                            String winKey = winFlagArray.getString(i);
                            if (winKey.equals("猜胜负_玩家一")) {
                                bgViews.add(new ViewBgBean(betBolder1));
                                betTopBolder1.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapaiwin);
                            }else if (winKey.equals("猜胜负_玩家二")) {
                                bgViews.add(new ViewBgBean(betBolder2));
                                betTopBolder2.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapaiwin);
                            }else if (winKey.equals("猜胜负_玩家三")) {
                                bgViews.add(new ViewBgBean(betBolder3));
                                betTopBolder3.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapaiwin);
                            }if (winKey.equals("牌型_顺子")) {
                                bgViews.add(new ViewBgBean(betBolder4));
                            }else if (winKey.equals("牌型_同花")) {
                                bgViews.add(new ViewBgBean(betBolder5));
                            }else if (winKey.equals("牌型_同花顺")) {
                                bgViews.add(new ViewBgBean(betBolder6));
                            }else if (winKey.equals("牌型_豹子")) {
                                bgViews.add(new ViewBgBean(betBolder7));
                            }
                        }
                        // Runs the highlight animation on the bgViews entries collected above.
                        startWinBackground();
                        // Starts with all seven keys; every key absent from the result is swept to
                        // loGu and removed, leaving only the winning areas for message 4.
                        ArrayList<String> winAreas=new ArrayList<>();
                        winAreas.add("猜胜负_玩家一");
                        winAreas.add("猜胜负_玩家二");
                        winAreas.add("猜胜负_玩家三");
                        winAreas.add("牌型_顺子");
                        winAreas.add("牌型_同花");
                        winAreas.add("牌型_同花顺");
                        winAreas.add("牌型_豹子");
                        // Each check below sends that area's chips to the common pool through
                        // onChipPutTheFailed before the key is dropped.
                        if(!str.contains("猜胜负_玩家一")){
                            onChipPutTheFailed("猜胜负_玩家一");
                            winAreas.remove("猜胜负_玩家一");
                        }
                        if(!str.contains("猜胜负_玩家二")){
                            onChipPutTheFailed("猜胜负_玩家二");
                            winAreas.remove("猜胜负_玩家二");
                        }
                        if(!str.contains("猜胜负_玩家三")){
                            onChipPutTheFailed("猜胜负_玩家三");
                            winAreas.remove("猜胜负_玩家三");
                        }
                        if(!str.contains("牌型_顺子")){
                            onChipPutTheFailed("牌型_顺子");
                            winAreas.remove("牌型_顺子");
                        }
                        // The quotes are needed here because the bare text "牌型_同花" is also inside
                        // "牌型_同花顺"; without them a 同花顺 win would count as a 同花 win.
                        if(!str.contains("\"牌型_同花\"")){
                            onChipPutTheFailed("牌型_同花");
                            winAreas.remove("牌型_同花");
                        }
                        if(!str.contains("牌型_同花顺")){
                            onChipPutTheFailed("牌型_同花顺");
                            winAreas.remove("牌型_同花顺");
                        }
                        if(!str.contains("牌型_豹子")){
                            onChipPutTheFailed("牌型_豹子");
                            winAreas.remove("牌型_豹子");
                        }

                        // mineWin becomes true if any of this user's bets is on a winning area;
                        // onWinnerChips then flies chips to vPlayer instead of tvReBet.
                        for (GameChipBean chipBean:bets){
                            for (String str2 : winAreas) {
                              if (str2.equals(chipBean.getArea())){
                                  mineWin=true;
                                  break;
                              }
                            }
                        }

                        // Chains to message 4 one second later, after the 500 ms sweep to loGu has
                        // ended.
                        Message msgDelay = Message.obtain();
                        msgDelay.obj =winAreas ;
                        msgDelay.what = 4;
                        mHandler.sendMessageDelayed(msgDelay, 1000);
                        break;
                    // Posted 1200 ms after removeLicensing starts, when every collect animation
                    // (the last ends at 100 ms per card) is over.
                    case 8://清空发牌图层；
                        for (ImageView view : licensingList) {
                            loGameRoot.removeView(view);
                        }
                        licensingList.clear();
                        break;
                }
                return true;
            }
        };
        // WeakRefHandler wraps the callback so delayed messages run on this Activity's handler.
        mHandler = new WeakRefHandler(mCallback);

        tvReBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebetting is only accepted while bets are open.
                if (gameStatus != GAMESTATUS_PLAYING) {
                    return;
                }
                betAgain = true;
                // bets is copied and emptied before the replay, so each replayed onBetClick works
                // from an empty list while the loop walks the previous round's bets.
                List<GameChipBean> cloneBets = (List<GameChipBean>) bets.clone();
                bets.clear();
                for (GameChipBean betBean : cloneBets) {
                    // betBolder1 is the fallback panel for any area key not matched below.
                    LinearLayout bet = betBolder1;
                    switch (betBean.getArea()) {
                        case "猜胜负_玩家一":
                            bet = betBolder1;
                            break;
                        case "猜胜负_玩家二":
                            bet = betBolder2;
                            break;
                        case "猜胜负_玩家三":
                            bet = betBolder3;
                            break;
                        case "牌型_同花顺":
                            bet = betBolder6;
                            break;
                        case "牌型_同花":
                            bet = betBolder5;
                            break;
                        case "牌型_顺子":
                            bet = betBolder4;
                            break;
                        case "牌型_豹子":
                            bet = betBolder7;
                            break;
                    }


                    // Replays the stored amount on the matching panel, as if the user had tapped
                    // it.
                    onBetClick(bet, betBean.getAmount());
                }
            }
        });

        ivGameHistorys = findViewById(R.id.ivGameHistorys);

        loBet1 = findViewById(R.id.loBet1);
        loBet2 = findViewById(R.id.loBet2);
        loBet3 = findViewById(R.id.loBet3);
        loBet4 = findViewById(R.id.loBet4);
        loBet5 = findViewById(R.id.loBet5);
        loBet6 = findViewById(R.id.loBet6);
        loBet7 = findViewById(R.id.loBet7);

        betTitle1 = findViewById(R.id.betTitle1);
        betTitle2 = findViewById(R.id.betTitle2);
        betTitle3 = findViewById(R.id.betTitle3);
        betTitle4 = findViewById(R.id.betTitle4);
        betTitle5 = findViewById(R.id.betTitle5);
        betTitle6 = findViewById(R.id.betTitle6);
        betTitle7 = findViewById(R.id.betTitle7);

        betRate1 = findViewById(R.id.betRate1);
        betRate2 = findViewById(R.id.betRate2);
        betRate3 = findViewById(R.id.betRate3);
        betRate4 = findViewById(R.id.betRate4);
        betRate5 = findViewById(R.id.betRate5);
        betRate6 = findViewById(R.id.betRate6);
        betRate7 = findViewById(R.id.betRate7);

        betBolder1 = findViewById(R.id.betBolder1);
        betBolder2 = findViewById(R.id.betBolder2);
        betBolder3 = findViewById(R.id.betBolder3);
        betBolder4 = findViewById(R.id.betBolder4);
        betBolder5 = findViewById(R.id.betBolder5);
        betBolder6 = findViewById(R.id.betBolder6);
        betBolder7 = findViewById(R.id.betBolder7);

        betTopBolder1 = findViewById(R.id.betTopBolder1);
        betTopBolder2 = findViewById(R.id.betTopBolder2);
        betTopBolder3 = findViewById(R.id.betTopBolder3);

        // The Activity itself handles the taps; the panel's LotteryOptionBean tag identifies the
        // option.
        betBolder1.setOnClickListener(this);
        betBolder2.setOnClickListener(this);
        betBolder3.setOnClickListener(this);
        betBolder4.setOnClickListener(this);
        betBolder5.setOnClickListener(this);
        betBolder6.setOnClickListener(this);
        betBolder7.setOnClickListener(this);

        // The sealing time is zeroed before the first load.
        mSealingTim = 0;//开局重置封盘时间；
        loadData(true);
    }
    /**
     * Time in milliseconds of the last chip sound; playAddChipMusic uses it to skip sounds closer
     * than 300 ms apart.
     */
    long lastPlayAddChipTime=0;

    /****
     * 筹码移动封装
     *
     * @param sourceView        起点视图
     * @param destinationView   终点视图
     * @param entity            筹码实体
     * @param isEcho            是否播放下注音效
     * @param flyDuration       飞行动画时间
     * @param isNeeReset        未使用
     */
    public void addChipView(View sourceView, View destinationView, GameChipBean entity, boolean isEcho, long flyDuration, boolean isNeeReset) {
        // 获取想要移动位置,终点
        int paths[] = new int[2];
        // A 24dp chip is added to loGameRoot at sourceView's top/left margins, then translated by
        // the on-screen distance from sourceView to destinationView plus a random offset inside
        // the destination. The chip's tag is set to its area key, which onChipPutTheFailed and
        // onWinnerChipsToWinArea match later.
        destinationView.getLocationOnScreen(paths);
        // 获取想要移动位置,起点
        int starts[] = new int[2];
        sourceView.getLocationOnScreen(starts);
        // 使用 动画  主控
        float x = paths[0] - starts[0];
        float y = paths[1] - starts[1];
        Random random = new Random();
        // The chip view is built from the bean by the base class's makeChipLayout.
        View chip = makeChipLayout(entity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
        // The start margins come from sourceView's position inside its own parent, while the
        // travel distance comes from screen coordinates.
        layoutParams.topMargin = sourceView.getTop();
        layoutParams.leftMargin = sourceView.getLeft();
        chip.setLayoutParams(layoutParams);
        loGameRoot.addView(chip);
        // The area key in the tag is what later steps use to find this area's chips;
        // onChipPutTheFailed replaces it with "loGu".
        chip.setTag(entity.getArea());
        chipViews.add(chip);
          // 如果下注 则需要记录
            if (flyDuration !=   0) {
                // Only flying chips (nonzero duration) count as new placements; restored chips
                // from onAddChipToOrderedArea use duration 0 and are not recorded here.
                chipViewsPreOrder.add(chip);
            };

        try {
            // The offset keeps the 24dp chip inside the area, for example 0 to 75 px in a 123 px
            // wide area when 24dp is 48 px; if the area is not wider than the chip, nextInt
            // throws, the catch logs it and the chip stays at its start.
            int offsetX = random.nextInt(destinationView.getWidth() - DpUtil.dp2px(24));
            int offsetY = random.nextInt(destinationView.getHeight() - DpUtil.dp2px(24));
            //  创建动画
            chip.animate().translationX(x + offsetX).translationY(y + offsetY).setDuration(flyDuration).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The sound plays only when music is on and the caller asked for it, and
                    // playAddChipMusic throttles it further.
                    if (gamemusic && isEcho) {
                        playAddChipMusic();
                    }
                    // Counts chips that reached this area in the destination's tag; a missing tag
                    // starts the count at 0.
                    Integer count = (Integer) destinationView.getTag();
                    if (Objects.isNull(count)) {
                        count = 0;
                    }
                    count += 1;
                    destinationView.setTag(count);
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
    /*****
     * 下注失败的筹码创建飞行动画，飞到公共区域
     * @param betArea
     */
    private void onChipPutTheFailed(String betArea) {
        // Sweeps the chips of one losing area to the centre of loGu, retags each one "loGu" so
        // onWinnerChipsToWinArea can find it, and hides it when it lands.
        try {
            //筹码
            int paths[] = new int[2];
            View betView = loBet1;
            int areaNo = -1;
            // Converts the area key to an index and then to a loBet view; an unknown key leaves
            // loBet1.
            switch (betArea) {

                case "牌型_豹子":
                    areaNo = 6;
                    break;
                case "牌型_同花顺":
                    areaNo = 5;
                    break;
                case "牌型_同花":
                    areaNo = 4;
                    break;
                case "牌型_顺子":
                    areaNo = 3;
                    break;
                case "猜胜负_玩家三":
                    areaNo = 2;
                    break;
                case "猜胜负_玩家二":
                    areaNo = 1;
                    break;
                case "猜胜负_玩家一":
                    areaNo = 0;
                    break;

            }
            switch (areaNo) {

                case 0:
                    betView = loBet1;
                    break;
                case 1:
                    betView = loBet2;
                    break;
                case 2:
                    betView = loBet3;
                    break;
                case 3:
                    betView = loBet4;
                    break;
                case 4:
                    betView = loBet5;
                    break;
                case 5:
                    betView = loBet6;
                    break;
                case 6:
                    betView = loBet7;
                    break;

            }
            // 获取想要移动位置,终点
            betView.getLocationOnScreen(paths);
            Random random = new Random();
            // 获取想要移动位置,起点
            int starts[] = new int[2];
            // The target is the screen position of loGu; half its width and height are added below
            // so chips land at its centre.
            loGu.getLocationOnScreen(starts);
            int index=0;
            for (View view : chipViews) {
                // Only chips still tagged with this area key move, so chips already retagged
                // "loGu" are not moved again.
                if (view.getTag().equals(betArea)) {
                    view.setTag("loGu");
                    int starts2[] = new int[2];
                    view.getLocationOnScreen(starts2);
                    // 使用 动画  主控
                    float x = starts[0] - starts2[0]+loGu.getWidth()/2;
                    float y = starts[1] - starts2[1]+loGu.getHeight()/2;
                    int finalIndex = index;
                    View chip =view;
                    view.animate().translationXBy(x).translationYBy(y).setDuration(500)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // index counts every chip in chipViews, so the sound plays
                                    // only if the chip being moved is the last one in that list.
                                    if (gamemusic && finalIndex == chipViews.size() - 1) {
                                        //最后一个的时候播放音乐
                                        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                                    }
                                   // The chip stays in chipViews while hidden;
                                   // onWinnerChipsToWinArea shows it again at the start of its
                                   // next flight.
                                   chip.setVisibility(View.GONE);
                                }
                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }
                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();

                }
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadHistroy() {
        // Asks for open history of this game type; the first page (0) is used.
        HttpUtil.getOpenHistory(getType(), 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        // info[0] is a JSON object whose "list" field holds the history entries.
                        LotteryResBean[] resBeans = JSON.parseObject(JSON.parseObject(info[0]).getString("list"), LotteryResBean[].class);
                        // On an empty list the history is replaced and sorted with false;
                        // otherwise the new entries are added and sorted with true.
                        if (CenterLotteryActivity4.this.getHistroyList().isEmpty()) {
                            CenterLotteryActivity4.this.setHistroyList(resBeans);
                            CenterLotteryActivity4.this.onSortRes(false);
                        } else {
                            CenterLotteryActivity4.this.addHistroyItem(resBeans);
                            CenterLotteryActivity4.this.onSortRes(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /****
     * 下注推送
     * @param jsonOBJ
     */
    public void onLotteryBet(JSONObject jsonOBJ) {
        Log.e("ddd", "dddd");
        // Pushes that arrive while a round is being opened are dropped.
        if (isOpening) return;
        // Deferred pushes come back one second later as message 2 and retry until isFinance is
        // false.
        if (isFinance) {
            Message msg = Message.obtain();
            msg.obj = jsonOBJ;
            msg.what = 2;
            mHandler.sendMessageDelayed(msg, 1000);
            return;
        }
        // Pushes for another lottery type (compared with mType) are ignored.
        if (!jsonOBJ.getString("lotteryType").equals(mType)) {
            return;
        }
        String uid = jsonOBJ.getString("uid");
        JSONArray ways = jsonOBJ.getJSONArray("way");
        JSONArray moneys = jsonOBJ.getJSONArray("money");
        // "way" and "money" are parallel arrays, so entry i of each forms one chip; money must
        // have at least as many entries as way.
        for (int i = 0; i < ways.size(); i++) {
            String way = ways.getString(i);
            int money = moneys.getInteger(i);
            GameChipBean gameChip = new GameChipBean();
            gameChip.setUid(uid);
            gameChip.setArea(way);
            gameChip.setAmount(money);
            gameChip.setStartViewIndex(-1);
            // The user's own bets are recorded in betsPreOrder and rebetting is turned off for the
            // rest of the round.
            if (uid.equals(AppConfig.getInstance().getUid())) {
                betsPreOrder.add(gameChip);
                setReBetStatus(false);
            }
            // Every chip, whoever placed it, flies from vPlayer into its area.
            addChip(gameChip, true);
        }
    }

    @Override
    public void onLotteryBetCach(JSONObject jsonOBJ) {
        // Same filtering as onLotteryBet, but this payload carries one area with its "totalMoney"
        // as a single chip.
        if (isOpening) return;
        if (isFinance) {
            Message msg = Message.obtain();
            msg.obj = jsonOBJ;
            // The deferred payload is handled by message 2, which passes it to onLotteryBet.
            msg.what = 2;
            mHandler.sendMessageDelayed(msg, 1000);
            return;
        }
        if (!jsonOBJ.getString("lotteryType").equals(mType)) {
            return;
        }
        // A single way here, so one chip is created for the whole total.
        String way = jsonOBJ.getString("way");
        int totalMoney = jsonOBJ.getIntValue("totalMoney");
        String uid = jsonOBJ.getString("uid");
        GameChipBean gameChip = new GameChipBean();
        gameChip.setUid(uid);
        gameChip.setArea(way);
        gameChip.setAmount(totalMoney);
        gameChip.setStartViewIndex(-1);
        if (uid.equals(AppConfig.getInstance().getUid())) {
            betsPreOrder.add(gameChip);
            setReBetStatus(false);
        }
        addChip(gameChip, true);
    }

    /****
     * 添加快速下注筹码
     * @param gameChip
     * @param isEcho 未使用
     */
    public void addChip(GameChipBean gameChip, boolean isEcho) {
        // Passes straight to onChipStart.
        onChipStart(gameChip, isEcho);
    }
    private void onChipStart(GameChipBean gameChip, boolean isEcho) {
        // A null bean is ignored.
        if (Objects.isNull(gameChip)) {
            return;
        }
        // Maps the area key to its loBet view; an unknown key falls back to loBet1.
        View betView = loBet1;
        switch (gameChip.getArea()) {

            case "猜胜负_玩家一":
                betView = loBet1;
                break;
            case "猜胜负_玩家二":
                betView = loBet2;
                break;
            case "猜胜负_玩家三":
                betView = loBet3;
                break;
            case "牌型_顺子":
                betView = loBet4;
                break;
            case "牌型_同花":
                betView = loBet5;
                break;
            case "牌型_同花顺":
                betView = loBet6;
                break;
            case "牌型_豹子":
                betView = loBet7;
                break;

        }

        // Flies from vPlayer over 500 ms with sound on; the nonzero duration records the chip in
        // chipViewsPreOrder.
        addChipView(vPlayer, betView, gameChip, true,500, true);
    }
    /****
     * 在已下注区域恢复筹码
     * @param gameChip
     * @param isEcho 是否播放下注音效
     */
    public void onAddChipToOrderedArea(GameChipBean gameChip, boolean isEcho) {
        // Restores a chip already placed in an earlier session; a null bean is ignored.
        if (Objects.isNull(gameChip)) {
            return;
        }
        View betView = loBet1;
        switch (gameChip.getArea()) {
            case "猜胜负_玩家一":
                betView = loBet1;
                break;
            case "猜胜负_玩家二":
                betView = loBet2;
                break;
            case "猜胜负_玩家三":
                betView = loBet3;
                break;
            case "牌型_顺子":
                betView = loBet4;
                break;
            case "牌型_同花":
                betView = loBet5;
                break;
            case "牌型_同花顺":
                betView = loBet6;
                break;
            case "牌型_豹子":
                betView = loBet7;
                break;
        }

        // Starts at loGu with duration 0, so the chip jumps to its area at once and is not
        // recorded as a new placement.
        addChipView(loGu, betView, gameChip, isEcho, 0, false);
    }

    /****
     * 添加发牌图层
     */
    private void onLicensing() {
        // Deals nine face-down cards from the loStartLicensing view, 300 ms apart.
        View startViw=findViewById(R.id.loStartLicensing);

        // The delays visit the tags in the order 1, 4, 7, 2, 5, 8, 3, 6, 9 (0, 300, 600 ... 2400
        // ms), so each pass of three cards touches each group of three tags once.
        for (int i=1;i<10;i++){
            long delay=0;
            switch (i){
                case 3:
                    delay=1800;
                    break;
                case 2:
                    delay=900;
                    break;
                case 4:
                    delay=300;
                    break;
                case 5:
                    delay=1200;
                    break;
                case 6:
                    delay=2100;
                    break;
                case 7:
                    delay=600;
                    break;
                case 8:
                    delay=1500;
                    break;
                case 9:
                    delay=2400;
                    break;
            }
            // The targets are found by tag in loContent; each tagged view must be an ImageView,
            // because of the cast.
            View endView=loContent.findViewWithTag("licensingViewTag"+i);
            addLicensingView(startViw,(ImageView)endView,300,delay);
        }
    }
    /****
     * 发牌图层
     */
    public void addLicensingView(View startView, View endView, long duration, long delay) {
        // 获取想要移动位置,终点
        int paths[] = new int[2];
        // Creates a 52x68dp card-back image at startView's margins in loGameRoot and moves it by
        // the screen offset from startView to endView, spinning it once on the way.
        endView.getLocationOnScreen(paths);
        // 获取想要移动位置,起点
        int starts[] = new int[2];
        startView.getLocationOnScreen(starts);
        // 使用 动画  主控
        float x = paths[0] - starts[0];
        float y = paths[1] - starts[1];

        ImageView   imageView = new ImageView(mContext);
        imageView.setImageResource(R.mipmap.poker_back);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtil.dp2px(52),DpUtil.dp2px(68));
        layoutParams.topMargin = startView.getTop();
        layoutParams.leftMargin = startView.getLeft();

        imageView.setLayoutParams(layoutParams);
        loGameRoot.addView(imageView);

        // The card joins licensingList at once, even when its animation is delayed, so
        // onLicensingOpen can flip it straight away.
        licensingList.add(imageView);
        // Hidden until its animation begins, so a delayed card is not seen waiting at the deck
        // position.
        imageView.setVisibility(View.INVISIBLE);
        // 使用 动画  主控
        imageView.animate().translationX(x).translationY(y).setDuration(duration).setStartDelay(delay).rotation(360).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Duration 0 marks an instant deal (onLicensingNoAnimate), which plays no deal
                // sound.
                if (gamemusic && duration != 0) {
                    mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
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
    /*****
     * 移除发牌图层
     */
    private void  removeLicensing(){
        // Sends every dealt card back to the deck view, 100 ms apart, then removes the cards with
        // message 8.
        View startView=findViewById(R.id.loStartLicensing);
        long delay=0;
        // Nine cards start at 0, 100 ... 800 ms and each takes 100 ms, so the last is back by 900
        // ms.
        for (ImageView imageViewEnd:licensingList){
            removeLicensingView( imageViewEnd,startView,delay);
            delay=delay+100;
        }
        // 1200 ms is after the last collect animation, so no card is removed while still moving.
        mHandler.sendEmptyMessageDelayed(8, 1200);
         // Clears the three result card images filled by onLicensingOpen.
         for (int i=1;i<=3;i++){
              ((ImageView) loContent.findViewWithTag("licensingViewResultTag"+i)).setImageResource(0);
        }
    }
    /*****
     * 移除发牌
     */
    public void removeLicensingView( View endView, View startView, long delay) {
        // 获取想要移动位置,终点
        int paths[] = new int[2];
        // Moves the card from where it lies now back to startView, adding to its existing
        // translation and rotation.
        startView.getLocationOnScreen(paths);
        // 获取想要移动位置,起点
        int starts[] = new int[2];
        endView.getLocationOnScreen(starts);
        // 使用 动画  主控
        float x = paths[0] - starts[0];
        float y = paths[1] - starts[1];
        // 使用 动画  主控
        endView.animate().translationXBy(x).translationYBy(y).setDuration(100).setStartDelay(delay).rotationBy(360).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
             }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (gamemusic) {
                    mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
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

    /****
     * 发牌开始
     */
    private void  onLicensingOpen(){
        // If no cards are on the table yet, they are dealt first; the list is filled immediately,
        // so the flips below have views to use.
        if(licensingList.isEmpty()){
            onLicensing();
        }
        // Flips start 150 ms apart, for example 0, 150 ... 1200 ms for nine cards.
        long duration=150;
        long delay=0;
        View startViw=findViewById(R.id.loStartLicensing);
        int i=0;
        if(gamemusic){
            mSoundPool.play(soundID.get(4), 1, 1, 0, 0, 1);
        }
        int listSize=licensingList.size();

        for (String number:paiResultList){

            Resources mResources = mContext.getResources();
            // Suit names become prefixes and the whole name is lower-cased, for example "黑桃A"
            // becomes "spade_a" and the drawable name "poker_spade_a".
            number=number.replace("黑桃","spade_");
            number=number.replace("红心","heart_");
            number=number.replace("梅花","flower_");
            number=number.replace("方块","rectangle_");

             number=number.toLowerCase();

            // getIdentifier returns 0 if no mipmap has that name, which leaves the card image
            // empty.
            int imageResult=  mResources.getIdentifier("poker_"+number,"mipmap",mContext.getPackageName());
            // licensingList must have at least as many cards as paiResultList, or get(i) throws.
            ImageView  endView=licensingList.get(i);
            onLicensing3D(endView, imageResult,delay);
            delay=delay+duration;
            i+=1;
        }
        int n=0;
        // The first three cards of the chosen group go into the image views tagged
        // "licensingViewResultTag1".."3"; paiWinResultList needs at least three entries.
        for(int k=0;k<3;k++){
            Resources mResources = mContext.getResources();
            String number=paiWinResultList.get(k);
            number=number.replace("黑桃","spade_");
            number=number.replace("红心","heart_");
            number=number.replace("梅花","flower_");
            number=number.replace("方块","rectangle_");
            number=number.toLowerCase();
            int imageResult=  mResources.getIdentifier("poker_"+number,"mipmap",mContext.getPackageName());
                n+=1;
            ((ImageView) loContent.findViewWithTag("licensingViewResultTag"+n)).setImageResource(imageResult);

        }

    }
    //翻牌动画
    private void onLicensing3D(ImageView endView, int imageResult,long delay){
        // Squeezes the card to zero width in 150 ms after the given delay, swaps its image while
        // it is edge-on, then widens it back in 150 ms.
        endView.animate().scaleX(0).setDuration(150).setStartDelay(delay).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //更新图片
                endView.setImageResource(imageResult);
                // This second animation has no start delay of its own, so it runs right after the
                // swap.
                endView.animate().scaleX(1).setDuration(150).start();
             }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();


    }

    /****
     * 重置
     */
    @Override
    public void closeAndReadyToBegain() {
        // Clears every area's chip count for the next round.
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);
        loBet7.setTag(0);

        // Panels and player borders go back to their idle images, replacing any win highlight.
        betBolder1.setBackgroundResource(R.mipmap.an1_06);
        betBolder2.setBackgroundResource(R.mipmap.an1_06);
        betBolder3.setBackgroundResource(R.mipmap.an1_06);
        betBolder4.setBackgroundResource(R.mipmap.an1_06);
        betBolder5.setBackgroundResource(R.mipmap.an1_06);
        betBolder6.setBackgroundResource(R.mipmap.an1_06);
        betBolder7.setBackgroundResource(R.mipmap.an1_06);
        betTopBolder1.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapai);
        betTopBolder2.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapai);
        betTopBolder3.setBackgroundResource(R.mipmap.bg_game_zhajinhua_fapai);
        findViewById(R.id.winflag1).setVisibility(View.INVISIBLE);
        findViewById(R.id.winflag2).setVisibility(View.INVISIBLE);
        findViewById(R.id.winflag3).setVisibility(View.INVISIBLE);
        // Only the list is emptied; the chip views were already taken out of their parent at the
        // end of onWinnerChips.
        chipViews.clear();
        // Closes the base class's box animation as part of the reset.
        closeShaiguBoxAnimation();

    }

    @Override
    public void setGameStatus(int gameStatus) {
        // Repeated calls with the current status do nothing, so each status's actions run once per
        // change.
        if (gameStatus == this.gameStatus) return;
        this.gameStatus = gameStatus;
        switch (gameStatus) {
            case GAMESTATUS_PLAYING://投注

                // Deals nine card backs; message 8 from the preceding GAMESTATUS_CLOSE has already
                // emptied licensingList by the end of the four-second countdown.
                onLicensing();

                loToStartGameTips.setVisibility(View.GONE);

                loStartGameTips.setVisibility(View.VISIBLE);
                setReBetStatus(true);
                break;
            case GAMESTATUS_DRAWING://封盘

                // Once betting is sealed, area counts are cleared and rebetting is disabled.
                onBetClear();
                setReBetStatus(false);
                loStartGameTips.setVisibility(View.GONE);
                break;

            // Open step: clears bets and confirmations, resets the rebet flags, plays the opening
            // sound, then flips the cards that onOpenAward parsed.
            case GAMESTATUS_DRAWED://开奖
                onBetClear();
                clearAllConfirm();
                setReBetStatus(false);
                betAgain=false;
                betClear=false;
                if (gamemusic) {
                    mSoundPool.play(soundID.get(5), 1, 1, 0, 0, 1);
                }
                onLicensingOpen();
                loStartGameTips.setVisibility(View.GONE);
                 break;
            // Countdown step: the cards are collected, the balance is shown, and a four-second
            // count restarts play.
            case GAMESTATUS_CLOSE://倒数计时
                setReBetStatus(false);
                // The cards go back to the deck first; message 8 removes them at 1.2 s, well
                // before the countdown ends.
                removeLicensing();
                mMoneyView.setText(balance);
                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);
                loToStartGameTips.setVisibility(View.VISIBLE);
                tvToStartGameCountDown.setText("4");
                CommonUtil.startShakeByPropertyAnim(tvToStartGameCountDown, 0.6f, 1f, 16, 2000, 1);
                // Counts 4, 3, 2, 1, 0 over 4000 ms, so each shown number lasts about a second.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(4, 0);
                // A null interpolator makes ValueAnimator run linearly.
                valueAnimator.setInterpolator(null);
                valueAnimator.setDuration(4000);

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int timeTxt = (int) animation.getAnimatedValue();
                        tvToStartGameCountDown.setText(timeTxt + "");
                        // At the end, the data is reloaded, both round flags are cleared so pushes
                        // are accepted again, and play resumes; the status check at the top keeps
                        // this from running twice.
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

        }
    }
/*******
 * 清空下注
 */
    @Override
    public void onBetClear() {
        // Resets all seven area counts before the base class clears its own bet state.
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);
        loBet7.setTag(0);
        super.onBetClear();
    }

    /***
     * 下注成功音效
     */
    private void  playAddChipMusic(){
        // Sounds closer than 300 ms to the last one are skipped, for example chips landing at
        // 1000, 1200 and 1350 ms give sounds at 1000 and 1350.
        long currentTimer=System.currentTimeMillis();
        if((currentTimer-lastPlayAddChipTime)<300){
            return;
        }
        lastPlayAddChipTime=currentTimer;
        if (gamemusic) {
            mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
        }
    }
    /*****
     * 公共池的筹码飞到中奖区域
     * @param targetKeys
     */
    public void  onWinnerChipsToWinArea(ArrayList<String> targetKeys) {
        // Each chip tagged "loGu" flies from the pool to a random winning area from targetKeys,
        // landing at a random point inside it.
        int keysLen=targetKeys.size();
        //筹码
        Random random = new Random();
        int paths[]=new int[2];
        int starts[]=new int[2];
        String betdKey ;
        int index=0;
        for (View chip : chipViews) {
            // Only chips swept to the pool in message 7 move; chips left in winning areas stay
            // where they are.
            if (chip.getTag().equals("loGu")) {
                //计算出目标坐标
                betdKey = targetKeys.get(random.nextInt(keysLen));
                View betView=loBet1;
                switch (betdKey) {
                    case "猜胜负_玩家一":
                        betView = loBet1;
                        break;
                    case "猜胜负_玩家二":
                        betView = loBet2;
                        break;
                    case "猜胜负_玩家三":
                        betView = loBet3;
                        break;
                    case "牌型_顺子":
                        betView = loBet4;
                        break;
                    case "牌型_同花":
                        betView = loBet5;
                        break;
                    case "牌型_同花顺":
                        betView = loBet6;
                        break;
                    case "牌型_豹子":
                        betView = loBet7;
                        break;

                }
                // The travel is the screen offset from the chip's current spot to the area's
                // top-left corner, added to its existing translation.
                betView.getLocationOnScreen(paths);
                // 获取想要移动位置,起点
                chip.getLocationOnScreen(starts);
                // 使用 动画  主控
                float x = paths[0] - starts[0];
                float y = paths[1] - starts[1];

               try {
                   // As in addChipView, an area not wider or taller than the 24dp chip makes
                   // nextInt throw; the catch logs it and that chip does not move.
                   int offsetX = random.nextInt(betView.getWidth() - DpUtil.dp2px(24));
                   int offsetY = random.nextInt(betView.getHeight() - DpUtil.dp2px(24));
                   int finalIndex = index;
                   chip.animate().translationXBy(x + offsetX).translationYBy(y + offsetY).setDuration(500).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                       @Override
                       public void onAnimationStart(Animator animation) {
                           // The chip was hidden when it reached loGu, so it is shown again as it
                           // leaves.
                           chip.setVisibility(View.VISIBLE);
                       }
                       @Override
                       public void onAnimationEnd(Animator animation) {
                           // The sound plays only for the chip that is last in chipViews.
                           if (gamemusic && finalIndex == chipViews.size() - 1) {
                               //最后一个的时候播放音乐
                                   mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
                           }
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
            index++;
        }

    }
    /****
     * 公共池的筹码飞到玩家
     */
    public void onWinnerChips() {
        // With one grid, eachGridNo equals the chip count, so index simply runs 0..n-1 and the
        // reset check below never fires inside the loop.
        int gridLen=1;//格子数
        //筹码
        int eachGridNo=chipViews.size()/gridLen;//每个格子有多少个筹码
        //获取结束位置
        int paths[]=new int[2];
        int starts[]=new int[2];
        int index=0;
        for (final View view : chipViews) {
            // Restarts the per-grid index at each grid boundary.
            if(index==eachGridNo ) {
              index=0;
            }
            // Chips go to vPlayer if message 7 found one of the user's bets on a winning area, and
            // to tvReBet otherwise.
            View  endView=mineWin?vPlayer:tvReBet;
            // 获取想要移动位置,起点
            view.getLocationOnScreen(starts);
            //获取结束位置坐标
            endView.getLocationOnScreen(paths);
            float x = paths[0] - starts[0];
            float y = paths[1] - starts[1];

           //动画队列
            int finalIndex = index;
            view.animate().translationXBy(x).translationYBy(y).setDuration(500).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The close sound plays once, for the last chip in the grid.
                    if (gamemusic && finalIndex == eachGridNo-1) {
                        //最后一个的时候播放音乐
                        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                    }
                    try {
                        if (Objects.nonNull(view)) {
                            // Each chip is hidden and taken out of its parent when it lands, which
                            // closeAndReadyToBegain relies on when it only empties chipViews.
                            view.setVisibility(View.GONE);
                            if (Objects.nonNull((ViewGroup) view.getParent())) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs once per landed chip, each time with the current balance.
                    onMoneyChange(balance);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
            index++;
        }

        // The table reset (message 3) comes six seconds after the 500 ms payout flights start.
        mHandler.sendEmptyMessageDelayed(3, 6000);
    }

    @Override
    public void onDestroy() {
        // Animation callbacks check gamemusic before playing, so turning it off first keeps them
        // from touching the pool released and nulled below.
        gamemusic = false;
        mSoundPool.autoPause();
        mSoundPool.release();
        mSoundPool=null;
        super.onDestroy();
    }

    @Override
    public void initMusic() {
        try {
            // Up to five sounds can play at once on the music stream.
            mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
            // soundID keys used in this class: 1 is game_addchip, 2 game_closechip, 3
            // baijiale_fapai, 4 baijiale_fanpai, 5 game_opening; a load failure is swallowed,
            // leaving the map incomplete.
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1));
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1));
            soundID.put(3, mSoundPool.load(mContext, R.raw.baijiale_fapai, 1));
            soundID.put(4, mSoundPool.load(mContext, R.raw.baijiale_fanpai, 1));
            soundID.put(5, mSoundPool.load(mContext, R.raw.game_opening, 1));
        } catch (Exception e) {
        }

    }
    //展示信息
    @Override
    public void showView(boolean isFirst) {
        // Builds the bet areas and restores earlier chips before the last result is shown.
        updateDestInfo();
        try { //取上一把的结果
            // The first comma-separated part of the last "open_result" picks the player
            // background, which is bg01 when no player name is found.
            String resultNumver=parseKey( mData.getJSONObject("lastResult"), "open_result");
            Iterable<String> resultStrings = Arrays.asList(resultNumver.split(","));
            String resultString= resultStrings.iterator().next();
            int resultBG=R.mipmap.zhajinhua_result_bg01;
            if (resultString.contains("玩家一")){
                resultBG= R.mipmap.zhajinhua_result_bg01;
            }else if (resultString.contains("玩家二")){
                resultBG= R.mipmap.zhajinhua_result_bg02;
            }else if (resultString.contains("玩家三")){
                resultBG= R.mipmap.zhajinhua_result_bg03;
            }
            ivGameHistorys.setImageResource(resultBG);
            // Cards are laid out instantly when the table has none, for example on first entry
            // during a round.
            if(licensingList.isEmpty()){
                onLicensingNoAnimate();
            }
         } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /****
     * 发牌
     */
    private void onLicensingNoAnimate() {
        View startViw=findViewById(R.id.loStartLicensing);
         for (int i=1;i<10;i++){
            View endView=loContent.findViewWithTag("licensingViewTag"+i);
             // Zero duration and delay place each card at once with no deal sound.
             addLicensingView(startViw,(ImageView)endView,0,0);
        }
    }
    // 开奖重试次数
    static int repeatCount;
    /****
     * 开奖
     * @param jsonOBJ
     */
    @Override
    public void onOpenAward(JSONObject jsonOBJ) {
        // A second award push is ignored while one is being opened.
        if (isOpening) return;
        // The balance is requested before any check, so it also refreshes on retried calls and on
        // pushes for other types.
        loadBalanceData();//查询数据

        // Waits for waysLanguageMap (filled by updateDestInfo) with up to four retries one second
        // apart; the fifth call goes on even if the map is still empty.
        if(waysLanguageMap.size()<1&&repeatCount<4){//没有ways字典表的时候延迟重试
             repeatCount++;
             Handler handler = new Handler();
             handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onOpenAward( jsonOBJ);
                  }
            },1000);
         return;
        }
        // The static counter is reset, so the next award gets four retries again.
        repeatCount=0;
        if (!jsonOBJ.getString("lotteryType").equals(getType())) {
            return;
        }
        // From here on the round counts as opening: bet pushes are deferred or dropped until the
        // countdown in GAMESTATUS_CLOSE clears both flags.
        resultOBJ=jsonOBJ;
        isFinance = true;
        isOpening=true;

        // setCheck ends as the index of the last player key in winWays and stays 0 when no player
        // key is present.
        JSONArray winWays = jsonOBJ.getJSONArray("winWays");
        int setCheck = 0;
        findViewById(R.id.winflag1).setVisibility(View.VISIBLE);
        findViewById(R.id.winflag2).setVisibility(View.VISIBLE);
        findViewById(R.id.winflag3).setVisibility(View.VISIBLE);

        findViewById(R.id.winflag1).bringToFront();
        findViewById(R.id.winflag2).bringToFront();
        findViewById(R.id.winflag3).bringToFront();
        // Each matching key overwrites setCheck, so the last match wins.
        for(int i=0;i<winWays.size();i++){
            String resultText = winWays.getString(i);
            if(resultText.equals("猜胜负_玩家一")){
                setCheck=0;
            }else if(resultText.equals("猜胜负_玩家二")){
                setCheck = 1;
            }else if(resultText.equals("猜胜负_玩家三")){
                setCheck = 2;
            }

        }
        //winFlagText
       JSONArray   numberList=jsonOBJ.getJSONObject("zjh").getJSONArray("pai_type_str");
        // Each "zjh.pai_type_str" entry i goes into the text view tagged "winflag_text" + (i+1).
        for(int i=0;i<numberList.size();i++){
            String number=numberList.getString(i);
            TextView textView = (TextView)loContent.findViewWithTag("winflag_text"+(i+1)) ;
              textView.setText(number);
       }
        // Both card lists are rebuilt for this award only.
        paiResultList.clear();
        paiWinResultList.clear();
        // "result" holds groups separated by "|"; at least three groups are required.
        String [] resultList=jsonOBJ.getString("result").split("\\|");


        // Each group is read as text after its first ":", cut at the first "(", then split on
        // commas, for example "x:a,b,c(y)" gives a, b, c.
        paiResultList.addAll( Arrays.asList(resultList[0].split(":")[1].split("\\(")[0].split(",")));
        paiResultList.addAll( Arrays.asList(resultList[1].split(":")[1].split("\\(")[0].split(",")));
        paiResultList.addAll( Arrays.asList(resultList[2].split(":")[1].split("\\(")[0].split(",")));
        // The cards of the group chosen by setCheck are kept for the three result image views.
        paiWinResultList.addAll(Arrays.asList(resultList[setCheck].split(":")[1].split("\\(")[0].split(",")));


        // Flips the parsed cards; it must follow the parsing above because onLicensingOpen reads
        // both lists.
        setGameStatus(GAMESTATUS_DRAWED);

        Message msg = Message.obtain();
        msg.obj = winWays;
        msg.what = 7;
        // Settlement starts three seconds later through message 7.
        mHandler.sendMessageDelayed(msg, 3000);
    }

    /***
     * /初始化玩法投注区域
     */
    private void updateDestInfo() {
        // Reads the "ways" data, keeps only the entry named "炸金花", labels each of its seven
        // options on its panel, and restores earlier bets as chips.
        setReBetStatus(true);
        JSONArray finance = mData.getJSONArray("ways");
        LinearLayout bet = null;
        int lineBreakPointIndex=0;
        for (int j = 0; j < finance.size(); j++) {
            JSONObject curFiance = finance.getJSONObject(j);
            String financeName = curFiance.getString("name");
            JSONArray options = curFiance.getJSONArray("options");

            // Entries with any other name, or no name, are skipped.
            if (financeName == null || !financeName.equals("炸金花")) {
                continue;
            }


            GameChipBean gameChipBean=null;

            for (int jj = 0; jj < options.size(); jj++) {
                JSONObject curOption = (JSONObject) options.get(jj);
                String title = curOption.getString("title");
                String st = curOption.getString("st");
                String value = curOption.getString("value");
                String betall = curOption.getString("betall");
                String betmine = curOption.getString("betmine");
                JSONArray betList = curOption.getJSONArray("betlist");

                // A separate bean is parsed for each option; it becomes the panel tag, and the
                // orderBean copies below hold each restored amount.
                LotteryOptionBean optionBean = JSON.parseObject(options.getString(jj), LotteryOptionBean.class);

                // Maps each option key to its display text; message 4 and the retry check in
                // onOpenAward depend on this map.
                waysLanguageMap.put(title,st);

                // bet stays null when the option title matches none of the seven keys.
                bet=null;
                if (title != null && title.equals("猜胜负_玩家一")) {
                    betTitle1.setText(st);
                    betRate1.setText("X" + value);
                    betBolder1.setTag(optionBean);
                    bet=betBolder1;

                } else if (title != null && title.equals("猜胜负_玩家二")) {

                    bet=betBolder2;

                    betTitle2.setText(st);
                    betRate2.setText("X" + value);
                    betBolder2.setTag(optionBean);

                } else if (title != null && title.equals("猜胜负_玩家三")) {

                    betTitle3.setText(st);
                    betRate3.setText("X" + value);
                    betBolder3.setTag(optionBean);

                    bet=betBolder3;


                } else if (title != null && title.equals("牌型_顺子")) {
                    betTitle4.setText(st);
                    betRate4.setText("X" + value);
                    betBolder4.setTag(optionBean);
                    bet=betBolder4;
                } else if (title != null && title.equals("牌型_同花")) {

                    betTitle5.setText(st);
                    betRate5.setText("X" + value);
                    betBolder5.setTag(optionBean);
                    bet=betBolder5;
                } else if (title != null && title.equals("牌型_同花顺")) {

                    betTitle6.setText(st);
                    betRate6.setText("X" + value);
                    betBolder6.setTag(optionBean);

                    bet=betBolder6;

                } else if (title != null && title.equals("牌型_豹子")) {

                    betTitle7.setText(st);
                    betRate7.setText("X" + value);
                    betBolder7.setTag(optionBean);

                    bet=betBolder7;


                }

                // Options without a "betlist" have no earlier bets to restore.
                if(Objects.isNull(betList)){
                    //没有已下注筹码
                    continue;
                }


                // Each stored amount becomes one chip placed at once in its area and one order
                // entry under the panel's id.
                for (Object betMoney : betList) {
                    gameChipBean = new GameChipBean();
                    gameChipBean.setAmount(Integer.valueOf(betMoney.toString()));
                    gameChipBean.setArea(title);
                    // lineBreakPointIndex is 0 here, so only the last entry of betList plays the
                    // chip sound, for example the third of three amounts.
                    int lineBreakPoint =(betList.size()-1) -lineBreakPointIndex ;
                    boolean newline = (lineBreakPoint) == 0;
                    onAddChipToOrderedArea(gameChipBean, newline);
                    // Orders are grouped by panel view id, creating the list on the first amount
                    // for that panel.
                    ArrayList<LotteryOptionBean> orderList = betOrderList.get(bet.getId());
                    if (Objects.isNull(orderList)) {
                        orderList = new ArrayList<>();
                    }
                    optionBean.setAmount(Integer.valueOf(betMoney.toString()));
                    LotteryOptionBean orderBean = JSON.parseObject(options.getString(jj), LotteryOptionBean.class);
                    orderBean.setAmount(Integer.valueOf(betMoney.toString()));
                    orderList.add(orderBean);
                    betOrderList.put(bet.getId(), orderList);
                    // Shows the confirmation view for the panel; its cancel and confirm buttons
                    // are hidden because these bets are already placed.
                    setupConfirmView(makeConfirmView(bet));
                    ivConfirmCancel.setVisibility(View.INVISIBLE);
                    ivConfirmSure.setVisibility(View.INVISIBLE);
                 }
            }

        }


    }

}

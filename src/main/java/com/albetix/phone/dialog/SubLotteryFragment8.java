/*
 * Runs a three-reel slot game inside a bottom-sheet dialog on a live-streaming screen. It shows
 * the user's balance and the jackpot pool, sends each bet to the server, and passes the server's
 * result grid to LaBaGameView to animate. When that view calls back with updateResult and finish,
 * the dialog updates the win display and balance, shows big-win, free-spin and free-win popups,
 * and can chain further spins for auto play or queued free spins. A single Handler sequences the
 * timed steps: hiding popups, starting the next free spin and re-betting. Money values from the
 * server are divided by ten before display, and the local bet math uses those display units.
 */
package com.albetix.phone.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.bean.BetStatus;
import com.albetix.phone.bean.LaBaBean;
import com.albetix.phone.bean.WinPosListBean;
import com.albetix.phone.custom.LaBaGameView;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Bet controls, popups and sounds all share the mutable fields below, so every callback runs on
 * the main thread through view listeners, HTTP callbacks or the Handler.
 */
public class SubLotteryFragment8 extends AbsDialogFragment implements View.OnClickListener {


    /**
     * Lottery type passed to getBetViewInfo and into the rules page URL; set through
     * setTypeAndLiveID before the dialog is shown.
     */
    private String mType;
    public TextView mBtn_chat;
    public ImageView mBtn_gift;
    public ImageView mBtn_red_pack;
    public ImageView mBtn_close;
    public RelativeLayout dialogtop;
    public ImageView gameCenter;
    private TextView mMoneyView;
    private ImageView vRule;
    private TextView mtv_history_records;
    /**
     * Last successful getBetViewInfo payload; showView reads left_coin and pool from it.
     */
    private JSONObject mData;
    private String mLiveUid;
    /**
     * Balance as a display-unit string with two decimals (server value divided by ten); onBet
     * parses it to check whether the stake can be afforded.
     */
    private String balance = "0";
    /**
     * Win of the spin currently shown, in display units with no decimals; reset to "0" at the
     * start of each paid bet.
     */
    private String winMoney = "0";
    /**
     * True from a successful bet response until LaBaGameView reports finish; turning auto on only
     * starts a bet immediately when this is false.
     */
    private boolean isRunningBet = false;
    private boolean isAuto = false;
    private double betMoneyTotal = 0;
    /**
     * Free spins remaining. -1 means the current paid spin granted none, a positive value counts
     * spins still queued, and 0 means a free-spin run has just ended; onFinshGame branches on
     * these three cases.
     */
    private int freeTimeNum = -1;
    /**
     * Free-spin count from the bet response; onFinshGame compares it with freeTimeNum to detect
     * the first finish after free spins were granted.
     */
    private int freeTimeTotalNum = 0;
    /**
     * Queue of free-spin results taken from win_res after its first entry; autoBetFree removes
     * from the front, one per spin.
     */
    private ArrayList<JSONObject> free_win_res = new ArrayList<>();
    /**
     * Total win of the whole bet, including free spins, in whole display units; shown in the
     * big-win and free-win popups.
     */
    private String totalWinDes = "0";
    /**
     * Big-win flag of the spin last passed to gameRun.
     */
    private boolean isBigWin = false;
    private boolean gamemusic = true;
    private SoundPool mSoundPool = null;
    /**
     * Maps sound keys to SoundPool sample ids: 1 for the reel roll, 2 for a normal win, 3 for a
     * big win.
     */
    private HashMap<Integer, Integer> soundID = new HashMap<>();

    private TextView mlb_freetime;
    LaBaGameView labaView;
    private TextView mlb_jactpot;
    private ImageView mlb_edit_cut_line;
    private ImageView mlb_edit_add_line;
    private TextView mlb_bet_lines_textV;
    private ImageView mlb_edit_cut_bet;
    private ImageView mlb_edit_add_bet;
    private TextView mlb_bet_money_textV;

    private ImageView mBetAuto;
    private ImageView mbetStart;
    private TextView mlb_total_money;
    private TextView mlb_win_money;

    private View lb_show_window;
    private View bg_show_window;
    private RelativeLayout mlb_show_window_bigWin;
    private TextView mlb_bigWinDesIcon;

    private RelativeLayout mlb_show_window_freeWinBg;
    private TextView mlb_freeWinDesIcon;

    private RelativeLayout mlb_show_window_freeSpins;
    private TextView mlb_freeSpinsDesIcon;


    public JSONObject getData() {
        return mData;
    }

    public String getType() {
        return mType;
    }

    /**
     * The dialog cannot be cancelled by back press or an outside touch; it closes only through the
     * close button or the dismiss calls in this class.
     */
    @Override
    protected boolean canCancel() {
        return false;
    }

    /**
     * Must be called before the dialog starts, because onActivityCreated compares the live id with
     * the current user and the first data load uses both values.
     */
    public void setTypeAndLiveID(String type, String liveID) {
        mType = type;
        mLiveUid = liveID;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sub_lottery8;
    }

    /**
     * Message codes: 1 hides the free-spins popup, refreshes the small counter and schedules 4
     * after 400 ms; 2 hides the big-win popup; 3 hides the free-win popup; 4 plays the next queued
     * free spin; 5 places the next auto bet.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Free-spins popup done. The 400 ms gap lets the 300 ms slide-out animation finish
                // before the first free spin starts.
                case 1:
                    if (isShowDialog) {
                        hidenDialogWindow(1);
                    }
                    displayFreeSmall();
                    handler.sendEmptyMessageDelayed(4, 400);

                    break;

                // The isShowDialog check skips the hide when another path has already closed the
                // popup, because hidenDialogWindow clears that flag.
                case 2:
                    if (isShowDialog) {
                        hidenDialogWindow(0);
                    }
                    break;
                case 3:
                    if (isShowDialog) {
                        hidenDialogWindow(2);
                    }
                    break;
                case 4:
                    autoBetFree();
                    break;
                case 5:
                    onBet();
                    break;

            }
        }
    };


    /**
     * Anchors the dialog full width at the bottom of the screen with its content height, and keeps
     * the soft keyboard hidden.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the live screen behind it;
        // plain assignment leaves this as the only flag set on the window.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    /**
     * Binds every control, wires the reel view callbacks, posts the opening BetStatus, fills the
     * reels with default strips and then fetches balance and pool.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mlb_freetime = mRootView.findViewById(R.id.lb_freetime);
        mlb_freetime.setVisibility(View.GONE);
        mlb_jactpot = mRootView.findViewById(R.id.lb_jactpot);
        mlb_edit_cut_line = mRootView.findViewById(R.id.lb_edit_cut_line);
        mlb_edit_cut_line.setOnClickListener(this);
        mlb_edit_add_line = mRootView.findViewById(R.id.lb_edit_add_line);
        mlb_edit_add_line.setOnClickListener(this);
        mlb_bet_lines_textV = mRootView.findViewById(R.id.lb_bet_lines_textV);
        mlb_edit_cut_bet = mRootView.findViewById(R.id.lb_edit_cut_bet);
        mlb_edit_cut_bet.setOnClickListener(this);
        mlb_edit_add_bet = mRootView.findViewById(R.id.lb_edit_add_bet);
        mlb_edit_add_bet.setOnClickListener(this);
        mlb_bet_money_textV = mRootView.findViewById(R.id.lb_bet_money_textV);
        mBetAuto = mRootView.findViewById(R.id.betAuto);
        mBetAuto.setOnClickListener(this);
        mbetStart = mRootView.findViewById(R.id.betStart);
        mbetStart.setOnClickListener(this);
        mlb_total_money = mRootView.findViewById(R.id.lb_total_money);
        mlb_win_money = mRootView.findViewById(R.id.lb_win_money);

        lb_show_window = mRootView.findViewById(R.id.lb_show_window);
        bg_show_window = mRootView.findViewById(R.id.bg_show_window);

        mlb_show_window_bigWin = mRootView.findViewById(R.id.lb_show_window_bigWin);
        mlb_bigWinDesIcon = mRootView.findViewById(R.id.lb_bigWinDesIcon);

        mlb_show_window_freeWinBg = mRootView.findViewById(R.id.lb_show_window_freeWinBg);
        mlb_freeWinDesIcon = mRootView.findViewById(R.id.lb_freeWinDesIcon);

        mlb_show_window_freeSpins = mRootView.findViewById(R.id.lb_show_window_freeSpins);
        mlb_freeSpinsDesIcon = mRootView.findViewById(R.id.lb_freeSpinsDesIcon);
        dialogtop = mRootView.findViewById(R.id.dialogtop);


        labaView = (LaBaGameView) mRootView.findViewById(R.id.labaView);

        // LaBaGameView reports the end of a spin through these callbacks; updateResult drives the
        // win display and popups, and finish drives the next step in the flow.
        labaView.setListener(new LaBaGameView.LaBaListener() {
            @Override
            public void finish() {
                Log.e("调用了完成", "调用了完成" + new Date() + "  freetime :" + freeTimeNum);
                onFinshGame();

            }

            @Override
            public void updateResult() {
                updateResultDisplay();
            }

        });

        // Status "0" is posted on open and "1" in onDestroy, so EventBus subscribers can follow
        // whether this game is open; onDestroy reuses this same object.
        betStatus = new BetStatus();
        betStatus.setStatus("0");
        EventBus.getDefault().post(betStatus);
        // Bet labels show the stake divided by ten with integer division: "20" shows 2, so five
        // lines start with a total of 5 × 2 = 10.
        mlb_bet_money_textV.setText(String.valueOf(Integer.parseInt(betMoneys.get(betMoneyIndex)) / 10));
        mlb_bet_lines_textV.setText(String.valueOf(linesCurrent));
        betMoneyTotal = ((linesCurrent) * (Integer.parseInt(betMoneys.get(betMoneyIndex)) / 10));
        updateBetTotalMoney();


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

        if (mLiveUid != null && mLiveUid.equals(AppConfig.getInstance().getUid())) {//如果是主播自己 隐藏送礼物的按钮
            gameCenter.setVisibility(View.GONE);
            mBtn_gift.setVisibility(View.GONE);
        }
        CommonUtil.startShakeByPropertyAnim(gameCenter, 0.8f, 1.0f, 15, 1500, Animation.INFINITE);
        CommonUtil.startShakeByPropertyAnim(mBtn_gift, 0.8f, 1.0f, 15, 1500, Animation.INFINITE);


        //规则
        vRule = (ImageView) mRootView.findViewById(R.id.vRule);
        vRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String url = String.format(Locale.ENGLISH,
                        "%s&lotteryType=%s&uid=%s&token=%s", HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer,
                        getType(), AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());

                WebFragment fragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putBoolean("web_title_hide", false);
                fragment.setArguments(bundle);
                // The rules page opens only when the host is an audience or anchor activity; any
                // other host ignores the tap.
                if (mContext instanceof LiveAudienceActivity) {
                    fragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "WebFragment");
                } else if (mContext instanceof LiveAnchorActivity) {
                    fragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "WebFragment");
                }
            }
        });

        mtv_history_records = mRootView.findViewById(R.id.tv_history_records);
        mRootView.findViewById(R.id.tv_history_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof LiveAudienceActivity) {
                    MyBetFragment fragment = new MyBetFragment();
                    fragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "MyBetFragment");

                } else if (mContext instanceof LiveAnchorActivity) {
                    MyBetFragment fragment = new MyBetFragment();
                    fragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
                }
            }
        });

        // Sound samples load before the saved music preference is read. The preference only gates
        // play calls and does not stop loading.
        initMusic();
        gamemusic = SpUtil.getInstance().getBooleanValue("gamemusic", true);
        vMusic = (ImageView) mRootView.findViewById(R.id.vMusic);

        vMusic.setImageResource(gamemusic ? R.mipmap.lb_music_on : R.mipmap.lb_music_off);
        vMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gamemusic = !gamemusic;
                SpUtil.getInstance().setBooleanValue("gamemusic", gamemusic);
                vMusic.setImageResource(gamemusic ? R.mipmap.lb_music_on : R.mipmap.lb_music_off);
            }
        });


        mRootView.findViewById(R.id.iv_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
            }
        });
        //去充值
        mRootView.findViewById(R.id.money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
            }
        });


        mMoneyView = mRootView.findViewById(R.id.money);
        // Reel strips must be set on the view before any result arrives; loadData(true) then fills
        // the balance and jackpot.
        onLoadLotteryData();
        loadData(true);
    }


    /**
     * Blocks a second bet while one is in flight. It is cleared on bet failure, at the end of each
     * spin and in onResume and onPause.
     */
    private boolean isOnBet = false;
    /**
     * Time of the last throttled refresh, used only when loadData is called with false.
     */
    private long lastTime = 0;

    /**
     * With show false, calls within 10 seconds of the last such call return early, so a refresh at
     * 10:00:05 after one at 10:00:00 sends no request. With show true it always fetches and does
     * not touch lastTime.
     */
    public void loadData(boolean show) {
        if (!show) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastTime < 10000) {
                return;
            }
            lastTime = curTime;
        }
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code shows the server message and closes the dialog, but only when a
                // fragment manager could be found for the host.
                if (code == 0) {
                    mData = JSON.parseObject(info[0]);
                    showView(show);
                } else {
                    ToastUtils.show(msg);
                    FragmentManager fm = null;
                    if (mContext instanceof LiveAudienceActivity) {
                        fm = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
                    } else if (mContext instanceof LiveAnchorActivity) {
                        fm = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
                    }
                    if (fm != null) {
                        dismiss();
                    }
                }
            }
        });
    }


    /**
     * With init true, also replaces the balance from the server; the jackpot is refreshed either
     * way. Any parse or missing-field error is swallowed and leaves the previous values on screen.
     */
    private void showView(boolean init) {
        try {
            if (init) {
                // left_coin 1234 becomes "123.40" for display, while the user bean receives the
                // unscaled value as text ("1234.0").
                double leftCoin = mData.getFloat("left_coin");
                String leftMoney = String.format(Locale.ENGLISH, "%.2f", leftCoin / 10);
                balance = leftMoney;
                mMoneyView.setText(leftMoney);
                AppConfig.getInstance().getUserBean().setCoin("" + leftCoin);
            }

            // The pool is scaled the same way and rounded to whole units, e.g. "56789" → 5678.9 →
            // "5679", then drawn digit by digit as images.
            String jactpot = String.format(Locale.ENGLISH, "%.0f", (Float.parseFloat(mData.getString("pool")) / 10.0));
            displayJactpot(jactpot, mlb_jactpot, "lb_bigwin_jackpot_", 10, false);
        } catch (Exception e) {

        }

    }


    /**
     * Places one paid spin: checks the stake against the displayed balance, sends the stake and
     * line count, then starts the reels with the first result. Auto play and the Handler's code 5
     * call this again after each finish.
     */
    public void onBet() {

        if (isOnBet) {//限制连点
            return;
        }

        // Both values are in display units: stake 2 on 5 lines gives a cost of 10, checked against
        // a balance string such as "123.40".
        double mCostMoney = betMoneyTotal;
        double moneys = Float.parseFloat(balance);
        Log.e("money bet", mCostMoney + "     " + moneys);
        if (moneys >= mCostMoney) {
            mlb_win_money.setText("0");
            winMoney = "0";
            mtv_history_records.setEnabled(false);
            isOnBet = true;
            String bets = betMoneys.get(betMoneyIndex);
            // The server takes a zero-based line value, so 5 selected lines are sent as "4".
            String lines = String.valueOf(linesCurrent - 1);
            HttpUtil.LB_Betting(bets, lines, new HttpCallback() {
                @Override
                public void onError(Response<JsonBean> response) {
                    super.onError(response);
                    isOnBet = false;
                    isAuto = false;
                    mBetAuto.setImageResource(R.mipmap.lb_auto);
                    mbetStart.setEnabled(true);
                    mbetStart.setImageResource(R.mipmap.lb_bet_start);
                    mtv_history_records.setEnabled(true);
                    Log.e("eroor ==", "" + response.message());
                    ToastUtils.show(response.message());

                }

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        isRunningBet = true;
                        // The balance label first drops by the stake alone. The server balance is
                        // only stored in the field here and is shown later through onMoneyChange,
                        // once the reels have stopped.
                        String nb = String.format(Locale.ENGLISH, "%.2f", (moneys - mCostMoney));
                        balance = nb;
                        mMoneyView.setText(balance);
                        mbetStart.setEnabled(false);
                        mbetStart.setImageResource(R.mipmap.lb_bet_start_disable);
                        JSONObject obj = JSON.parseObject(info[0]);
                        String cur_money = obj.getString("cur_money");
                        // Zero is turned into -1 so that later checks can tell "no free spins"
                        // apart from "free spins just used up".
                        freeTimeNum = obj.getIntValue("free_times");
                        freeTimeTotalNum = freeTimeNum;
                        if (freeTimeNum == 0) {
                            freeTimeNum = -1;
                        }
                        // total_win 250 becomes "25"; the first spin's own win is scaled
                        // separately in gameRun.
                        totalWinDes = String.format(Locale.ENGLISH, "%.0f", (Float.parseFloat(obj.getString("total_win")) / 10.0));
                        AppConfig.getInstance().getUserBean().setCoin(cur_money);
                        // This local shadows the field, so the outer instance is named explicitly
                        // to store the server balance.
                        String balance = String.format(Locale.ENGLISH, "%.2f", (Float.parseFloat(cur_money) / 10.0));
                        SubLotteryFragment8.this.balance = balance;
                        JSONArray array1 = obj.getJSONArray("win_res");
                        // When free spins were granted, every result after the first is queued.
                        // With free_times 3 and four entries in win_res, entries 1 to 3 wait in
                        // free_win_res for autoBetFree.
                        if (freeTimeNum > 0 || array1.size() <= 0) {
                            for (int i = 1; i < array1.size(); i++) {
                                free_win_res.add((JSONObject) array1.get(i));
                            }
                            JSONObject res1 = (JSONObject) array1.get(0);
                            gameRun(res1);
                            Log.e("免费次数", balance);

                        } else {
                            JSONObject res1 = (JSONObject) array1.get(0);
                            gameRun(res1);
                        }
                        Log.e("1111111", balance);
                    } else {
                        isAuto = false;
                        mBetAuto.setImageResource(R.mipmap.lb_auto);
                        mbetStart.setEnabled(true);
                        mbetStart.setImageResource(R.mipmap.lb_bet_start);
                        isOnBet = false;
                        mtv_history_records.setEnabled(true);
                        ToastUtils.show(msg);
                    }
                }
            });
        } else {
            // Not enough balance: auto play stops, the start button comes back and no request is
            // sent.
            isAuto = false;
            mBetAuto.setImageResource(R.mipmap.lb_auto);
            mbetStart.setEnabled(true);
            mbetStart.setImageResource(R.mipmap.lb_bet_start);
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
        }
    }

    /**
     * True while a result popup is on screen; set by updateResultDisplay, onFinshGame and cleared
     * by hidenDialogWindow. It decides whether a popup is shown again and whether follow-up delays
     * are 10 ms or 1600 ms.
     */
    boolean isShowDialog = false;
    /**
     * Runs when the reels stop. It either closes out a paid spin (and any free-spin run) or moves
     * on to the next queued free spin, and it schedules the next auto bet.
     */
    private void onFinshGame() {
        isRunningBet = false;
        isOnBet = false;
        // freeTimeNum of -1 or 0 means no free spin is waiting, so the round ends here.
        if (freeTimeNum <= 0) {
            boolean isJactpot = false;
            onMoneyChange(balance);
            // Big-win popup for a spin with no free spins. If updateResultDisplay already showed
            // it, only the hide is scheduled after 10 ms; otherwise it is shown now and hidden
            // after 1600 ms.
            if (isBigWin && freeTimeNum == -1) {
                if (!isShowDialog) {
                    isJactpot = true;
                    showDialogWindow(0, totalWinDes, false);
                }
                handler.sendEmptyMessageDelayed(2, isShowDialog ? 10 : 1600);
            } else {
                // End of a free-spin run: the summary popup appears only for a positive total, and
                // the bet controls that autoBetFree locked are unlocked again.
                if (freeTimeNum == 0) {
                    boolean isfreeWin = false;
                    if (!isShowDialog) {
                        if (Double.parseDouble(totalWinDes) > 0) {

                            isfreeWin = true;
                            showDialogWindow(2, totalWinDes, false);
                        }
                    }

                    mBetAuto.setEnabled(true);
                    mlb_edit_add_bet.setEnabled(true);
                    mlb_edit_add_line.setEnabled(true);
                    mlb_edit_cut_bet.setEnabled(true);
                    mlb_edit_cut_line.setEnabled(true);

                    free_win_res.clear();
                    mlb_freetime.setVisibility(View.GONE);
                    // With a popup already up, the hide follows after 10 ms. Otherwise it waits
                    // 1600 ms when a summary was shown, or 10 ms when the total was zero.
                    handler.sendEmptyMessageDelayed(3, isShowDialog ? 10 : (Double.parseDouble(totalWinDes) > 0 ? 1600 : 10));
                    isJactpot = isfreeWin;
                }
            }
            if (freeTimeNum == -1 || freeTimeNum == 0) {
                mtv_history_records.setEnabled(true);
            }

            if (Double.parseDouble(winMoney) > 0) {
                mlb_win_money.setText(winMoney);
            } else {
                mlb_win_money.setText("0");
            }
            // In auto mode the next bet starts at once only if no popup is involved. When a popup
            // is showing, code 5 waits 10 ms if one was already up, or 800 ms if this call just
            // opened it.
            if (!isAuto) {
                mbetStart.setEnabled(true);
                mbetStart.setImageResource(R.mipmap.lb_bet_start);
            } else {
                if (!isShowDialog && !isJactpot) {
                    onBet();
                } else {
                    if(isShowDialog){
                        handler.sendEmptyMessageDelayed(5, 10);
                    }else {
                        handler.sendEmptyMessageDelayed(5, 800);
                    }
                }
            }
            // Records a popup opened in this call so the pending Handler message can close it.
            if (!isShowDialog && isJactpot) {
                isShowDialog = isJactpot;
            }
        } else {
            mlb_freetime.setVisibility(View.VISIBLE);
            // The first finish after free spins are granted shows the count popup, and code 1
            // later starts the first free spin. Later finishes go straight to the next free spin.
            if (freeTimeTotalNum == freeTimeNum && freeTimeTotalNum > 0) {
                displayFreeSmall();
                if (!isShowDialog) {
                    showDialogWindow(1, freeTimeNum + "", false);

                }
                handler.sendEmptyMessageDelayed(1, isShowDialog ? 10 : 1600);//免费游戏次数弹窗   跳到免费界面
            } else {
                displayFreeSmall();
                autoBetFree();
            }
        }
    }

    /**
     * Called by the reel view to show the result of the spin that just ran. It mirrors the
     * branches of onFinshGame but sets isShowDialog itself and also plays the win sounds.
     */
    private void updateResultDisplay() {
        if (freeTimeNum <= 0) {
            onMoneyChange(balance);
            // Opening the popup here, with isShowDialog set to true, is what makes onFinshGame
            // skip its own show and use the 10 ms delays.
            if (isBigWin && freeTimeNum == -1) {
                isShowDialog = true;
                showDialogWindow(0, totalWinDes, false);
            } else if (freeTimeNum == 0) {
                if (Double.parseDouble(totalWinDes) > 0) {
                    isShowDialog = true;
                    showDialogWindow(2, totalWinDes, false);
                }
                mlb_freetime.setVisibility(View.GONE);
            }
            if (freeTimeNum == -1 || freeTimeNum == 0) {
                mtv_history_records.setEnabled(true);
            }

            // Positive wins play sound 2, or sound 3 for a big win, and only while music is on.
            if (Double.parseDouble(winMoney) > 0) {
                if (!isBigWin) {
                    if (gamemusic) {
                        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                    }
                } else if (gamemusic) {
                    mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
                }
                mlb_win_money.setText(winMoney);
            } else {
                mlb_win_money.setText("0");
            }
        } else {
            mlb_freetime.setVisibility(View.VISIBLE);
            // Inside a free-spin run, each free spin can raise its own big-win popup with that
            // spin's win. The islast flag makes showDialogWindow schedule the hide after 1000 ms.
            if (freeTimeTotalNum == freeTimeNum && freeTimeTotalNum > 0) {
                displayFreeSmall();
                isShowDialog = true;
                showDialogWindow(1, freeTimeNum + "", false);
            } else {
                displayFreeSmall();
                if (Double.parseDouble(winMoney) > 0) {
                    if (isBigWin) {
                        isShowDialog = true;
                        showDialogWindow(0, winMoney, true);
                        if (gamemusic) {
                            mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
                        }
                    } else if (gamemusic) {
                        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
                    }
                    mlb_win_money.setText(winMoney);
                } else {
                    mlb_win_money.setText("0");
                }
            }
        }
    }

    /**
     * Stores and shows a balance string; used to reveal the server balance once the reels stop.
     */
    public void onMoneyChange(String b) {

        balance = b;
        mMoneyView.setText(balance);
    }


    /**
     * Draws the remaining free-spin count as digit images after a leading "free" image, in the
     * small counter.
     */
    private void displayFreeSmall() {
        displayJactpot(freeTimeNum + "", mlb_freetime, "lb_5freespins2_", 0, true);
    }


    /**
     * Plays the next queued free spin. The queue must not be empty, since get(0) is read without a
     * check; the controls stay locked until onFinshGame sees freeTimeNum reach 0.
     */
    private void autoBetFree() {
        JSONObject res1 = free_win_res.get(0);
        free_win_res.remove(0);
        if (Double.parseDouble(winMoney) > 0) {
            mlb_win_money.setText(winMoney);
        } else {
            mlb_win_money.setText("0");
        }
        mBetAuto.setEnabled(false);
        mbetStart.setEnabled(false);
        mbetStart.setImageResource(R.mipmap.lb_bet_start_disable);

        mlb_edit_add_bet.setEnabled(false);
        mlb_edit_add_line.setEnabled(false);
        mlb_edit_cut_bet.setEnabled(false);
        mlb_edit_cut_line.setEnabled(false);
        gameRun(res1);
        // The counter drops after the spin starts, so the count popup from onFinshGame matches
        // free_times, and the last queued spin brings it to 0.
        freeTimeNum--;
    }


    /**
     * Extracts one result (symbol grid, win positions, big-win flag, win) and hands it to the reel
     * view. It also replaces winMoney, so every later display reads this spin's win.
     */
    private void gameRun(JSONObject res1) {
        if (gamemusic) {
            mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
        }
        String win_money = res1.getString("win_money");//当局总赢金
        JSONArray icon_id_list = res1.getJSONArray("icon_id_list");
        String win_pos_lists = res1.getString("win_pos_list");
        isBigWin = res1.getBooleanValue("big_win");
        // win_money 250 becomes "25"; a non-numeric value would throw from parseFloat here.
        win_money = String.format(Locale.ENGLISH, "%.0f", (Float.parseFloat(win_money) / 10.0));
        winMoney = win_money;
        onResultWin(icon_id_list, JSONObject.parseArray(win_pos_lists, WinPosListBean.class));
    }

    /**
     * Type 0 is the big-win panel, 1 the free-spins panel and 2 the free-win panel. Each one
     * slides down to 660 dp, and on animation end its translation and text are reset so the next
     * showDialogWindow starts from zero.
     */
    private void hidenDialogWindow(int type) {
        isShowDialog = false;
        bg_show_window.animate().alpha(0).setDuration(300).start();
        if (type == 0) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(mlb_show_window_bigWin, "translationY", DpUtil.dp2px(660));
            ofFloat.setDuration(300);
            ofFloat.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    //给下一个界面是使用
                    mlb_show_window_bigWin.setTranslationY(0);
                    mlb_bigWinDesIcon.setText("");
                    lb_show_window.setVisibility(View.GONE);


                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationStart(Animator arg0) {
                }
            });
            ofFloat.start();
        } else if (type == 1) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(mlb_show_window_freeSpins, "translationY", DpUtil.dp2px(660));
            ofFloat.setDuration(300);
            ofFloat.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    mlb_show_window_freeSpins.setTranslationY(0);
                    mlb_freeSpinsDesIcon.setText("");
                    lb_show_window.setVisibility(View.GONE);


                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationStart(Animator arg0) {
                }
            });
            ofFloat.start();
        } else if (type == 2) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(mlb_show_window_freeWinBg, "translationY", DpUtil.dp2px(660));
            ofFloat.setDuration(300);
            ofFloat.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    lb_show_window.setVisibility(View.GONE);
                    mlb_show_window_freeWinBg.setTranslationY(0);
                    mlb_freeWinDesIcon.setText("");

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationStart(Animator arg0) {
                }
            });
            ofFloat.start();
        }

    }


    //图片
    private String[] labalist1 = {"lb_cell_5", "lb_cell_1", "lb_cell_4", "lb_cell_6", "lb_cell_0", "lb_cell_7", "lb_cell_2", "lb_cell_3", "lb_cell_2", "lb_cell_3", "lb_cell_5", "lb_cell_1", "lb_cell_0", "lb_cell_4", "lb_cell_7", "lb_cell_6", "lb_cell_5", "lb_cell_1", "lb_cell_4", "lb_cell_6", "lb_cell_0", "lb_cell_7", "lb_cell_2", "lb_cell_3", "lb_cell_2", "lb_cell_3", "lb_cell_5", "lb_cell_1", "lb_cell_0", "lb_cell_4", "lb_cell_7", "lb_cell_6"}; //图片
    /**
     * Three fixed reel strips of 32 symbols each. Each entry is a mipmap name whose suffix becomes
     * the symbol id, and they are used only for the reels before any result arrives.
     */
    private String[] labalist2 = {"lb_cell_0", "lb_cell_3", "lb_cell_1", "lb_cell_2", "lb_cell_6", "lb_cell_7", "lb_cell_4", "lb_cell_5", "lb_cell_3", "lb_cell_2", "lb_cell_6", "lb_cell_1", "lb_cell_4", "lb_cell_5", "lb_cell_7", "lb_cell_0", "lb_cell_0", "lb_cell_3", "lb_cell_1", "lb_cell_2", "lb_cell_6", "lb_cell_7", "lb_cell_4", "lb_cell_5", "lb_cell_3", "lb_cell_2", "lb_cell_6", "lb_cell_1", "lb_cell_4", "lb_cell_5", "lb_cell_7", "lb_cell_0"}; //图片
    private String[] labalist3 = {"lb_cell_1", "lb_cell_4", "lb_cell_7", "lb_cell_2", "lb_cell_3", "lb_cell_5", "lb_cell_0", "lb_cell_6", "lb_cell_2", "lb_cell_5", "lb_cell_7", "lb_cell_4", "lb_cell_3", "lb_cell_0", "lb_cell_1", "lb_cell_6", "lb_cell_1", "lb_cell_4", "lb_cell_7", "lb_cell_2", "lb_cell_3", "lb_cell_5", "lb_cell_0", "lb_cell_6", "lb_cell_2", "lb_cell_5", "lb_cell_7", "lb_cell_4", "lb_cell_3", "lb_cell_0", "lb_cell_1", "lb_cell_6"}; //图片

    /**
     * Builds the idle reel contents. The loop bound comes from labalist1, so all three strips must
     * be the same length.
     */
    public void onLoadLotteryData() {
        List<LaBaBean> d0_list = new ArrayList<>();
        List<LaBaBean> d1_list = new ArrayList<>();
        List<LaBaBean> d2_list = new ArrayList<>();
        for (int i = 0; i < labalist1.length; i++) {
            LaBaBean bean = new LaBaBean();
            // "lb_cell_5" becomes id "5"; the image id is resolved from the same name at run time.
            bean.setId(String.valueOf(labalist1[i].replace("lb_cell_", "")));
            bean.setPic(mContext.getResources().getIdentifier(labalist1[i], "mipmap", mContext.getPackageName()));
            d0_list.add(bean);
            LaBaBean bean2 = new LaBaBean();
            bean2.setId(String.valueOf(labalist2[i].replace("lb_cell_", "")));
            bean2.setPic(mContext.getResources().getIdentifier(labalist2[i], "mipmap", mContext.getPackageName()));
            d1_list.add(bean2);
            LaBaBean bean3 = new LaBaBean();
            bean3.setId(String.valueOf(labalist3[i].replace("lb_cell_", "")));
            bean3.setPic(mContext.getResources().getIdentifier(labalist3[i], "mipmap", mContext.getPackageName()));
            d2_list.add(bean3);
        }
        labaView.setNewDatas(d0_list, d1_list, d2_list);
    }

    /**
     * Splits the flat row-major icon list into three reel columns by index modulo three: entries
     * 0, 3, 6 go to the first reel and 1, 4, 7 to the second. The switch ignores indexes past 8.
     */
    private void onResultWin(JSONArray icon_id_list, List<WinPosListBean> win_pos_list) {
        List<LaBaBean> d0_list = new ArrayList<>();
        List<LaBaBean> d1_list = new ArrayList<>();
        List<LaBaBean> d2_list = new ArrayList<>();
        for (int i = 0; i < icon_id_list.size(); i++) {
            LaBaBean bean = new LaBaBean();
            String _id = icon_id_list.getString(i);
            bean.setId(_id);
            bean.setPic(mContext.getResources().getIdentifier("lb_cell_" + _id, "mipmap", mContext.getPackageName()));
            switch (i) {
                case 0:
                case 3:
                case 6:
                    d0_list.add(bean);
                    break;
                case 1:
                case 4:
                case 7:
                    d1_list.add(bean);
                    break;
                case 2:
                case 5:
                case 8:
                    d2_list.add(bean);
                    break;
            }
        }
        // The boolean tells the reel view whether any winning lines exist; the positions
        // themselves are passed along with it.
        labaView.setResultDatas(d0_list, d1_list, d2_list, win_pos_list.size() > 0, win_pos_list);
    }

    /**
     * Handles the dialog's buttons and the line and stake steppers; the red-pack and chat actions
     * assume the host is a LiveActivity, and gift and game centre assume a LiveAudienceActivity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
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
            // Fades the dialog out over 200 ms, then hides its root after 100 ms and opens chat,
            // without dismissing the dialog.
            Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
            animation2.setDuration(200);
            mRootView.startAnimation(animation2);
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.setVisibility(View.GONE);
                    ((LiveActivity) mContext).openChatWindow();
                }
            }, 100);
        } else if (id == R.id.lb_edit_cut_line) {
            // Lines wrap within 1 to 5: stepping down from 1 gives 5, and stepping up from 5 gives
            // 1. Each change recomputes the total stake.
            if (linesCurrent == 1) {
                linesCurrent = 5;
            } else {
                linesCurrent = linesCurrent - 1;
            }
            // With stake index 2 ("100" → 10) and 4 lines, the total is 40.
            betMoneyTotal = (linesCurrent * (Integer.parseInt(betMoneys.get(betMoneyIndex)) / 10));
            updateBetTotalMoney();
            mlb_bet_lines_textV.setText(String.valueOf(linesCurrent));
        } else if (id == R.id.lb_edit_add_line) {
            if (linesCurrent == 5) {
                linesCurrent = 1;
            } else {
                linesCurrent = linesCurrent + 1;
            }

            betMoneyTotal = (linesCurrent * (Integer.parseInt(betMoneys.get(betMoneyIndex)) / 10));
            updateBetTotalMoney();
            mlb_bet_lines_textV.setText(String.valueOf(linesCurrent));
        } else if (id == R.id.lb_edit_cut_bet) {
            // The stake index wraps within 0 to 6, the seven entries of betMoneys; the label shows
            // the entry divided by ten.
            if (betMoneyIndex == 0) {
                betMoneyIndex = 6;
            } else {
                betMoneyIndex = betMoneyIndex - 1;
            }
            betMoneyTotal = (linesCurrent * (Integer.parseInt(betMoneys.get(betMoneyIndex)) / 10));
            updateBetTotalMoney();
            mlb_bet_money_textV.setText(String.valueOf(Integer.parseInt(betMoneys.get(betMoneyIndex)) / 10));
        } else if (id == R.id.lb_edit_add_bet) {
            if (betMoneyIndex == 6) {
                betMoneyIndex = 0;
            } else {
                betMoneyIndex = betMoneyIndex + 1;
            }
            betMoneyTotal = ((linesCurrent) * (Integer.parseInt(betMoneys.get(betMoneyIndex)) / 10));
            updateBetTotalMoney();
            mlb_bet_money_textV.setText(String.valueOf(Integer.parseInt(betMoneys.get(betMoneyIndex)) / 10));
        } else if (id == R.id.betAuto) {
            // Turning auto on starts a bet only when no spin is running; otherwise onFinshGame
            // picks up the flag. Turning it off lets the current spin finish and stops the chain
            // there.
            isAuto = !isAuto;
            if (isAuto) {
                mBetAuto.setImageResource(R.mipmap.lb_stopauto);
                mbetStart.setImageResource(R.mipmap.lb_bet_start_disable);
                mbetStart.setEnabled(false);
                if (!isRunningBet) {
                    onBet();
                }

            } else {
                mBetAuto.setImageResource(R.mipmap.lb_auto);
                mbetStart.setImageResource(R.mipmap.lb_bet_start);
                mbetStart.setEnabled(true);

            }
        } else if (id == R.id.betStart) {
            onBet();
        }
    }


    /**
     * Clears the in-flight guard so a bet left pending while the dialog was in the background
     * cannot block new bets.
     */
    @Override
    public void onResume() {
        super.onResume();
        isOnBet = false;
    }

    /**
     * Stops auto play and resets the start and auto buttons whenever the dialog leaves the
     * foreground.
     */
    public void onPause() {
        super.onPause();
        isRunningBet = false;
        isAuto = false;
        isOnBet = false;
        mBetAuto.setImageResource(R.mipmap.lb_auto);
        mbetStart.setImageResource(R.mipmap.lb_bet_start);
        mbetStart.setEnabled(true);

    }

    /**
     * Removes pending Handler messages before dropping the Handler, so no delayed hide, free spin
     * or bet runs after teardown. It then frees the sound pool, cancels the info request, closes
     * any open LotteryBetFragment and posts status "1".
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);

        handler = null;
        gamemusic = false;
        // gamemusic is cleared first, so callbacks that run later skip the now-released pool.
        mSoundPool.autoPause();
        mSoundPool.release();
        mSoundPool = null;
        // Cancels by request tag, so a late getBetViewInfo reply cannot update the views of a
        // destroyed dialog.
        HttpUtil.cancel("getBetViewInfo");
        FragmentManager fm = null;
        if (mContext instanceof LiveAudienceActivity) {
            fm = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fm = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (fm != null) {
            LotteryBetFragment f = (LotteryBetFragment) fm.findFragmentByTag("LotteryBetFragment");
            if (f != null) {
                f.dismiss();
            }
        }
        betStatus.setStatus("1");
        EventBus.getDefault().post(betStatus);
        super.onDestroy();
    }

    /**
     * Created in onActivityCreated and posted again in onDestroy.
     */
    private BetStatus betStatus;

    /**
     * Shows the shared overlay, fades its background in and slides the chosen panel to 330 dp
     * while drawing des as digit images. Type 0 shows the big-win amount, 1 the free-spin count
     * and 2 the free-win total.
     */
    private void showDialogWindow(int type, String des, boolean islast) {
        lb_show_window.setVisibility(View.VISIBLE);
        bg_show_window.animate().alpha(1).setDuration(300).start();
        if (type == 0) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(mlb_show_window_bigWin, "translationY", DpUtil.dp2px(330));
            ofFloat.setDuration(300);
            ofFloat.start();
            displayJactpot(des, mlb_bigWinDesIcon, "lb_bigwin_jackpot_", 10, false);
        } else if (type == 1) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(mlb_show_window_freeSpins, "translationY", DpUtil.dp2px(330));
            ofFloat.setDuration(300);
            ofFloat.start();
            displayJactpot(des, mlb_freeSpinsDesIcon, "lb_5freespins2_", 0, false);
        } else if (type == 2) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(mlb_show_window_freeWinBg, "translationY", DpUtil.dp2px(330));
            ofFloat.setDuration(300);
            ofFloat.start();
            displayJactpot(des, mlb_freeWinDesIcon, "lb_freewin3_", 10, false);
        }
        // Only a big win shown in the middle of a free-spin run closes itself here after 1000 ms;
        // other popups are closed by onFinshGame's messages.
        if (islast && type == 0) {
            handler.sendEmptyMessageDelayed(2, 1000);
        }

    }


    /**
     * Shows the total stake rounded to whole units; e.g. 5 lines × 2 shows "10".
     */
    private void updateBetTotalMoney() {
        mlb_total_money.setText(String.format(Locale.ENGLISH, "%.0f", betMoneyTotal));
    }

    /**
     * Creates a pool of up to three streams and loads the three samples by key. Any error is
     * swallowed, and loading finishes asynchronously.
     */
    private void initMusic() {
        try {
            mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 3);
            soundID.put(1, mSoundPool.load(mContext, R.raw.lb_roll, 1));
            soundID.put(2, mSoundPool.load(mContext, R.raw.lb_win, 1));
            soundID.put(3, mSoundPool.load(mContext, R.raw.lb_bigwin, 1));
        } catch (Exception e) {

        }

    }

    /**
     * Renders a string as a row of images: each character c becomes the mipmap named id + c,
     * placed into Html as a numeric resource id. mul2 enlarges each image, and isfreensmall
     * selects the layout of the small free-spin counter.
     */
    private void displayJactpot(String type, TextView textView, String id, int mul2, boolean isfreensmall) {
        String result = "";
        int i = 0;
        // For "125" with prefix "lb_bigwin_jackpot_", this yields images for lb_bigwin_jackpot_1,
        // _2 and _5 in order.
        while (type.length() > i) {
            String substring = type.substring(i, i + 1);
            result += "<img src='" + mContext.getResources().getIdentifier(id + substring, "mipmap", mContext.getPackageName()) + "'>";
            i++;
        }
        // Free-spin text gets "free" and "spins" images after the digits in the popup, or a single
        // "free" image before them in the small counter.
        if (id.equals("lb_5freespins2_")) {
            if (!isfreensmall) {
                result += " <img src='" + R.mipmap.lb_5freespins2_free + "'> <img src='" + R.mipmap.lb_5freespins2_spins + "'>";
            } else {
                result = "<img src='" + R.mipmap.lb_5freespins2_free + "'> " + result;
            }
        }

        final int mul = mul2;
        try {
            // The src attribute holds a resource id rather than a path, so the ImageGetter parses
            // it back to an int to load the drawable.
            textView.setText(Html.fromHtml(result, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String s) {
                    int id = Integer.parseInt(s);
                    //根据id从资源文件中获取图片对象
                    Drawable d = null;
                    try {
                        d = getResources().getDrawable(id, null);
                        // The width grows by mul, and the height grows by mul times the integer
                        // aspect ratio: a 40×60 image with mul 10 gives 60/40 = 1, so it becomes
                        // 50×70. The small counter is shifted up by 6 pixels.
                        d.setBounds(0, isfreensmall ? -6 : 0, d.getIntrinsicWidth() + mul
                                , d.getIntrinsicHeight() + mul * (d.getIntrinsicHeight() / d.getIntrinsicWidth()));
                        return d;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }, null));//这里设置图片和文字
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Number of bet lines, from 1 to 5; it is sent to the server as one less.
     */
    private int linesCurrent = 5;//当前线路
    /**
     * Stake steps in server units. The UI shows each step divided by ten with integer division, so
     * the labels run 2, 5, 10, 20, 50, 100, 1000.
     */
    private List<String> betMoneys = Arrays.asList("20", "50", "100", "200", "500", "1000", "10000");
    /**
     * Index into betMoneys, kept within 0 to 6 by the stepper buttons.
     */
    private int betMoneyIndex = 0;
    private ImageView vMusic;

}

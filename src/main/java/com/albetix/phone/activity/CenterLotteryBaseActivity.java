/*
 * Drives a lottery game screen. It loads the round state over HTTP, keeps a socket open for round
 * syncs, awards, balance changes and barrage lines, and ticks a once-per-second countdown. The
 * player stacks chip bets on option views and then sends them all in one betting request. A click
 * on an option goes through onBetClick, then betPreOrderList and a per-option confirm overlay,
 * then onBet and the subclass's onLotteryBetCach. The overlay's confirm button calls onBetPush,
 * and on success the pending bets move into betOrderList. Subclasses supply game status, music,
 * history loading, view setup, award display and the mHandler that takes the MESSAGE_WHAT_*
 * messages.
 */
package com.albetix.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.danikula.videocache.HttpProxyCacheServer;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.adapter.GameChipAdapter;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.TrendBean;
import com.albetix.phone.bean.ViewBgBean;
import com.albetix.phone.custom.VerticalImageSpan;
import com.albetix.phone.dialog.GameCenterLotteryFragment;
import com.albetix.phone.dialog.LotteryAwardCenterDialog;
import com.albetix.phone.dialog.LotteryResHistoryFragment;
import com.albetix.phone.dialog.MyBetFragment;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.socket.SocketClient;
import com.albetix.phone.socket.SocketLotteryMessageListener;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import me.dkzwm.widget.decoration.GridItemDecoration;
import me.dkzwm.widget.decoration.divider.ColorDivider;

/**
 * The socket pushes sync, award, money and barrage events into this screen through the listener
 * methods. The chip arrows, the game switch button and every bet option view share this class's
 * onClick.
 */
public abstract class CenterLotteryBaseActivity extends AbsActivity implements SocketLotteryMessageListener, View.OnClickListener {

    /**
     * Shows the balance as coin divided by 10 with two decimals, for example raw 12345 shows
     * "1234.50".
     */
    public  TextView mMoneyView;
    public RelativeLayout loGameRoot;
    public RelativeLayout loContent;
    public View loStartGameTips;
    public View loToStartGameTips;
    public TextView tvToStartGameCountDown;
    public View loResultTips;
    public TextView tvResultTipsArea;
    public TextView tvResultTipsNum;
    private TextView tvStartGameCountDown;
    public TextView tvReBet;
    public View vPlayer;
    public View loGu;
    public ImageView ivRightChip;
    public ImageView ivLeftChip;
    public BaseQuickAdapter adapterChat;
    public RecyclerView rvChat;
    public CountDownTimer mTimer;
    /**
     * True when gamemusicControl is 0 or 1 and false when it is 2. State 1 still counts as music
     * enabled even though the player is paused.
     */
    public boolean gamemusic;
    /**
     * Music mode from 0 to 2: 0 plays, 1 pauses, 2 turns off. It is saved under
     * "gamemusicControl", and each tap on vMusic moves it to the next mode.
     */
    public int gamemusicControl;
    /**
     * Bets not yet sent, keyed by the id of the clicked option view. Each click appends a clone of
     * that view's tag bean holding the selected chip amount.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betPreOrderList = new SparseArray<>();
    /**
     * Bets already accepted by the server, with the same keys as betPreOrderList. onBetPush merges
     * pending bets into it on success, and clearAllConfirm empties it.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betOrderList = new SparseArray<>();
    /**
     * One confirm overlay per option view id, added to loContent. setupConfirmView and onBetClear
     * find an overlay's key by looking it up by value here, so every overlay they get must be
     * stored in this array.
     */
    public SparseArray<View> confirmViews = new SparseArray<>();
    /**
     * Cancel and confirm buttons of the most recently touched overlay. makeConfirmView hides the
     * previous pair first, so at most one pair is visible.
     */
    public ImageView ivConfirmCancel;
    public ImageView ivConfirmSure;
    /**
     * Formatted balance text. onBetPush does not read it; it checks the coin value stored on the
     * user bean instead.
     */
    public String balance;
    /**
     * Set once the round reaches its sealing window. While true, updateTimeUI skips the
     * last-five-seconds shake and setReBetStatus keeps rebet disabled.
     */
    public boolean isFinance = false;
    /**
     * Chips of bets the server accepted. onBetPush adds betsPreOrder to it on success, and onClick
     * clears it at the first bet of a fresh round.
     */
    public ArrayList<GameChipBean> bets = new ArrayList<>();
    public ArrayList<GameChipBean> betsPreOrder = new ArrayList<>();
    public boolean betAgain = false;
    public boolean betClear = false;
    /**
     * Issue of the last successful bet. setReBetStatus keeps rebet disabled while it equals the
     * current issue.
     */
    public String issueBet = "";
    public ArrayList<View> chipViewsPreOrder = new ArrayList<>();
    public SoundPool mSoundPool = null;
    public HashMap<Integer, Integer> soundID = new HashMap<Integer, Integer>();
    /**
     * onClick ignores bet-option taps unless this equals GAMESTATUS_PLAYING.
     */
    public volatile int gameStatus = GAMESTATUS_PLAYING;
    /**
     * The MESSAGE_WHAT_* values are message codes for mHandler. In this class only addChip posts
     * one (MESSAGE_WHAT_ADDCHIP).
     */
    public static final int MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN = 3;
    public static final int MESSAGE_WHAT_HidenResult = 10;
    public static final int MESSAGE_WHAT_ADDCHIP = 1;
    public static final int MESSAGE_WHAT_ONLOTTERYBET = 2;
    public static final int MESSAGE_WHAT_ONWINNERCHIPS = 5;
    public static final int MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA = 4;
    public static final int MESSAGE_WHAT_SHOWRESULTTIPS = 6;
    public static final int MESSAGE_WHAT_ONLOSERCLEARCHIPS = 7;
    public static final int MESSAGE_WHAT_REMOVEPAI = 8;
    public static final int MESSAGE_WHAT_UPDATERESULT = 9;
    public static final int MESSAGE_WHAT_REMOVEFAILCHIP = 11;
    public static final int GAMESTATUS_PLAYING = 0, GAMESTATUS_DRAWING = 2, GAMESTATUS_DRAWED = 3, GAMESTATUS_CLOSE = 4;
    ArrayList<View> chipViews = new ArrayList<View>();
    private GameChipAdapter chipAdapter;
    /**
     * Index of the chip whose amount the user can edit. getChipList sets it, and tapping that chip
     * opens showAmountDialog.
     */
    public int editAmoutPos = 0;
    /**
     * begainAnimationShaigu returns at once while this map is empty, so sealing is never entered
     * before a subclass fills it.
     */
    public HashMap<String, String> waysLanguageMap = new HashMap<>();
    public boolean mineWin = false;
    private String musicUrlStr;
    public JSONObject mData;
    public String mWay;
    public String mLobbyServer;
    public String mType;
    private RelativeLayout mloGameHistorys;
    Window window;
    public ImageView vChangeGame;
    public GameCenterLotteryFragment mGameCenterLotteryFragment;
    private ImageView vMusic;
    private ImageView vRule;
    public SocketClient mSocketClient;
    public int mSealingTim;//封盘时间
    /**
     * Seconds left in the round as last reported by the server (loadData or onLotterySync). It
     * also sets the length of the CountDownTimer.
     */
    public int betLeftTime;
    /**
     * Absolute end of the round in epoch seconds, recomputed as now plus betLeftTime at each load
     * or sync.
     */
    public long mFinishTime;
    /**
     * Assigned outside this class. addChip posts to it and onDestroy clears it, so it must be set
     * before either runs.
     */
    public Handler mHandler;
    public Handler.Callback mCallback;
    /**
     * Trend classification picked in onTrendCondition from the tapped view's tag.
     * getTrendBeanFromResult reads it for types "26" and "30".
     */
    public int typeSelect = 1;
    //辅助路子，走势
    private RecyclerView recyclerView;
    /**
     * Cells of the trend grid built by onSortRes. Empty slots are null items and render as blank
     * cells.
     */
    private BaseQuickAdapter<TrendBean, BaseViewHolder> adapter;
    //历史开奖结果
    public ArrayList<LotteryResBean> histroyList = new ArrayList<>();
    /**
     * True while a betting request is in flight, so a second tap on confirm cannot send the same
     * pending bets twice.
     */
    private boolean isCallback = false;
    /**
     * Created lazily by getProxy and shut down in onDestroy.
     */
    private HttpProxyCacheServer proxy;
    private MediaPlayer mPlayer;

    @Override
    protected void main() {
        super.main();
        // Starts the barrage loop, which moves one queued line into the chat list every 500 ms
        // after a first 1 s delay.
        queueBarrageHandler.sendEmptyMessageDelayed(0, 1000);
        window = getWindow();
        // Keeps the screen on while the game is open. onDestroy clears the flag on the same saved
        // window.
        ru.oleg543.utils.Window.addFlags(window, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mType = getIntent().getStringExtra("lottery_type");
        loContent = findViewById(R.id.loContent);
        tvReBet = findViewById(R.id.tvReBet);
        mMoneyView = findViewById(R.id.money);
        loStartGameTips = findViewById(R.id.loStartGameTips);
        mloGameHistorys = findViewById(R.id.loGameHistorys);
        loResultTips = findViewById(R.id.loResultTips);
        loToStartGameTips = findViewById(R.id.loToStartGameTips);
        tvToStartGameCountDown = findViewById(R.id.tvToStartGameCountDown);
        tvResultTipsArea = findViewById(R.id.tvResultTipsArea);
        tvStartGameCountDown = findViewById(R.id.tvStartGameCountDown);
        tvReBet = findViewById(R.id.tvReBet);
        tvResultTipsNum = findViewById(R.id.tvResultTipsNum);
        ivLeftChip = findViewById(R.id.ivLeftChip);
        ivRightChip = findViewById(R.id.ivRightChip);
        vChangeGame = findViewById(R.id.vChangeGame);
        ivLeftChip.setOnClickListener(this);
        ivRightChip.setOnClickListener(this);
        vChangeGame.setOnClickListener(this);
        mloGameHistorys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the draw-history sheet for the current lottery type.
                HistoryBet();
            }
        });
        findViewById(R.id.iv_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
            }
        });
        findViewById(R.id.money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
            }
        });
        initMusic();
        // Restores the saved music mode, defaulting to 0 (playing) when nothing is stored.
        gamemusicControl = SpUtil.getInstance().getIntValue("gamemusicControl", 0);
        if (gamemusicControl != 2) {
            gamemusic = true;
        }
        vMusic = findViewById(R.id.vMusic);
        // Icon per mode: below 1 is open, below 2 is close, otherwise close2.
        vMusic.setImageResource(gamemusicControl < 1 ? R.mipmap.game_music_open : gamemusicControl < 2 ? R.mipmap.game_music_close : R.mipmap.game_music_close2);
        vMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the mode 0 → 1 → 2 → 0.
                gamemusicControl++;
                if (gamemusicControl > 2) {
                    gamemusicControl = 0;
                }
                switch (gamemusicControl) {
                    case 0:
                        gamemusic = true;
                        if (!TextUtils.isEmpty(musicUrlStr) && gamemusicControl != 2) {
                            // Mode 0 creates the player on the first use and resumes it after
                            // that, but only once loadData has stored a music URL.
                            playMusicWithUrl(musicUrlStr);
                        }
                        break;
                    case 1:
                        gamemusic = true;
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            // Mode 1 pauses the player but leaves gamemusic true.
                            mPlayer.pause();
                        }
                        break;
                    case 2:
                        // Mode 2 only clears the flag and does not touch the player, so coming
                        // from mode 1 it stays paused.
                        gamemusic = false;
                        break;
                }
                SpUtil.getInstance().setIntValue("gamemusicControl", gamemusicControl);
                vMusic.setImageResource(gamemusicControl < 1 ? R.mipmap.game_music_open : gamemusicControl < 2 ? R.mipmap.game_music_close : R.mipmap.game_music_close2);
            }
        });
        vRule = findViewById(R.id.vRule);
        vRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule page URL adds lotteryType, uid and token query parameters to the
                // article base joined with the current language server value.
                String articleUrl = String.format(Locale.ENGLISH, "%s&lotteryType=%s&uid=%s&token=%s", HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer, getType(), AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());
                WebFragment webFragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", articleUrl);
                bundle.putBoolean("web_title_hide", false);
                webFragment.setArguments(bundle);
                webFragment.show(getSupportFragmentManager(), "WebFragment");
            }
        });
        findViewById(R.id.tv_history_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBetFragment myBetFragment = new MyBetFragment();
                // Opens the player's own bet records.
                myBetFragment.show(getSupportFragmentManager(), "MyBetFragment");
            }
        });
        vPlayer = findViewById(R.id.loBottomChipArea);
        loGameRoot = findViewById(R.id.loGameRoot);
        loGu = findViewById(R.id.loGu);
        recyclerViewChip = findViewById(R.id.recyclerViewChip);
        recyclerViewChip = findViewById(R.id.recyclerViewChip);
        recyclerViewChip.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // getChipList also sets editAmoutPos, so it has to run before setEditAmoutPos reads that
        // field.
        chipAdapter = new GameChipAdapter(0, getChipList());
        chipAdapter.setEditAmoutPos(editAmoutPos);
        recyclerViewChip.setAdapter(chipAdapter);
        chipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap selects the chip. If the tapped chip is the editable one, the amount
                // dialog opens as well.
                chipAdapter.setCurrentPos(position);
                if (position == editAmoutPos) {
                    showAmountDialog();
                }
            }
        });
        rvChat = findViewById(R.id.rvChat);
        // The chat list cannot be scrolled by the user. stackFromEnd keeps the newest line at the
        // bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setStackFromEnd(true);
        rvChat.setLayoutManager(linearLayoutManager);
        adapterChat = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_centerchat) {
            @Override
            protected void convert(BaseViewHolder holder, final String userBean) {
                final TextView name = holder.getView(R.id.tvChat);
                AppConfig.getInstance().switchLanguage(MyApplicationAssistant.sInstance);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The single space at index 0 is where the image span goes. When the drawable
                // loads, two more spaces pad it from the text; when it does not, only the plain
                // space stays.
                builder.append(" ");
                Drawable drawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, R.mipmap.danmu_zhongjiang);
                if (drawable != null) {
                    builder.append("  ");
                    drawable.setBounds(0, 0, DpUtil.dp2px(28), DpUtil.dp2px(14));
                    builder.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Barrage lines are parsed as HTML, so markup sent by the socket is rendered.
                builder.append(Html.fromHtml(userBean));
                name.setText(builder);
                // Older lines fade: the last item is alpha 1, the one before it 0.6, anything
                // older 0.3. The barrage loop keeps at most three items.
                if (holder.getAbsoluteAdapterPosition() == adapterChat.getItemCount() - 1) {
                    holder.setAlpha(R.id.tvChat, 1f);
                } else if (holder.getAbsoluteAdapterPosition() == adapterChat.getItemCount() - 2) {
                    holder.setAlpha(R.id.tvChat, 0.6f);
                } else {
                    holder.setAlpha(R.id.tvChat, 0.3f);
                }
            }
        };
        rvChat.setAdapter(adapterChat);
        recyclerView = findViewById(R.id.recyclerView);
        // The horizontal grid has 6 rows and fills column by column. Each block of 6 items in the
        // list, one daLuArr row in onSortRes, is drawn as one on-screen column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6, GridLayoutManager.HORIZONTAL, false));
        adapter = new BaseQuickAdapter<TrendBean, BaseViewHolder>(R.layout.item_centerlotterytrend) {
            @Override
            protected void convert(BaseViewHolder holder, TrendBean resId) {
                // Holders are recycled, so the number text is reset before each bind.
                holder.setText(R.id.tvNum,"");
                if(resId==null){
                    holder.setImageResource(R.id.ivCircle,R.color.transparent);
                    holder.setVisible(R.id.ivHe,false);
                    return;
                }
                holder.setImageResource(R.id.ivCircle, resId.getResId());
                // The tie marker shows on a tied cell unless a number is set. In that case the
                // number text takes the marker's place.
                holder.setVisible(R.id.ivHe,resId.isHe());
                if(!TextUtils.isEmpty(resId.getNum())) {
                    holder.setVisible(R.id.ivHe, false);
                    holder.setText(R.id.tvNum,resId.getNum());
                }
                // One-second fades repeated 8 times in reverse mode, so the newest cell blinks for
                // 9 seconds in all.
                if(resId.isAnimate()){
                    //动画值的初始化
                    Animation mShowAction = new AlphaAnimation(0.0f, 1.0f);
                    //设置动画时间
                    mShowAction.setDuration(1000);
                    //设置差值器
                    mShowAction.setInterpolator(new LinearInterpolator());
                    //设置动画重复次数
                    mShowAction.setRepeatCount(8);
                    //设置动画重复模式（往返播放）。
                    mShowAction.setRepeatMode(Animation.REVERSE);
                    //设置动画
                    holder.itemView.startAnimation(mShowAction);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Draws the divider lines inside each cell, so empty cells still show the grid.
        GridItemDecoration decoration = new GridItemDecoration.Builder(this)
                .drawInsideEachOfItem(true)
                .columnDivider(new ColorDivider(ContextCompat.getColor(this,R.color.divierGrid)))
                .rowDivider(new ColorDivider(ContextCompat.getColor(this,R.color.divierGrid)))
                .build();
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Builds the looping player once, streaming through the caching proxy, and starts it when
     * preparation finishes, if the mode is still 0. Later calls only resume the existing player.
     * Failures are printed and not rethrown.
     */
    private void playMusicWithUrl(String url) {
        if (mPlayer == null) {
            try {
                String proxyUrl = getProxy().getProxyUrl(url);
                mPlayer = new MediaPlayer();
                mPlayer.setLooping(true);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mPlayer.setDataSource(proxyUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mPlayer.prepareAsync();
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // 音乐准备完成的回调方法
                        if (gamemusicControl == 0) mPlayer.start();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The player already exists, so it is only resumed, and only in mode 0.
            if (gamemusicControl == 0) mPlayer.start();
        }
    }

    /**
     * Views whose backgrounds flash during startWinBackground. onBetClear empties the list.
     */
    public ArrayList<ViewBgBean> bgViews = new ArrayList<>();
    private RecyclerView recyclerViewChip;

    /**
     * updateTimeUI calls this on every tick inside the sealing window until status is DRAWED, so
     * setGameStatus can get GAMESTATUS_DRAWING many times in a row.
     */
    private void begainAnimationShaigu() {
        if(waysLanguageMap.size()<1)return;
        isFinance = true;
        setGameStatus(GAMESTATUS_DRAWING);
    }

    public void closeShaiguBoxAnimation() {
        setGameStatus(GAMESTATUS_CLOSE);
    }

    public abstract void closeAndReadyToBegain();

    public abstract void setGameStatus(int gameStatus);

    /**
     * The last bet amount comes first when above 0. Then each preset 2, 10, 100, 200, 500, 1000
     * not equal to it, then the editable "amount" (default 5000). Example: current 100 gives
     * [100,2,10,200,500,1000,5000] with editAmoutPos 6. Current 5000 gives
     * [5000,2,10,100,200,500,1000] with editAmoutPos 0, because the first chip is then the
     * editable one.
     */
    public List<ChipBean> getChipList() {
        int current = SpUtil.getInstance().getIntValue("current_betmoney", 0);
        List<ChipBean> chipBeans = new ArrayList<>();
        if (current > 0) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(current);
            chipBeans.add(chipBean);
        }
        if (current != 2) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(2);
            chipBeans.add(chipBean);
        }
        if (current != 10) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(10);
            chipBeans.add(chipBean);
        }
        if (current != 100) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(100);
            chipBeans.add(chipBean);
        }
        if (current != 200) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(200);
            chipBeans.add(chipBean);
        }
        if (current != 500) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(500);
            chipBeans.add(chipBean);
        }
        if (current != 1000) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(1000);
            chipBeans.add(chipBean);
        }
        int amount = SpUtil.getInstance().getIntValue("amount", 5000);
        if (current != amount) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(amount);
            chipBeans.add(chipBean);
            editAmoutPos = chipBeans.size() - 1;
        } else {
            editAmoutPos = 0;
        }
        return chipBeans;
    }

    /**
     * Saves the new editable amount and changes that chip in place, so the next getChipList puts
     * it in the same place.
     */
    private void modifyLastChip(int amount) {
        SpUtil.getInstance().setIntValue("amount", amount);
        chipAdapter.getData().get(editAmoutPos).setAmount(amount);
        chipAdapter.notifyDataSetChanged();
    }

    public abstract void initMusic();

    /**
     * Refreshes only the balance string; mMoneyView is not updated. Example: left_coin 2500 gives
     * "250.00".
     */
    public void loadBalanceData() {
        HttpUtil.getHomeBetViewInfo(getType(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject data = JSON.parseObject(info[0]);
                    double coin = data.getFloat("left_coin");
                    balance = String.format(Locale.ENGLISH, "%.2f", coin / 10);
                }
            }
        });
    }

    /**
     * Fetches the round state. On the first load it also opens the socket, starts music if the
     * mode is 0, and loads history. A non-zero code closes the activity. A missing or bad numeric
     * field throws inside the try block and skips the timer and balance updates, but showView
     * still runs.
     */
    public void loadData(boolean isFirst) {
        HttpUtil.getHomeBetViewInfo(getType(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mData = JSON.parseObject(info[0]);
                    // Falls back to "" when mData has no "name" key, so the later contains checks
                    // in onBet do not hit null.
                    mWay = parseKey(mData, "name");
                    if (isFirst) {
                        mLobbyServer = mData.getString("lobbyServer");
                        //长连接功能使用
                        if (mSocketClient == null && !TextUtils.isEmpty(mLobbyServer)) {
                            // The socket is opened only once. A disconnect reloads through
                            // loadData(false), which leaves the socket alone.
                            mSocketClient = new SocketClient(mLobbyServer, CenterLotteryBaseActivity.this);
                            mSocketClient.connect();
                        }
                    }
                    musicUrlStr = mData.getString("music");
                    if (isFirst && !TextUtils.isEmpty(musicUrlStr)) {
                        if (gamemusicControl < 1) {
                            playMusicWithUrl(musicUrlStr);
                        }
                    }
                    try {
                        mSealingTim = mData.getInteger("sealingTim");
                        betLeftTime = mData.getInteger("time");
                        // mFinishTime is in epoch seconds. The CountDownTimer only drives
                        // updateTimeUI every second; the remaining time is always recomputed from
                        // mFinishTime.
                        mFinishTime = (System.currentTimeMillis() / 1000) + betLeftTime;
                        startTimer();
                        double coin = mData.getFloat("left_coin");
                        balance = String.format(Locale.ENGLISH, "%.2f", coin / 10);
                        mMoneyView.setText(balance);
                        // Stores the raw coin value, not divided by 10, on the user bean.
                        // onBetPush and onMoneyChangePB divide it by 10 again.
                        AppConfig.getInstance().getUserBean().setCoin("" + coin);
                    } catch (Exception e) {
                    }
                    showView(isFirst);
                    if (isFirst) {
                        onLoadHistroy();
                    }
                } else {
                    // Any non-zero response code closes the screen.
                    finish();
                }
            }
        });
    }

    public abstract void onLoadHistroy();

    @Override
    public void onLotteryMoneyChange(JSONObject jsonObject) {
        // The socket sends the raw coin value, and onMoneyChangePB scales it.
        onMoneyChangePB(jsonObject.getString("money"));
    }

    /**
     * Expects text already formatted. Both balance and mMoneyView get it as given.
     */
    public void onMoneyChange(String money) {
        balance = money;
        mMoneyView.setText(money);
    }

    /**
     * Set during the five seconds before sealing, so the countdown shakes once per round and not
     * on every tick.
     */
    boolean last5 = false;

    /**
     * Example with mSealingTim 10: at 14 s left it is in the 5-second warning (14 < 15), so it
     * shakes once and shows 4. At 9 s left it is sealing (9 < 10), so sealing starts and it shows
     * max(9-10,0)=0.
     */
    public void updateTimeUI() {
        long time = System.currentTimeMillis() / 1000;
        if ((mFinishTime - time) < mSealingTim) {
            last5 = false;
            // Once the draw has finished, sealing is not entered again for the rest of the round.
            if (gameStatus != GAMESTATUS_DRAWED) {
                begainAnimationShaigu();
            }
        } else {
            if (!isFinance) {
                if ((mFinishTime - time) < (5 + mSealingTim)) {
                    if (!last5) {
                        CommonUtil.startShakeByPropertyAnim(tvStartGameCountDown, 0.6f, 1.0f, 16, 2000, 1);
                    }
                    last5 = true;
                }
            } else {
                // A new round began (a sync pushed time back above sealing) after this one sealed,
                // so the tips view is closed and the next round is prepared.
                if (loStartGameTips.getVisibility() == View.VISIBLE) {
                    closeAndReadyToBegain();
                }
            }
        }
        // Shows seconds until sealing, not until the round ends, and clamps at 0.
        tvStartGameCountDown.setText("" + Math.max(mFinishTime - time - mSealingTim, 0));
    }

    /**
     * Example: raw "2500" is stored as is and shown as "250.00". A value that is not a number
     * throws from parseFloat.
     */
    public void onMoneyChangePB(String money) {
        AppConfig.getInstance().getUserBean().setCoin(money);
        onMoneyChange(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(money) / 10.0));
    }

    /**
     * Clicks before the first successful load are ignored. The view's tag must be a
     * LotteryOptionBean. It is cloned so that setting this click's amount leaves the tag's own
     * bean unchanged.
     */
    public void onBetClick(View viewClick, float amount) {
        if (mData == null) {
            return;
        }
        // Runs before this bet is recorded, so the rebet button reflects the state as it was
        // before the click.
        setReBetStatus(true);
        LotteryOptionBean optionBean = null;
        try {
            optionBean = ((LotteryOptionBean) viewClick.getTag()).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        ArrayList<LotteryOptionBean> optionBeans = betPreOrderList.get(viewClick.getId());
        if (optionBeans == null) {
            optionBeans = new ArrayList<>();
        }
        optionBeans.add(optionBean);
        betPreOrderList.put(viewClick.getId(), optionBeans);
        optionBean.setAmount((int) amount);
        // The overlay must be registered in confirmViews before setupConfirmView, which finds its
        // key by value there.
        View confirmView = makeConfirmView(viewClick);
        setupConfirmView(confirmView);
        onBet(optionBean, amount);
    }

    public abstract void onLotteryBetCach(JSONObject jsonObject);

    /**
     * Packs a single option bet for the subclass. way is the option title with JSON brackets and
     * quotes removed; a title X gives ["X"] and then X.
     */
    public void onBet(LotteryOptionBean optionBean, float num) {
        JSONArray moneyArray = new JSONArray();
        JSONArray subarrara = new JSONArray();
        if (mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei))) {
            moneyArray.add(num);
        } else if (mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
            moneyArray.add(num);
        }
        if (!mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei))
                && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong))
                && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao))
                && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
            moneyArray.add(num);
        }
        subarrara.add(String.format(Locale.ENGLISH, "%s", optionBean.getTitle()));


        // getChipList shows this amount as the first chip the next time it runs.
        SpUtil.getInstance().setIntValue("current_betmoney", (int) num);
        JSONObject data = new JSONObject();
        data.put("way", subarrara.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", ""));
        data.put("totalMoney", num);
        data.put("lotteryType", mType);
        data.put("uid", AppConfig.getInstance().getUid());
        onLotteryBetCach(data);
    }

    /**
     * Profit events from the socket are ignored here.
     */
    @Override
    public void onLotteryProfit(JSONObject obj) {

    }

    @Override
    public void onLotteryOpenAward(JSONObject array) {
        onOpenAward(array);
    }

    public abstract void onOpenAward(JSONObject array);

    /**
     * Drops every pending bet. Pending chip views are removed, the active buttons are hidden, and
     * each overlay's total is recomputed. Overlays left at 0 (no accepted bet on that option) are
     * removed. Others keep showing their accepted total.
     */
    public void onBetClear() {
        bgViews.clear();
        for (View view : chipViewsPreOrder) {
            loGameRoot.removeView(view);
        }
        chipViews.removeAll(chipViewsPreOrder);
        chipViewsPreOrder.clear();
        betsPreOrder.clear();
        if (ivConfirmCancel != null) ivConfirmCancel.setVisibility(View.INVISIBLE);
        if (ivConfirmSure != null) ivConfirmSure.setVisibility(View.INVISIBLE);
        ivConfirmCancel = null;
        ivConfirmSure = null;
        betPreOrderList.clear();
        // Removal waits until after the loop because removing from the SparseArray during it would
        // shift the indices the loop uses.
        int countBet = confirmViews.size();
        List<View> willRemove = new ArrayList<>();
        for (int i = 0; i < countBet; i++) {
            View vv = setupConfirmView(confirmViews.valueAt(i));
            if (vv != null) {
                willRemove.add(vv);
            }
        }
        for (View view : willRemove) {
            loContent.removeView(view);
            // Index positions change after each removal, so the key is found again by value each
            // time.
            confirmViews.remove(confirmViews.keyAt(confirmViews.indexOfValue(view)));
        }
    }

    /**
     * Removes every overlay and forgets accepted bets and mineWin. Pending bets in betPreOrderList
     * stay as they are.
     */
    public void clearAllConfirm() {
        int countBet = confirmViews.size();
        List<View> willRemove = new ArrayList<>();
        for (int i = 0; i < countBet; i++) {
            willRemove.add(confirmViews.valueAt(i));
        }
        for (View view : willRemove) {
            loContent.removeView(view);
        }
        confirmViews.clear();
        betOrderList.clear();
        mineWin = false;
    }

    /**
     * Each option id gets its overlay once. Its position is worked out only when it is created,
     * from the option's on-screen location. Example: with width 200 px and dp2px(35)=105, startX
     * is -100+105=5, so leftMargin is x-5.
     */
    public View makeConfirmView(final View viewOptionLayout) {
        View confirmView = confirmViews.get(viewOptionLayout.getId());
        if (confirmView == null) {
            confirmView = LayoutInflater.from(mContext).inflate(R.layout.layoutconfirm, null);
            confirmViews.put(viewOptionLayout.getId(), confirmView);
            int[] location = new int[2];
            viewOptionLayout.getLocationOnScreen(location);
            int startX = -viewOptionLayout.getWidth() / 2 + DpUtil.dp2px(35);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // topSafe is 30 by default. On API 22 and below it is the status bar height instead.
            // Either value is halved and passed through dp2px.
            int topSafe = 30;
            if (Build.VERSION.SDK_INT <= 22) {
                topSafe = getStatusBarHeight();
            }
            // Converts screen Y into loContent coordinates. It subtracts loContent's top and its
            // parent's top and adds the scroll offset of loGameRoot's grandparent.
            params.topMargin = location[1] - loContent.getTop() - ((View) loContent.getParent()).getTop() + ((View) loGameRoot.getParent().getParent()).getScrollY() - DpUtil.dp2px(topSafe / 2);
            params.leftMargin = location[0] - startX;
            confirmView.setLayoutParams(params);
            loContent.addView(confirmView);
        }
        // Hides the previous overlay's buttons so only the touched option offers cancel and
        // confirm.
        if (ivConfirmCancel != null) ivConfirmCancel.setVisibility(View.INVISIBLE);
        if (ivConfirmSure != null) ivConfirmSure.setVisibility(View.INVISIBLE);
        ImageView ivConfirmCancel = (ImageView) confirmView.findViewById(R.id.ivCancel);
        ImageView ivConfirmSure = (ImageView) confirmView.findViewById(R.id.ivSure);
        this.ivConfirmCancel = ivConfirmCancel;
        this.ivConfirmSure = ivConfirmSure;
        this.ivConfirmCancel.setVisibility(View.VISIBLE);
        this.ivConfirmSure.setVisibility(View.VISIBLE);
        // Listeners are set again on each call. Cancel drops all pending bets, and confirm sends
        // them.
        ivConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBetClear();
            }
        });
        ivConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBetPush();
            }
        });
        return confirmView;
    }

    /**
     * Adds pending and accepted amounts for this overlay's option. Example: pending 10+100 and
     * accepted 200 shows 310 and returns null. A zero total returns the view so onBetClear can
     * remove it.
     */
    public View setupConfirmView(final View confirmView) {
        final TextView tvConfirmBet = (TextView) confirmView.findViewById(R.id.tvMoney);
        int betAmount = 0;
        int betOption = confirmViews.keyAt(confirmViews.indexOfValue(confirmView));
        ArrayList<LotteryOptionBean> beans = betPreOrderList.get(betOption);
        ArrayList<LotteryOptionBean> beans1 = betOrderList.get(betOption);
        if (beans != null) {
            for (LotteryOptionBean bean : beans) {
                betAmount += bean.getAmount();
            }
        }
        if (beans1 != null) {
            for (LotteryOptionBean bean : beans1) {
                betAmount += bean.getAmount();
            }
        }
        tvConfirmBet.setText(String.valueOf(betAmount));
        if (betAmount == 0) {
            return confirmView;
        } else {
            return null;
        }
    }

    /**
     * Handles messages 1 and 2 in turn, 500 ms apart. Message 1 sets the highlight background and
     * message 2 restores the saved one. bgCount stops it on the 11th message, and the 10th is a
     * restore, so the views end on their own backgrounds after about 4.5 s.
     */
    Handler bgHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            //最多切换10次背景
            bgCount++;
            if (bgCount > 10) {
                return;
            }
            switch (msg.what) {
                case 1:
                    for (ViewBgBean bean : bgViews) {
                        bean.getView().setBackgroundResource(R.mipmap.an2_06);
                    }
                    bgHandler.sendEmptyMessageDelayed(2, 500);
                    break;
                case 2:
                    for (ViewBgBean bean : bgViews) {
                        bean.getView().setBackground(bean.getBg());
                    }
                    bgHandler.sendEmptyMessageDelayed(1, 500);
                    break;
            }
        }
    };
    public int bgCount = 0;

    /**
     * Resets the cap and starts the flashing with the highlight step.
     */
    public void startWinBackground() {
        bgCount = 0;
        bgHandler.sendEmptyMessage(1);
    }

    /**
     * Chip view showing the amount as text on the bean's background resource.
     */
    public View makeChipLayout(final GameChipBean gameChipBean) {
        View chipView = LayoutInflater.from(mContext).inflate(R.layout.layoutchip, null);
        final TextView viewAmount = (TextView) chipView.findViewById(R.id.tv_amount);
        viewAmount.setText("" + gameChipBean.getAmount());
        chipView.setBackgroundResource(gameChipBean.getResId());
        return chipView;
    }

    /**
     * Only posts the bean; the subclass's mHandler does the layout.
     */
    public void addChip(GameChipBean gameChipBean) {
        Message message = Message.obtain();
        message.obj = gameChipBean;
        message.what = MESSAGE_WHAT_ADDCHIP;
        mHandler.sendMessage(message);
    }

    /**
     * Sends every pending bet in one request. Amounts are summed per option title; for example
     * A:10, B:100, A:2 becomes {A:12, B:100}, total 112. The two arrays are filled from the same
     * keySet pass, so their positions match. With no pending bets or too little balance it only
     * toasts and keeps the bets.
     */
    public void onBetPush() {
        if (isCallback) return;
        List<LotteryOptionBean> mBetList = new ArrayList<>();
        for (int i = 0; i < betPreOrderList.size(); i++) {
            mBetList.addAll(betPreOrderList.valueAt(i));
        }
        if (mBetList.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        double balance = 0;
        if (AppConfig.getInstance().getUserBean() != null) {
            // Balance for the check is the user bean's raw coin divided by 10, in the same units
            // as chip amounts.
            balance = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0;
        }
        float betAmount = 0;
        JSONArray moneyArray = new JSONArray();
        JSONArray subarrara = new JSONArray();
        Map<String, Float> allWayMoneyList = new HashMap<>();
        for (LotteryOptionBean optionBean : mBetList) {
            betAmount += optionBean.getAmount();
            Float num = (float) (0 + optionBean.getAmount());
            String optionName = optionBean.getTitle();
            Float amount = allWayMoneyList.get(optionName);
            if (amount == null) {
                allWayMoneyList.put(optionName, num);
            } else {
                allWayMoneyList.put(optionName, amount + num);
            }


        }
        Set<String> keys = allWayMoneyList.keySet();
        for (String ss : keys) {
            moneyArray.add(allWayMoneyList.get(ss));
            subarrara.add(String.format(Locale.ENGLISH, "%s", ss));
        }
        if (balance < betAmount) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        String lotteryType;
        String lotteryIssue;
        // A LotteryActivity host supplies its own type and issue; otherwise they come from getType
        // and mData's "issue".
        if (mContext instanceof LotteryActivity) {
            lotteryType = ((LotteryActivity) mContext).getLotteryType();
            lotteryIssue = ((LotteryActivity) mContext).getLotteryIssue();
        } else {
            lotteryType = getType();
            lotteryIssue = getData().getString("issue");
        }
        // Set just before the request and cleared in both onSuccess and onError.
        isCallback = true;
        final String issue = lotteryIssue;
        HttpUtil.Betting(lotteryType, moneyArray.toString(), subarrara.toString(), System.currentTimeMillis() / 1000, lotteryIssue, mWay, "0", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isCallback = false;
                if (code == 0) {
                    // Moves pending chips and option bets into the accepted collections before
                    // onBetClear clears the pending ones. Overlays with accepted bets then stay
                    // and show their totals.
                    bets.addAll(betsPreOrder);
                    betsPreOrder.clear();
                    int s = betPreOrderList.size();
                    for (int i = 0; i < s; i++) {
                        int key = betPreOrderList.keyAt(i);
                        ArrayList<LotteryOptionBean> obj = betOrderList.get(key);
                        if (obj == null) {
                            obj = new ArrayList<>();
                        }
                        obj.addAll(betPreOrderList.get(key));
                        betOrderList.put(key, obj);
                    }
                    // Cleared before onBetClear so the chip views just placed stay on screen and
                    // are not removed as pending ones.
                    chipViewsPreOrder.clear();
                    onBetClear();
                    mBetList.clear();
                    // setReBetStatus reads this to keep rebet disabled for an issue already bet
                    // on.
                    issueBet = issue;
                    ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                    JSONObject obj = JSON.parseObject(info[0]);
                    String coinS = obj.getString("left_coin");
                    float coin = Float.parseFloat(coinS);
                    // A returned coin higher than the stored one is not applied, and the balance
                    // display is not changed.
                    if (coin > Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin())) {
                        return;
                    }
                    AppConfig.getInstance().getUserBean().setCoin(coinS);
                    String money = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(coinS) / 10.0);
                    if (mContext instanceof LotteryActivity) {
                        ((LotteryActivity) mContext).setMoney(money);
                    } else {
                        onMoneyChange(money);
                    }
                } else {

                    // Shows the server's message and drops all pending bets.
                    ToastUtils.show(msg);
                    onBetClear();
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                // On a network failure the request guard is released and the pending bets are
                // dropped.
                isCallback = false;
                Log.e("eroor ==", "" + response.message());
                onBetClear();
            }
        });
    }

    /**
     * Enabled only when all hold: not sealing, isShow, earlier accepted bets exist, not betAgain,
     * and the last successful issue differs from the current issue. A missing issue or any
     * exception disables it.
     */
    public void setReBetStatus(boolean isShow) {

        try {
            if (getData() != null) {
                String issue = getData().getString("issue");
                //如果正在开奖，则不显示，对本次次投注清空，也不显示，再有投注的时候显示
                if (!isFinance && isShow && !bets.isEmpty() && !betAgain && !issueBet.equals(issue)) {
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

    @Override
    public void onLotterySync(JSONObject jsonObject) {
        JSONObject msgObj = jsonObject.getJSONObject("lotteryInfo");
        if (msgObj == null) {
            return;
        }

        String lotteryType = msgObj.getString("lotteryType");
        // Syncs from other lottery types are ignored.
        if (!lotteryType.equals(mType)) {
            return;
        }
        betLeftTime = msgObj.getInteger("time");
        mSealingTim = msgObj.getInteger("sealingTim");
        mFinishTime = (System.currentTimeMillis() / 1000) + betLeftTime;
        if (mTimer != null) {
            startTimer();
        }
    }

    /**
     * Replaces the countdown with one of betLeftTime seconds that drives updateTimeUI each second.
     */
    private void startTimer() {
        if (mTimer != null) mTimer.cancel();
        // The timer lasts exactly betLeftTime seconds, so ticks stop at the round's end until a
        // sync or reload restarts it. The 1000L keeps the multiplication in long.
        mTimer = new CountDownTimer(betLeftTime * 1000L, 1000L) {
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

    public abstract void showView(boolean isFirst);

    @Override
    public void onDisConnect() {
        loadData(false);
    }

    @Override
    public void onConnect(boolean b) {
        Log.d("connect", "" + b);
    }

    public String getType() {
        return mType;
    }

    public JSONObject getData() {
        return mData;
    }

    /**
     * The arrows scroll the chip list one item past the visible edge, and errors are ignored. The
     * game switch sheet is built once and reused, and it closes this activity when its game
     * finishes. Any other view using this listener is treated as a bet option.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivRightChip) {
            try {
                int pos = ((LinearLayoutManager) recyclerViewChip.getLayoutManager()).findLastVisibleItemPosition();
                recyclerViewChip.scrollToPosition(pos + 1);
            } catch (Exception e) {
            }
        } else if (id == R.id.ivLeftChip) {
            try {
                int pos = ((LinearLayoutManager) recyclerViewChip.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerViewChip.scrollToPosition(pos - 1);
            } catch (Exception e) {
            }
        } else if (id == R.id.vChangeGame) {
            try {
                if (mGameCenterLotteryFragment == null) {
                    mGameCenterLotteryFragment = new GameCenterLotteryFragment();
                    mGameCenterLotteryFragment.setType(getType());
                    mGameCenterLotteryFragment.setListener(new GameCenterLotteryFragment.GameCenterGameChangeListener() {
                        @Override
                        public void onGameFinish() {
                            finish();
                        }
                    });
                }
                mGameCenterLotteryFragment.show(getSupportFragmentManager(), "GameCenterLotteryFragment");
            } catch (Exception e) {
            }
        } else {
            if (gameStatus != GAMESTATUS_PLAYING) {
                return;
            }
            // The first bet of a fresh round clears last round's accepted chips once. betClear
            // then blocks further clears.
            if (!betAgain && !betClear) {
                bets.clear();
                betClear = true;
            }
            // Bets the amount of the currently selected chip.
            onBetClick((View) v, chipAdapter.getItem(chipAdapter.getCurrentPos()).getAmount());
        }
    }

    /**
     * Closes the socket, stops all four handler loops and the timer, drops the keep-screen-on
     * flag, and releases the player and cache proxy before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mSocketClient != null) {
            mSocketClient.disConnect();
        }
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        bgHandler.removeCallbacksAndMessages(null);
        queueBarrageHandler.removeCallbacksAndMessages(null);
        if (mTimer != null) mTimer.cancel();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (proxy != null) {
            proxy.shutdown();
            proxy = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        LotteryAwardCenterDialog awardDialog = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
        if (awardDialog != null) {
            awardDialog.dismiss();
            LotteryAwardCenterDialog awardDialog2 = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
            if (awardDialog2 != null) {
                awardDialog2.dismiss();
            }
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        if (mPlayer != null && gamemusicControl == 0) {
            mPlayer.start();
        }
        LotteryAwardCenterDialog awardDialog = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
        if (awardDialog != null) {
            awardDialog.dismiss();
            LotteryAwardCenterDialog awardDialog2 = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
            if (awardDialog2 != null) {
                awardDialog2.dismiss();
            }
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        if (mPlayer != null) {
            if (gamemusicControl == 0) {
                mPlayer.start();
            }
        }
        LotteryAwardCenterDialog awardDialog = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
        if (awardDialog != null) {
            awardDialog.dismiss();
            LotteryAwardCenterDialog awardDialog2 = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
            if (awardDialog2 != null) {
                awardDialog2.dismiss();
            }
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        LotteryAwardCenterDialog awardDialog = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
        if (awardDialog != null) {
            awardDialog.dismiss();
            LotteryAwardCenterDialog awardDialog2 = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
            if (awardDialog2 != null) {
                awardDialog2.dismiss();
            }
        }
        super.onStop();
    }

    /**
     * Accepts whole amounts from 2 to 50000: "1" and "50001" are rejected with a toast, while
     * "50000" updates the editable chip. Empty input just closes the dialog, and every path
     * dismisses it.
     */
    public void showAmountDialog() {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.chip_input_title), WordUtil.getString(R.string.chip_input_range), DialogUitl.INPUT_TYPE_NUMBER, 5, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(final Dialog dialog, final String content) {
                if (!TextUtils.isEmpty(content)) {
                    int amount = Integer.parseInt(content);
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
     * Starts from the framework's config_showNavigationBar flag. The qemu.hw.mainkeys system
     * property, read by reflection, overrides it: "1" means no bar and "0" means a bar. If
     * reflection fails, the resource value stands.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * Height in pixels from the system status_bar_height dimension.
     */
    private int getStatusBarHeight() {//获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }


    @Override
    public void onShowBarrage(int uid, String name, int type, String msg) {
        queueBarrage.offer(msg);
        if (queueBarrage.size() > 100) {
            queueBarrage.poll();
        }
    }

    /**
     * Tapping an option other than tvTrend reads its integer tag into typeSelect, highlights it,
     * blacks out its siblings and rebuilds the grid. Every tap toggles the panel.
     */
    public void onTrendCondition(View viewClick) {
        ViewGroup loTrendll = findViewById(R.id.loTrendCondition);
        if (viewClick.getId() != R.id.tvTrend) {
            for (int i = 0; i < loTrendll.getChildCount(); i++) {
                View vv = loTrendll.getChildAt(i);
                if (vv instanceof TextView) {
                    TextView tv = (TextView) vv;
                    tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                }
            }
            typeSelect = Integer.parseInt(viewClick.getTag().toString());
            ((TextView) viewClick).setTextColor(ContextCompat.getColor(this, R.color.pk_blue));
            onSortRes(false);
        }
        loTrendll.setVisibility(loTrendll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds a big-road style grid from oldest to newest (index 0 is newest). Same results go
     * down, a new result starts the next column, and ties mark the previous cell. Example
     * A,A,B,tie,B gives [0][0],[0][1],[1][0] marked tie,[1][1]. At least 31 columns of 6 cells are
     * made, so short histories still fill the view.
     */
    public void onSortRes(boolean add) {
        if(histroyList.isEmpty())return;
        int colMax = 6;
        int l = histroyList.size();
        int lMax = l > 30 ? l+1 : 31;
        TrendBean[][] daLuArr = new TrendBean[lMax][colMax];
        TrendBean last = null;
        int col = 0;
        int row = 0;
        int step = 1;
        for (int index = l - 1; index >= 0; index--) {
            LotteryResBean it = histroyList.get(index);
            List<String> list2 = new ArrayList<>();
            // Type "26" takes the cell tokens from the results_data_zh JSON array plus
            // open_result. Other types split open_result_zh on commas, or open_result when the zh
            // field is empty.
            if (getType().equals("26")) {
                JSONArray paiArr = JSONArray.parseArray(it.getResults_data_zh());
                for (Object p : paiArr) {
                    list2.add(String.valueOf(p));
                }
                list2.add(it.getOpen_result());
            } else {
                if (!TextUtils.isEmpty(it.getOpen_result_zh()))
                    list2.addAll(Arrays.asList(it.getOpen_result_zh().split(",")));
                else list2.addAll(Arrays.asList(it.getOpen_result().split(",")));
            }
            TrendBean trendBean = getTrendBeanFromResult(list2);
            // When a new result has just been added, only the newest cell blinks.
            if (add && index == 0) {
                trendBean.setAnimate(true);
            }
            if (trendBean.getResId() == R.mipmap.zs_he) {
                // Ties are not placed. They flag the previous cell and pass it their number, and a
                // tie before any placed cell is dropped.
                if (last != null) {
                    last.setHe(true);
                    last.setNum(trendBean.getNum());
                }
                continue;
            }
            if (last == null) {
                daLuArr[row][col] = trendBean;
            } else if ((trendBean.getResId() == last.getResId())) {
                col++;
                // A run that hits the bottom row or an occupied cell turns right along that row.
                // For example 8 A's fill [0][0..5], then [1][5] and [2][5]. step counts the cells
                // already turned.
                if (col > (colMax - 1) || daLuArr[row][col] != null) {//已经遇到边界，则开始掉头
                    col--;
                    daLuArr[row + step][col] = trendBean;
                    step++;
                } else {
                    daLuArr[row][col] = trendBean;
                    step = 1;
                }
            } else {
                row++;
                col = 0;
                daLuArr[row][col] = trendBean;
            }
            last = daLuArr[row][col];


        }
        List<TrendBean> res = new ArrayList<>();

        for (TrendBean[] t : daLuArr) {
            res.addAll(Arrays.asList(t));
        }
        adapter.setNewData(res);
        // Scrolls only once the newest cell is past index 120, which is 20 columns. It aims 7
        // cells beyond it, for example 130 goes to 137 if that is inside the list.
        int currentIndex = res.indexOf(last);
        int scrollIndex = currentIndex+colMax-1+2;
        if(currentIndex>120&&scrollIndex<res.size()) {
            recyclerView.scrollToPosition(scrollIndex);
        }
    }

    /**
     * Maps one result's tokens to a cell image. Unknown types, and type "30" with an unparsable
     * number, stay a tie. Type "26" checks "大" or "单" depending on typeSelect, and the triples
     * "1,1,1" and "6,6,6" override this with a numbered tie. Type "29" has no tie; anything but
     * its two named outcomes gives zs_04.
     */
    private TrendBean getTrendBeanFromResult(List<String> res) {
        TrendBean trendBean = new TrendBean();
        int imgId = R.mipmap.zs_he;
        switch (getType()) {
            case "26":
                if(typeSelect==1){
                    if(!res.contains("大")&&!res.contains("开奖记录_大")){
                        imgId = R.mipmap.zs_08;
                    }else {
                        imgId = R.mipmap.zs_04;
                    }
                }else {
                    if(!res.contains("单")&&!res.contains("开奖记录_单")){
                        imgId = R.mipmap.zs_08;
                    }else {
                        imgId = R.mipmap.zs_04;
                    }
                }
                if (res.contains("1,1,1")) {
                    imgId = R.mipmap.zs_he;
                    trendBean.setNum("1");
                }else if (res.contains("6,6,6")) {
                    imgId = R.mipmap.zs_he;
                    trendBean.setNum("6");
                }else{
                    trendBean.setNum("");
                }
                break;
            case "28":
                if (res.contains("闲胜") || res.contains("开奖记录_闲胜")) {
                    imgId = R.mipmap.zs_08;
                } else if (res.contains("庄胜") || res.contains("开奖记录_庄胜")) {
                    imgId = R.mipmap.zs_04;
                } else {
                    imgId = R.mipmap.zs_he;
                }
                break;
            case "29":
                if (res.contains("玩家一") || res.contains("开奖记录_玩家一")) {
                    imgId = R.mipmap.zs_08;
                } else if (res.contains("玩家二") || res.contains("开奖记录_玩家二")) {
                    imgId = R.mipmap.zs_06;
                } else {
                    imgId = R.mipmap.zs_04;
                }
                break;
            case "30":
                // The first token is read as an integer. Mode 1 splits 1–18 from 19 and up, mode 2
                // checks the listed numbers, and mode 3 uses the ranges 1–12, 13–24 and 25–36; 0
                // is a tie in every mode. Example: 21 in mode 2 gives zs_04, 19 gives zs_08, and
                // 19 in mode 3 gives zs_06.
                try {
                    int seat = Integer.valueOf(res.get(0));
                    if(typeSelect==1) {
                        if (seat > 0 && seat < 19) {
                            imgId = R.mipmap.zs_08;
                        } else if (seat > 18) {
                            imgId = R.mipmap.zs_04;
                        } else if (seat == 0) {
                            imgId = R.mipmap.zs_he;
                        }
                    }else if(typeSelect==2){
                        if (seat == 0) {
                            imgId = R.mipmap.zs_he;
                        } else if (seat == 1
                                || seat == 3
                                || seat == 4
                                || seat == 5
                                || seat == 7
                                || seat == 9
                                || seat == 12
                                || seat == 14
                                || seat == 16
                                || seat == 18
                                || seat == 21
                                || seat == 23
                                || seat == 25
                                || seat == 27
                                || seat == 30
                                || seat == 32
                                || seat == 34
                                || seat == 36) {
                            imgId = R.mipmap.zs_04;
                        }else{
                            imgId = R.mipmap.zs_08;
                        }
                    }else if(typeSelect==3){
                        if(seat==0){
                            imgId = R.mipmap.zs_he;
                        }else if(seat>=1&&seat<=12){
                            imgId = R.mipmap.zs_08;
                        }else if(seat>=13&&seat<=24){
                            imgId = R.mipmap.zs_06;
                        }else if(seat>=25&&seat<=36){
                            imgId = R.mipmap.zs_04;
                        }
                    }
                } catch (Exception e) {

                }
                break;
            case "31":
                if (res.contains("龙") || res.contains("开奖记录_龙")) {
                    imgId = R.mipmap.zs_08;
                } else if (res.contains("虎") || res.contains("开奖记录_虎")) {
                    imgId = R.mipmap.zs_04;
                } else {
                    imgId = R.mipmap.zs_he;
                }
                break;
        }
        trendBean.setResId(imgId);
        return trendBean;
    }

    /**
     * Puts only the first element at the front as the newest entry. A null array is ignored.
     */
    public void addHistroyItem(LotteryResBean[] array) {
        if (array != null)
            histroyList.add(0, array[0]);
    }

    /**
     * Appends in the given order. onSortRes reads index 0 as the newest entry.
     */
    public void setHistroyList(LotteryResBean[] array) {
        histroyList.addAll(Arrays.asList(array));
    }

    public void HistoryBet() {
        LotteryResHistoryFragment lotteryResHistoryFragment = new LotteryResHistoryFragment();
        lotteryResHistoryFragment.setType(getType());
        lotteryResHistoryFragment.show(getSupportFragmentManager(), "LotteryResHistory");
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<LotteryResBean> getHistroyList() {
        return histroyList;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheFilesCount(20)
                .build();
    }


    public HttpProxyCacheServer getProxy() {
        // The proxy is built on first use and kept until onDestroy shuts it down.
        return proxy == null ? (proxy = newProxy()) : proxy;
    }

    public String parseKey(JSONObject s, String key) {
        // Returns "" for a null object or a missing key.
        return s!=null&&s.containsKey(key)?s.getString(key):"";
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each delayed message tries to show the next queued award.
            showLotteryAward();
        }
    };

    @Override
    public void onLotteryAward(String msg) {
        // Every award schedules one display attempt 2 s later. Attempts made while a dialog is
        // open return, and the dismiss chain shows the rest.
        queueAwardCenterDialog.offer(msg);
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    private Queue<String> queueAwardCenterDialog = new LinkedList<>();
    private boolean isAwardCenterDialogShowing = false;

    /**
     * Shows queued awards one at a time. The flag is set before polling, so an empty or blank
     * entry has to reset it. Each dialog's dismiss shows the next award.
     */
    private void showLotteryAward() {
        if (isAwardCenterDialogShowing) {
            return;
        }
        isAwardCenterDialogShowing = true;
        String pull = queueAwardCenterDialog.poll();
        if (TextUtils.isEmpty(pull)) {
            isAwardCenterDialogShowing = false;
            return;
        }
        LotteryAwardCenterDialog lotteryAwardCenterDialog = new LotteryAwardCenterDialog();
        lotteryAwardCenterDialog.setMoney(pull);
        lotteryAwardCenterDialog.show(getSupportFragmentManager(), "LotteryAwardCenterDialog");
        lotteryAwardCenterDialog.setOnDismissListener(new LotteryAwardCenterDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                isAwardCenterDialogShowing = false;
                showLotteryAward();
            }
        });
    }


    @Override
    public void onLotteryMsg(JSONObject jsonObject) {

    }

    @Override
    public void onLotteryMsgNew(JSONObject jsonObject) {

    }

    Queue<String> queueBarrage = new LinkedList<String>();

    /**
     * Runs every 500 ms while the activity lives. Each run moves at most one queued line into the
     * chat list and drops the oldest line once there are more than three.
     */
    Handler queueBarrageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String poll = queueBarrage.poll();
            if (!TextUtils.isEmpty(poll)) {
                adapterChat.addData(poll);
                if (adapterChat.getItemCount() > 3) {
                    adapterChat.remove(0);
                }
                adapterChat.notifyDataSetChanged();
            }
            queueBarrageHandler.sendEmptyMessageDelayed(0, 500);
        }
    };
}

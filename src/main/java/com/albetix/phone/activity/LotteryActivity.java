/*
 * Betting screen for one lottery type. main() binds the views, calls loadData(true) and starts a
 * Handler loop that ticks once a second. loadData fetches the type's bet view info, then fills the
 * title, the last result, the current issue, the balance and mLotteryFinishTime. With refresh it
 * also rebuilds the option pager and its tabs. The countdown reads mLotteryFinishTime and the
 * sealing time from mLotteryInfo, and when time runs out it calls loadData(false) for the next
 * issue without rebuilding the pager. Type "10" shows a two-row card result in place of the
 * generic result list, and onDestroy cancels the request and stops the loop.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.czy1121.view.CornerLabelView;
import com.hjq.toast.ToastUtils;
import com.ryan.chatlib.SimpleChatView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LotteryMsgAdapter2;
import com.albetix.phone.adapter.LotteryOptionPagerAdapter2;
import com.albetix.phone.adapter.LotteryResultAdapter2;
import com.albetix.phone.adapter.LotteryResultNiuniuAdapter;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.dialog.LotteryResHistoryFragment;
import com.albetix.phone.dialog.MyBetFragment;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.views.NoScrollViewPager;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.TabView;

public class LotteryActivity extends AbsActivity implements View.OnClickListener {

    private String mLotteryType;
    private TextView mLeftTimeView;
    private TextView mMoneyView;
    private TextView mLastDateView;
    private RecyclerView mLastRecyclerView;
    private NoScrollViewPager mViewPager;
    private VerticalTabLayout mTabLayout;
    private ImageView lotteryicon;
    private Handler mHandler;
    /**
     * Epoch seconds at which the current issue opens; 0 keeps the countdown idle.
     */
    private long mLotteryFinishTime;
    /**
     * Last parsed response; the countdown reads its sealingTim on every tick.
     */
    private JSONObject mLotteryInfo;
    private View mLastNiuNiuView;
    private RecyclerView lastRecyclerViewniu1;
    private RecyclerView lastRecyclerViewniu2;
    private TextView win_t1;
    private TextView win_t2;
    private CornerLabelView image_win_i1;
    private CornerLabelView image_win_i2;

    SimpleChatView<LiveChatBean, LotteryMsgAdapter2> mRecyclerView;
    private TextView mCurDateView;
    private View optionLayoutView;
    private VerticalTabLayout.OnTabSelectedListener mTabSelectedListener;


    /**
     * Converts dp to pixels with the display density and truncates; for example 40 dp at density
     * 3.0 gives 120.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery;
    }

    public String getLotteryIssue() {
        return mCurIssue;
    }

    /**
     * Current issue id from the last successful load; it stays null until a response with a
     * lastResult arrives.
     */
    private String mCurIssue;
    public String getLotteryType() {
        return mLotteryType;
    }

    /**
     * The request is async: all view updates happen in the callback, and any exception inside it
     * is caught and printed, which can leave the views partly updated. A non-zero code only shows
     * msg as a toast.
     */
    public void loadData(boolean refresh) {
        if (mLotteryType == null) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }

        HttpUtil.getHomeBetViewInfo(mLotteryType, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    try {
                        if (info.length <= 0) return;
                        mLotteryInfo = JSON.parseObject(info[0]);
                        ImgLoader.displayAvatar(mLotteryInfo.getString("logo"), lotteryicon);
                        setTitle(String.format("%s", mLotteryInfo.getString("name")));
                        // last result
                        JSONObject result = mLotteryInfo.getJSONObject("lastResult");
                        // Issue, finish time and balance are set only inside this branch, so a
                        // response without lastResult leaves their previous values in place.
                        if (result != null) {
                            String des = WordUtil.getString(R.string.LotteryActivity_lastDateInfo).replace("{0}", result.getString("issue"));
                            mLastDateView.setText(Html.fromHtml(des));

                            mCurIssue = mLotteryInfo.getString("issue");
                            // The shown issue drops the first 8 characters of the issue string; a
                            // shorter string throws and lands in the catch below.
                            String curdes = WordUtil.getString(R.string.LotteryActivity_currently).replace("{0}", mCurIssue.substring(8));
                            mCurDateView.setText(Html.fromHtml(curdes));

                            // The server sends the seconds still left, so adding the current epoch
                            // seconds gives an absolute deadline; for example time 90 at now
                            // 1000000 gives 1000090.
                            mLotteryFinishTime = mLotteryInfo.getInteger("time") + System.currentTimeMillis() / 1000;

                            // left_coin is divided by ten and shown with two decimals; for example
                            // 12345 is shown as "¥ 1234.50".
                            double money = mLotteryInfo.getInteger("left_coin") / 10.0;
                            mMoneyView.setText(String.format("¥ %.02f", money));



                            if (mLotteryType.equals("10")){
                                mLastNiuNiuView.setVisibility(View.VISIBLE);
                                mLastRecyclerView.setVisibility(View.GONE);



                                JSONObject info2 = mLotteryInfo.getJSONObject("lastResult").getJSONObject("vs");
                                JSONObject win1 = info2.getJSONObject("red");
                                JSONObject win2 = info2.getJSONObject("blue");
                                String winni1 = win1.getString("niu");
                                String winni2 = win2.getString("niu");


                                // The rows are crossed: the first label and first row come from
                                // "blue", the second label and second row from "red".
                                win_t1.setText(winni2);
                                win_t2.setText(winni1);

                                lastRecyclerViewniu1.setVisibility(View.VISIBLE);
                                lastRecyclerViewniu2.setVisibility(View.VISIBLE);
                                lastRecyclerViewniu1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                                lastRecyclerViewniu2.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

                                JSONArray win_pai2 = win2.getJSONArray("pai");
                                JSONArray win_pai1 = win1.getJSONArray("pai");

                                List<String> mDataSource1=new ArrayList<>();
                                List<String> mDataSource2=new ArrayList<>();
                                // JSONArray is cast to Iterable<String>, so an element that is not
                                // a String throws here and is caught below.
                                for(String item:(Iterable<String>) (Iterable) win_pai2){
                                    mDataSource1.add(item);
                                }
                                for(String item:(Iterable<String>) (Iterable) win_pai1){
                                    mDataSource2.add(item);
                                }

                                String openResult_another = mLotteryInfo.getJSONObject("lastResult").getString("open_result_another");
                                // The first character of open_result_another is tested against the
                                // localized blue label; a match badges the first (blue) row,
                                // otherwise the second (red) row.
                                if(openResult_another.substring(0,1).contains(WordUtil.getString(R.string.OpenAward_NiuNiu_Blue))  ){
                                    image_win_i1.setVisibility(View.VISIBLE);
                                    image_win_i2.setVisibility(View.GONE);
                                }else{
                                    image_win_i1.setVisibility(View.GONE);
                                    image_win_i2.setVisibility(View.VISIBLE);
                                }

                                LotteryResultNiuniuAdapter niuniuAdapter=new LotteryResultNiuniuAdapter(mDataSource1,R.layout.item_niu);
                                lastRecyclerViewniu1.setAdapter(niuniuAdapter);

                                LotteryResultNiuniuAdapter niuniuAdapter2=new LotteryResultNiuniuAdapter(mDataSource2,R.layout.item_niu);
                                lastRecyclerViewniu2.setAdapter(niuniuAdapter2);
                            }
                            else{
                                mLastNiuNiuView.setVisibility(View.GONE);
                                mLastRecyclerView.setVisibility(View.VISIBLE);

                                mLastRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                                // Every other type shows the whole lastResult object through one
                                // horizontal list.
                                LotteryResultAdapter2 mAdapter = new LotteryResultAdapter2(mContext, mLotteryType, result);
                                mLastRecyclerView.setAdapter(mAdapter);
                            }


                        }

                        if (refresh) {
                            // A new adapter is built on every refresh, so page selections made
                            // before a type change are not carried over.
                            LotteryOptionPagerAdapter2 adapter = new LotteryOptionPagerAdapter2(mContext, mLotteryInfo);
                            mViewPager.setAdapter(adapter);
                            mTabLayout.setupWithViewPager(mViewPager);
                            // The selected tab is passed to the pager's current adapter; the
                            // listener is added once.
                            if (mTabSelectedListener == null) {
                                mTabSelectedListener = new VerticalTabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabView tab, int position) {
                                        // The adapter is looked up when a tab is picked instead of
                                        // being captured, so the single listener keeps working
                                        // after a refresh swaps the adapter.
                                        if (mViewPager.getAdapter() instanceof LotteryOptionPagerAdapter2) {
                                            ((LotteryOptionPagerAdapter2) mViewPager.getAdapter()).onTabSelected(position);
                                        }
                                    }

                                    @Override
                                    public void onTabReselected(TabView tab, int position) {

                                    }
                                };
                                mTabLayout.addOnTabSelectedListener(mTabSelectedListener);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    protected void main() {

        mLotteryType = getIntent().getStringExtra("lottery_type");

        mCurDateView = findViewById(R.id.curDateDes);
        mLeftTimeView = findViewById(R.id.leftTime);
        mMoneyView = findViewById(R.id.money);
        mLastDateView = findViewById(R.id.lastDateDes);
        mLastRecyclerView = findViewById(R.id.lastRecyclerView);
        mTabLayout = findViewById(R.id.tablayout);
        lotteryicon = findViewById(R.id.lotteryicon);
        mViewPager = findViewById(R.id.viewpager);
        optionLayoutView = findViewById(R.id.optionLayout);


        // Returning true consumes every touch that reaches the pager itself, so its own touch
        // handling never runs and pages change through the tabs.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        findViewById(R.id.btnMore).setOnClickListener(this);

        mMoneyView.setOnClickListener(this);

        findViewById(R.id.lastLayout).setOnClickListener(this);
        findViewById(R.id.btnDes).setOnClickListener(this);
        findViewById(R.id.btnMyBetAuto).setOnClickListener(this);
        findViewById(R.id.btnMyBetClear).setOnClickListener(this);
        findViewById(R.id.btnMyBet).setOnClickListener(this);
        findViewById(R.id.btnMyBetMore).setOnClickListener(this);

        mLastNiuNiuView=findViewById(R.id.lastNiuNiu);
        lastRecyclerViewniu1=findViewById(R.id.lastRecyclerViewniu1);
        lastRecyclerViewniu2=findViewById(R.id.lastRecyclerViewniu2);
        win_t1=findViewById(R.id.win_t1);
        win_t2=findViewById(R.id.win_t2);

        image_win_i1=findViewById(R.id.image_win_i1);
        image_win_i2=findViewById(R.id.image_win_i2);

        loadData(true);

        // The request started just above finishes later, so zero here keeps the countdown idle
        // until the first successful response sets a deadline.
        mLotteryFinishTime = 0;
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tick is re-posted first, so it keeps running every second whichever branch
                // follows.
                mHandler.postDelayed(this, 1000);
                if (mLotteryFinishTime > 0) {
                    long curtime = System.currentTimeMillis() / 1000;
                    long lefttime = mLotteryFinishTime - curtime;
                    long stoptime = mLotteryInfo.getInteger("sealingTim");
                    String leftTimeString;
                    // Once the time left is within the sealing window, betting is shown as closed
                    // with the raw seconds; for example 8 s left with sealingTim 10 shows the end
                    // label with ":8" in orange.
                    if (lefttime <= stoptime) {
                        leftTimeString = WordUtil.getString(R.string.LobbyLotteryVC_betEnd) + ":%s";
                        leftTimeString = String.format(leftTimeString, lefttime);
                        mLeftTimeView.setTextColor(Color.parseColor("#ec7345"));
                    } else {
                        // Before sealing, the countdown shows time until betting closes rather
                        // than until the draw; for example 75 s left with sealingTim 10 shows 65
                        // s.
                        leftTimeString = StringUtil.getTimeString((int) (lefttime - stoptime));
                    }
                    // At or past the deadline, the open label shows in red, a Timer turns the text
                    // grey one second later on the UI thread, and loadData(false) asks for the
                    // next issue. This repeats on each tick until a response moves
                    // mLotteryFinishTime forward.
                    if (lefttime <= 0) {
                        leftTimeString = WordUtil.getString(R.string.LobbyLotteryVC_betOpen);
                        mLeftTimeView.setTextColor(Color.parseColor("#ec4e4f"));
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                LotteryActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLeftTimeView.setTextColor(Color.parseColor("#646464"));
                                    }
                                });

                            }
                        }, 1000);
                        loadData(false);
                    }
                    mLeftTimeView.setText(leftTimeString);
                }
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Returns early whenever canClick() is false.
        if (!canClick()) return;
        if (view.getId() == R.id.btnMore || view.getId() == R.id.lastLayout) {
            LotteryResHistoryFragment dialog = new LotteryResHistoryFragment();
            dialog.setType(mLotteryType);
            dialog.show(((LotteryActivity) mContext).getSupportFragmentManager(), "LotteryResHistory");
        } else if (view.getId() == R.id.money) {
            ChargeActivity.forward(mContext);
        } else if (view.getId() == R.id.titlebar || view.getId() == R.id.btnDes) {
            if (mLotteryType == null) return;
            // Appends the current server language and then the lottery type, uid and token as
            // query parameters to the article page address.
            String html = HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer;
            html = String.format("%s&lotteryType=%s&uid=%s&token=%s", html, mLotteryType, AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());
            X5WebViewActivity.forward(mContext, html, true);
        } else if (view.getId() == R.id.btnMyBetAuto) {
            // Null means no successful load has set an adapter yet; otherwise it is the
            // LotteryOptionPagerAdapter2 set in loadData.
            if (mViewPager.getAdapter() == null) return;
            ((LotteryOptionPagerAdapter2) mViewPager.getAdapter()).randomSelecte();
        } else if (view.getId() == R.id.btnMyBetClear) {
            if (mViewPager.getAdapter() == null) return;
            ((LotteryOptionPagerAdapter2) mViewPager.getAdapter()).clearAllSelected();
        } else if (view.getId() == R.id.btnMyBet) {
            new MyBetFragment().show(((LotteryActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request by its tag and removes every queued tick, so neither the
        // callback nor the countdown keeps acting on this finished activity's views.
        HttpUtil.cancel("getHomeBetViewInfo");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    /**
     * The text is shown as given, without the divide-by-ten applied in loadData.
     */
    public void setMoney(String money) {
        mMoneyView.setText(String.format("¥ %s", money));
    }

    /**
     * Reloads with a rebuilt pager only when the type changes; passing the current type sends no
     * request.
     */
    public void reloadLotteryData(String lotteryType) {
        if (!mLotteryType.equals(lotteryType)) {
            mLotteryType = lotteryType;
            loadData(true);
        }
    }

    /**
     * Sets the option area's bottom margin to 140 dp when true and 40 dp when false; the cast
     * expects a LinearLayout parent.
     */
    public void resetViewFrame(Boolean bet){

        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) optionLayoutView.getLayoutParams();
        layoutParams.bottomMargin=bet?dp2px(this,140):dp2px(this,40);
        optionLayoutView.setLayoutParams(layoutParams);
    }
}

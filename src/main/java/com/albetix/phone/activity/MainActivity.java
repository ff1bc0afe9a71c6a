/*
 * Hosts three tab pages in one container, building each page's view holder only the first time its
 * tab is chosen. The radio group's listener feeds showPage, which creates, registers and loads a
 * holder once. It then flips page visibility and each holder's shown flag and brings the bottom
 * bar back. Home lists report scrolls through onScrolled to slide the bar away. Other screens call
 * switchGamePager and updateBalanceVIPPayValue to steer the tabs or refresh the coin page. main
 * posts a delayed start dialog and shows the notices dialog, and onDestroy removes the pending
 * dialog runnable.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.dialog.HomeNoticesDialogFragment;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.LifeCycleListener;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.AbsMainViewHolder;
import com.albetix.phone.views.MainGameViewHolder;
import com.albetix.phone.views.MainHomeMyCoinHolder;
import com.albetix.phone.views.MainHomeViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * Main screen: home, game and coin tabs in a bottom bar, with the task box button in the middle.
 */
public class MainActivity extends AbsActivity {

    private static final String EXTRA_SHOW_INVITE = "showInvite";
    /**
     * Indices into mPages and mViewHolders, which have one slot per tab.
     */
    private static final int PAGE_HOME = 0;
    private static final int PAGE_GAME = 1;
    private static final int PAGE_COIN = 2;
    /**
     * Page index inside the home holder, separate from this activity's own PAGE_ values.
     */
    private static final int HOME_PAGE_GAME = 2;

    private FrameLayout mBottom;
    private RadioGroup mTabGroup;
    private FrameLayout[] mPages;
    private AbsMainViewHolder[] mViewHolders;
    private MainHomeViewHolder mHomeViewHolder;
    private MainGameViewHolder mGameViewHolder;
    private MainHomeMyCoinHolder mCoinViewHolder;
    /**
     * Starts at -1 so the first showPage(PAGE_HOME) is never skipped as a repeat.
     */
    private int mCurPage = -1;
    /**
     * Starts true to match the bar's initial position; showBottom returns early when the state
     * would not change.
     */
    private boolean mBottomShowed = true;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted from main with a one-second delay and removed in onDestroy; the isFinishing check
     * covers a run while the screen is closing.
     */
    private final Runnable mShowStartDialogRunnable = () -> {
        if (!isFinishing()) {
            MyApplicationAssistant.getInstance().getDifferenceClass().showStartDialog(this);
        }
    };

    public static void forward(Context context) {
        forward(context, false);
    }

    public static void forward(Context context, boolean showInvite) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_SHOW_INVITE, showInvite);
        // Starting an activity from a non-activity context needs the new-task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        // From here on, coming back from the background may ask for the gesture lock.
        MyApplicationAssistant.getInstance().firstEnterAPP = false;
        mBottom = findViewById(R.id.bottom);
        ViewGroup container = findViewById(R.id.main_container);
        // Pages start empty and hidden; showPage fills each one lazily with its holder.
        mPages = new FrameLayout[3];
        for (int i = 0; i < mPages.length; i++) {
            FrameLayout page = new FrameLayout(mContext);
            page.setVisibility(View.GONE);
            container.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mPages[i] = page;
        }
        mViewHolders = new AbsMainViewHolder[3];
        mTabGroup = findViewById(R.id.main_tab_group);
        ((RadioButton) findViewById(R.id.main_tab_home)).setText(WordUtil.getString(R.string.main_tab_home));
        ((RadioButton) findViewById(R.id.main_tab_game)).setText(WordUtil.getString(R.string.main_tab_game));
        ((RadioButton) findViewById(R.id.main_tab_coin)).setText(WordUtil.getString(R.string.main_tab_coin));
        // The listener only maps radio ids to page indices; checking a tab in code, as
        // switchGamePager does, also lands here.
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.main_tab_home) {
                    showPage(PAGE_HOME);
                } else if (checkedId == R.id.main_tab_game) {
                    showPage(PAGE_GAME);
                } else if (checkedId == R.id.main_tab_coin) {
                    showPage(PAGE_COIN);
                }
            }
        });
        MyApplicationAssistant.getInstance().getDifferenceClass().mainInit(this);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick()) {
                    MyApplicationAssistant.getInstance().getDifferenceClass().btnTask(mContext);
                    MyApplicationAssistant.getInstance().getDifferenceClass().showStartDialog(MainActivity.this);
                }
            }
        });
        findViewById(R.id.main_more).setOnClickListener(v -> showMore());
        showPage(PAGE_HOME);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_INVITE, false)) {
            PopularizeActivity.forward(mContext);
        }
        // The start dialog shows one second (1000 ms) after main.
        mHandler.postDelayed(mShowStartDialogRunnable, 1000);
        String notices = AppConfig.getInstance().getNoticeJson();
        // Only on a fresh start, not on recreation; a notices string of two characters or fewer,
        // such as [] or {}, shows no dialog.
        if (mSavedInstanceState == null && notices.length() > 2) {
            HomeNoticesDialogFragment noticesDialog = new HomeNoticesDialogFragment();
            noticesDialog.setJson(notices);
            noticesDialog.show(getSupportFragmentManager(), "HomeNoticesDialogFragment");
        }
    }

    private void showPage(int position) {
        // Selecting the tab already shown does nothing.
        if (position == mCurPage) {
            return;
        }
        AbsMainViewHolder holder = mViewHolders[position];
        boolean created = false;
        if (holder == null) {
            holder = createViewHolder(position);
            mViewHolders[position] = holder;
            holder.addToParent();
            // A holder may bring several lifecycle listeners, or none.
            List<LifeCycleListener> listeners = holder.getLifeCycleListenerList();
            if (listeners != null) {
                for (LifeCycleListener listener : listeners) {
                    addLifeCycleListener(listener);
                }
            }
            created = true;
        }
        for (int i = 0; i < mPages.length; i++) {
            mPages[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
            if (mViewHolders[i] != null) {
                // Every holder that exists is told whether it is now the visible one; holders not
                // yet created are skipped.
                mViewHolders[i].setShowed(i == position);
            }
        }
        mCurPage = position;
        // loadData runs only once per holder, after mCurPage is set; later visits only change
        // visibility.
        if (created) {
            holder.loadData();
        }
        // Every tab change brings the bar back even if a scroll had hidden it.
        showBottom(true);
    }

    private AbsMainViewHolder createViewHolder(int position) {
        switch (position) {
            case PAGE_GAME:
                mGameViewHolder = new MainGameViewHolder(mContext, mPages[PAGE_GAME]);
                return mGameViewHolder;
            case PAGE_COIN:
                mCoinViewHolder = new MainHomeMyCoinHolder(mContext, mPages[PAGE_COIN]);
                return mCoinViewHolder;
            // PAGE_HOME and any other value build the home holder.
            default:
                mHomeViewHolder = new MainHomeViewHolder(mContext, mPages[PAGE_HOME]);
                return mHomeViewHolder;
        }
    }

    /**
     * The records and settings screens, in a list over the main screen. The gesture lock entry sets
     * a pattern, or changes the one that is set.
     */
    private void showMore() {
        // names and screens are parallel arrays: entry i of the dialog opens screens[i].
        Integer[] names = {R.string.main_more_bill, R.string.VIPVC_title, R.string.main_more_messages,
                R.string.swichLanguage, R.string.main_more_gesture, R.string.main_more_promotion};
        Class<?>[] screens = {BillActivity.class, WangZheVIPActivity.class, SystemMessageActivity.class,
                LanguageActivity.class, PatternSettingActivity.class, PopularizeActivity.class};
        DialogUitl.showStringArrayDialog(mContext, names, (text, tag) -> {
            // The tapped string id is mapped back to its index, e.g. R.string.main_more_messages
            // sits at index 2, so SystemMessageActivity opens.
            Class<?> screen = screens[Arrays.asList(names).indexOf(tag)];
            // With a pattern already stored for this uid under setLock plus the uid, the change
            // screen opens instead of the setup screen.
            if (screen == PatternSettingActivity.class
                    && SpUtil.getInstance().getBooleanValue("setLock" + AppConfig.getInstance().getUid())) {
                screen = PatternUpdateActivity.class;
            }
            startActivity(new Intent(mContext, screen));
        });
    }

    /**
     * Scrolling a home list down hides the bottom bar; scrolling back up shows it again.
     */
    public void onScrolled(int dy) {
        // A dead zone of 10 each way keeps small moves from toggling the bar: dy 8 changes
        // nothing, dy 15 hides it, dy -15 shows it.
        if (dy > 10) {
            showBottom(false);
        } else if (dy < -10) {
            showBottom(true);
        }
    }

    private void showBottom(boolean show) {
        if (mBottom == null || mBottomShowed == show) {
            return;
        }
        mBottomShowed = show;
        // Cancelling first lets a new direction take over mid-slide from the current position.
        mBottom.animate().cancel();
        // Hidden means shifted down by the bar's own height; shown moves it back to 0, over 200
        // ms.
        mBottom.animate().translationY(show ? 0 : mBottom.getHeight()).setDuration(200).start();
    }

    /**
     * Shows the home tab's game page.
     */
    public void switchGamePager() {
        if (mTabGroup != null) {
            // Checking home fires the tab listener, which shows the home page if it isn't current.
            mTabGroup.check(R.id.main_tab_home);
        }
        // The inner page only changes if the home holder has been built, which the showPage call
        // in main does.
        if (mHomeViewHolder != null) {
            mHomeViewHolder.setCurrentPage(HOME_PAGE_GAME);
        }
    }

    /**
     * Called after a payment: refreshes the user's balance and reloads the coin tab.
     */
    public void updateBalanceVIPPayValue() {
        // The reply's UserBean is not used here; the coin tab reload below does not wait for this
        // request.
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
            }
        });
        if (mCoinViewHolder != null) {
            // The coin tab reloads only if it has been opened before.
            mCoinViewHolder.loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Keeps the delayed start dialog from firing after destroy and cancels the pending
        // base-info request by its tag.
        mHandler.removeCallbacks(mShowStartDialogRunnable);
        HttpUtil.cancel("getBaseInfo");
        super.onDestroy();
    }
}

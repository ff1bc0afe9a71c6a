/*
 * Builds the main game screen: a banner of ads, a system-notice strip, a title bar whose action
 * opens a chat page, and a game menu kept in step with a ViewPager of game pages. init finds the
 * views, wires the title bar and the charge-record link, then calls initData, which reads ads and
 * notices already held by AppConfig. loadData requests the game platforms, and mCallback builds
 * the menu and the pager from that one list. When no banner ads were cached, loadData also
 * requests base info and reruns initData. Chat-window events from the chat library become toasts
 * or are handed to the host activity.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.adapter.GameMenuAdapter;
import com.albetix.phone.adapter.GamePagerAdapter;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.MainAppBarLayoutListener;
import com.albetix.phone.loader.GlideImageLoader;
import com.albetix.phone.utils.BannerImageLoader;
import com.albetix.phone.utils.WordUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MainGameViewHolder extends AbsMainViewHolder implements View.OnClickListener, ChatWindowView.ChatWindowEventsListener, OnBannerListener {

    Banner bannerView;
    TextView systemMsgView;
    private RecyclerView recyclerViewMenu;
    private ViewPager mVp;
    private LayoutInflater mInflater;
    private GameMenuAdapter gameMenuAdapter;
    /**
     * Ads for position 4 as returned by AppConfig; null or empty makes loadData fetch base info
     * and rebuild.
     */
    private List<AdBean> bannerList;
    /**
     * Click targets kept in the same order as the banner images, so a banner position indexes
     * straight into this list.
     */
    ArrayList<String> mBannerUrls;

    /*********************************
     * Banner
     ****************************/
    @Override
    public void OnBannerClick(int position) {
        // The position comes from the banner and matches the index built in initBanner; an empty
        // URL does nothing.
        if (mBannerUrls != null) {
            String url = mBannerUrls.get(position);
            if (!url.equals("")) {
                // Any URL containing "http" opens in a WebFragment dialog, checked before the
                // other scheme, so a URL with both goes to the web page.
                if (url.contains("http")) {
                    // 网页
                    WebFragment fragment = new WebFragment();
                    Bundle args = new Bundle();
                    args.putString("web_url", url);
                    args.putBoolean("web_LanguageSupportDisable", true);
                    fragment.setArguments(args);
                    // The fragment manager comes from casting the context, so this holder expects
                    // to live inside MainActivity.
                    if (mContext != null)
                        fragment.show(((MainActivity) mContext).getSupportFragmentManager(), "WebFragment");
                } else if (url.contains("fuckactivity://")) {
                    YYKJActivity.forward(mContext);
                }
            }
        }
    }

    public MainGameViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_game;
    }

    @Override
    public void init() {
        bannerView = (Banner) findViewById(R.id.banner);
        systemMsgView = findViewById(R.id.systemMsg);
        recyclerViewMenu = findViewById(R.id.recyclerViewMenu);
        // The menu is a plain vertical list; its adapter arrives later, in mCallback.
        recyclerViewMenu.setLayoutManager(new LinearLayoutManager(mContext));
        findViewById(R.id.tv_chargerecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server language code is appended to the cash-record page address before it
                // opens in the X5 web view.
                String url = HtmlConfig.CASH_RECORD + AppConfig.currentLanguageServer;
                X5WebViewActivity.forward(mContext, url, true);
            }
        });
        mVp = findViewById(R.id.viewpager);
        mInflater = LayoutInflater.from(mContext);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        titleBar.setListener((v, action, extra) -> {
            // right button of the title bar opens the chat service page
            if (action == 4) {
                String chatServerUrl = AppConfig.getInstance().getChatServerUrl();
                // A null chat URL leaves the tap with no effect.
                if (chatServerUrl != null) {
                    if (AppConfig.getInstance().getUid() != null) {
                        // The {uid} placeholder is filled only when a uid exists; otherwise it
                        // stays in the URL as written.
                        chatServerUrl = chatServerUrl.replace("{uid}", AppConfig.getInstance().getUid());
                    }
                    if (AppConfig.getInstance().getUserBean() != null && AppConfig.getInstance().getUserBean().getUserNiceName() != null) {
                        // The nickname is URL-encoded before substitution, so a name like "A B"
                        // becomes "A%20B".
                        chatServerUrl = chatServerUrl.replace("{name}", Uri.encode(AppConfig.getInstance().getUserBean().getUserNiceName()));
                    }
                    // An empty URL after substitution is not opened.
                    if (!chatServerUrl.equals(""))
                        WebViewActivity.forward2(mContext, chatServerUrl);
                }
            }
        });
        initData();
    }

    private void initData() {
        // Reads the cached ad list; initBanner iterates it without a null check, so AppConfig must
        // return a list here.
        bannerList = AppConfig.getInstance().getAdListByPos(4);
        mBannerUrls = new ArrayList<>();
        initBanner();
        initNotice();
    }

    /**
     * 初始化 Banner
     */
    private void initBanner() {
        List<String> bannerUrls = new ArrayList<>();
        // initData can run a second time from the base-info callback, so old URLs are cleared to
        // keep them aligned with the new images.
        mBannerUrls.clear();
        for (AdBean bean : bannerList) {
            bannerUrls.add(bean.getImage());
            mBannerUrls.add(bean.getUrl());
        }
        // With no ads the banner is hidden, but it is still configured and started.
        bannerView.setVisibility(bannerUrls.isEmpty() ? View.GONE : View.VISIBLE);
        bannerView.setBannerStyle(1)
                .setImageLoader(new GlideImageLoader())
                .setImages(bannerUrls)
                .setBannerAnimation(Transformer.Default)
                .isAutoPlay(true)
                .setDelayTime(5000)
                .setIndicatorGravity(6).setOnBannerListener(this)
                .setImageLoader(new BannerImageLoader())
                .start();
    }

    private void initNotice() {
        List<String> gameSystemMsg = AppConfig.getInstance().getGameSystemMsg();
        // Null or empty notices hide the strip.
        if (gameSystemMsg != null && gameSystemMsg.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (String s : gameSystemMsg) {
                // Each message is prefixed with a newline, so ["A","B"] gives "\nA\nB", with a
                // leading line break.
                builder.append("\n");
                builder.append(s);
            }
            systemMsgView.setVisibility(View.VISIBLE);
            systemMsgView.setText(builder.toString());
            // Any earlier listener is cleared, since initData may run again; the new one shows the
            // full text in a dialog.
            systemMsgView.setOnClickListener(null);
            systemMsgView.setOnClickListener(v -> {
                new TipDialog2(mContext, WordUtil.getString(R.string.publictool_notice), builder.toString()).setTipOnClickListener(() -> {
                }).show();
            });
            systemMsgView.setFocusable(true);
        } else {
            systemMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the game platforms; the same list feeds both the menu adapter and the pager
     * adapter, so menu item i corresponds to page i.
     */
    private CommonCallback<List<JSONObject>> mCallback = new CommonCallback<List<JSONObject>>() {
        @Override
        public void callback(List<JSONObject> list) {
            if (list != null) {
                gameMenuAdapter = new GameMenuAdapter(mContext, mInflater, list);
                gameMenuAdapter.setActionListener(new GameMenuAdapter.ActionListener() {
                    @Override
                    public void onItemChecked(int position) {
                        // Tapping a menu item moves the pager to the page at the same index.
                        mVp.setCurrentItem(position);
                    }
                });
                recyclerViewMenu.setAdapter(gameMenuAdapter);
                mVp.setAdapter(new GamePagerAdapter(mContext, list, mInflater));
                mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Swiping to a page moves the menu's check mark to match, completing the
                        // two-way sync.
                        gameMenuAdapter.setCheckPosition(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    };

    @Override
    public void setAppBarLayoutListener(MainAppBarLayoutListener appBarLayoutListener) {

    }

    @Override
    public void loadData() {
        HttpUtil.getGamePlats(mCallback);
        // Base info is fetched only when no banner ads are cached; the game platforms are
        // requested on every call.
        if (bannerList == null | (bannerList != null && bannerList.size() == 0)) {
            HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                @Override
                public void callback(UserBean bean) {
                    // The response itself is unused; initData rereads ads and notices from
                    // AppConfig after the request completes.
                    initData();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean handleUri(Uri uri) {
        return false;
    }

    @Override
    public void onNewMessage(NewMessageModel model, boolean isWindowVisible) {
        // Toasts only while the chat window is hidden, since a visible window already shows the
        // message.
        if (!isWindowVisible) {
            ToastUtils.show(WordUtil.getString(R.string.YouhaveNewMsgs));
        }
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        // The picker is launched from the host activity, so its result returns to MainActivity's
        // onActivityResult, not to this holder.
        if (mContext != null)
            ((MainActivity) mContext).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {

    }
}

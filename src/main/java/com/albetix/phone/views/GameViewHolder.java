/*
 * Shows the game-center screen inside a host activity. init wires the back, customer-chat and
 * recharge-record buttons, then builds a banner and a notice line from values already held in
 * AppConfig. loadData requests the game platform list, and mCallback feeds that one list to both a
 * menu RecyclerView and a ViewPager. The two are kept in step: tapping a menu item moves the
 * pager, and selecting a page moves the menu's checked position. Banner taps are resolved through
 * mBannerUrls, which initBanner fills in the same order as the banner images.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.albetix.phone.activity.GameCenterActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.adapter.GameMenuAdapter;
import com.albetix.phone.adapter.GamePagerAdapter;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.MainAppBarLayoutListener;
import com.albetix.phone.loader.GlideImageLoader;
import com.albetix.phone.utils.BannerImageLoader;
import com.albetix.phone.utils.WordUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class GameViewHolder extends AbsMainViewHolder implements View.OnClickListener, ChatWindowView.ChatWindowEventsListener, OnBannerListener {
    /**
     * Ads read from AppConfig for ad position 4; their images and URLs drive the banner.
     */
    private List<AdBean> bannerList;
    /**
     * Click targets for the banner, index-aligned with the image list, so slide i opens URL i.
     */
    ArrayList<String> mBannerUrls;
    private RecyclerView recyclerViewMenu;
    private ViewPager mVp;
    /**
     * Built only inside mCallback, so it stays null until the first non-null platform list
     * arrives.
     */
    private GameMenuAdapter gameMenuAdapter;
    /**
     * Passed to both adapters to inflate menu rows and pager pages.
     */
    private LayoutInflater mInflater;

    public GameViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_game_center;
    }

    @Override
    public boolean handleUri(Uri uri) {
        return false;
    }

    @Override
    public void init() {
        recyclerViewMenu = findViewById(R.id.recyclerViewMenu);
        recyclerViewMenu.setLayoutManager(new LinearLayoutManager(mContext));

        findViewById(R.id.tv_chargerecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server language code is appended straight onto the record page URL, with no
                // separator added here.
                String url = HtmlConfig.CASH_RECORD + AppConfig.currentLanguageServer;
                X5WebViewActivity.forward(mContext, url, true);
            }
        });
        mVp = findViewById(R.id.viewpager);
        mInflater = LayoutInflater.from(mContext);
        ImageView btnBack = findViewById(R.id.btnBack);
        ImageView custom = findViewById(R.id.btnCustom);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host context to be a GameCenterActivity.
                if(mContext!=null){
                    ((GameCenterActivity)mContext).backCurrentPager();
                }
            }
        });

        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is a template: {uid} and {name} are replaced only when those values
                // exist, so a missing one leaves its placeholder in the URL. The name is
                // URL-encoded, e.g. uid 42 and name "Ann Lee" turn "?id={uid}&n={name}" into
                // "?id=42&n=Ann%20Lee".
                String chatServerUrl = AppConfig.getInstance().getChatServerUrl();
                if (chatServerUrl != null){
                    if (AppConfig.getInstance().getUid() != null){
                        chatServerUrl = chatServerUrl.replace("{uid}",AppConfig.getInstance().getUid());
                    }
                    if (AppConfig.getInstance().getUserBean() != null && AppConfig.getInstance().getUserBean().getUserNiceName() != null){
                        chatServerUrl = chatServerUrl.replace("{name}", Uri.encode(AppConfig.getInstance().getUserBean().getUserNiceName()));
                    }
                    // An empty configured URL opens nothing.
                    if (!chatServerUrl.equals("")){
                        WebViewActivity.forward2(mContext, chatServerUrl);
                    }
                }
            }
        });
        // Runs last because initBanner and initNotice look up views from the inflated layout.
        initData();
    }

    private void initData(){
        // Read once per init, so later changes to the cached ads show only after init runs again.
        bannerList = AppConfig.getInstance().getAdListByPos(4);
        mBannerUrls = new ArrayList<>();
        initBanner();
        initNotice();
    }


    private void initBanner() {
        Banner mBanner = (Banner) findViewById(R.id.banner);
        ArrayList<Object> imageList = new ArrayList<>();
        // Clearing first keeps the URL list aligned with the fresh image list if initBanner runs
        // more than once.
        mBannerUrls.clear();

        for (AdBean bean : bannerList){
            imageList.add(bean.getImage());
            mBannerUrls.add(bean.getUrl());
        }
        // With no ads the banner is hidden, but it is still configured and started below.
        mBanner.setVisibility(imageList.isEmpty() ? View.GONE : View.VISIBLE);
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(imageList);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        // Each slide stays for 5000 ms before auto-advancing.
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        // Taps arrive in OnBannerClick with the slide index.
        mBanner.setOnBannerListener(this);
        mBanner.setImageLoader(new BannerImageLoader());
        //必须最后调用的方法，启动轮播图。
        mBanner.start();
    }

    private void initNotice() {
        TextView tvSystemMsg = findViewById(R.id.systemMsg);
        List<String> systemMsgs = AppConfig.getInstance().getGameSystemMsg();

        // A null or empty message list hides the notice and skips the click handler.
        if (systemMsgs==null || systemMsgs.size()==0){
            tvSystemMsg.setVisibility(View.GONE);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String systemMsg : systemMsgs) {
            // Each message gets a newline in front of it, so ["A", "B"] becomes "\nA\nB".
            sb.append("\n").append(systemMsg);
        }

        // Held in a final local so the click lambda can show the full joined text in the dialog.
        final String showTxt = sb.toString();
        tvSystemMsg.setText(sb.toString());
        tvSystemMsg.setOnClickListener(v -> {
            TipDialog2 tipDialog = new TipDialog2(mContext, WordUtil.getString(R.string.publictool_notice), showTxt);
            tipDialog.setTipOnClickListener(() -> {

            }).show();
        });
        tvSystemMsg.setFocusable(true);
    }

    @Override
    public void loadData() {
        // The response is handled asynchronously in mCallback, which builds the menu and pager.
        HttpUtil.getGamePlats(mCallback);
    }

    @Override
    public void setAppBarLayoutListener(MainAppBarLayoutListener mainAppBarLayoutListener) {

    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {

    }

    @Override
    public void onNewMessage(NewMessageModel message, boolean isOwn) {
        // Only messages from the other side raise a toast.
        if (!isOwn) {
            ToastUtils.show(WordUtil.getString(R.string.YouhaveNewMsgs));
        }
    }

    @Override
    public void onStartFilePickerActivity(Intent pickFile, int requestCode) {
        // The cast requires the host context to be a MainActivity.
        if(mContext!=null){
            ((MainActivity)mContext).startActivityForResult(pickFile,requestCode);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnBannerClick(int position) {
        // position is the slide index, which maps to the URL at the same index in mBannerUrls.
        if (mBannerUrls != null) {
            String url = mBannerUrls.get(position);
            if (!url.equals("")) {
                // Any URL containing "http", including https, opens in a WebFragment dialog with
                // language support disabled. The dialog is shown only when the host is one of the
                // two activities below; any other host shows nothing.
                if (url.contains("http")) {
                    WebFragment webFragment = new WebFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("web_url", url);
                    bundle2.putBoolean("web_LanguageSupportDisable", true);
                    webFragment.setArguments(bundle2);
                    if (mContext != null) {
                        if (mContext instanceof MainActivity) {
                            webFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "WebFragment");
                        }else if (mContext instanceof GameCenterActivity){
                            webFragment.show(((GameCenterActivity) mContext).getSupportFragmentManager(), "WebFragment");
                        }
                    }
                } else if (url.contains("fuckactivity://")) {
                    YYKJActivity.forward(mContext);
                }
            }
        }
    }

    /**
     * A menu tap jumps the pager to the page with the same index.
     */
    private GameMenuAdapter.ActionListener menuListener = new GameMenuAdapter.ActionListener() {
        @Override
        public void onItemChecked(int position) {
            mVp.setCurrentItem(position);
        }
    };

    private CommonCallback<List<JSONObject>> mCallback = new CommonCallback<List<JSONObject>>() {
        @Override
        public void callback(List<JSONObject> result) {
            // A null result leaves the menu and pager without adapters.
            if (result != null) {
                gameMenuAdapter = new GameMenuAdapter(mContext, mInflater, result);
                gameMenuAdapter.setActionListener(menuListener);
                recyclerViewMenu.setAdapter(gameMenuAdapter);
                // Both adapters get the same list, so menu row i and page i describe the same
                // platform.
                mVp.setAdapter(new GamePagerAdapter(mContext, result, mInflater));
                // A new listener is added on each successful callback. It reads the
                // gameMenuAdapter field at call time, so it updates whichever menu adapter is
                // current.
                mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Swiping pages moves the menu highlight, completing the two-way link with
                        // menuListener.
                        gameMenuAdapter.setCheckPosition(i);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }
        }
    };
}

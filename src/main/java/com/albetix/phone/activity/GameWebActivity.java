/*
 * Runs a game page in a WebView. enterGame asks the server for a launch URL, opens this activity
 * with it, and stores the chosen platform's balance in the static mPlatMoney, which main() then
 * shows in a tip dialog. The static mLoading flag blocks a second enterGame while a request is
 * pending. A floating button opens a sheet that leads back to the live room, with an optional
 * recall of all coins when auto-exchange is on, or to the charge or exchange screens. The
 * WebView's state is saved and restored across recreation, and the URL is loaded only on a fresh
 * start.
 */
package com.albetix.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.custom.AttachButton;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.ScreenDimenUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class GameWebActivity extends AbsActivity implements View.OnClickListener {

    private WebView mWebView;
    private RelativeLayout mMainLayout;
    private AttachButton mBtnExit;
    private PromptDialog mPromptDialog;
    /**
     * This field is static because enterGame sets it before any instance of this activity exists.
     */
    private static float mPlatMoney;

    /**
     * This is true from the moment enterGame sends its request until a response arrives or main()
     * runs on a fresh start.
     */
    public static boolean mLoading;

    public static void forward(final Context context, String url) {
        Intent intent = new Intent(context, GameWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void enterGame(final Context context, final String subPlat, final String gameCode) {
        // A tap during a pending request only shows a notice and clears the flag, so the tap after
        // that sends a new request even if the first has not answered.
        if (mLoading) {
            ToastUtils.show(WordUtil.getString(R.string.GameToolClass_EnterGame));
            mLoading = false;
            return;
        }
        mLoading = true;

        // The saved auto-exchange preference is passed to the server along with the platform and
        // game code.
        HttpUtil.enterGame(subPlat, gameCode, SpUtil.getInstance().getBooleanValue("autoExchange"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mLoading = false;
                // A non-zero code or an empty info array shows the server's message instead of
                // opening the game.
                if (code == 0 && info.length > 0) {
                    try {
                        JSONObject json = JSON.parseObject(info[0]);
                        String url = json.getString("url");
                        forward(context, url);

                        // This searches for the first entry whose "plat" equals subPlat; if none
                        // matches, mPlatMoney keeps its previous value. A missing array or "plat"
                        // field throws into the catch below, after the game screen has already
                        // been started.
                        JSONArray array = json.getJSONArray("platArray");
                        for (Object word : array) {
                            JSONObject o = (JSONObject) word;
                            String name = o.getString("plat");
                            if(name.equals(subPlat)) {
                                mPlatMoney = o.getFloatValue("coin");
                                break;
                            }
                        }

                    } catch (Exception e) {
                        ToastUtils.show(WordUtil.getString(R.string.GameToolClass_EnterGameError));
                        L.e(e.getMessage());
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_web;
    }

    @Override
    protected void main() {

        mWebView = findViewById(R.id.gameWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            // Links containing the pay scheme open ChargeActivity, and returning true stops the
            // WebView from loading them; every other URL loads in place.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.contains("phonelive://pay")) {
                    ChargeActivity.forward(mContext);
                    return true;
                }
                return false;
            }
        });

        mMainLayout = findViewById(R.id.mainLayout);
        mBtnExit = findViewById(R.id.floatingActionButton);
        mBtnExit.setOnClickListener(this);

        //主布局下移状态栏高度
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // The cast requires mainLayout's parent to be a FrameLayout, otherwise this throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMainLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        mMainLayout.setLayoutParams(layoutParams);

        WebSettings webSettings = mWebView.getSettings();
        //允许webview对文件的操作
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        String url = getIntent().getStringExtra("url");

        // On recreation the page comes from onRestoreInstanceState instead, so neither the URL
        // load nor the balance tip is repeated.
        if (mSavedInstanceState == null) {
            mWebView.loadUrl(url);
            // Shows the balance stored by enterGame, formatted into the localized tip.
            DialogUitl.showSimpleTipDialog(this.mContext, WordUtil.getString(R.string.GameToolClass_gameName_balance, mPlatMoney));
            mLoading = false;
        }
    }

    private PromptButtonListener backHome = new PromptButtonListener() {
        @Override
        public void onClick(PromptButton button) {

            // The recall is only sent when auto-exchange is on, and onBackPressed runs right after
            // sending it without waiting, so its result toast may appear on the previous screen.
            DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.leveGameBackToLiveRoom), new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    if(SpUtil.getInstance().getBooleanValue("autoExchange")) {
                        HttpUtil.backAllCoin(new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if(code == 0) {
                                    ToastUtils.show(WordUtil.getString(R.string.gameMoneySwitchBack));
                                } else {
                                    ToastUtils.show(WordUtil.getString(R.string.gameMoneySwitchBackError));
                                }
                            }
                        });
                    }
                    onBackPressed();
                }
            });
        }
    };

    private PromptButtonListener forwardCharge = new PromptButtonListener() {
        @Override
        public void onClick(PromptButton button) {
            ChargeActivity.forward(mContext);
        }
    };

    private PromptButtonListener forwardExchange = new PromptButtonListener() {
        @Override
        public void onClick(PromptButton button) {
            Intent intent = new Intent(mContext, GameCapitalExchangeActivity.class);
            mContext.startActivity(intent);
        }
    };

    public void onClick(View v) {

        if (v.getId() == R.id.floatingActionButton) {

            // A new sheet is built on each tap; the first button has no listener and just closes
            // the sheet, the title is empty and the sheet can be cancelled.
            mPromptDialog = new PromptDialog(this);
            PromptButton button1 = new PromptButton(WordUtil.getString(R.string.publictool_cancel), null);
            button1.setTextColor(Color.parseColor("#0076ff"));
            mPromptDialog.showAlertSheet(
                    "",
                    true, //can cancel
                    new PromptButton[] {
                            button1,
                            new PromptButton(WordUtil.getString(R.string.backToLiveRoom), backHome),
                            new PromptButton(WordUtil.getString(R.string.Bet_Charge_Title), forwardCharge),
                            new PromptButton(WordUtil.getString(R.string.SwitchInMoney), forwardExchange)
                    }
            );
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
       super.onRestoreInstanceState(inState);
        // This restores the history saved in onSaveInstanceState into the WebView created in
        // main(), which took the branch that skips loadUrl.
        mWebView.restoreState(inState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }
}

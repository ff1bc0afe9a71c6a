/*
 * Shows a web page in a full-screen, cancelable dialog with an optional title bar, a close button
 * and a load progress bar. onActivityCreated reads the arguments, sets up the views, the WebView's
 * settings and its clients, and makes the back key step back through page history. It then loads
 * the URL, adding the app language for pages on the app's host. The two clients feed page events
 * into the progress bar and the title, and onDestroy detaches and destroys the WebView.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;

/**
 * Full-screen dialog showing one web page. Arguments: "web_url", "web_title_hide" (hide the title
 * bar) and "web_LanguageSupportDisable" (do not add the app language to pages of the app's host).
 */
public class WebFragment extends AbsDialogFragment {

    /**
     * Set in onActivityCreated and cleared in onDestroy; the back-key handler checks it for null.
     */
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_web_fragment;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog3;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * Stretches the dialog window over the whole screen.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String url = null;
        // Both flags default to false, so without arguments the title bar shows and the language
        // is added.
        boolean titleHide = false;
        boolean languageDisable = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("web_url");
            titleHide = bundle.getBoolean("web_title_hide", false);
            languageDisable = bundle.getBoolean("web_LanguageSupportDisable", false);
        }
        View titleBar = mRootView.findViewById(R.id.web_title_bar);
        titleBar.setVisibility(titleHide ? View.GONE : View.VISIBLE);
        mTitle = mRootView.findViewById(R.id.web_title);
        mRootView.findViewById(R.id.web_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mProgressBar = mRootView.findViewById(R.id.web_progress);
        mWebView = mRootView.findViewById(R.id.web_view);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide view port with overview mode lets pages laid out wider than the screen fit its
        // width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar shows when each page starts and hides when it finishes; in between, the
                // chrome client moves it.
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are skipped, so the previous title stays.
                if (mTitle != null && !TextUtils.isEmpty(title)) {
                    mTitle.setText(title);
                }
            }
        });
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // Only key-up is handled, so one press steps back one page; with no history the key
            // falls through to the dialog's normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            return false;
        });

        // With no URL the dialog still opens, with a blank page.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!languageDisable && !url.contains("&l=") && url.contains(AppConfig.getHost())) {
            url += (url.contains("?") ? "&l=" : "?l=") + AppConfig.currentLanguageServer;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is taken out of the layout before destroy, because WebView.destroy
            // expects a detached view.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}

/*
 * Shows the room's contribution ranking in a WebView that fills the page container, under a title
 * taken from resources. The page loads on the first onShow only, and release detaches and destroys
 * the WebView.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

/**
 * The room's contribution ranking, shown as the server's H5 page for the anchor liveUid.
 */
public class LiveContributeViewHolder extends AbsLivePageViewHolder {

    private String mLiveUid;
    private WebView mWebView;
    private boolean mLoaded;

    public LiveContributeViewHolder(Context context, ViewGroup parentView, String liveUid) {
        super(context, parentView, liveUid);
    }

    @Override
    protected void processArguments(Object... args) {
        if (args.length > 0) {
            mLiveUid = (String) args[0];
        }
    }

    @Override
    public void init() {
        super.init();
        mTitleView.setText(WordUtil.getString(R.string.TopTodayView_Top_title));
        mWebView = new WebView(mContext);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // passing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mPageContainer.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onShow() {
        // mLoaded stops later shows from reloading, so the page keeps its state between openings.
        if (!mLoaded) {
            mLoaded = true;
            mWebView.loadUrl(AppConfig.getHost() + "/h5/contribute?l=" + AppConfig.currentLanguageServer
                    + "&uid=" + mLiveUid);
        }
    }

    @Override
    public void release() {
        super.release();
        if (mWebView != null) {
            // The WebView is taken out of its parent before destroy, and the field is cleared so
            // no later call reaches the destroyed view.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }
}

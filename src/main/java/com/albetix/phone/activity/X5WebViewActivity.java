package com.albetix.phone.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.GenericWebViewClient;
import com.albetix.phone.utils.AndroidBug5497Workaround;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.ScreenDimenUtil;
import com.albetix.phone.utils.WordUtil;

public class X5WebViewActivity extends AbsActivity {
    public static void forward(Context context, String url, boolean isNeedToken) {
        // The uid and token go on first, so the language check below sees the finished query. For
        // example "/page" becomes "/page?uid=U&token=T&l=L".
        if (isNeedToken) {
            url += (url.contains("?") ? "&uid=" : "?uid=") + AppConfig.getInstance().getUid()
                    + "&token=" + AppConfig.getInstance().getToken();
        }
        if (url != null && !url.contains("&l=")) {
            url += (url.contains("?") ? "&l=" : "?l=") + AppConfig.currentLanguageServer;
        }
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Same URL building as the other overload, but the page is started for a result. The context
     * must be an Activity, or the cast below throws ClassCastException. The caller then receives
     * the RESULT_OK that the back handling sets.
     */
    public static void forward(Context context, String url, boolean isNeedToken, int code) {
        if (isNeedToken) {
            url += (url.contains("?") ? "&uid=" : "?uid=") + AppConfig.getInstance().getUid()
                    + "&token=" + AppConfig.getInstance().getToken();
        }
        if (!url.contains("&l=")) {
            url += (url.contains("?") ? "&l=" : "?l=") + AppConfig.currentLanguageServer;
        }
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        ((Activity) context).startActivityForResult(intent, code);
    }


    private WebView mX5WebView;
    private TextView mTitle;
    /**
     * Pending callback from one of the single-URI openFileChooser entry points. It is null when no
     * upload is waiting.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser. It takes priority over uploadMessage in
     * onActivityResult.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that marks the image-picker result, so onActivityResult can ignore results from
     * other requests.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x5_view;
    }

    @Override
    protected void main() {
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        String url = getIntent().getStringExtra("url");
        mX5WebView = (WebView) findViewById(R.id.x5WebView);

        mX5WebView.setWebViewClient(new GenericWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "copy://" links copy the rest of the URL to the clipboard
                if (url.startsWith("copy://")) {
                    CommonUtil.copy(mContext, url.substring(7));
                    ToastUtils.show(WordUtil.getString(R.string.orderNumberCopy));
                    return true;
                }
                return false;
            }
        });
        mTitle = (TextView) findViewById(R.id.title);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page history is unwound first. Only when there is none does the activity finish,
                // handing back its own launching intent with RESULT_OK.
                if (mX5WebView.canGoBack()) {
                    mX5WebView.goBack();
                } else {
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }
        });

        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // The cast requires mainLayout's parent to be a FrameLayout. The top margin equal to the
        // status-bar height keeps the content below the status bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        mainLayout.setLayoutParams(layoutParams);

        WebSettings webSetting = mX5WebView.getSettings();
        // Page scripts and DOM storage are switched on for the loaded pages. Wide viewport plus
        // overview mode lays a page out at its own viewport width and zooms it out to fit the
        // screen.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadWithOverviewMode(true);



        // The chrome client must be set before loadUrl, so titles and upload requests from the
        // first page are caught.
        mX5WebView.setWebChromeClient(new WebChromeClients());

        mX5WebView.loadUrl(url);
        AndroidBug5497Workaround.assistActivity(this);
    }

    public class WebChromeClients extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView webView, String title)
        {
            super.onReceivedTitle(webView, title);
            // A null title is skipped, so the previous text stays.
            if (title != null) {
                mTitle.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true takes ownership of filePathCallback. The callback is later completed
            // exactly once, in onActivityResultAboveL, with either URIs or null.
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads as requestCode != FILE_CHOOSER_RESULT_CODE || (both callbacks null). Either case
        // returns without touching any callback.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || null == uploadMessage && null == uploadMessageAboveL) {
            return;
        }
        Uri result = null;
        // A cancelled pick or missing data leaves result null, which still completes the pending
        // single-URI request.
        if (data != null && resultCode == Activity.RESULT_OK) {
            result = data.getData();
        }
        if (uploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, data);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }

    }

    /**
     * Builds the URI array for the onShowFileChooser callback. Multiple selections come from
     * ClipData, one element per item, and a null item leaves a null slot. When the intent also has
     * a data string, that single URI replaces the clip list. On cancel, results stays null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        if (clipData != null) {
                            ClipData.Item item = clipData.getItemAt(i);
                            if (item != null) {
                                Uri uri = item.getUri();
                                results[i] = uri;
                            }
                        }
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        // Clearing the field means a later picker result cannot reuse an already answered
        // callback.
        uploadMessageAboveL = null;
    }

    private void openImageChooserActivity() {
        // Always asks for images, whatever accept type the page passed.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the on-screen back button, so the system back key and btnBack behave the same.
        if (mX5WebView.canGoBack()) {
            mX5WebView.goBack();
        } else {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}

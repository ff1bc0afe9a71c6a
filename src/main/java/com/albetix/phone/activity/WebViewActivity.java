/*
 * Hosts a full-screen WebView that is built at runtime inside the layout's root LinearLayout and
 * loads the URL passed in the "url" extra. The static helpers start this screen in one of two
 * ways: with the session uid and token appended, or with the URL unchanged. A third helper hands
 * the URL to an external viewer instead. main() sets up a ProcessImageUtil whose result callback
 * answers whichever file-chooser callback the WebChromeClient stored, so page file inputs are
 * served by the app's album picker. The inner client records visited http(s) URLs on a stack, logs
 * URLs without their query, and keeps every navigation inside this WebView. Back presses go
 * through pageGoBack, which returns RESULT_OK with the launching intent and finishes.
 */
package com.albetix.phone.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.GenericWebViewClient;
import com.albetix.phone.interfaces.ImageResultCallback;
import com.albetix.phone.utils.AndroidBug5497Workaround;
import com.albetix.phone.utils.ProcessImageUtil;
import com.albetix.phone.utils.WordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class WebViewActivity extends AbsActivity {
    private WebView mWebView;
    /**
     * Kept as a field so onBackPressed can pass the same client instance to pageGoBack.
     */
    private MyWebViewClient mWebViewClient;
    /**
     * Pending single-Uri callback from the legacy openFileChooser hook; it is set before a picker
     * opens and answered by processResult or the image callback in main.
     */
    private ValueCallback<Uri> mValueCallback;
    /**
     * Pending Uri-array callback from onShowFileChooser; it pairs with mValueCallback, and only
     * the non-null one is answered.
     */
    private ValueCallback<Uri[]> mValueCallback2;
    /**
     * Request code sent with the chooser intent in openImageChooserActivity.
     */
    private final int CHOOSE = 100;
    private final int CHOOSE_ANDROID_5 = 200;
    private ProgressBar mProgressBar;
    /**
     * Created in main before the chrome client is attached, because the file chooser hooks and
     * permission requests call into it.
     */
    private ProcessImageUtil mImageUtil;


    /**
     * Puts the text on the system clipboard as plain text labelled "text", then confirms with a
     * toast.
     */
    private void copy(String c) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", c);
        cm.setPrimaryClip(mClipData);
        ToastUtils.show(getString(R.string.publictool_copy_success));
    }

    /**
     * 跳转页面
     */
    public static void forward(Context context, String url) {
        String uid = AppConfig.getInstance().getUid();
        String token = AppConfig.getInstance().getToken();
        url += "&uid=" + uid + "&token=" + token;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Opens this screen with the URL exactly as given, with no session parameters added.
     */
    public static void forward2(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Does not open this activity; the URL goes to whatever app handles ACTION_VIEW for it.
     */
    public static void forward3(Context context, String url) {
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    // 日志中去掉参数部分,避免输出 token
    private static String stripQuery(String url) {
        if (url == null) return null;
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }


    /**
     * True only when the WebView's current URL contains one of the three route fragments; a
     * missing view or an empty URL gives false.
     */
    private boolean isNeedExitActivity() {
        boolean exit = false;
        if (mWebView != null) {
            String url = mWebView.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("g=Appapi&m=Auth&a=success")) {
                    exit = true;
                } else if (url.contains("g=Appapi&m=Family&a=home")) {
                    exit = true;
                } else if (url.contains("vipy=1#/")) {
                    exit = true;
                }
            }
        }
        return exit;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    protected boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    private void openImageChooserActivity(ValueCallback<Uri> uploadMsg) {
        mValueCallback = uploadMsg;
        Intent i = new Intent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            i.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            i.setAction(Intent.ACTION_PICK);
            i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, WordUtil.getString(R.string.choose_flie)), CHOOSE);
    }

    /**
     * Hands over the picked data Uri, or null on cancel or when no intent came back, then clears
     * the field so each callback is answered once. It does nothing when no callback is pending.
     */
    private void processResult(int resultCode, Intent intent) {
        if (mValueCallback == null) {
            return;
        }
        if (resultCode == RESULT_OK && intent != null) {
            Uri result = intent.getData();
            mValueCallback.onReceiveValue(result);
        } else {
            mValueCallback.onReceiveValue(null);
        }
        mValueCallback = null;
    }

    /**
     * Same flow for the array callback; FileChooserParams.parseResult turns the result intent into
     * the Uri array the WebView expects.
     */
    private void processResultAndroid5(int resultCode, Intent intent) {
        if (mValueCallback2 == null) {
            return;
        }
        if (resultCode == RESULT_OK && intent != null) {
            mValueCallback2.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        } else {
            mValueCallback2.onReceiveValue(null);
        }
        mValueCallback2 = null;
    }

    @Override
    protected void main() {
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    Uri uri= Uri.fromFile(file);
                    if (mValueCallback != null) {
                        mValueCallback.onReceiveValue(uri);
                        mValueCallback = null;
                    }
                    if (mValueCallback2 != null) {
                        Intent intent = new Intent();
                        intent.setData(uri);
                        mValueCallback2.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(RESULT_OK, intent));
                        mValueCallback2 = null;
                    }
                } else {
                    // With no file, any pending callback receives null, so the page's file input
                    // ends with no selection.
                    if (mValueCallback != null) {
                        mValueCallback.onReceiveValue(null);
                    }
                    if (mValueCallback2 != null) {
                        mValueCallback2.onReceiveValue(null);
                    }
                }
            }

            @Override
            public void onFailure() {
                // A failed pick also answers the pending callbacks with null.
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(null);
                }
                if (mValueCallback2 != null) {
                    mValueCallback2.onReceiveValue(null);
                }
            }
        });
        // The url extra is required, because a null value throws at the contains call.
        String url = getIntent().getStringExtra("url");
        if(!url.contains("&l=") && url.contains(AppConfig.getHost())){
            url +=   (url.contains("?") ? "&l=" : "?l=")+AppConfig.currentLanguageServer;
        }
        LinearLayout rootView = (LinearLayout) findViewById(R.id.rootView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        // The WebView is created in code rather than inflated, which is why onDestroy detaches it
        // from its parent before destroying it.
        mWebView = new WebView(this);
        mWebViewClient = new MyWebViewClient();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        rootView.addView(mWebView);
        // The loading text stays as the title until onPageFinished replaces it with the page
        // title.
        setTitle(WordUtil.getString(R.string.loading));
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Takes the host of the original intent URL and compares it case-insensitively
                // with the requesting origin's host. A missing origin, a missing host or a
                // different host is denied at once.
                String pageHost = Uri.parse(getIntent().getStringExtra("url")).getHost();
                Uri origin = request.getOrigin();
                if (origin == null || pageHost == null || !pageHost.equalsIgnoreCase(origin.getHost())) {
                    request.deny();
                    return;
                }
                // For a matching origin, asks for storage, camera and microphone runtime
                // permissions; the Runnable grants every resource the page asked for.
                mImageUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO},
                        new Runnable() {
                            @Override
                            public void run() {
                                request.grant(request.getResources());
                                request.getOrigin();
                            }
                        });

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; below that its value follows the page's load progress.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will answer filePathCallback,
                // which the ImageResultCallback set up in main does after the album pick.
                mValueCallback2 = filePathCallback;
                mImageUtil.getImageByAlumb(false, true);
                return true;
            }

            // Not part of the public WebChromeClient API, so it carries no @Override; it stores
            // the single-Uri callback and opens the album.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mValueCallback = uploadMsg;
                mImageUtil.getImageByAlumb();

            }
        });
        //启用js
        mWebView.getSettings().setJavaScriptEnabled(true);
        //接受https和http混合数据
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, hence the version guard.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //开启本地DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);
        //支持多窗口
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //允许访问文件
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Loads only after the clients and settings are in place, so the first page already uses
        // them.
        mWebView.loadUrl(url);
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called; pageGoBack decides whether the activity finishes.
        pageGoBack(mWebView, mWebViewClient);
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy(), and both steps run before
        // super.onDestroy.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns false without finishing when either argument is null. Otherwise both branches set
     * RESULT_OK with the launching intent and finish, and every path returns false.
     */
    public boolean pageGoBack(WebView webView, MyWebViewClient client) {
        if (client == null || webView == null) return false;
        if (isNeedExitActivity()) {
            setResult(RESULT_OK, getIntent());
            finish();
            return false;
        }
        setResult(RESULT_OK, getIntent());
        finish();
        return false;

    }

    /**
     * Tracks page history on top of GenericWebViewClient by recording each started URL.
     */
    class MyWebViewClient extends GenericWebViewClient {
        /**
         * Stack of recorded http(s) URLs with no two adjacent entries equal; the top is the most
         * recently recorded page.
         */
        private final Stack<String> mUrls = new Stack<>();
        private List<String> mTempUrls = new ArrayList<>();
        /**
         * Last URL passed to recordUrl, whether or not it was pushed.
         */
        private String mShowingUrl;
        /**
         * When it equals the next started URL, that URL is skipped once and the field is cleared.
         */
        private String mUrlBeforeRedirect;
        private boolean mIsLoading;

        /**
         * Peeks while synchronized on the client and returns null when the stack is empty.
         */
        private String getLastPageUrl() {
            String url = null;
            synchronized (this) {
                if (mUrls.size() > 0) {
                    url = mUrls.peek();
                }
            }
            return url;
        }

        /**
         * Pushes only non-empty URLs that start with "http" (which also covers https) and differ,
         * ignoring case, from the current top. Starting A, A, B leaves [A, B].
         */
        private void recordUrl(String currentUrl) {
            mShowingUrl = currentUrl;
            if (!TextUtils.isEmpty(currentUrl) && !currentUrl.equalsIgnoreCase(getLastPageUrl())) {
                if (!currentUrl.startsWith("http") && !currentUrl.startsWith("https")) {
                    return;
                }
                if (!TextUtils.isEmpty(mUrlBeforeRedirect) && mUrlBeforeRedirect.equals(currentUrl)) {
                    mUrlBeforeRedirect = null;
                    return;
                }
                mUrls.push(currentUrl);
            }


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Network image loading is switched on once the page has finished.
            view.getSettings().setBlockNetworkImage(false);
            Log.e("onPageFinished", "url:" + stripQuery(url));
            setTitle(view.getTitle());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("onPageStarted", "url:" + stripQuery(url));
            // Every page start goes through recordUrl, and startUrl keeps the latest started URL.
            recordUrl(url);
            startUrl = url;
        }

        private String startUrl;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link, whatever its scheme, is reloaded in this same WebView, and returning true
            // stops the WebView from handling it a second time.
            Log.e("shouldUrlLoading", "url:" + stripQuery(url));
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load; the page is never shown past the error.
            handler.cancel();
        }

        /**
         * Needs at least two entries. It drops the current page and then pops and returns the one
         * before it: [A, B, C] returns B and leaves [A].
         */
        public String popLastPageUrl() {
            String url = null;
            if (mUrls.size() < 2) {
                return url;
            }

            mUrls.pop();
            if (mUrls.size() > 0) {
                url = mUrls.pop();
            }

            return url;
        }
    }
}

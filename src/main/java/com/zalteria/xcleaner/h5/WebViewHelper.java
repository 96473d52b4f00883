/*
 * Drives an embedded WebView found inside a caller-supplied root view. It configures the browser,
 * shows a rotating progress image during http(s) navigations, puts page titles in a title
 * TextView, and exposes itself to page scripts as "xcleanerAndroid". The constructor binds the
 * views and installs the settings and clients but loads nothing; the owner sets currentUrl and
 * then calls loadCurrentUrl, or relies on reloadIfBlank after resume. The context must be an
 * Activity, because an invalid URL and several back paths cast it and call finish. The owning
 * screen forwards its pause, resume, back and destroy events to the matching methods.
 */
package com.zalteria.xcleaner.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteria.xcleaner.ui.LoginActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.ZoomImageActivity;

import java.util.ArrayList;

/**
 * 内嵌webview辅助类
 */
public class WebViewHelper {

    protected static final String TAG = "WebViewLogic";

    /**
     * Dialog titles for page alert and confirm calls, and the toast text shown when loadCurrentUrl
     * rejects a URL.
     */
    public static final String confirmTitle = "带选择的对话框";
    public static final String alertTitle = "提示对话框";
    public static final String urlErrorMessage = "服务器返回URL错误";

    private LinearLayout progressLayout;
    private ImageView progressImage;

    private View rootView;
    private TextView titleView;
    private WebView webView;

    /**
     * URL of the page most recently started, or one set by the owner; loadCurrentUrl and
     * reloadIfBlank load from it.
     */
    private String currentUrl;
    /**
     * Held only for callers; nothing in this class reads it.
     */
    private String savedUrl;

    private Context context;
    /**
     * When true, page titles reported by the WebView do not replace the title text the owner set.
     */
    private boolean titleFixed;


    /**
     * Views are bound before the WebView is configured because the clients' callbacks use the
     * progress and title views.
     */
    public WebViewHelper(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        initViews();
        initWebView();
    }

    private void startLoadingAnimation(Context context) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        progressImage.startAnimation(anim);
    }

    /**
     * Accepts only http and https URLs as judged by URLUtil.isNetworkUrl, so null, empty and other
     * schemes fail; the URL is logged under TAG first.
     */
    private static boolean isValidUrl(String url) {

        Log.d(TAG, "webviewURL:" + url);
        return URLUtil.isNetworkUrl(url);
    }

    private void initViews() {
        webView = (WebView) rootView.findViewById(R.id.web_view);
        // Turns on remote debugging for all WebViews in the app on API 19 and later, where the
        // call exists.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        titleView = (TextView) rootView.findViewById(R.id.title);

        progressLayout = (LinearLayout) rootView.findViewById(R.id.app_progress);
        progressImage = (ImageView) rootView.findViewById(R.id.app_progress_1);

        // The rotation starts at once, before any load; onPageFinished and handleBackPressed stop
        // it only while progressLayout is visible.
        startLoadingAnimation(context);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        // Registers this object under the name "xcleanerAndroid"; on API 17 and later, page
        // scripts can reach only its @JavascriptInterface methods.
        webView.addJavascriptInterface(this, "xcleanerAndroid");
        settings.setUserAgentString("AppName/android");
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        // Pages are always fetched from the network and never from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.requestFocus(View.FOCUS_DOWN);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http sub-resources; the constant
            // exists from Lollipop on.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (Build.VERSION.SDK_INT >= 17) {
            // Media may start playing without a user tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // 允许JavaScript自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    progressLayout.setVisibility(View.INVISIBLE);
                    stopLoadingAnimation();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records every started page, including back navigations, so that getCurrentUrl
                // and reloadIfBlank see the latest page.
                currentUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Error code 1 is ignored entirely; for any other code the spinner is hidden
                // before the default handling runs.
                switch (errorCode) {
                    case 1:
                        // do nothing
                        break;
                    default:
                        if (progressLayout.getVisibility() == View.VISIBLE) {
                            progressLayout.setVisibility(View.INVISIBLE);
                            stopLoadingAnimation();
                        }
                        // A code of 200 leaves the title view's visibility unchanged; every other
                        // code that reaches here makes it visible.
                        if (200 != errorCode) {
                            titleView.setVisibility(View.VISIBLE);
                        }
                        super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // All TLS certificate errors cancel the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http(s) navigations show the spinner; returning false lets the WebView load
                // every URL itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    showProgress();
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            // Answers window.alert with a non-cancelable native dialog; returning true marks the
            // call as handled, and the script stays blocked until OK calls confirm.
            @Override
            @JavascriptInterface
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(alertTitle);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(confirmTitle);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // 不处理，直接取消
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                if (!titleFixed) {
                    titleView.setText(t);
                }
            }
        });
    }

    /**
     * First finishes the Activity when the page is one fixed forum address, then still checks the
     * history below.
     */
    private void goBackOrFinish() {
        if (null != webView.getUrl() && webView.getUrl().equals("http://bbs.wostore.cn/wobbs/forum.php?mobile=yes")) {
            ((Activity) context).finish();
        }
        // The negated current index is the step count back to the first entry; for example, index
        // 3 gives -3. A result of 0 (already at the first entry), or a distance the WebView cannot
        // move, finishes the Activity; otherwise it goes back one page.
        int index = -webView.copyBackForwardList().getCurrentIndex();
        if (index == 0 || !webView.canGoBackOrForward(index)) {
            ((Activity) context).finish();
        } else {
            webView.goBack();
        }
    }

    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        startLoadingAnimation(context);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * Always reports the back press as consumed: a visible spinner is hidden first, so that press
     * only stops the loading indicator, and a later press navigates back or finishes.
     */
    public boolean handleBackPressed() {
        // 有动画时先取消动画
        if (progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.INVISIBLE);
            stopLoadingAnimation();
        } else {
            goBackOrFinish();
        }
        return true;
    }

    /**
     * Loads currentUrl when one is known but the WebView shows no page yet, as on the first resume
     * after the owner set the URL.
     */
    public void reloadIfBlank() {
        if (!TextUtils.isEmpty(currentUrl) && TextUtils.isEmpty(webView.getUrl())) {
            loadCurrentUrl();
        }
    }

    public void stopLoadingAnimation() {
        progressImage.clearAnimation();
    }

    /**
     * Takes the WebView out of rootView, which is cast to ViewGroup and so must be one, then
     * destroys it and runs the cleanup hook.
     */
    public void destroyWebView() {
        if (webView != null) {
            ((android.view.ViewGroup) rootView).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        onCleanup();
    }

    /**
     * 预留的资源清理接口
     */
    public void onCleanup() {

    }

    /**
     * Loads currentUrl and shows the spinner only for http(s) URLs; anything else, including null,
     * shows a toast and finishes the Activity.
     */
    public void loadCurrentUrl() {
        // 判断是否有效URL
        if (isValidUrl(currentUrl)) {
            webView.loadUrl(currentUrl);
            showProgress();
        } else {
            Toast.makeText(context, urlErrorMessage, Toast.LENGTH_SHORT).show();
            ((Activity) context).finish();
        }
    }

    public void setSavedUrl(String savedUrl) {
        this.savedUrl = savedUrl;
    }

    public String getSavedUrl() {
        return savedUrl;
    }

    /**
     * Runs script in the current page by loading a javascript: URL; does nothing when there is no
     * WebView.
     */
    public void executeJs(String js) {
        if (webView != null) {
            webView.loadUrl("javascript:" + js);
        }
    }

    public void setTitleFixed(boolean titleFixed) {
        this.titleFixed = titleFixed;
    }

    @JavascriptInterface
    public void goToHomePage() {

    }

    /**
     * Opens the dialer with the number prefilled through a tel: URI, so no call is placed without
     * the user; like every bridge method, it is called on a WebView thread and not the UI thread.
     */
    @JavascriptInterface
    public void dialHotLine(String phoneNumber) {
        Intent t = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
        context.startActivity(t);
    }

    /**
     * 打开登录页面
     */
    @JavascriptInterface
    public void login() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    public void logout() {
        Toast.makeText(context, "web调用安卓原生logout", Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void goToOrderRoom() {
    }

    @JavascriptInterface
    public void showImage(String imgUrl) {
        // Wraps the single image URL in a one-item list and opens the zoom viewer at position 0.
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(imgUrl);
        Intent intent = ZoomImageActivity.newIntent(context, urls, null, 0);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void bookRoom(String bizId) {
    }

    /**
     * Takes the WebView out of the layout without destroying it.
     */
    public void detachWebView() {
        if (webView != null) {
            ((android.view.ViewGroup) rootView).removeView(webView);
        }
    }

    /**
     * Pauses the WebView's processing; the owner calls this from its onPause.
     */
    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void resumeWebView() {
        webView.onResume();
    }


    /**
     * Goes back one page when the history allows and returns whether it did, so the caller can
     * finish when it returns false.
     */
    public boolean goBackIfPossible() {
        boolean canBack = webView.canGoBack();
        if (canBack) {
            webView.goBack();
        }
        return canBack;
    }

}

/*
 * Swipe-back screen that shows one web page in a WebView, with a spinning progress image while
 * http(s) navigations load and a confirm dialog before leaving. onCreate reads the "url" extra
 * that newIntent writes, binds the views, then configures the WebView and loads that URL if it is
 * not empty. initViews must run before initWebView because the client callbacks use progressLayout
 * and progressImage. The url field is overwritten each time a page starts, so it follows the page
 * being shown. Back navigation walks the WebView history first and asks to exit only when there is
 * no earlier page.
 */
package com.zalteria.xcleaner.h5;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.DialogUtils;

/**
 * 技能测试 WebView 页面
 */
public class SkillTestingWebViewActivity extends SwipeBackActivity implements View.OnClickListener {

    private LinearLayout progressLayout;
    private ImageView progressImage;
    private LinearLayout backButton;

    /**
     * Starts empty so initWebView skips loading when no extra was passed; afterwards it holds the
     * URL of the most recently started page.
     */
    private String url = "";
    private WebView webView;

    /**
     * Builds the launch intent; the "url" key must match the one onCreate reads.
     */
    public static Intent newIntent(Context packageContext, String url) {
        Intent intent = new Intent(packageContext, SkillTestingWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * Spins progressImage with the rotate animation, using a linear interpolator so the rotation
     * keeps a constant speed instead of easing in and out.
     */
    private void startLoadingAnimation(Context ctx) {
        Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        progressImage.startAnimation(anim);
    }

    private void initViews() {
        progressLayout = (LinearLayout) findViewById(R.id.app_progress);
        progressImage = (ImageView) findViewById(R.id.app_progress_1);
        webView = (WebView) findViewById(R.id.web_view);
        backButton = (LinearLayout) findViewById(R.id.ic_back);
        // The title-bar back control goes through the same confirm dialog that the system back key
        // reaches at the start of history.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the spinner only when it is showing, so a page that finishes while the
                // spinner is already hidden changes nothing.
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    progressLayout.setVisibility(View.INVISIBLE);
                    stopLoadingAnimation();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                SkillTestingWebViewActivity.this.url = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Error code 1 is left alone, so the spinner keeps running and the default
                // handling is skipped; any other code hides the spinner before passing the error
                // on.
                switch (errorCode) {
                    case 1:
                        break;
                    default:
                        if (progressLayout.getVisibility() == View.VISIBLE) {
                            progressLayout.setVisibility(View.INVISIBLE);
                            stopLoadingAnimation();
                        }
                        super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every TLS certificate error cancels the load, so such a page is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only web links show the spinner; returning false lets the WebView load every URL
                // itself, including non-http schemes.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    showLoadingProgress();
                }
                return false;
            }
        });
        WebSettings settings = webView.getSettings();
        // These settings are applied before the loadUrl below, so the first page already gets a
        // wide viewport, zoom and JavaScript.
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);

        // Skipped when no url extra was given, which leaves the WebView blank.
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
    }

    private void showLoadingProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        startLoadingAnimation(this);
    }

    @Override
    protected void setTitleBarTopMargin(int margin) {
        setViewTopMargin(margin, R.id.view_title_bar);
    }

    /**
     * Empty: the only click handling is the back button's own listener set in initViews.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Clears only the rotation; callers hide progressLayout themselves.
     */
    public void stopLoadingAnimation() {
        progressImage.clearAnimation();
    }

    /**
     * Shows a confirm/cancel dialog; the dialog is always dismissed, and the activity finishes
     * only when the positive button is chosen.
     */
    private void confirmExit() {
        DialogUtils.showConfirmDialogWithButtons(this, R.string.hint, R.string.jump_out_testing, R.string.confirm, R.string.cancel,"dialog_confirm",new DialogCallbacks.OnItemSelectListener() {
            @Override
            public void onItemSelect(CustomDialog dialog, int itemId) {
                dialog.dismissDialog();
                if (DialogInterface.BUTTON_POSITIVE == itemId) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history and asks to leave only at its first page.
        if (!webView.canGoBack())
            confirmExit();
        else
            webView.goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing_layout);
        setupStatusBarPadding();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Guards against a missing extra so that url keeps its empty default.
        if (getIntent() != null && getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        // Views must be bound before initWebView, whose callbacks and final loadUrl use them.
        initViews();

        initWebView();
    }
}

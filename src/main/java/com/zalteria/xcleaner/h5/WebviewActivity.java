/*
 * Screen that hosts WebViewHelper for a URL passed as the intent's data. onCreate inflates the
 * layout, builds the helper and records the URL without loading it. The load happens in onResume
 * through reloadIfBlank, which always runs after onCreate. Optional extras show a finish button
 * and fix the title. Lifecycle calls are forwarded to the helper, and a new intent that carries
 * data loads its URL at once.
 */
package com.zalteria.xcleaner.h5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.ui.R;

/**
 * APP内嵌webview
 */
public class WebviewActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG2 = "WebviewActivity";
    private static final float DIM_ALPHA = 0.36f;
    private WebViewHelper webViewHelper;
    private View rootView = null;

    private void afterContentViewSet() {
        //do nothing
    }

    @Override
    protected void setTitleBarTopMargin(int margin) {
        setViewTopMargin(margin, R.id.headr);
    }

    /**
     * Steps back through the page history and finishes only when there is no earlier page.
     */
    @Override
    public void onBackPressed() {
        if (!webViewHelper.goBackIfPossible())
            finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_learning)
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.xbed_webview, null);
        setContentView(rootView);
        setupStatusBarPadding();
        afterContentViewSet();

        // The helper needs rootView already set as content so it can find the WebView, title and
        // progress views.
        webViewHelper = new WebViewHelper(this, rootView);
        // Without data no URL is set, so reloadIfBlank finds nothing to load and the page stays
        // blank.
        if (getIntent().getData() != null) {
            String currentUrl = getIntent().getData().toString();
            if (getIntent().getBooleanExtra("extra_is_learning", false)) {
                rootView.findViewById(R.id.btn_learning).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btn_learning).setOnClickListener(this);
            } else
                rootView.findViewById(R.id.btn_learning).setVisibility(View.GONE);

            // A non-empty title extra fixes the title so that page titles do not overwrite it.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_title"))) {
                webViewHelper.setTitleFixed(true);
                ((TextView) rootView.findViewById(R.id.title)).setText(getIntent().getStringExtra("extra_title"));
            }
            webViewHelper.setCurrentUrl(currentUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the Activity itself tears down.
        webViewHelper.destroyWebView();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getData() != null) {
            String currentUrl = intent.getData().toString();
            webViewHelper.setCurrentUrl(currentUrl);
            webViewHelper.loadCurrentUrl();
        }
    }

    @Override
    protected void onPause() {
        webViewHelper.pauseWebView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // reloadIfBlank runs after super.onResume, so the first load happens once the Activity is
        // resumed.
        webViewHelper.resumeWebView();
        super.onResume();
        webViewHelper.reloadIfBlank();
    }
}

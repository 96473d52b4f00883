/*
 * Shows duty explanation pages in a WebView and keeps its own URL and title history next to the
 * WebView's navigation. Every link the page follows is intercepted, recorded and loaded in the
 * same view. When the link carries a title parameter, its decoded value becomes the header text.
 * The back button pops one history entry and steps the WebView back; it closes the screen only
 * once the URL list is empty.
 */
package com.zalteria.xcleaner.ui.onduty;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalteria.xcleaner.component.CustomTitleBar;
import com.zalteria.xcleaner.ui.BaseActivity;
import com.zalteria.xcleaner.ui.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class OndutyExplainActivity extends BaseActivity {
    @ViewInject(R.id.title_bar)
    private CustomTitleBar titleBar;
    @ViewInject(R.id.tv_title)
    private TextView titleText;
    @ViewInject(R.id.tv_bonus)
    private TextView bonusText;

    @ViewInject(R.id.web_view)
    private WebView webView;

    /**
     * The fixed start page; it is pushed onto both histories in onCreate right after loading.
     */
    private String initialUrl = "http://static.duty.example/duty";
    /**
     * A URL is added for every intercepted link, but a title only for links containing "title", so
     * the two lists can grow by different amounts.
     */
    private ArrayList urlHistory = new ArrayList();
    private ArrayList<String> titleHistory = new ArrayList<>();

    @Override
    protected void setTitleBarTopMargin(int pxValue) {
        setViewTopMargin(pxValue, R.id.title_bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onduty_explain_view);
        setupStatusBarPadding();
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (urlHistory.size() > 0) {
                    webView.goBack();
                    // After popping, the header is set to the new last title. The empty catch
                    // absorbs the IndexOutOfBoundsException raised when a remove or get hits an
                    // emptied list.
                    try {
                        urlHistory.remove(urlHistory.size() - 1);
                        titleHistory.remove(titleHistory.size() - 1);
                        titleText.setText(titleHistory.get(titleHistory.size() - 1));
                    } catch (Exception e) {
                    }
                } else {
                    finish();
                }
            }
        });
        initWebView();
        webView.loadUrl(initialUrl);
        titleHistory.add("值班单说明");
        urlHistory.add(initialUrl);
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so the explanation pages' scripts run; zoom controls and wide
        // viewport let wide pages be scaled.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                System.out.println("跳转链接:" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("跳转链接:" + url);
                // Any "title" in the URL triggers this, but only text after the first "title=" is
                // decoded. For example, "a?title=Rules%20A" gives "Rules A". A URL with "title"
                // but no "title=" splits into one part and pushes an empty title.
                if (url.indexOf("title") != -1) {
                    String[] temps = url.split("title=");
                    String title = "";
                    try {
                        if (temps.length > 1) {
                            title = URLDecoder.decode(temps[1], "UTF-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    titleHistory.add(title);
                    titleText.setText(title);
                }
                urlHistory.add(url);
                // Returning true stops the WebView's own loading, so this explicit load is the
                // only path a link takes, which is what lets every navigation be recorded above.
                view.loadUrl(url);
                return true;
            }
        });
    }


}

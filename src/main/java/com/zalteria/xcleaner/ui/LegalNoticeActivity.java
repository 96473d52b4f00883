/*
 * A static legal-notice screen that only inflates its layout and offsets the title bar for the
 * status bar; it uses the swipe-back base class so it can be dismissed by swiping.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 免责声明
 */
public class LegalNoticeActivity extends SwipeBackActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LegalNoticeActivity.class);
        return intent;
    }

    @Override
    protected void setTitleBarTopMargin(int top) {
        setViewTopMargin(top, R.id.title_bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_notice);
        setupStatusBarPadding();
    }
}

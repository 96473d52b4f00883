/*
 * Base activity that wraps its content in a SwipeBackLayout. The layout is built in onCreate and
 * attached in onPostCreate, after subclasses have set their content views, so getSwipeBackLayout
 * returns null only before onCreate has run.
 */
package com.zalteria.xcleaner.component.swipebacklayout.lib.app;

import android.os.Bundle;

import com.zalteria.xcleaner.component.swipebacklayout.lib.SwipeBackLayout;
import com.zalteria.xcleaner.ui.BaseActivity;

/**
 * 支持右滑返回的Activity基类.
 */
public class SwipeBackActivity extends BaseActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is created here rather than in onPostCreate, so subclasses can already
        // configure it in their own onCreate once super has returned.
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The content has been set by now, so it can be wrapped.
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}

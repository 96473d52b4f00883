/*
 * Shows the online contract page as a swipe-back screen. Status-bar padding is set up before the
 * layout is inflated, and the title view takes the top margin passed to setTitleBarTopMargin.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 在线签约页面
 */
public class ContractActivity extends SwipeBackActivity {

    /**
     * Builds a plain launch intent with no extras, since this screen reads none.
     */
    public static Intent createIntent(Context context){
        return new Intent(context,ContractActivity.class);
    }

    @Override
    protected void setTitleBarTopMargin(int height){
        setViewTopMargin(height ,R.id.title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarPadding();
        setContentView(R.layout.activity_online_protocal);

    }
}

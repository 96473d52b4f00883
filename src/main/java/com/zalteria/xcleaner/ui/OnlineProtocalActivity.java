/*
 * Shows the static activity_online_protocal layout on a swipe-back screen; createIntent builds the
 * launching intent.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;

public class OnlineProtocalActivity extends SwipeBackActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, OnlineProtocalActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // There is no other setup; all content comes from the layout.
        setContentView(R.layout.activity_online_protocal);
    }

}

/*
 * Base for order screens that close on a broadcast: onCreate registers a receiver for the close
 * action and onDestroy unregisters it. A broadcast that carries clean_order_id closes only a
 * screen whose getOrderId matches; one without that extra closes every such screen that is still
 * registered.
 */
package com.zalteria.xcleaner.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public abstract class OrderMakingActivity extends BaseActivity {

    protected abstract int getOrderId();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        setupStatusBarPadding();
        filter.addAction("com.xbed.action.CLOSE_ORDERING_ACTIVITY");
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(closeReceiver);
    }
    
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.xbed.action.CLOSE_ORDERING_ACTIVITY".equals(action)) {
                if (intent.hasExtra("clean_order_id")) {
                    if (intent.getIntExtra("clean_order_id", -1) == getOrderId()) {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
    };

}

/*
 * Shows a six-entry grid menu and opens one activity per tapped position. The approval flag and
 * active state arrive through the extras that createIntent writes. The order-record entry forwards
 * them under the same keys.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalteria.xcleaner.adapter.MoreFunctionsAdapter;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;

public class MoreFunctionsActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    /**
     * The initializers are replaced in readExtras; without extras the fallbacks become false and
     * -1, not these values.
     */
    private boolean userApproved = true;
    private int activeState = 0;

    public static Intent createIntent(Context context, boolean userApproved, int activeState) {
        Intent intent = new Intent(context, MoreFunctionsActivity.class);
        intent.putExtra("active_state", activeState);
        intent.putExtra("user_approve_status", userApproved);
        return intent;
    }

    private void readExtras() {
        userApproved = getIntent().getBooleanExtra("user_approve_status", false);
        activeState = getIntent().getIntExtra("active_state", -1);
    }

    private void initGrid() {
        GridView moreFuncGv = (GridView) findViewById(R.id.more_fun_gv);
        MoreFunctionsAdapter adapter = new MoreFunctionsAdapter(this);
        moreFuncGv.setAdapter(adapter);
        moreFuncGv.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_functions);
        // Extras are read before the grid gets its click listener, so any click sees the forwarded
        // values.
        readExtras();
        initGrid();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions must follow the item order in MoreFunctionsAdapter; a position above 5 matches
        // no case and does nothing.
        switch (position) {
            case 0: {
                startActivity(new Intent(this, PersonalDataActivity.class));
                break;
            }
            case 1: {
                Intent intent = new Intent(this, OrderRecordActivity.class);
                // Re-sends the values under the same keys as createIntent, so OrderRecordActivity
                // can read them the same way.
                intent.putExtra("active_state", activeState);
                intent.putExtra("user_approve_status", userApproved);
                startActivity(intent);
                break;
            }
            case 2: {
                startActivity(new Intent(this, HistoryBillActivity.class));
                break;
            }
            case 3: {
                startActivity(new Intent(this, CleanRankingActivity.class));
                break;
            }
            case 4: {
                startActivity(MessageActivity.createIntent(this));
                break;
            }
            case 5: {
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            }
        }
    }

}

/*
 * Shows the skill test layout with status-bar padding. createIntent stores the test type as an int
 * extra under extra_test_type.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SkillTestActivity extends BaseActivity {

    public static Intent createIntent(Context context, int testType) {
        Intent intent = new Intent(context, SkillTestActivity.class);
        intent.putExtra("extra_test_type", testType);
        return intent;
    }

    @Override
    protected void setTitleBarTopMargin(int statusHeight) {
        // Moves the view with id headr down by the status bar height.
        setViewTopMargin(statusHeight, R.id.headr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_test);
        setupStatusBarPadding();
    }

}

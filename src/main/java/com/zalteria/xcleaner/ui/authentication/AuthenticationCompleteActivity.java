/*
 * Final screen of the authentication flow. It reads a CleanerInfo from the launching intent and
 * shows step 3 in the head view. Its save button posts event code 3 on the app EventBus and closes
 * the screen.
 */
package com.zalteria.xcleaner.ui.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.authentication.view.AuthenticationHeadView;
import com.zalteria.xcleaner.utils.EventBus;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class AuthenticationCompleteActivity extends SwipeBackActivity {
    private static final String TAG = "AuthenticationCompleteActivity";

    /**
     * 提交信息
     */
    @ViewInject(R.id.btn_save)
    private Button saveButton;

    @ViewInject(R.id.rl_head_flow)
    private AuthenticationHeadView headView;

    private CleanerInfo cleanerInfo;

    /**
     * The extra keys here must match the ones read in onCreate; only "CleanerInfo" is read back in
     * this class.
     */
    public static Intent createIntent(Context context, boolean isPersonCenter, CleanerInfo cleanerInfo) {
        Intent intent = new Intent(context, AuthenticationCompleteActivity.class);
        intent.putExtra("extra_is_personcenter", isPersonCenter);
        intent.putExtra("CleanerInfo", cleanerInfo);
        return intent;
    }

    @Event(R.id.btn_save)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Posts event code 3 with no payload before finishing, so listeners get it while
                // this screen is still closing.
                EventBus.post(3, null);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void setTitleBarTopMargin(int height) {
        setViewTopMargin(height, R.id.title_bar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_complete_view);
        setupStatusBarPadding();
        // With no extras at all, the screen stays open without a CleanerInfo; it finishes only
        // when extras exist but lack one.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cleanerInfo = (CleanerInfo) bundle.getSerializable("CleanerInfo");
            if (cleanerInfo == null) {
                finish();
            }
        }
        // Runs even after finish() was called above, so the head view must already be injected.
        headView.setNode(3);
    }
}

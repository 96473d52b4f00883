/*
 * Settings screen: initViews shows the app version name from CommonUtils and routes six rows to a
 * single onClick. Each row opens an info activity or a web page, except the exit row, which asks
 * for confirmation first. A confirmed exit calls AppListPresenter.goOffline. The presenter is
 * created in onCreate after the views are wired.
 */
package com.zalteria.xcleaner.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.AppListPresenter;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.view.RefreshView;

/**
 * Settings screen with version display, info pages and logout. As a RefreshView it clears the
 * login when onOffline is called.
 */
public class SettingsActivity extends SwipeBackActivity implements View.OnClickListener, RefreshView {

    /**
     * Created in onCreate and used only by the exit-confirmation callback.
     */
    private AppListPresenter presenter;

    private void initViews() {
        TextView versionText = (TextView)findViewById(R.id.current_version);
        // The version name comes from CommonUtils.getAppVersionName for this context.
        versionText.setText(CommonUtils.getAppVersionName(this));
        findViewById(R.id.about_lijiahui).setOnClickListener(this);
        findViewById(R.id.tv_guide).setOnClickListener(this);
        findViewById(R.id.exit_login).setOnClickListener(this);
        findViewById(R.id.service_rule).setOnClickListener(this);
        findViewById(R.id.online_protocal).setOnClickListener(this);
        findViewById(R.id.legal_notice).setOnClickListener(this);
    }

    @Override
    protected void setTitleBarTopMargin(int statusHeight) {
        setViewTopMargin(statusHeight, R.id.title_bar);
    }

    @Override
    public void onOffline() {
        CommonUtils.logoutAndClear(this);
    }

    @Override
    public void onClick(View view) {
        // Two rows open web pages at fixed addresses, one of them also passing a page title. Three
        // rows start activities through their static intent factories. The exit row opens a
        // confirm/cancel dialog tagged "dialog_confirm".
        switch (view.getId()) {
            case R.id.service_rule:
                CommonUtils.openWebPage(this, "https://static.company.example/mobile/cleaner/service-rules",false);
                break;
            case R.id.about_lijiahui:
                startActivity(AboutActivity.newIntent(this));
                break;
            case R.id.legal_notice:
                startActivity(LegalNoticeActivity.createIntent(this));
                break;
            case R.id.tv_guide:
                startActivity(GuideActivity.createIntent(this));
                break;
            case R.id.online_protocal:
                CommonUtils.openWebPageWithTitle(this, "http://static.company.example/mobile/housekeeper/severAgree",false, "示例平台服务协议");
                break;
            case R.id.exit_login:
                DialogUtils.showConfirmDialogWithButtons(this, R.string.hint,
                        R.string.exit_login_msg, R.string.confirm, R.string.cancel,
                        "dialog_confirm", new DialogCallbacks.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(CustomDialog dialog, int resultCode) {
                        // The dialog closes for every result; only BUTTON_POSITIVE goes on.
                        dialog.dismiss();
                        if (DialogInterface.BUTTON_POSITIVE == resultCode) {
                            // Confirming the exit calls goOffline on the presenter rather than
                            // logging out here.
                            presenter.goOffline();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupStatusBarPadding();

        // initViews runs before the presenter is built, so the rows are wired but the presenter
        // field is still null during initViews.
        initViews();
        presenter = new AppListPresenter(this);
    }
}

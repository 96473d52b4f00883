/*
 * Runs login by phone number and SMS or voice code, and it begins by checking the app version.
 * LoginPresenter calls back into this activity through LoginView: to install or download an
 * upgrade, to show the hidden login form, or to open the page that matches the order state after
 * login. Two countdowns share one Handler, and message 0 drives the SMS resend timer while message
 * 1 drives the voice code timer. A broadcast receiver turns push-bind results into a retry or a
 * cancel of the pending login. DownloadHandler drives APK download progress and installation,
 * which needs the install permission on Android O and later.
 */
package com.zalteria.xcleaner.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalteria.xcleaner.bean.AppInfo;
import com.zalteria.xcleaner.bean.DownloadItemInfo;
import com.zalteria.xcleaner.bean.LoginInfo;
import com.zalteria.xcleaner.component.MyEditText;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.component.dialog.ProgressDialog;
import com.zalteria.xcleaner.door.LoginPresenter;
import com.zalteria.xcleaner.download.DownloadItemRunnable;
import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.push.PushMessageHandler;
import com.zalteria.xcleaner.service.LocationService;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.utils.activity.ActivityRegistry;
import com.zalteria.xcleaner.view.LoginView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {
    private View mainView;
    private TextView wrongHintMsg;
    private MyEditText mobileEditText;
    private MyEditText validCodeEditText;
    private TextView getValidCodeView;
    private TextView reGetValidCodeView;
    private LoginPresenter loginPresenter;
    /**
     * Both counters start at 60 and are reset to 60 when their countdown ends, so a new request
     * begins a full minute again.
     */
    private int countdownSeconds = 60;
    private int voiceCountdownSeconds = 60;
    private TextView voiceCodeView;
    private ProgressDialog downloadDialog;
    /**
     * Starts as true to match a checkbox that is ticked by default. Only the checkbox listener
     * changes it.
     */
    private boolean agreedToTerms = true;
    private TextView serviceTextView;
    private Context context;
    private PermissionHelper permissionHelper;
    /**
     * Below Android M, or when CALL_PHONE is already held, this dials at once. Otherwise it asks
     * for the permission, and onRequestPermissionsResult dials if the user grants it.
     */
    public void callCustomerHotline(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The list is cleared on each call so that permissions from an earlier tap are not
            // asked for again.
            permissionList.clear();
            if (!permissionHelper.hasPermission(callPhonePermission)) {
                permissionList.add(callPhonePermission);
            }
            if (permissionList.size() > 0) {
                String[] permissions = new String[permissionList.size()];
                permissionList.toArray(permissions);
                if (!permissionHelper.hasPermissions(permissions)) {
                    requestPermission(LoginActivity.this, permissions,
                            requestCodeCallPhone);
                } else {
                    DialogUtils.dialCustomerHotline(LoginActivity.this);
                }
            }else
            {
                DialogUtils.dialCustomerHotline(LoginActivity.this);
            }
        } else {
            DialogUtils.dialCustomerHotline(LoginActivity.this);
        }
    }

    public final String callPhonePermission=Manifest.permission.CALL_PHONE;

    private List<String> permissionList = new ArrayList<>();
    /**
     * The permission callback tells the two runtime requests apart by this value and
     * requestCodeInstall (3). The settings screen result uses 4, so all three must stay distinct.
     */
    public final int requestCodeCallPhone=2001;
    public void requestPermission(Activity activity, String[] permissions,
                                  int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case requestCodeCallPhone:
                // An empty result array, which happens when the request is interrupted, does
                // nothing. Any single denial also returns without dialing.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    DialogUtils.dialCustomerHotline(LoginActivity.this);
                }
                break;
            case requestCodeInstall:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonUtils.installApk(this, AppConstants.apkFilePath);
                    finish();
                } else {
                    // When the install permission is denied, the system screen for unknown app
                    // sources opens. Its result returns with request code 4, and onActivityResult
                    // then checks again whether installs are allowed.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, 4);
                }
                break;
        }
    }

    /**
     * Created with the activity, so it posts to that thread's looper. Each message reposts itself
     * one second later until its counter drops below zero.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (countdownSeconds >= 0) {
                        // The post-decrement shows the value first. The text reads 60s, 59s and so
                        // on down to 0s, and the next tick then restores the button to fetch a
                        // code.
                        reGetValidCodeView.setText(CommonUtils.buildColoredHtml(new String[]{"#fc7600", "#909090"},
                                new String[]{String.format(Locale.US, "%ds", countdownSeconds--),
                                        getResources().getString(R.string.reget_valid_code)}));
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        countdownSeconds = 60;
                        getValidCodeView.setVisibility(View.VISIBLE);
                        reGetValidCodeView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (voiceCountdownSeconds >= 0) {
                        // Unlike the SMS timer, this decrements before showing, so the first text
                        // shown is 59s.
                        voiceCountdownSeconds--;
                        voiceCodeView.setText(voiceCountdownSeconds + "s后再尝试");
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // The voice code view is made clickable again only here. onClick disables
                        // it so that it cannot be requested twice during the countdown.
                        voiceCodeView.setClickable(true);
                        voiceCodeView.setText("试试语音验证码");
                        voiceCountdownSeconds = 60;
                    }
                    break;
            }
        }
    };

    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A bind success lets the presenter retry a login that was waiting for push binding,
            // and a bind failure abandons it.
            if ("com.xbed.push.action.BIND_SUCCESS".equals(intent.getAction())) {
                loginPresenter.retryLogin();
            } else if ("com.xbed.push.action.BIND_FAILED".equals(intent.getAction())) {
                loginPresenter.cancelLogin();
            }

        }
    };

    public static Intent createIntent(Context context, boolean showOfflineDialog) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("show_offline_dialog", showOfflineDialog);
        return intent;
    }

    /**
     * The flag defaults to false, so intents without the extra show no dialog. It is read on first
     * creation and again in onNewIntent when the activity is reused.
     */
    private void handleIntent(Intent intent) {
        boolean showOfflineDialog = intent.getBooleanExtra("show_offline_dialog", false);
        if (showOfflineDialog) {
            DialogUtils.showConfirmDialog(this, R.string.offline_notice_title, R.string.offline_notice, R
                    .string.i_know);
        }
    }

    private void initViews() {
        mainView = findViewById(R.id.view_main);
        mobileEditText = (MyEditText) findViewById(R.id.mobile_editext);
        validCodeEditText = (MyEditText) findViewById(R.id.valid_code_editext);
        getValidCodeView = (TextView) findViewById(R.id.get_valid_code);
        reGetValidCodeView = (TextView) findViewById(R.id.reget_valid_code);
        wrongHintMsg = (TextView) findViewById(R.id.wrong_hint_msg);
        voiceCodeView = (TextView) findViewById(R.id.tv_voice_verification_code);
        serviceTextView = (TextView) findViewById(R.id.service_tv);
        // Both fields accept only numbers, because the phone and code checks in onClick expect
        // digit strings.
        mobileEditText.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        validCodeEditText.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        TextView versionNameTextView = ((TextView) findViewById(R.id.version_name));
        versionNameTextView.setText(CommonUtils.getAppVersionName(this));
        TextView customerServicePhoneTextView = ((TextView) findViewById(R.id.customer_phone));

        customerServicePhoneTextView.setText(CommonUtils.buildColoredHtml(new String[]{"#909090", "#fc7600"},
                new String[]{getResources().getString(R.string.customer_service_phone), AppConstants
                        .customerServicePhone}));

        getValidCodeView.setOnClickListener(this);
        findViewById(R.id.my_editext).setOnClickListener(this);
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.customer_phone).setOnClickListener(this);
        // The form stays hidden while cached login info exists, so a returning user sees no form
        // while the version check and auto-login run. showMainView reveals it later if needed.
        mainView.setVisibility(CommonUtils.isLoginInfoMissing() ? View.VISIBLE : View.GONE);
        voiceCodeView.setOnClickListener(this);
        setAgreementText();
        CheckBox checkBox = (CheckBox) findViewById(R.id.check_icon);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean b) {
                agreedToTerms = b;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // serviceTextView is null until initViews has run. The text is rebuilt on resume so the
        // spans are applied again after returning from the agreement page.
        if(serviceTextView!=null)
          setAgreementText();
    }
    private void setAgreementText() {
        String agreementLabel = "登录即代表阅读并同意服务条款";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agreementLabel);
        final UnderlineSpan underlineSpan = new UnderlineSpan();
        ForegroundColorSpan labelColorSpan = new ForegroundColorSpan(getResources().getColor(R.color
                .textColor_summary));
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color
                .orange));
        // In the 14-character label, '意' is at index 9 and '服' at index 10. The grey span covers
        // indices 0 to 8, and the underline, click and orange spans cover indices 10 to 13, the
        // last four characters.
        spannableStringBuilder.setSpan(labelColorSpan, 0,
                agreementLabel.indexOf("意"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(underlineSpan, agreementLabel.indexOf("服"),
                agreementLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonUtils.openWebPageWithTitle(LoginActivity.this,
                        "http://static.example/mobile/housekeeper/severAgree",
                        false, "示例平台服务协议");
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, agreementLabel.indexOf("服"),
                agreementLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(colorSpan, agreementLabel.indexOf("服"),
                agreementLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the agreement page would never open.
        serviceTextView.setMovementMethod(LinkMovementMethod.getInstance());

        serviceTextView.setText(spannableStringBuilder);
    }

    @Override
    public void navigateToIndex() {
        startService(new Intent(getApplicationContext(), LocationService.class));
        startActivity(IndexFragmentActivity.createIntent(this, false));
        finish();
    }

    @Override
    public void onVersionCheckResult(int versionId, int versionType, final String appPath, String description) {

        final File apkFile = new File(AppConstants.apkFilePath);

        // A complete APK left from an earlier download is reused only if its version id equals the
        // one offered. It is then installed with no dialog. A stale APK is deleted and the saved
        // sizes are zeroed so that the next download starts fresh.
        if (apkFile.exists()) {
            AppInfo appInfo = CommonUtils.getAppInfoFromApk(AppConstants.apkFilePath, LoginActivity.this);
            if (appInfo != null && versionId == appInfo.getAppVersionId()) {
                CommonUtils.installApk(this, AppConstants.apkFilePath);
                // version type 1 means the upgrade is mandatory
                if (versionType == 1) {
                    finish();
                }
                return;
            } else {
                apkFile.delete();
                AppPrefs.setDownloadedSize(0);
                AppPrefs.setTotalSize(0);
            }
        }

        File apkTempFile = new File(AppConstants.apkTempFilePath);
        // The saved downloaded size is used as the resume offset below. If the temp file is gone,
        // the size is reset so the download does not resume at an offset with no data, for example
        // at 300 bytes with an empty file.
        if (!apkTempFile.exists()) {
            AppPrefs.setDownloadedSize(0);
            AppPrefs.setTotalSize(0);
        }

        // The second button reads "exit" for a mandatory upgrade (type 1) and "remind later"
        // otherwise. Its handling in case -2 matches: finish for mandatory, or continue to log in
        // otherwise.
        DialogUtils.showFullConfirmDialog(this, getText(R.string.hint), description, getText(R.string.upgrade_now),
                getText(versionType == 1 ? R.string.exit_app : R
                        .string.next_remind), "dialog_version_upgrade", new DialogCallbacks.OnItemSelectListener() {
            @Override
            public void onItemSelect(CustomDialog dialog, int index) {
                dialog.dismiss();
                switch (index) {
                    case -2:
                        if (versionType == 1) {
                            finish();
                        } else if (!CommonUtils.isLoginInfoMissing()) {
                            showWaitingDialog();
                            loginPresenter.login(AppApplication.getInstance().getCachedPhoneNum(),
                                    AppApplication.getInstance().getCachedAuthCode());
                        }
                        break;
                    case -1:

                        // Resumes from the size saved in preferences. The runnable runs on its own
                        // thread and reports back through DownloadHandler messages.
                        DownloadItemInfo info = new DownloadItemInfo();
                        Log.i("upgrade", "appPath:" + appPath);
                        info.setDownloadUrl(appPath);
                        info.setDownloadedSize(AppPrefs.getDownloadedSize());
                        new Thread(new DownloadItemRunnable(new DownloadHandler(), info)).start();
                        downloadDialog = DialogUtils.showDownloadingDialog(LoginActivity.this, R
                                .layout.dialog_download, null, new DialogCallbacks.OnDialogClickListener() {

                            @Override
                            public void onDialogClick(CustomDialog dialog, View view, View negativeButton) {
                                dialog.dismiss();
                                // 3 marks the download as cancelled
                                info.setDownloadState(3);
                                // Cancelling the download also closes the login screen, so the
                                // user cannot go on with the old version.
                                LoginActivity.this.finish();

                            }

                        });
                        break;
                }
            }
        });
    }


    @Override
    public void onLoginResult(LoginInfo loginInfo) {
        // Fetches pending push messages and starts location tracking. The order status and room
        // fields then choose which screen to open next.
        new PushMessageHandler().fetchMessages();
        startService(new Intent(getApplicationContext(), LocationService.class));
        CommonUtils.openPageByType(this, loginInfo.getOrderStatus(), loginInfo.getCleanOrderId(),
                loginInfo.getRoomId(), loginInfo.getRoomAddress(), loginInfo.getActiveState(), loginInfo
                        .getDamageGoodsDate(), loginInfo.getConsumableGoodsDate(), loginInfo.getPictureUploadDate
                        (), loginInfo.getRoomCleanText(),loginInfo.getCleanSource());
    }

    @Override
    public void onBindFailed() {
        // 找不到可用渠道
        if (TextUtils.isEmpty(AppApplication.getInstance().getClientId())) {
            MobclickAgent.onEvent(this,"empty_channel");
            hideWaitingDialog();
            showToastById(R.string.bind_fail);
        }
    }

    @Override
    public void showMainView() {
        if (mainView.getVisibility() != View.VISIBLE) {
            mainView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVersionError() {
        // Appends the build's appVersionId from the manifest metadata to the error, so the failing
        // version can be seen in the dialog.
        String msg = getString(R.string.version_check_failed) + "\n appVersionId = " + CommonUtils
                .getMetaDataInt(this, "appVersionId");
        showDialogWithTitle(msg, "dialog_version_upgrade");
    }

    @Override
    protected void registerCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xbed.push.action.MESSAGE");
        intentFilter.addAction("com.xbed.action.CLOSE_ACTIVITY");
        intentFilter.addAction("com.xbed.push.action.BIND_SUCCESS");
        intentFilter.addAction("com.xbed.push.action.BIND_FAILED");
        registerReceiver(pushReceiver, intentFilter);
    }

    /**
     * Message codes: 1 means the download finished, 2 means progress, and 4 means failure. On
     * finish, installation starts at once if allowed, or asks for the install permission on
     * Android O and later.
     */
    class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            DownloadItemInfo info = (DownloadItemInfo) msg.obj;
            switch (msg.what) {
                case 4:
                    // download failed
                    DialogUtils.showConfirmDialogSimple(LoginActivity.this, R.string.download_failed);
                    break;
                case 1:
                    // download finished
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On Android O and later, installing an APK needs the user to allow this
                        // app as an install source. If that is not granted, the permission
                        // request's result is handled under requestCodeInstall.
                        boolean b = getPackageManager().canRequestPackageInstalls();
                        if (b) {
                            CommonUtils.installApk(LoginActivity.this, AppConstants.apkFilePath);
                            finish();
                        } else {
                            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, requestCodeInstall);
                        }
                    } else {
                        CommonUtils.installApk(LoginActivity.this, AppConstants.apkFilePath);
                        finish();
                    }

                    break;
                case 2:
                    // download in progress
                    int perCent = info.getTotalSize() == 0 ? 0 : (int) (info
                            .getDownloadedSize() * 100 / info.getTotalSize());
                    Log.d("DownloadHandler", "Download progress = " + perCent
                            + "%");
                    Log.d("DownloadHandler",
                            "Download speed = " + info.getDownloadSpeed());
                    Log.d("DownloadHandler",
                            "Download downloadedSize = " + info
                                    .getDownloadedSize());
                    // Progress can arrive before the dialog has been assigned, since the thread
                    // starts just before the dialog is shown. This check skips those early
                    // updates.
                    if (downloadDialog != null) {
                        downloadDialog.updateSpeed(info.getDownloadSpeed());
                        downloadDialog.updateProgress(perCent);
                    }
                    break;
            }
        }
    }

    private final int requestCodeInstall=3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 4 is the return from the unknown-sources settings screen. If permission is
            // still missing, the user stays on the login screen with nothing installed.
            case 4:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean b = getPackageManager().canRequestPackageInstalls();
                    if (b) {
                        CommonUtils.installApk(this, AppConstants.apkFilePath);
                        finish();
                    }
                }
                break;
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start:
                CommonUtils.hideKeyboard(this, mobileEditText.getEditText());
                String mobileNumber = mobileEditText.getEditText().getText().toString();
                String code = validCodeEditText.getEditText().getText().toString();
                // The agreement check runs before input validation, so nothing is sent unless the
                // terms are accepted.
                if (!agreedToTerms) {
                  DialogUtils.showHintMessage(this,"请确认同意服务协议否则无法登录使用该App");
                    return;
                }
               // The phone must pass isPhoneNumber and the code must pass isFourDigits. Otherwise
               // only the hint is shown and no request is made.
               if (CommonUtils.isPhoneNumber(mobileNumber) && CommonUtils.isFourDigits(code)) {
                showWaitingDialog();
                loginPresenter.login(mobileNumber, code);
                } else {
                    wrongHintMsg.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.get_valid_code:
                CommonUtils.hideKeyboard(this, mobileEditText.getEditText());
                if (!CommonUtils.isPhoneNumber(mobileEditText.getEditText().getText()
                        .toString())) {
                    wrongHintMsg.setVisibility(View.VISIBLE);
                    break;
                }
                // The buttons are swapped and the countdown starts before the SMS request is sent,
                // so repeated taps cannot fire a second request. The last argument is 1 for SMS
                // here and 2 for the voice code below.
                getValidCodeView.setVisibility(View.GONE);
                reGetValidCodeView.setVisibility(View.VISIBLE);
                countdownHandler.sendEmptyMessage(0);
                loginPresenter.requestSms(mobileEditText.getEditText().getText()
                        .toString(), 1);
                break;
            case R.id.tv_voice_verification_code:

                if (!CommonUtils.isPhoneNumber(mobileEditText.getEditText().getText()
                        .toString())) {
                    wrongHintMsg.setVisibility(View.VISIBLE);
                    break;
                }
                voiceCodeView.setClickable(false);
                countdownHandler.sendEmptyMessage(1);
                loginPresenter.requestSms(mobileEditText.getEditText().getText()
                        .toString(), 2);
                break;
            case R.id.customer_phone:
                callCustomerHotline();
                break;
            case R.id.my_editext:
                // Tapping the input area hides the error hint with INVISIBLE rather than GONE, so
                // the layout does not shift.
                wrongHintMsg.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before initViews, because callCustomerHotline relies on it when the phone text
        // is tapped.
        permissionHelper=new PermissionHelper(this);

        setContentView(R.layout.activity_login);
        setupStatusBarPadding();
        initViews();
        // The presenter must exist before the version check. Its result then either shows the
        // upgrade flow or goes on to login.
        loginPresenter = new LoginPresenter(this);
        loginPresenter.checkVersion(CommonUtils.getMetaDataInt(this, "appVersionId"));
        handleIntent(getIntent());
        registerCloseReceiver();
        ActivityRegistry.getInstance().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's pending timeout and removes the receiver registered in onCreate,
        // so neither calls back into a destroyed activity.
        loginPresenter.cancelTimeout();
        unregisterReceiver(pushReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras, then shows the
        // offline dialog if the new intent asks for it.
        setIntent(intent);
        handleIntent(intent);
    }
}

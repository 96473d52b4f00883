/*
 * Shows the cleaner's own profile page and a grid menu of other screens. onCreate first fills the
 * name and phone from values cached in AppApplication, then asks CleanerPresenter2 to refresh. The
 * presenter answers through showCleaner with the rating, approval state, monthly figures, deposit
 * and avatar. Tapping the avatar goes through a runtime permission check and then the image
 * selector; the chosen picture is shown at once and uploaded as base64, and showUploadSuccess or
 * showUploadError closes the waiting dialog. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, closes the screen, refreshes the name or updates the approval label.
 */
package com.zalteria.xcleaner.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.ornolfr.ratingview.RatingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteria.xcleaner.R;
import com.zalteria.xcleaner.adapter.MoreFunctionsAdapter;
import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.CleanerPresenter2;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.utils.BitmapUtils;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.ImageSelectorLauncher;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.view.CleanerView;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PersonalCenterActivity extends SwipeBackActivity implements
        AdapterView.OnItemClickListener, CleanerView {

    @ViewInject(R.id.tv_user_name)
    private TextView userNameText;

    @ViewInject(R.id.tv_is_approve)
    private TextView approveText;

    @ViewInject(R.id.more_fun_gv)
    private GridView moreFunGrid;

    @ViewInject(R.id.iv_head_image)
    private ImageView headImage;

    @ViewInject(R.id.cleaner_rating_bar)
    private RatingView ratingBar;

    @ViewInject(R.id.tv_deposit)
    private TextView depositText;

    @ViewInject(R.id.tv_user_phone)
    private TextView phoneText;

    @ViewInject(R.id.tv_comment_count)
    private TextView commentCountText;

    @ViewInject(R.id.tv_monthly_order_count)
    private TextView monthlyOrderCountText;

    @ViewInject(R.id.tv_monthly_income)
    private TextView monthlyIncomeText;

    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;

    @ViewInject(R.id.tv_right)
    private TextView rightText;

    /**
     * Request codes that onActivityResult uses to tell the image selector result apart from the
     * personal data screen result.
     */
    public static final int REQUEST_PICK_IMAGE = 256;
    public static final int REQUEST_PERSONAL_DATA = 257;
    private CleanerPresenter2 presenter;
    private Context context;
    private PermissionHelper permissionHelper;

    public static Intent createIntent(Context context) {
        return new Intent(context, PersonalCenterActivity.class);
    }

    @Event({R.id.iv_head_image, R.id.tv_right})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head_image:
                requestPhotoPermissions();
                break;
            case R.id.tv_right:
                startActivity(TrainOnlineActivity.newIntent(this));
                break;
            default:
                break;
        }
    }

    private void initViews() {
        // The cached values are set before the presenter is created, so they appear whatever the
        // refresh returns.
        userNameText.setText(AppApplication.getInstance().getCleanerName());
        phoneText.setText(AppApplication.getInstance().getCachedPhoneNum());
        moreFunGrid.setAdapter(new MoreFunctionsAdapter(this));
        moreFunGrid.setOnItemClickListener(this);
        // Scrolling to the origin keeps the page at its top after the grid is filled.
        scrollView.smoothScrollTo(0, 0);
    }

    private void openImageSelector() {
        // The selector's result comes back to onActivityResult under REQUEST_PICK_IMAGE.
        ImageSelectorLauncher.startImageSelector(this, 1, 2, true, true, true, REQUEST_PICK_IMAGE);
    }


    @Override
    protected void setTitleBarTopMargin(int margin) {
        setViewTopMargin(margin, R.id.title_bars);
    }

    /**
     * Rebuilt on every requestPhotoPermissions call with the permissions that are still missing.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    /**
     * Matched in onRequestPermissionsResult. The two permission names below are the ones
     * requestPhotoPermissions checks.
     */
    public final int PERMISSION_REQUEST_CODE = 2001;
    public final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    public final String STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;

    public void requestPermissionsFor(Activity cxt, String[] permissions, int requestCode) {

        // The answer arrives in onRequestPermissionsResult under the same request code.
        ActivityCompat.requestPermissions(cxt, permissions, requestCode);
    }

    @Override
    public void showCleaner(CleanerInfo info) {
        // Money values come in cents and are divided by 100d. For example, a monthly income of
        // 123456 shows as 1234.56 after DECIMAL_FORMAT.
        ratingBar.setRating((float) info.getEvaluateAverageScore());
        approveText.setText(info.isAccept() ? getString(R.string.isapprove) : getString(R.string.unapprove));
        approveText.setTextColor(info.isAccept() ? getResources().getColor(R.color.btn_book) : getResources().getColor(R.color.red));
        // Locale.US keeps the digits of the evaluation count in ASCII whatever the device locale.
        commentCountText.setText(String.format(Locale.US, "共%d次有效评价", info.getEvaluateNum()));
        monthlyOrderCountText.setText(String.valueOf(info.getMonthOrdersCount()));
        monthlyIncomeText.setText(CommonUtils.DECIMAL_FORMAT.format(info.getMonthOrdersMoney() / 100d));
        depositText.setText(CommonUtils.DECIMAL_FORMAT.format(info.getDeposit() / 100d));
        // The avatar is loaded only when an icon path is present, from the image server base
        // joined to that path; the plus sign appears only in the log line. Without a path, the
        // current image stays.
        if (!TextUtils.isEmpty(info.getIconImg())) {
            Log.v("头像", AppConstants.imageServerUrl + "+" + info.getIconImg());
            ImageLoader.getInstance().displayImage(AppConstants.imageServerUrl + info.getIconImg(),
                    headImage, AppApplication.getInstance().getDiscOptions());
        }

    }

    public void closeScreen() {
        // Called by the receiver when the close action arrives.
        finish();
    }

    @Override
    public void showUploadSuccess() {
        hideWaitingDialog();
        showToastById(R.string.upload_success);

    }

    @Override
    public void showUploadError(String errorMsg) {
        hideWaitingDialog();
        showToastMessage(errorMsg);

    }

    @Override
    public void showToastText(String msg) {
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // A cancelled selection, null data or an empty path list leaves both the avatar
                // and the server untouched. Only the first path is used.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> paths = data.getStringArrayListExtra("outputList");
                    if (paths != null && !paths.isEmpty()) {
                        // The sampled bitmap is shown at once, and the same bitmap is encoded for
                        // upload, so the screen shows the new picture before the server confirms
                        // it.
                        Bitmap bitmap = BitmapUtils.decodeFileSampled(paths.get(0));
                        headImage.setImageBitmap(bitmap);
                        showWaitingDialog();
                        presenter.updateCleanerPicture(BitmapUtils.bitmapToBase64(bitmap));
                    }
                }
                break;
            case REQUEST_PERSONAL_DATA:
                // On return from the personal data screen with RESULT_OK, the name and avatar are
                // re-read from the values cached in AppApplication rather than fetched from the
                // server.
                if (resultCode == Activity.RESULT_OK) {
                    userNameText.setText(AppApplication.getInstance().getCleanerName());
                    ImageLoader.getInstance().displayImage(AppApplication.getInstance().getImageUrl(), headImage, AppApplication.getInstance().getAddOptions());
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);
        setupStatusBarPadding();
        initViews();
        context = this;
        permissionHelper = new PermissionHelper(this);
        presenter = new CleanerPresenter2(this);
        presenter.refreshCleanerInfo();
        initLoadingViews();

        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xbed.action.COLSE_SELF");
        filter.addAction("com.xbed.action.UPDATE.USER.INFO");
        filter.addAction("com.xbed.action.CHECKED");
        registerReceiver(updateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with registerReceiver in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(updateReceiver);
    }

    /**
     * Created as a field initializer, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.xbed.action.COLSE_SELF".equals(intent.getAction())){
                closeScreen();
            }else if("com.xbed.action.UPDATE.USER.INFO".equals(intent.getAction())){
                userNameText.setText(AppApplication.getInstance().getCleanerName());
            }else if("com.xbed.action.CHECKED".equals(intent.getAction())){
                // A missing extra counts as not approved.
                boolean result = intent.getBooleanExtra("extra_checked_state", false);
                approveText.setText(result ? getString(R.string.isapprove) : getString(R.string.unapprove));
                approveText.setTextColor(result ? getResources().getColor(R.color.btn_book) : getResources().getColor(R.color.red));
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Choices are matched by grid position, so the order of items in MoreFunctionsAdapter
        // decides which screen each index opens. Position 0 is started for result so
        // onActivityResult can refresh the name and avatar, and positions outside 0 to 8 do
        // nothing.
        switch (position) {
            case 0:
                startActivityForResult(PersonalDataActivity.createIntent(this, true), REQUEST_PERSONAL_DATA);
                break;
            case 1:
                startActivity(new Intent(this, OrderRecordActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, HistoryBillActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, ScoreDetailActivity.class));
                break;
            case 4:
                MobclickAgent.onEvent(this, "rank");
                startActivity(new Intent(this, CleanRankingActivity.class));
                break;
            case 5:
                startActivity(MessageReplyActivity.newIntent(this));
                break;
            case 6:
                MobclickAgent.onEvent(this, "insurance");
                startActivity(new Intent(this, InsuranceActivity.class));
                break;
            case 7:
                // Position 7 opens a fixed web page instead of an activity.
                CommonUtils.openWebPage(PersonalCenterActivity.this,
                        "https://static.service.example/mobile/cleaner/service-rules", false);
                break;
            case 8:
                startActivity(new Intent(this, SettingsActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, which Android delivers when the request is interrupted,
                // does nothing. A single denial among the results returns without opening the
                // selector, so the selector opens only when every requested permission is granted.
                if(grantResults.length > 0) {
                    for(int  grantResult : grantResults ) {
                        if(grantResult != PackageManager.PERMISSION_GRANTED){
                            return; //有一个权限没有授予则直接返回
                        }
                    }
                    openImageSelector(); //如果都授权成功
                }
                break;
        }
    }

    public void requestPhotoPermissions() {
        // Before Android 6.0, permissions are granted at install time, so the selector opens
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Missing permissions are collected fresh on each tap, storage first and then camera,
            // and only those are passed to the request.
            pendingPermissions.clear();
            if (!permissionHelper.hasPermission(STORAGE_PERMISSION)) { //请求读取外部存储卡的权限
                pendingPermissions.add(STORAGE_PERMISSION);
            }
            if (!permissionHelper.hasPermission(CAMERA_PERMISSION)) {
                pendingPermissions.add(CAMERA_PERMISSION);
            }
            String deniedPermissions[] = new String[pendingPermissions.size()];
            pendingPermissions.toArray(deniedPermissions);
            if (!permissionHelper.hasPermissions(deniedPermissions)) {
                requestPermissionsFor(PersonalCenterActivity.this, deniedPermissions, PERMISSION_REQUEST_CODE);
            } else {
                openImageSelector();
            }
            return;
        }
        openImageSelector();
    }
}

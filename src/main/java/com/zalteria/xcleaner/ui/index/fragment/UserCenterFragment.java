/*
 * Shows the logged-in cleaner's profile screen. The name and phone come from AppApplication right
 * away, and rating, approval, monthly orders, income and deposit follow when the presenter answers
 * with result type 52. initViews must run first: it injects the views, creates the permission
 * helper and presenter, starts the info load and registers with EventBus so that event 4 reloads
 * the info, and onDestroy unregisters. Tapping the head image checks camera and storage
 * permissions, then opens the picker. The picked image is shown and uploaded, and result type 23
 * confirms the upload. Grid items open other screens by position.
 */
package com.zalteria.xcleaner.ui.index.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ornolfr.ratingview.RatingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteria.xcleaner.adapter.MoreFunctionsAdapter;
import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.CleanerResponse;
import com.zalteria.xcleaner.model.HttpResult;
import com.zalteria.xcleaner.ui.CleanRankingActivity;
import com.zalteria.xcleaner.ui.HistoryBillActivity;
import com.zalteria.xcleaner.ui.InsuranceActivity;
import com.zalteria.xcleaner.ui.OrderRecordActivity;
import com.zalteria.xcleaner.ui.PersonalDataActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.ScoreDetailActivity;
import com.zalteria.xcleaner.ui.SettingsActivity;
import com.zalteria.xcleaner.ui.TrainOnlineActivity;
import com.zalteria.xcleaner.ui.base.fragment.BaseFragment;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.utils.BitmapUtils;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.EventBus;
import com.zalteria.xcleaner.utils.ImageSelectorLauncher;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.door.CleanerProfilePresenter;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserCenterFragment extends BaseFragment implements AdapterView.OnItemClickListener, EventBus.EventListener {

    @ViewInject(R.id.tv_right)
    private TextView rightView;
    @ViewInject(R.id.tv_user_name)
    private TextView userNameView;
    @ViewInject(R.id.tv_user_phone)
    private TextView phoneView;
    /**
     * Only made visible by showCleanerInfo for accepted cleaners, and nothing here hides it again.
     */
    @ViewInject(R.id.tv_onduty)
    TextView onDutyText;
    @ViewInject(R.id.iv_head_image)
    private ImageView headImageView;
    @ViewInject(R.id.tv_is_approve)
    private TextView approveView;
    @ViewInject(R.id.tv_comment_count)
    private TextView commentCountView;
    @ViewInject(R.id.tv_monthly_order_count)
    private TextView monthlyOrderCountView;
    @ViewInject(R.id.tv_monthly_income)
    private TextView monthlyIncomeView;
    @ViewInject(R.id.tv_deposit)
    private TextView depositView;

    @ViewInject(R.id.more_fun_gv)
    private GridView moreFunGrid;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.cleaner_rating_bar)
    private RatingView ratingBar;

    /**
     * Created in initViews; onEvent, onActivityResult and the upload path all dereference it, so
     * they rely on initViews having run.
     */
    private CleanerProfilePresenter presenter;
    // 点击换头像
    public static final int REQUEST_PICK_IMAGE = 0x100;
    // 查看个人信息
    public static final int REQUEST_PERSONAL_DATA = 0x101;
    // 相机相册需要的权限
    private PermissionHelper permissionHelper;
    public final String cameraPermission = "android.permission.CAMERA";
    public final String storagePermission = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * Rebuilt on every checkPermissionsThenPick call, so it holds just the permissions missing at
     * that moment.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    /**
     * Must equal the case checked in onRequestPermissionsResult, or a granted request never opens
     * the picker.
     */
    public final int permissionRequestCode = 2001;

    /**
     * xUtils binds this handler to both ids during injection; the right-hand text opens training,
     * the head image starts the permission check.
     */
    @Event({R.id.iv_head_image, R.id.tv_right})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                startActivity(TrainOnlineActivity.newIntent(getActivity()));
                break;
            case R.id.iv_head_image:
                checkPermissionsThenPick();
                break;
        }
    }

    /**
     * Fills name and phone from the application cache so the screen is not blank before the server
     * reply; scrolling to 0,0 keeps the screen at its top after the grid is filled.
     */
    private void initContentViews() {
        userNameView.setText(AppApplication.getInstance().getCleanerName());
        phoneView.setText(AppApplication.getInstance().getCachedPhoneNum());
        moreFunGrid.setAdapter(new MoreFunctionsAdapter(getActivity()));
        moreFunGrid.setOnItemClickListener(this);
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * The selection comes back through onActivityResult under REQUEST_PICK_IMAGE.
     */
    private void openImagePicker() {
        ImageSelectorLauncher.startImageSelector(this,
                1,
                2, true, true, true, REQUEST_PICK_IMAGE);
    }


    /**
     * Order matters: views are injected before initContentViews uses them, and the presenter
     * exists before loadCleanerInfo and before registering, because a later event 4 calls into it.
     */
    @Override
    public void initViews() {
        org.xutils.x.view().inject(this, rootView);
        permissionHelper = new PermissionHelper(getActivity());
        initContentViews();
        presenter = new CleanerProfilePresenter(this);
        presenter.loadCleanerInfo();

        // 注册事件
        EventBus.register(this);
    }

    /**
     * Only event type 4 is handled, and it just repeats the server load; every other type is
     * ignored.
     */
    @Override
    public void onEvent(int eventType, Bundle bundle) {
        switch (eventType) {
            case 4:
                presenter.loadCleanerInfo();
                break;
        }
    }

    /**
     * The Activity argument is not used; the call goes to the fragment's own requestPermissions so
     * the answer reaches this fragment's onRequestPermissionsResult.
     */
    public void requestPermissions(Activity context, String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /**
     * Type 52 is cast to CleanerResponse; if the cast or anything in showCleanerInfo throws, the
     * exception is logged and the screen keeps its cached values.
     */
    @Override
    public void onResponse(HttpResult result) {
        switch (result.getType()) {
            case 52:
                try {
                    CleanerResponse response = (CleanerResponse) result.getData();
                    CleanerInfo cleanerInfo = response.getData();
                    showCleanerInfo(cleanerInfo);
                } catch (Exception e) {
                    Log.i("ypz", e.getMessage());
                }
                break;
            // Type 23 marks a finished avatar upload started from onActivityResult.
            case 23:
                // 上传完成
                Toast.makeText(getContext(), "上传成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 增加用户信息的显示
     *
     * @param cleanerInfo
     */
    public void showCleanerInfo(CleanerInfo cleanerInfo) {
        ratingBar.setRating((float) cleanerInfo.getEvaluateAverageScore());
        approveView.setText(cleanerInfo.isAccept() ? getString(R.string.isapprove) : getString(R.string.unapprove));
        approveView.setTextColor(cleanerInfo.isAccept() ? getResources().getColor(R.color.btn_book) : getResources().getColor(R.color.red));
        // Locale.US keeps the count in ASCII digits whatever the device language is.
        commentCountView.setText(String.format(Locale.US, "共%d次有效评价", cleanerInfo.getEvaluateNum()));
        monthlyOrderCountView.setText(String.valueOf(cleanerInfo.getMonthOrdersCount()));
        // Money values are divided by 100 before formatting, so 12345 shows as 123.45 in the
        // pattern of CommonUtils.DECIMAL_FORMAT.
        monthlyIncomeView.setText(CommonUtils.DECIMAL_FORMAT.format(cleanerInfo.getMonthOrdersMoney() / 100.0));
        depositView.setText(CommonUtils.DECIMAL_FORMAT.format(cleanerInfo.getDeposit() / 100D));
        if (cleanerInfo.isAccept()) {
            // 说明是在职员工，需要显示状态
            onDutyText.setVisibility(View.VISIBLE);
            onDutyText.setText(cleanerInfo.getRole());
        }
        // 加载图片
        if (!TextUtils.isEmpty(cleanerInfo.getIconImg())) {
            Log.v("ypz", AppConstants.imageServerUrl + "+" + cleanerInfo.getIconImg());
            ImageLoader.getInstance().displayImage(AppConstants.imageServerUrl + cleanerInfo.getIconImg(), headImageView, AppApplication.getInstance().getDiscOptions());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_view;
    }

    /**
     * Below Android M, permissions are granted at install, so the picker opens at once. From M on,
     * the array holds only the missing permissions, so the dialog asks just for those. The picker
     * opens here when hasPermissions reports them held, and otherwise only after
     * onRequestPermissionsResult.
     */
    public void checkPermissionsThenPick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingPermissions.clear();
            if (!permissionHelper.hasPermission(storagePermission)) {
                // 存储权限
                pendingPermissions.add(storagePermission);
            }
            if (!permissionHelper.hasPermission(cameraPermission)) {
                // 相机权限
                pendingPermissions.add(cameraPermission);
            }
            String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);
            if (!permissionHelper.hasPermissions(permissions)) {
                // 有权限没申请，弹窗
                requestPermissions(getActivity(), permissions, permissionRequestCode);
            } else {
                openImagePicker();
            }
        } else {
            openImagePicker();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // 选择完成
                    List<String> paths = data.getStringArrayListExtra("outputList");
                    if (paths != null && !paths.isEmpty()) {
                        // 展示头像即可
                        Bitmap bitmap = BitmapUtils.decodeFileSampled(paths.get(0));
                        headImageView.setImageBitmap(bitmap);
                        showLoading();
                        presenter.uploadPicture(BitmapUtils.bitmapToBase64(bitmap));
                    }
                }
                break;
            // After the personal data screen returns OK, the name and head image are reread from
            // the application cache.
            case REQUEST_PERSONAL_DATA:
                if (resultCode == Activity.RESULT_OK) {
                    userNameView.setText(AppApplication.getInstance().getCleanerName());
                    ImageLoader.getInstance().displayImage(AppApplication.getInstance().getImageUrl(), headImageView, AppApplication.getInstance().getAddOptions());
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initViews so events stop reaching a destroyed fragment.
        EventBus.unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // These positions assume the item order that MoreFunctionsAdapter shows; position 0 is
        // started for a result so REQUEST_PERSONAL_DATA can refresh name and avatar.
        switch (position) {
            case 0:
                startActivityForResult(PersonalDataActivity.createIntent(getActivity(), true), REQUEST_PERSONAL_DATA);
                break;
            case 1:
                startActivity(new Intent(getActivity(), OrderRecordActivity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), HistoryBillActivity.class));
                break;
            case 3:
                // 跳转到评分明细
                startActivity(new Intent(getActivity(), ScoreDetailActivity.class));
                break;
            case 4:
                // 跳转到保洁排名
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "rank");
                startActivity(new Intent(getActivity(), CleanRankingActivity.class));
                break;
            case 5:
                //  跳转到培训中心
                startActivity(TrainOnlineActivity.newIntent(getActivity()));
                break;
            case 6:
                // 跳转到保洁保险
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "insurance");
                startActivity(new Intent(getActivity(), InsuranceActivity.class));
                break;
            case 7:
                CommonUtils.openWebPage(getActivity(), "https://static.app.example/mobile/cleaner/service-rules", false);
                break;
            case 8:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // An empty result array, as when the dialog is dismissed, and any single denial
                // both leave the picker closed without a message.
                if (grantResults.length > 0) { // 有结果返回
                    boolean result = true;
                    for (int code : grantResults) { // 是否全部授权
                        if (code != PackageManager.PERMISSION_GRANTED) {
                            result = false;
                            break;
                        }
                    }
                    if (result) {
                        openImagePicker();
                    }
                }
                break;
        }
    }

}

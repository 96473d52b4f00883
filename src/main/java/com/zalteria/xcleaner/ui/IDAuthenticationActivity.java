/*
 * Lets the user pick front and back ID card photos, encodes them and submits them for identity
 * review, then shows the review result. Each side follows the same path: a tap records
 * pendingSide, requestPhotoPermissions asks for storage and camera access when needed, the image
 * selector returns a file path to onActivityResult, and the decoded bitmap fills the preview.
 * Saving is enabled only while both bitmaps are present. Tapping save runs IdImageEncodeTask,
 * which converts both bitmaps to Base64 off the main thread and hands them to IdCardPresenter. The
 * presenter answers through the CheckIdCardView callbacks, mainly showCheckIdCard and
 * showIdCardError.
 */
package com.zalteria.xcleaner.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.R;
import com.zalteria.xcleaner.bean.CheckIdCardInfo;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.IdCardPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.BitmapUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.ImageSelectorLauncher;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.view.CheckIdCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交身份信息的页面
 */
public class IDAuthenticationActivity extends SwipeBackActivity implements CheckIdCardView {

    // -------身份认证--------
    private static final int REQUEST_CODE_FRONT = 101;// 证件正面
    /**
     * These request codes are passed to the image selector, and onActivityResult switches on them
     * to know which side a returned photo belongs to.
     */
    private static final int REQUEST_CODE_BACK = 102;// 证件反面


    /**
     * The view fields below are bound from their layout ids by xUtils view injection.
     */
    @org.xutils.view.annotation.ViewInject(R.id.btn_save)
    private Button saveButton;
    @org.xutils.view.annotation.ViewInject(R.id.iv_ID_front_photo)
    private ImageView frontPhotoView;
    @org.xutils.view.annotation.ViewInject(R.id.iv_add_front)
    private ImageView addFrontView;
    @org.xutils.view.annotation.ViewInject(R.id.iv_delete_front)
    private ImageView deleteFrontView;
    @org.xutils.view.annotation.ViewInject(R.id.iv_ID_back_photo)
    private ImageView backPhotoView;
    @org.xutils.view.annotation.ViewInject(R.id.iv_add_back)
    private ImageView addBackView;
    @org.xutils.view.annotation.ViewInject(R.id.iv_delete_back)
    private ImageView deleteBackView;
    @org.xutils.view.annotation.ViewInject(R.id.tv_front_notice)
    private TextView frontNoticeView;
    @org.xutils.view.annotation.ViewInject(R.id.tv_back_notice)
    private TextView backNoticeView;
    @org.xutils.view.annotation.ViewInject(R.id.rl_id_unpass_content)
    private RelativeLayout unpassContentView;
    @org.xutils.view.annotation.ViewInject(R.id.tv_name)
    private TextView nameView;
    @org.xutils.view.annotation.ViewInject(R.id.tv_id_number)
    private TextView idNumberView;
    @org.xutils.view.annotation.ViewInject(R.id.period_of_validity)
    private TextView validityView;
    @org.xutils.view.annotation.ViewInject(R.id.tv_pass_state)
    private TextView passStateView;
    @org.xutils.view.annotation.ViewInject(R.id.tv_reson)
    private TextView reasonView;

    /**
     * Set from the launch extra by readPersonCenterExtra, and false by default.
     */
    private boolean isPersonCenter;                     // 是否是从个人中心进入
    private IdCardPresenter idAuthPresenter;
    /**
     * Each bitmap is non-null only while a chosen photo is shown. updateSaveButton checks both,
     * and the encode task converts both.
     */
    private Bitmap frontBitmap;                         // 读取到的身份证正面照片
    private Bitmap backBitmap;                          // 读取到的身份证反面照片

    /**
     * Base64 forms of the two bitmaps. IdImageEncodeTask fills them, and they are reset to empty
     * whenever a new photo for that side is returned.
     */
    private String frontBase64 = "";
    private String backBase64 = "";
    private Context context;
    /*** Request code for permission requests.*/
    public final int permissionRequestCode = 2001;
    /*** The camera permission constant.*/
    public final String cameraPermission = Manifest.permission.CAMERA;
    /*** The external storage permission constant.*/
    public final String storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
    /*** The permission helper instance;*/
    private PermissionHelper permissionHelper;
    /*** The list of permissions needed for requests.*/
    private List<String> missingPermissions = new ArrayList<>();
    /** 标记要选去正面还是反面照片*/
    private String pendingSide = "";

    /**
     * Click handler for the injected views. The switch maps each view id to its action, and
     * unknown ids are ignored.
     */
    @org.xutils.view.annotation.Event({2131689819, 2131689822, 2131689823, 2131689827, 2131689828, 2131689820, 2131689702})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save://点击确认，将图片转为base64，提交网络
                Log.v("按钮", "an");
                com.umeng.analytics.MobclickAgent.onEvent(this, "id_certificate");
                // Both bitmaps are converted on a background task so the main thread is not
                // blocked. Submission follows in onPostExecute.
                new IdImageEncodeTask().execute();
                break;
            case R.id.tv_view_templates://点击查看标准模板
                DialogUtils.showPhotoTemplateDialog(IDAuthenticationActivity.this,
                        R.layout.dialog_id_photo_template, null);
                break;
            case R.id.iv_ID_front_photo:
            case R.id.iv_add_front:
                // Remembers which side to fill, because both the permission request and the image
                // picker answer asynchronously and must later know the target.
                pendingSide = "front";
                requestPhotoPermissions();
                break;
            case R.id.iv_delete_front:
                // Clearing the bitmap resets the preview to its add state. Through
                // updateSaveButton it also disables saving until a new front photo is chosen.
                frontBitmap = null;
                frontPhotoView.setImageDrawable(null);
                addFrontView.setVisibility(View.VISIBLE);
                deleteFrontView.setVisibility(View.GONE);
                frontNoticeView.setVisibility(View.VISIBLE);
                updateSaveButton();
                break;
            case R.id.iv_ID_back_photo:
            case R.id.iv_add_back:
                pendingSide = "back";
                requestPhotoPermissions();
                break;
            case R.id.iv_delete_back:
                backBitmap = null;
                backPhotoView.setImageDrawable(null);
                addBackView.setVisibility(View.VISIBLE);
                deleteBackView.setVisibility(View.GONE);
                backNoticeView.setVisibility(View.VISIBLE);
                updateSaveButton();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到该界面
     */
    public static Intent createIntent(Context context, boolean isPersonCenter) {
        // The flag is stored under the key that readPersonCenterExtra reads back.
        Intent intent = new Intent(context, IDAuthenticationActivity.class);
        intent.putExtra("extra_is_personcenter", isPersonCenter);
        return intent;
    }

    private void readPersonCenterExtra() {
        // If there is no intent, isPersonCenter keeps its default of false.
        if (getIntent() != null) {
            isPersonCenter = getIntent().getBooleanExtra("extra_is_personcenter", false);
        }
    }

    private void showProtocolDialog() {

        // Confirm submits the agreement to the presenter with the value 1, cancel only dismisses
        // the dialog, and other clicks do nothing.
        DialogUtils.showProtocolDialog(IDAuthenticationActivity.this, R.layout.dialog_protocol, new DialogCallbacks.OnDialogClickListener() {
            @Override
            public void onDialogClick(CustomDialog customDialog, View targetView, View contentView) {
                switch (targetView.getId()) {
                    case R.id.btn_confirm:
                        idAuthPresenter.submitAgreement(1);
                        break;
                    case R.id.btn_cancel:
                        customDialog.dismissDialog();
                        break;
                }
            }
        });
    }

    @Override
    protected void setTitleBarTopMargin(int topMarginPx) {
        setViewTopMargin(topMarginPx, R.id.headr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set. The presenter is created last and receives
        // this activity as its view.
        readPersonCenterExtra();
        // Initialize permission checking tool.
        permissionHelper = new PermissionHelper(this);
        setContentView(R.layout.activity_id_authentication);
        setupStatusBarPadding();
        idAuthPresenter = new IdCardPresenter(this);
    }

    private void pickFrontImage() {
        // Both sides use the same selector settings. Only the request code differs, and that code
        // is how onActivityResult routes the result.
        ImageSelectorLauncher.startImageSelector(IDAuthenticationActivity.this, 1, 2, true, true, false,
                REQUEST_CODE_FRONT);
    }

    private void pickBackImage() {
        ImageSelectorLauncher.startImageSelector(IDAuthenticationActivity.this, 1, 2, true, true, false,
                REQUEST_CODE_BACK);
    }

    /**
     * Request permissions for Android version >= 6.0.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void showCheckIdCard(CheckIdCardInfo info) {
        // The waiting dialog is hidden for every result state. showError also hides it before
        // showing the toast.
        hideWaitingDialog();

        // State 2 is handled as approved. The stored cleaner name is updated, a broadcast
        // announces that user info changed, and the protocol dialog opens only after the success
        // hint is dismissed.
        if (info.getState() == 2) {
            unpassContentView.setVisibility(View.GONE);
            AppApplication.getInstance().setCleanerName(info.getName());
            sendBroadcast(new Intent("com.xbed.action.UPDATE.USER.INFO"));

            DialogUtils.showHintDialogWithListener(IDAuthenticationActivity.this, "身份审核成功",
                    "dialog_check_id", new DialogCallbacks.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(CustomDialog customDialog, int item) {
                            customDialog.dismissDialog();
                            showProtocolDialog();
                        }
                    });
        } else {
            // Any other state shows the submitted name, number, validity and reason. States 1 and
            // 3 also set a label and show a hint dialog, while other values change only the button
            // text.
            unpassContentView.setVisibility(View.VISIBLE);
            nameView.setText(info.getName());
            idNumberView.setText(info.getIdCardNumber());
            validityView.setText(info.getValidDate());
            reasonView.setText(info.getRetMsg());

            if (info.getState() == 1) {
                passStateView.setText("待审核");
                DialogUtils.showHintDialogWithListener(IDAuthenticationActivity.this, "身份待审核",
                        "dialog_check_id", new DialogCallbacks.OnItemSelectListener() {
                            @Override
                            public void onItemSelect(CustomDialog customDialog, int item) {
                                customDialog.dismissDialog();
                            }
                        });
            }

            if (info.getState() == 3) {
                passStateView.setText("审核失败");
                DialogUtils.showHintDialogWithListener(IDAuthenticationActivity.this, "身份审核失败",
                        "dialog_check_id", new DialogCallbacks.OnItemSelectListener() {
                            @Override
                            public void onItemSelect(CustomDialog customDialog, int item) {
                                customDialog.dismissDialog();
                            }
                        });
            }

            // Every non-approved state relabels the save button so the user can submit again.
            saveButton.setText("重新审核");
        }
    }

    @Override
    public void onIdCardNext() {
        // The presenter signals this when the flow is done, and the screen closes.
        finish();
    }

    @Override
    public void onIdCardSubmit() {

    }

    @Override
    public void showIdCardError(String message) {
        hideWaitingDialog();
        showToastMessage(message);
    }

    @Override
    public void showIdCardTip(String message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns early, so the current photo and its Base64 stay as they were.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_FRONT:
                // 显示选中的正面照片
                frontBase64 = "";
                List<String> pathListFront = data.getStringArrayListExtra("outputList");
                if (pathListFront != null && !pathListFront.isEmpty()) {
                    frontBitmap = BitmapUtils.decodeFileSampled(pathListFront.get(0));
                    frontPhotoView.setImageBitmap(frontBitmap);
                    addFrontView.setVisibility(View.GONE);
                    deleteFrontView.setVisibility(View.VISIBLE);
                    frontNoticeView.setVisibility(View.GONE);
                }
                updateSaveButton();
                break;
            case REQUEST_CODE_BACK:
                // Same steps as the front side, applied to the back photo and its views.
                backBase64 = "";
                List<String> pathListBack = data.getStringArrayListExtra("outputList");
                if (pathListBack != null && !pathListBack.isEmpty()) {
                    backBitmap = BitmapUtils.decodeFileSampled(pathListBack.get(0));
                    backPhotoView.setImageBitmap(backBitmap);
                    addBackView.setVisibility(View.GONE);
                    deleteBackView.setVisibility(View.VISIBLE);
                    backNoticeView.setVisibility(View.GONE);
                }
                updateSaveButton();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:

                // 所有权限都授予后才去选取照片
                if (grantResults.length > 0) {
                    // A single denied permission ends the flow with no picker. An empty result
                    // array, as for an interrupted request, also opens nothing.
                    for (int resultCode : grantResults) {
                        if (resultCode != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    // pendingSide selects the picker to open, and any other value opens none.
                    if (pendingSide.equals("front")) {
                        pickFrontImage();
                    } else if (pendingSide.equals("back")) {
                        pickBackImage();
                    }
                }
                break;
        }
    }


    private void updateSaveButton() {
        // Example: with a front photo chosen and the back deleted, this evaluates to false and the
        // button is disabled.
        saveButton.setEnabled(frontBitmap != null && backBitmap != null);
    }

    @Override
    public void showIdCardEmpty() {

    }

    public void requestPhotoPermissions() {
        // Below Android 6.0 permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check storage and camera permissions.
            missingPermissions.clear();
            if (!permissionHelper.hasPermission(storagePermission)) {
                missingPermissions.add(storagePermission);
            }
            if (!permissionHelper.hasPermission(cameraPermission)) {
                missingPermissions.add(cameraPermission);
            }
            String[] permissions = new String[missingPermissions.size()];
            missingPermissions.toArray(permissions);
            // The system dialog is shown only when the helper reports a missing permission. Its
            // answer arrives in onRequestPermissionsResult, which opens the picker for
            // pendingSide.
            if (!permissionHelper.hasPermissions(permissions)) {
                // Request permission.
                requestPermissions(this, permissions, permissionRequestCode);
            } else {
                if (pendingSide.equals("front")) {
                    pickFrontImage();
                } else if (pendingSide.equals("back")) {
                    pickBackImage();
                }
            }
        } else {
            if (pendingSide.equals("front")) {
                pickFrontImage();
            } else if (pendingSide.equals("back")) {
                pickBackImage();
            }
        }
    }

    /**
     * Encodes both photos in the background and then submits them through the presenter.
     */
    private class IdImageEncodeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The waiting dialog appears before encoding starts. showCheckIdCard or
            // showIdCardError hides it when the presenter answers.
            showWaitingDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread and writes the shared Base64 fields. AsyncTask makes these
            // writes visible to onPostExecute, which reads them on the main thread.
            frontBase64 = BitmapUtils.bitmapToBase64(frontBitmap);
            backBase64 = BitmapUtils.bitmapToBase64(backBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showWaitingDialog();
            Log.v("身份审核", "front length: " + (frontBase64 == null ? 0 : frontBase64.length()));
            // Both images are sent together with the cached phone number and the cleaner name held
            // by the application object.
            idAuthPresenter.submitIdCard(frontBase64,backBase64,
                    AppApplication.getInstance().getCachedPhoneNum(),AppApplication.getInstance().getCleanerName());
        }
    }
}

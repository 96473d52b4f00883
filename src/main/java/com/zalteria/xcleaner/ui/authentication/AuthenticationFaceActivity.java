/*
 * Runs face authentication for a cleaner. A face bitmap comes either from the inherited
 * face-detection flow or from a system camera capture. ImageEncodeTask Base64-encodes it off the
 * UI thread and sends it with the cached phone number to IdCardPresenter. The presenter answers
 * through the CheckIdCardView callbacks, which either open AuthenticationCompleteActivity and
 * finish, or show a toast or failure dialog and reveal the save button for a retry. The camera
 * path runs checkPermissions, then startCamera records imagePath, which onActivityResult reads
 * back under request code 1001.
 */
package com.zalteria.xcleaner.ui.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.CheckIdCardInfo;
import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.door.IdCardPresenter;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.authentication.view.AuthenticationFaceTipView;
import com.zalteria.xcleaner.ui.authentication.view.AuthenticationHeadView;
import com.zalteria.xcleaner.ui.materials_management.popup.SingleButtonPopup.ClickListener;
import com.zalteria.xcleaner.ui.materials_management.popup.ClickEvent;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.BitmapUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.view.CheckIdCardView;
import com.zalteria.xcleaner.view.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import widget.popup.GrabSuccessPopup;

/**
 * 人脸认证Activity
 */
public class AuthenticationFaceActivity extends AbstractBaiDuFaceActivity implements CheckIdCardView {
    @org.xutils.view.annotation.ViewInject(R.id.iv_phone)
    private AuthenticationFaceTipView phoneTipView;

    @org.xutils.view.annotation.ViewInject(R.id.iv_light)
    private AuthenticationFaceTipView lightTipView;

    @org.xutils.view.annotation.ViewInject(R.id.iv_smooth)
    private AuthenticationFaceTipView smoothTipView;

    @org.xutils.view.annotation.ViewInject(R.id.btn_save)
    private Button saveButton;

    private static final String TAG = "AuthenticationFaceActivity";

    /**
     * Input for ImageEncodeTask; replaced on every upload, whether the bitmap came from the
     * detector or from the decoded camera file.
     */
    private Bitmap faceBitmap;

    private IdCardPresenter presenter;

    /**
     * Read in loadIntentExtras with a default of false, and only forwarded to
     * AuthenticationCompleteActivity.
     */
    private boolean isPersonCenter;

    private PermissionHelper permissionHelper;

    /**
     * Filled from the "CleanerInfo" extra in onCreate and passed on to
     * AuthenticationCompleteActivity; it stays null when the intent has no extras at all.
     */
    private CleanerInfo cleanerInfo;


    /**
     * Same value as the literal 2001 that checkPermissions requests with and
     * onRequestPermissionsResult matches.
     */
    final public int requestCode = 2001;
    public final String cameraPermission = android.Manifest.permission.CAMERA;
    /**
     * Set by startCamera before the capture starts, because the camera writes to that file and
     * onActivityResult decodes it from this path.
     */
    private String imagePath;

    @org.xutils.view.annotation.ViewInject(R.id.rl_head_flow)
    private AuthenticationHeadView headView;
    private MessageDialog.Builder dialogBuilder;
    private MessageDialog dialog;

    //电话权限
    public final String callPhonePermission = android.Manifest.permission.CALL_PHONE;
    //sd卡权限
    public final String storagePermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Reused between checks and cleared at the start of each one, so it holds only the permissions
     * found missing in the latest call.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * Written on the worker thread and read in onEncodeDone; AsyncTask runs onPostExecute after
     * doInBackground completes, so the read sees the new value.
     */
    private String imageBase64 = "";

    /**
     * Encodes the captured face bitmap on a worker thread and submits the result from the UI
     * thread. The caller must set faceBitmap before execute(), because the worker reads that
     * field.
     */
    private class ImageEncodeTask extends AsyncTask<Void, Void, Void> {
        /**
         * Does the encoding for doInBackground and returns nothing; the result goes through the
         * outer field instead of the task's result type.
         */
        protected Void encodeImage(Void... params) {
            // 转码提交服务器
            imageBase64 = BitmapUtils.bitmapToBase64(faceBitmap);

            return null;
        }

        protected void onEncodeDone(Void aVoid) {
            super.onPostExecute(aVoid);

            showWaitingDialog();

            // The phone number comes from the application-wide cache. The server's reply arrives
            // through one of the CheckIdCardView callbacks below.
            presenter.requestFaceRecognition(imageBase64, AppApplication.getInstance().getCachedPhoneNum());
        }

        @Override
        protected Void doInBackground(Void... params) {
            return encodeImage(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showWaitingDialog();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onEncodeDone(aVoid);
        }
    }

    /**
     * 加载页面所需数据
     */
    private void loadIntentExtras() {
        // Only the person-center flag is read here; CleanerInfo is read separately in onCreate.
        if (null != getIntent()) {
            isPersonCenter = getIntent().getBooleanExtra("extra_is_personcenter", false);
        }
    }

    /**
     * 启动相机
     */
    private void startCamera() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 设置保存参数到Intent中
        // 设置视频的质量
        imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 最高
        imageCaptureIntent.putExtra("camerasensortype", 2); // 调用前置摄像头
        imageCaptureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        imageCaptureIntent.putExtra("autofocus", true); // 自动对焦
        imageCaptureIntent.putExtra("fullScreen", false); // 非全屏
        imageCaptureIntent.putExtra("showActionIcons", false);

        // Each capture gets a new millisecond-named file in a fixed folder on external storage,
        // and the folder is created on first use.
        String fileDir = Environment.getExternalStorageDirectory() + "/Sampleco/";
        String name = System.currentTimeMillis() + ".JPEG";
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        imagePath = fileDir + name;
        // Passing EXTRA_OUTPUT makes the camera app write the full image to this file, and the
        // code reads the image back from the file rather than from the returned intent.
        Uri imageUri = Uri.fromFile(new File(fileDir + name));
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 1001 is the code that onActivityResult checks before it decodes imagePath.
        startActivityForResult(imageCaptureIntent, 1001);
    }

    @Override
    public void showIdCardEmpty() {
        // Shows a one-button popup inside the root layout; the button only dismisses it, so the
        // user stays on this screen.
        final GrabSuccessPopup popup = new GrabSuccessPopup(this, "人脸识别失败", "证件号与人脸不匹配，请重新扫描");
        popup.setButtonText("好的");
        popup.setClickListener(new ClickListener() {
            @Override
            public void onResult(ClickEvent event) {
                popup.dismiss();
            }
        });
        popup.showInParent(R.id.detect_root_layout);
    }

    /**
     * 弹窗显示协议
     */
    private void showProtocolDialog() {
        DialogUtils.showProtocolDialog(this, R.layout.dialog_protocol, new DialogCallbacks.OnDialogClickListener() {
            @Override
            public void onDialogClick(CustomDialog dialog, View positiveBtn, View negativeBtn) {
                // Branches on the id of the view that DialogUtils passes as positiveBtn. Confirm
                // submits the agreement with value 1, and cancel closes the dialog and leaves the
                // activity.
                switch (positiveBtn.getId()) {
                    case R.id.btn_confirm:
                        presenter.submitAgreement(1);
                        break;

                    case R.id.btn_cancel:
                        dialog.close();
                        finish();
                        break;
                    default:

                        break;
                }
            }
        });
    }

    /**
     * 创建跳转人脸认证界面的Intent
     */
    public static Intent newIntent(Context context, boolean isPersonCenter, CleanerInfo cleanerInfo) {
        // These extra keys must match the ones read in onCreate ("CleanerInfo") and
        // loadIntentExtras ("extra_is_personcenter").
        Intent intent = new Intent(context, AuthenticationFaceActivity.class);
        intent.putExtra("extra_is_personcenter", isPersonCenter);
        intent.putExtra("CleanerInfo", cleanerInfo);
        return intent;
    }

    @Override
    public FrameLayout getPreviewContainer() {
        // Overrides that hand the base class the views from this layout: preview container, root,
        // tip text and face image.
        return (FrameLayout) findViewById(R.id.detect_surface_layout);
    }


    private void uploadFaceImage(Bitmap bitmap) {
        faceBitmap = bitmap;
        // Each upload logs the event and starts a new task instance, since an AsyncTask can run
        // only once.
        trackEvent("face_authentication");
        (new ImageEncodeTask()).execute();
    }

    /**
     * xUtils binds this handler to the save button. It logs two analytics events and asks the base
     * class to run detection again.
     */
    @org.xutils.view.annotation.Event(R.id.btn_save)
    private void onSaveClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                Log.v("按钮", "an");
                com.umeng.analytics.MobclickAgent.onEvent(this, "id_fase_Scan");
                trackEvent("face_authentication");
                restartDetection();
                break;

            default:
        }
    }

    private void trackEvent(String trackName) {
        com.umeng.analytics.MobclickAgent.onEvent(this, trackName);
    }


    @Override
    public View getContentView() {
        return findViewById(R.id.detect_root_layout);
    }

    @Override
    public TextView getTipTextView() {
        return (TextView) findViewById(R.id.tv_face_scan_tip);
    }

    @Override
    public ImageView getFaceImageView() {
        return (ImageView) findViewById(R.id.iv_face_translate);
    }

    @Override
    public void onDetectSuccess() {
        // resultBitmap is inherited from the base class; when it is null, nothing is uploaded and
        // no callback follows.
        if (null != resultBitmap) {
            uploadFaceImage(resultBitmap);
        }
    }

    @Override
    public void onTimeout() {
        // Revealing the save button is what lets the user retry after detection runs out of time.
        saveButton.setVisibility(View.VISIBLE);
    }

    /**
     * 动态获取权限
     */
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Example: if only CAMERA is missing, the list ends up holding just that one
            // permission, and that one-element array is what gets requested.
            pendingPermissions.clear();

            if (!permissionHelper.hasPermission(callPhonePermission)) {
                pendingPermissions.add(callPhonePermission);
            }

            if (!permissionHelper.hasPermission(storagePermission)) {
                pendingPermissions.add(storagePermission);
            }

            if (!permissionHelper.hasPermission(cameraPermission)) {
                pendingPermissions.add(cameraPermission);
            }


            String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);

            // When a request is made, the camera starts later from onRequestPermissionsResult
            // rather than here.
            if (!permissionHelper.hasPermissions(permissions)) {
                requestPermissionsCompat(this, permissions, 2001);
            } else {
                startCamera();
            }
        } else {
            startCamera();
        }
    }

    /**
     * 设置titlebar marginTop
     */
    @Override
    protected void setTitleBarTopMargin(int leftMargin) {
        setViewTopMargin(leftMargin, R.id.title_bar);
    }

    @Override
    protected void setViewTopMargin(int leftMargin, int viewId) {
        // Any viewId is replaced by the title bar's id, so every top-margin request that reaches
        // this override lands on the title bar.
        super.setViewTopMargin(leftMargin, R.id.title_bar);
    }


    public void requestPermissionsCompat(Activity mContext, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(mContext, permissions, requestCode);
    }

    @Override
    public void showCheckIdCard(CheckIdCardInfo info) {

    }

    @Override
    public void onIdCardNext() {
        // Moves on without the broadcast that onIdCardSubmit sends, and finishes so that back
        // navigation skips this screen.
        startActivity(AuthenticationCompleteActivity.createIntent(this, isPersonCenter, cleanerInfo));
        finish();
    }


    @Override
    public void onIdCardSubmit() {
        // 完成认证后,更新本地用户信息
        trackEvent("face_authentication_success");

        // Tells listeners for this action to refresh the stored user info before the completion
        // screen opens.
        sendBroadcast(new Intent("com.xbed.action.UPDATE.USER.INFO"));
        startActivity(AuthenticationCompleteActivity.createIntent(this, isPersonCenter, cleanerInfo));
        finish();
    }

    @Override
    public void showIdCardError(String msg) {
        // Hides the waiting dialog that ImageEncodeTask showed, then reports the message as a
        // toast; the save button is not revealed here.
        hideWaitingDialog();
        showToastMessage(msg);
    }

    @Override
    public void showIdCardTip(String msg) {
        trackEvent("face_authentication_fail");
        hideWaitingDialog();
        // Makes the retry button visible again before the failure dialog appears.
        saveButton.setVisibility(View.VISIBLE);
        // The dialog is stored in the field before show(), and the click listener reads that field
        // when clicked, so dismiss acts on this instance.
        dialog = dialogBuilder.setMessage(msg).setTitle("人脸识别失败").setSingleButton("重新提交").setSingleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED: a cancelled capture leaves imagePath unused and uploads
        // nothing.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 1001:
                // When decoding fails and returns null, the capture is dropped silently.
                Bitmap newBitmap = BitmapUtils.decodeFileSampled(imagePath);
                if (newBitmap != null) {
                    uploadFaceImage(newBitmap);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupStatusBarPadding();

        // When the extras exist but hold no CleanerInfo, finish() is called; finish() does not
        // return early, so the setup below still runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cleanerInfo = (CleanerInfo) bundle.getSerializable("CleanerInfo");
            if (cleanerInfo == null) {
                finish();
            }
        }
        loadIntentExtras();
        permissionHelper = new PermissionHelper(this);
        presenter = new IdCardPresenter(this);
        dialogBuilder = new MessageDialog.Builder(this);
        saveButton.setEnabled(true);
        headView.setNode(2);
        phoneTipView.setTip(R.drawable.icon_authencation_face_tip_phone, "正对手机");
        lightTipView.setTip(R.drawable.icon_authencation_face_tip_light, "光线充足");
        smoothTipView.setTip(R.drawable.icon_authencation_face_tip_smooth, "保持平稳");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page named "SplashScreen" that onResume starts, keeping the start and
        // end calls paired.
        com.umeng.analytics.MobclickAgent.onPageEnd("SplashScreen");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2001:
                // An empty result array, such as from an interrupted request, does nothing. The
                // camera starts only when every requested permission is granted.
                if (grantResults.length > 0) {
                    boolean isGranted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            isGranted = false;
                            break;
                        }
                    }
                    if (isGranted) {
                        startCamera();
                    }
                }
                break;
            default:

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("SplashScreen");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public int getLayoutId() {
        // The layout supplies every id used here, including the detect surface, root, tip, face
        // image, title bar and save button.
        return R.layout.activity_authentication_face_view;
    }


}

/*
 * Shows two card slots where the user picks photos of the front and back of an identity card,
 * after first checking camera, storage and phone permissions on Android 6.0 and later. Each chosen
 * image is decoded into a bitmap, and the save button is enabled only while both bitmaps exist.
 * Saving converts both bitmaps to base64 on a background thread and hands them to IdCardPresenter.
 * The presenter then calls back into the CheckIdCardView methods: a check result either moves on
 * to face authentication or shows a pending or failure dialog, and an error shows a toast.
 */
package com.zalteria.xcleaner.ui.authentication;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.CheckIdCardInfo;
import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.IdCardPresenter;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.authentication.view.AuthenticationHeadView;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.BitmapUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.ImageSelectorLauncher;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.view.CheckIdCardView;
import com.zalteria.xcleaner.view.IdentityCardView;
import com.zalteria.xcleaner.view.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/***
 * 扫描身份证正反面界面
 */
public class IdentityCardActivity extends SwipeBackActivity implements IdentityCardView.IdentityCardListener, CheckIdCardView {

    private static final String TAG = "IdentityCardActivity";
    // 身份信息
    @ViewInject(R.id.rl_identity_card_front)
    private IdentityCardView frontView;
    // 身份反面
    @ViewInject(R.id.rl_identity_card_reverse)
    private IdentityCardView reverseView;
    @ViewInject(R.id.rl_head_flow)
    private AuthenticationHeadView headView;
    @ViewInject(R.id.btn_save)
    private Button saveButton;
    /**
     * Null until an image for that side is picked, and reset to null when the card is deleted;
     * updateSaveButton reads frontBitmap and backBitmap together.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Bitmap faceBitmap;
    /**
     * These two codes are the only difference between the front and back selector launches, and
     * onActivityResult uses them to decide which card the returned image belongs to.
     */
    private static final int REQUEST_CODE_FRONT = 101;
    private static final int REQUEST_CODE_REVERSE = 102;
    /**
     * IdCardUploadTask fills frontPath with the base64 text of the front bitmap, and that text is
     * what gets sent to submitIdCard.
     */
    private String frontPath = "";
    /**
     * Filled from faceBitmap by FaceUploadTask for face recognition; the ID card upload does not
     * use it.
     */
    private String frontBase64 = "";
    private String backBase64 = "";
    /**
     * Comes from the launching intent; showCheckIdCard stores the returned auth state in it before
     * passing it on to the face screen.
     */
    private CleanerInfo cleanerInfo;
    private MessageDialog dialog;
    private MessageDialog.Builder dialogBuilder;
    private IdCardPresenter presenter;
    private boolean isPersonCenter;
    private Context context;
    private static final int REQUEST_WRITE_SETTINGS = 1;

    public final int REQUEST_PERMISSIONS = 2001;
    public final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public final String PERMISSION_WRITE_SETTINGS = Manifest.permission.WRITE_SETTINGS;
    public final String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;
    public final String PERMISSION_READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private PermissionHelper permissionHelper;
    /**
     * Rebuilt on every requestCameraPermissions call so that it holds only the permissions still
     * missing at that moment.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    /**
     * Remembers which card started the request ("front" or "back"), because the permission result
     * arrives later in a separate callback that must open the matching selector.
     */
    private String side = "";


    @Override
    public void onCardClick(int type) {
        // Type 1 is the front card and type 2 the back card, as set in initCards; any other value
        // is ignored.
        switch (type) {
            case 1:  //front
                side = "front";
                requestCameraPermissions();
                break;
            case 2:  //back
                side = "back";
                requestCameraPermissions();
                break;
        }
    }


    @Override
    public void onCardDelete(int type) {
        // Dropping the bitmap makes updateSaveButton turn saving off until that side is picked
        // again.
        switch (type) {
            case 1:
                frontBitmap = null;
                break;
            case 2:
                backBitmap = null;
                break;
        }
        updateSaveButton();
    }

    private void openFrontCamera() {
        ImageSelectorLauncher.startImageSelector(this, 1, 2, true, true, false, REQUEST_CODE_FRONT);
    }

    private void openReverseCamera() {
        ImageSelectorLauncher.startImageSelector(this, 1, 2, true, true, false, REQUEST_CODE_REVERSE);
    }

    @Override
    public void showCheckIdCard(CheckIdCardInfo result) {
        // The wait dialog is closed first so it cannot stay on screen behind any of the dialogs
        // below.
        hideWaitingDialog();
        // The state is recorded before branching so the face screen receives the updated
        // CleanerInfo.
        cleanerInfo.setIsAuth(result.getState());
        // State 2 goes straight to face authentication, and this screen finishes so Back does not
        // return here; state 1 shows a pending-review hint; state 3 shows the server message with
        // a resubmit button; any other state shows nothing.
        if (result.getState() == 2) {
            startActivity(AuthenticationFaceActivity.newIntent(this, isPersonCenter, cleanerInfo));
            this.finish();
            // 直接跳到人脸识别界面
        } else {
            if (result.getState() == 1) {
                DialogUtils.showHintDialogWithListener(this, "身份待审核", "dialog_check_id", new DialogCallbacks.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(CustomDialog customDialog, int position) {
                        customDialog.close();
                    }
                });
            }
            if (result.getState() == 3) {
                dialog = dialogBuilder.setMessage(result.getRetMsg()).setTitle("验证失败").setSingleButton("重新提交").setSingleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).create();
                dialog.show();
            }
        }
    }

    @Override
    public void showIdCardTip(String result) {
    }

    @Override
    protected void setTitleBarTopMargin(int titleBarTopMargin) {
        setViewTopMargin(titleBarTopMargin, R.id.headr);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection returns early, so the previously chosen image and button state
        // stay as they were.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FRONT:
                frontPath = "";
                // The selector returns its chosen paths under "outputList"; only the first path is
                // used.
                List<String> frontPathList = data.getStringArrayListExtra("outputList");
                if (frontPathList != null && !frontPathList.isEmpty()) {
                    frontBitmap = BitmapUtils.decodeFileSampled(frontPathList.get(0));
                    if (frontBitmap != null) {
                        frontView.setCarImageBitmap(frontBitmap);
                    }
                }
                // Re-evaluated after every result, because the decoded bitmap may be null and
                // saving must follow whatever bitmap is now held.
                updateSaveButton();
                break;
            case REQUEST_CODE_REVERSE:
                backBase64 = "";
                List<String> reversePathList = data.getStringArrayListExtra("outputList");
                if (reversePathList != null && !reversePathList.isEmpty()) {
                    backBitmap = BitmapUtils.decodeFileSampled(reversePathList.get(0));
                    if (backBitmap != null) {
                        reverseView.setCarImageBitmap(backBitmap);
                    }

                }
                updateSaveButton();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_identity_card_view);
        setupStatusBarPadding();
        // finish() only schedules the close, so onCreate still runs the setup below even when the
        // extra is missing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cleanerInfo = (CleanerInfo) bundle.getSerializable("CleanerInfo");
            if (cleanerInfo == null) {
                finish();
            }
        }
        readIntentExtras();
        permissionHelper = new PermissionHelper(this);
        presenter = new IdCardPresenter(this);
        initCards();
        // Node 1 marks the ID card step in the shared authentication progress header.
        headView.setNode(1);  //设置该界面即为 身份认证
        dialogBuilder = new MessageDialog.Builder(this);
    }


    /**
     * xUtils binds this method to clicks on the save and example buttons; the button ids are the
     * only routing.
     */
    @org.xutils.view.annotation.Event({R.id.btn_save, R.id.bt_example})
    private void onViewClick(View v) {

        switch (v.getId()) {
            case R.id.btn_save:
                com.umeng.analytics.MobclickAgent.onEvent(this, "id_certificate");
                // Base64 encoding is done off the main thread, and the network submit starts from
                // onPostExecute.
                new IdCardUploadTask().execute();
                break;
            case R.id.bt_example:
                DialogUtils.showPhotoTemplateDialog(this, R.layout.dialog_id_photo_template, null);
                break;
            default:
                break;
        }
    }

    private void setCompoundDrawable(TextView textView, int id, boolean left) {
        Drawable drawableLeft = getResources().getDrawable(id);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        // The bounds are set first because setCompoundDrawables draws with the drawable's existing
        // bounds; the flag chooses the left or the right position.
        textView.setCompoundDrawables(left ? drawableLeft : null, null, left ? null : drawableLeft, null);
    }

    private void initCards() {
        frontView.setType(1);
        frontView.setIDentityCarInterface(this);
        frontView.setCarInfo(getString(R.string.tv_identity_cart_front));
        reverseView.setType(2);
        reverseView.setIDentityCarInterface(this);
        reverseView.setCarInfo(getString(R.string.tv_identity_car_reverse));
    }

    private void updateSaveButton() {
        // Enabled only when both sides hold a decoded bitmap, so both delete and pick paths must
        // call this after changing either field.
        saveButton.setEnabled(frontBitmap != null && backBitmap != null);
    }

    @Override
    public void showIdCardEmpty() {

    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            isPersonCenter = getIntent().getBooleanExtra("extra_is_personcenter", false);
        }
    }

    /**
     * These extra keys must match the ones read back in onCreate and readIntentExtras.
     */
    public static Intent createIntent(Context context, boolean isPersonCenter, CleanerInfo cleanerInfo) {
        Intent intent = new Intent(context, IdentityCardActivity.class);
        intent.putExtra("extra_is_personcenter", isPersonCenter);
        intent.putExtra("CleanerInfo", cleanerInfo);
        return intent;
    }

    public void requestCameraPermissions() {
        // Runtime permission checks apply only from Android 6.0 (M); on older versions the
        // selector opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingPermissions.clear();
            if (!permissionHelper.hasPermission(PERMISSION_CALL_PHONE)) {
                pendingPermissions.add(PERMISSION_CALL_PHONE);
            }
            if (!permissionHelper.hasPermission(PERMISSION_READ_STORAGE)) {
                pendingPermissions.add(PERMISSION_READ_STORAGE);
            }
            if (!permissionHelper.hasPermission(PERMISSION_CAMERA)) {
                pendingPermissions.add(PERMISSION_CAMERA);
            }

            // Only the missing permissions are requested, so the system prompt does not ask again
            // for ones already granted.
            String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);

            if (!permissionHelper.hasPermissions(permissions)) {
                requestPermissions(this, permissions, REQUEST_PERMISSIONS);
            } else {
                // The selector opens directly here only when PermissionHelper reports that the
                // requested set is already held.
                if (side.equals("front")) {
                    openFrontCamera();
                } else if (side.equals("back")) {
                    openReverseCamera();
                }
            }
        } else {   //6.0以下系统
            if (side.equals("front")) {
                openFrontCamera();
            } else if (side.equals("back")) {
                openReverseCamera();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                            return;
                    }
                    if (side.equals("front")) {
                        openFrontCamera();
                    } else if (side.equals("back")) {
                        openReverseCamera();
                    }
                }
        }
    }


    private void openWriteSettings() {
        // Opens the system page where the user can allow this package to change system settings;
        // the result comes back with REQUEST_WRITE_SETTINGS.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
    }


    /**
     * Each execute encodes whatever frontBitmap and backBitmap hold at that moment; the save
     * button is enabled only when both are non-null.
     */
    private class IdCardUploadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            frontPath = BitmapUtils.bitmapToBase64(frontBitmap);
            backBase64 = BitmapUtils.bitmapToBase64(backBitmap);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showWaitingDialog();
            // Logs only the length of the encoded front image, not its content.
            Log.v("身份审核", "front length: " + (frontPath == null ? 0 : frontPath.length()));
            // The outcome returns through showCheckIdCard on success or showIdCardError on failure.
            presenter.submitIdCard(frontPath, backBase64, AppApplication.getInstance().getCachedPhoneNum(),
                    AppApplication.getInstance().getCleanerName());
        }
    }


    /**
     * Started by uploadFaceImage, which must set faceBitmap first because doInBackground reads
     * that field.
     */
    private class FaceUploadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            frontBase64 = BitmapUtils.bitmapToBase64(faceBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showWaitingDialog();
            Log.v("身份审核", "front length: " + (frontPath == null ? 0 : frontPath.length()));
            presenter.requestFaceRecognition(frontBase64,AppApplication.getInstance().getCachedPhoneNum());
        }
    }

    private void uploadFaceImage(Bitmap Bitmap) {
        faceBitmap = Bitmap;
        new FaceUploadTask().execute();
    }

    @Override
    public void showIdCardError(String val) {
        hideWaitingDialog();
        showToastMessage(val);
    }

    /**
     * 提交验证结果成功
     */
    @Override
    public void onIdCardSubmit() {
        // The broadcast lets other screens that listen for this action reload user info after a
        // successful verification.
        Intent intent = new Intent("com.xbed.action.UPDATE.USER.INFO");
        sendBroadcast(intent);
        // Closing the success dialog leads straight into the protocol dialog, so the agreement
        // step always follows a successful verification.
        dialog = dialogBuilder.setMessage("恭喜您成功通过身份验证!\n可以使用人脸开门啦!").setSingleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProtocolDialog();
            }
        }).create();
        dialog.show();
    }

    private void showProtocolDialog() {
        DialogUtils.showProtocolDialog(this, R.layout.dialog_protocol, new DialogCallbacks.OnDialogClickListener() {
            @Override
            public void onDialogClick(CustomDialog dialog, View v, View view) {
                int id = v.getId();
                switch (id) {
                    case R.id.btn_confirm:
                        // Confirm submits agreement value 1 and leaves the dialog open; only
                        // Cancel closes it here.
                        presenter.submitAgreement(1);
                        break;
                    case R.id.btn_cancel:
                        dialog.close();
                        break;
                }
            }
        });
    }

    @Override
    public void onIdCardNext() {
        finish();
    }
}

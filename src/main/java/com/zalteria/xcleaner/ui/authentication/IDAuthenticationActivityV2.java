/*
 * Runs a two-stage identity check: photos of both sides of an ID card are uploaded first, then a
 * face photo taken with the camera. The card views report taps and deletions through onCardClick
 * and onCardDelete. A tap sets pendingSide and goes through requestPermissionsAndContinue to an
 * image picker, and the picked file comes back in onActivityResult as a sampled bitmap. The save
 * button either Base64-encodes both card bitmaps in CheckTask and submits them through the
 * presenter, or, when cleanerInfo.isAuthOld() is true, opens the camera and sends the capture
 * through UploadTask. The presenter answers through the CheckIdCardView callbacks, which close the
 * waiting dialog and update the status panels.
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
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.CheckIdCardInfo;
import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.IdCardPresenter;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.BitmapUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.ImageSelectorLauncher;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.utils.SpanTextBuilder;
import com.zalteria.xcleaner.view.CheckIdCardView;
import com.zalteria.xcleaner.view.IdentityCardView;
import com.zalteria.xcleaner.view.MessageDialog;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IDAuthenticationActivityV2 extends SwipeBackActivity implements IdentityCardView.IdentityCardListener,
        CheckIdCardView {
    @ViewInject(R.id.tv_hint1)
    private TextView hintText;
    @ViewInject(R.id.tv_step_identity)
    private TextView stepIdentityText;
    @ViewInject(R.id.rl_identity_card_front)
    private IdentityCardView frontCard;
    @ViewInject(R.id.rl_identity_card_reverse)
    private IdentityCardView reverseCard;
    @ViewInject(R.id.tv_step_face_recognition)
    private TextView stepFaceText;
    @ViewInject(R.id.tv_identity_status)
    private TextView identityStatusText;
    @ViewInject(R.id.btn_save)
    private Button saveButton;
    @ViewInject(R.id.tv_car_error_info)
    private TextView carErrorInfoText;
    @ViewInject(R.id.tv_car_error_status)
    private TextView carErrorStatusText;
    @ViewInject(R.id.rl_car)
    private LinearLayout carLayout;
    @ViewInject(R.id.rl_car_succeed)
    private LinearLayout carSucceedLayout;
    @ViewInject(R.id.tv_car_name)
    private TextView carNameText;
    @ViewInject(R.id.tv_car_num)
    private TextView carNumText;

    @ViewInject(R.id.tv_authentication_info_face)
    private TextView tvFaceInfo;
    @ViewInject(R.id.tv_authentication_info_fase_status)
    private TextView tvFaceStatus;
    @ViewInject(R.id.rl_car_fail_info)
    LinearLayout carFailLayout;
    @ViewInject(R.id.rl_face_recognition_fail)
    private LinearLayout faceFailLayout;

    private static final String TAG = "IDAuthenticationActivit";
    private static final int REQUEST_CODE_FRONT = 101;
    private static final int REQUEST_CODE_REVERSE = 102;

    /**
     * Base64 payloads that the background tasks fill just before submitting. The front and reverse
     * values are reset to "" whenever a new image is picked for that side.
     */
    private String frontImageData = "";
    private String captureImageData = "";
    private String reverseImageData = "";

    /**
     * Decoded, sampled images of each card side. A null value means that side has no usable image,
     * and updateSaveButton keeps save disabled while either one is null.
     */
    private Bitmap frontBitmap;
    private Bitmap reverseBitmap;
    private Bitmap capturedBitmap;


    private boolean isPersonCenter;
    private PermissionHelper permissionChecker;

    private CleanerInfo cleanerInfo;
    private MessageDialog dialog;
    private MessageDialog.Builder dialogBuilder;


    /**
     * Chooses what runs once permissions are in place: "front" or "back" opens that side's picker,
     * and "" dials the hotline. It is set right before each call to requestPermissionsAndContinue,
     * and onRequestPermissionsResult reads it again.
     */
    private String pendingSide = "";

    /**
     * Request code that onRequestPermissionsResult matches. Any other code is ignored there.
     */
    public final int PERMISSION_REQUEST_CODE = 0x7D1;
    public final String HOTLINE_NUMBER = "400-000-000";
    public final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public final String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;
    public final String PERMISSION_READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Rebuilt from scratch on each permission check, so permissions granted earlier drop out of
     * later requests.
     */
    private List<String> missingPermissions = new ArrayList<String>();
    /**
     * Full path of the last camera capture. It is kept in a field because the camera result intent
     * carries no path, and onActivityResult case 1001 decodes this file.
     */
    private String imagePath;
    private IdCardPresenter presenter;


    private Context appContext;


    /**
     * Leaves the flag false when the launching intent lacks the extra.
     */
    private void readPersonCenterFlag() {
        if (getIntent() != null) {
            isPersonCenter = getIntent().getBooleanExtra("extra_is_personcenter", false);
        }
    }

    /**
     * Asks the system camera to write a full-size JPEG to a timestamped file under external
     * storage, for example "123456.JPEG" when the clock reads 123456 ms. Request code 1001 routes
     * the result to the face branch of onActivityResult.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        final String imagePath =
                Environment.getExternalStorageDirectory() + "/Xbed/";
        String capturePhotoName = System.currentTimeMillis() + ".JPEG";

        File imageDirectory = new File(imagePath);
        // The directory must exist before the camera app writes into it. mkdirs creates any
        // missing parents.
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        this.imagePath = imagePath + capturePhotoName;
        File path = new File(imagePath + capturePhotoName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(path));
        startActivityForResult(intent, 1001);
    }


    /**
     * Used only in card mode. In face mode initSaveButton enables the button without needing any
     * bitmaps.
     */
    private void updateSaveButton() {
        saveButton.setEnabled(frontBitmap != null && reverseBitmap != null);
    }

    /**
     * Both pickers take identical arguments. Only the request code differs, and that code is how
     * onActivityResult tells which side the image belongs to.
     */
    private void pickFrontImage() {
        ImageSelectorLauncher.startImageSelector(this, 1,
                2,
                true,
                true,
                false,
                REQUEST_CODE_FRONT);
    }

    private void pickReverseImage() {
        ImageSelectorLauncher.startImageSelector(this, 1,
                2,
                true,
                true,
                false,
                REQUEST_CODE_REVERSE);
    }

    /**
     * Confirm sends agreement value 1 through the presenter. Cancel only dismisses the dialog, and
     * any other view id does nothing.
     */
    private void showProtocolDialog() {
        DialogUtils.showProtocolDialog(this, R.layout.dialog_protocol, new DialogCallbacks.OnDialogClickListener() {
            @Override
            public void onDialogClick(CustomDialog customDialog, View w,
                                      View textView) {
                switch (w.getId()) {
                    case R.id.btn_confirm:
                        presenter.submitAgreement(1);
                        break;

                    case R.id.btn_cancel:
                        customDialog.dismissDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Use this to launch the screen. The extra keys must match those read in onCreate and
     * readPersonCenterFlag. CleanerInfo travels as a Serializable, because onCreate casts it from
     * getSerializable.
     */
    public static Intent createIntent(Context context, boolean isPersonCenter, CleanerInfo cleanerInfo) {
        Intent intent = new Intent(context, IDAuthenticationActivityV2.class);
        intent.putExtra("extra_is_personcenter", isPersonCenter);
        intent.putExtra("CleanerInfo", cleanerInfo);
        return intent;
    }

    /**
     * Stores the bitmap in a field because UploadTask reads it on its background thread instead of
     * taking it as a parameter.
     */
    private void uploadBitmap(Bitmap bitmap) {
        capturedBitmap = bitmap;
        new UploadTask().execute();
    }

    @Event({
            R.id.btn_save, R.id.bt_example
    })
    private void onButtonClick(View w) {
        switch (w.getId()) {

            case R.id.bt_example:
                DialogUtils.showPhotoTemplateDialog(this, R.layout.dialog_id_photo_template, null);
                break;
            case R.id.btn_save:
                Log.v("按钮", "an");
                if (cleanerInfo.isAuthOld()) {
                    //人脸识别
                    com.umeng.analytics.MobclickAgent.onEvent(this, "id_fase_Scan");
                    if (cleanerInfo.getFaceRecognitionTimes() >= 3) {
                        dialog = dialogBuilder.setMessage("对不起，您三次人脸识别都失败了!\n请联系客服协助验证!").setSingleListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }).create();
                        dialog.show();
                        return;
                    }
                    openCamera();
                } else {
                    com.umeng.analytics.MobclickAgent.onEvent(this, "id_certificate");
                    new CheckTask().execute();
                }
                break;
            default:
                break;

        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
     * minimum size. isLeft places the icon in the left slot, otherwise the right one, and clears
     * the other slot.
     */
    private void setDrawableCompound(TextView textView, int resId, boolean isLeft) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(isLeft ? drawable : null, null, isLeft ? null : drawable, null);
    }

    /**
     * Only face mode changes the button here. In card mode it keeps its layout state until
     * onActivityResult or onCardDelete calls updateSaveButton.
     */
    private void initSaveButton() {
        if (cleanerInfo.isAuthOld()) {
            saveButton.setBackgroundColor(getResources().getColor(R.color.orange));
            saveButton.setText("开始人脸识别");
            saveButton.setEnabled(true);
        }
    }

    /**
     * Face mode replaces the upload area with the verified panel filled from cleanerInfo and
     * stores the name in the application instance. Card mode gives the two card views types 1 and
     * 2, which come back in onCardClick and onCardDelete.
     */
    private void initCardViews() {
        if (cleanerInfo.isAuthOld()) {
            carLayout.setVisibility(View.GONE);
            carSucceedLayout.setVisibility(View.VISIBLE);
            identityStatusText.setText("已验证");
            carNumText.setText(String.format("身份证号：%s", cleanerInfo.getCardId()));
            carNameText.setText(String.format("姓      名：%s", cleanerInfo.getUserName()));
            setDrawableCompound(identityStatusText, R.drawable.icon_identity_status_succeed, true);
            AppApplication.getInstance().setCleanerName(cleanerInfo.getUserName());
        } else {
            frontCard.setType(1);
            frontCard.setIDentityCarInterface(this);
            frontCard.setCarInfo(getString(R.string.tv_identity_cart_front));
            reverseCard.setType(2);
            reverseCard.setIDentityCarInterface(this);
            reverseCard.setCarInfo(getString(R.string.tv_identity_car_reverse));
        }
    }

    /**
     * Makes the last 12 characters of the hint string clickable. For example, a 40-character
     * string gets a span from 28 to 40. The string must be at least 12 characters long or the
     * start index goes negative. LinkMovementMethod is what lets the TextView pass taps to the
     * span.
     */
    private void initHintText() {
        String hintText1 = getResources().getString(R.string.upload_ID_hint1);
        SpannableString spanText = new SpannableString(hintText1);
        int start = hintText1.length() - 12;
        int end = hintText1.length();
        spanText.setSpan(new PrivacyLinkSpan(this),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(spanText);
        hintText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void setTitleBarTopMargin(int v) {
        setViewTopMargin(v, R.id.headr);
    }


    /**
     * cleanerInfo must be loaded before initCardViews and initSaveButton, which read it, so the
     * screen finishes when the extras hold no CleanerInfo. The presenter is created before any
     * view can be clicked. dialogBuilder is shared by every message dialog on this screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_authentication_v2);
        setupStatusBarPadding();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cleanerInfo = (CleanerInfo) bundle.getSerializable("CleanerInfo");
            if (cleanerInfo == null) {
                finish();
                return;
            }
        }

        readPersonCenterFlag();
        permissionChecker = new PermissionHelper(IDAuthenticationActivityV2.this);
        presenter = new IdCardPresenter(this);

        initHintText();

        initCardViews();

        initSaveButton();


        stepIdentityText.setText(SpanTextBuilder.styleTitleWithSubtitle(getResources().
                        getString(R.string.identity_cards_v2),
                getString(R.string.text_setp_identity_one),
                getResources().getColor(R.color.greyish), 0.8f));
        stepFaceText.setText(SpanTextBuilder.styleTitleWithSubtitle("人脸识别验证",
                "（扫脸拍照比对身份信息，保持光线充足)", getResources().getColor(R.color.greyish), 0.8f));
        dialogBuilder = new MessageDialog.Builder(this);

    }


    @Override
    public void showIdCardEmpty() {

    }

    /**
     * Collects whichever of the call, storage and camera permissions are not yet granted and
     * requests only those. Below Android M, permissions are granted at install, so the pending
     * action runs at once.
     */
    public void requestPermissionsAndContinue() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            missingPermissions.clear();
            if (!permissionChecker.hasPermission(PERMISSION_CALL_PHONE)) {
                missingPermissions.add(PERMISSION_CALL_PHONE);
            }
            if (!permissionChecker.hasPermission(PERMISSION_READ_STORAGE)) {
                missingPermissions.add(PERMISSION_READ_STORAGE);
            }

            if (!permissionChecker.hasPermission(PERMISSION_CAMERA)) {
                missingPermissions.add(PERMISSION_CAMERA);
            }

            String[] permissions = new String[missingPermissions.size()];
            missingPermissions.toArray(permissions);

            if (!permissionChecker.hasPermissions(permissions)) {
                requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                // The action rests on pendingSide: "front" and "back" open that side's picker, and
                // anything else (the empty value) dials the hotline. The hint link clears
                // pendingSide before calling this, so it always dials.
                if (pendingSide.equals("front")) {
                    pickFrontImage();
                } else if (pendingSide.equals("back")) {
                    pickReverseImage();
                } else {
                    callHotline();
                }
            }
        } else {
            if (pendingSide.equals("front")) {
                pickFrontImage();
            } else if (pendingSide.equals("back")) {
                pickReverseImage();
            } else {
                callHotline();
            }
        }
    }

    /**
     * The outcome arrives asynchronously in onRequestPermissionsResult with the same request code.
     */
    public void requestPermissions(Activity context, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }

    /**
     * Copies the returned state into cleanerInfo, which the save click later consults through
     * isAuthOld. State 2 shows the verified panel and relabels the button for face recognition.
     * State 1 shows a pending dialog. State 3 shows the rejection panel with the server's reason.
     * Any state other than 2 relabels the button for resubmission.
     */
    @Override
    public void showCheckIdCard(CheckIdCardInfo info) {
        hideWaitingDialog();
        carFailLayout.setVisibility(View.GONE);
        cleanerInfo.setIsAuth(info.getState());
        if (info.getState() == 2) {
            carLayout.setVisibility(View.GONE);
            carSucceedLayout.setVisibility(View.VISIBLE);
            identityStatusText.setText("已验证");
            carNumText.setText(String.format("身份证号：%s", info.getIdCardNumber()));
            carNameText.setText(String.format("姓      名：%s", info.getName()));
            setDrawableCompound(identityStatusText, R.drawable.icon_identity_status_succeed, true);
            AppApplication.getInstance().setCleanerName(info.getName());
            saveButton.setText("开始人脸识别");

            DialogUtils.showHintDialogWithListener(this, "身份审核成功", "dialog_check_id",
                    new DialogCallbacks.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(CustomDialog customDialog, int i) {
                            customDialog.dismissDialog();
                        }
                    });
        } else {
            if (info.getState() == 1) {
                DialogUtils.showHintDialogWithListener(this, "身份待审核", "dialog_check_id",
                        new DialogCallbacks.OnItemSelectListener() {
                            @Override
                            public void onItemSelect(CustomDialog customDialog, int i) {
                                customDialog.dismissDialog();
                            }
                        });
            }
            if (info.getState() == 3) {
                carFailLayout.setVisibility(View.VISIBLE);
                carErrorStatusText.setText(SpanTextBuilder.styleTitleWithSubtitle("审核状态: ", "审核不通过", getResources().getColor(R.color.red), 0));
                carErrorInfoText.setText(SpanTextBuilder.styleTitleWithSubtitle("原      因: ", info.getRetMsg(), 0, 0));
                DialogUtils.showHintDialogWithListener(this, "身份审核失败", "dialog_check_id",
                        new DialogCallbacks.OnItemSelectListener() {
                            @Override
                            public void onItemSelect(CustomDialog customDialog, int i) {
                                customDialog.dismissDialog();
                            }
                        });
            }
            saveButton.setText("重新审核");
        }
    }

    @Override
    public void onIdCardNext() {
        finish();
    }

    @Override
    public void onIdCardSubmit() {
        Intent intent = new Intent("com.xbed.action.UPDATE.USER.INFO");
        sendBroadcast(intent);
        dialog = dialogBuilder.setMessage("恭喜您成功通过身份验证!\n可以使用人脸开门啦!").setSingleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showProtocolDialog();
            }
        }).create();
        dialog.show();

    }

    /**
     * Clickable tail of the hint text. A tap clears pendingSide so that the shared permission path
     * ends in callHotline.
     */
    class PrivacyLinkSpan extends ClickableSpan {
        private Context context;

        public PrivacyLinkSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            pendingSide = "";
            requestPermissionsAndContinue();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.color_ED5564));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 两张照片上传识别
     */
    private class CheckTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Base64 encoding of both bitmaps runs off the UI thread. The submit happens in
            // onPostExecute on the UI thread. showCheckIdCard or showIdCardError closes the waiting
            // dialog.
            frontImageData = BitmapUtils.bitmapToBase64(frontBitmap);
            reverseImageData = BitmapUtils.bitmapToBase64(reverseBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showWaitingDialog();
            Log.v("身份审核", "length: " + (frontImageData == null ? 0 : frontImageData.length()));
            // Submits both sides together with the cached phone number and the cleaner name held
            // by the application instance.
            presenter.submitIdCard(frontImageData, reverseImageData,
                    AppApplication.getInstance().getCachedPhoneNum(),
                    AppApplication.getInstance().getCleanerName()
            );
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog();
        }
    }


    /**
     * 拍摄人脸照片识别
     */
    private class UploadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread, because encoding a full camera image can be slow.
            captureImageData = BitmapUtils.bitmapToBase64(capturedBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showWaitingDialog();
            Log.v("身份审核", "length: " + (frontImageData == null ? 0 : frontImageData.length()));
            // Sends the face photo and phone number. The presenter's reply comes back through this
            // activity's view callbacks.
            presenter.requestFaceRecognition(captureImageData, AppApplication.getInstance().getCachedPhoneNum());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog();
        }
    }

    @Override
    public void showIdCardError(String message) {
        hideWaitingDialog();
        showToastMessage(message);
    }

    @Override
    public void onCardClick(int type) {
        switch (type) {
            case 1:
                pendingSide = "front";
                requestPermissionsAndContinue();
                break;
            case 2:
                pendingSide = "back";
                requestPermissionsAndContinue();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCardDelete(int type) {
        carFailLayout.setVisibility(View.GONE);
        switch (type) {
            case 1:
                frontBitmap = null;
                break;
            case 2:
                reverseBitmap = null;
                break;
            default:
                break;
        }
        updateSaveButton();
    }

    public void callHotline() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // This repeats HOTLINE_NUMBER; change both together. ACTION_CALL dials directly and needs
        // CALL_PHONE on Android M and above, which is why requestPermissionsAndContinue requests it
        // first.
        intent.setData(Uri.parse("tel:400-000-000"));
        startActivity(intent);
    }

    @Override
    public void showIdCardTip(String info) {
        dialog = dialogBuilder.setMessage(info).setSingleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();

        faceFailLayout.setVisibility(View.VISIBLE);
        tvFaceStatus.setText(SpanTextBuilder.styleTitleWithSubtitle("审核状态: ", "审核不通过", getResources().getColor(R.color.red), 0));
        tvFaceInfo.setText(SpanTextBuilder.styleTitleWithSubtitle("原      因: ", info, 0, 0));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CODE_FRONT:
                    frontImageData = "";
                    List<String> pathList = data
                            .getStringArrayListExtra("outputList");

                    if (pathList != null && !pathList.isEmpty()) {
                        frontBitmap = BitmapUtils.decodeFileSampled(pathList.get(0));
                        if (frontBitmap != null) {
                            frontCard.setCarImageBitmap(frontBitmap);
                        }
                    }
                    updateSaveButton();
                    break;
                case REQUEST_CODE_REVERSE:
                    reverseImageData = "";
                    List<String> reversePathList = data
                            .getStringArrayListExtra("outputList");
                    if (reversePathList != null && !reversePathList.isEmpty()) {
                        reverseBitmap = BitmapUtils.decodeFileSampled(reversePathList.get(0));
                        if (reverseBitmap != null) {
                            reverseCard.setCarImageBitmap(reverseBitmap);
                        }
                    }
                    updateSaveButton();
                    break;

                case 1001:
                    Bitmap tmpBitmap = BitmapUtils.decodeFileSampled(imagePath);
                    if (tmpBitmap != null) {
                        uploadBitmap(tmpBitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The action runs only when every requested permission is granted. One denial, or
                // an empty result from a cancelled request, ends without feedback, and the user
                // must tap again to retry.
                if (grantResult.length > 0) {
                    // If request is cancelled, the result arrays are empty.
                    for (int result : grantResult) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    // permission was granted
                    if (pendingSide.equals("front")) {
                        pickFrontImage();
                    } else if (pendingSide.equals("back")) {
                        pickReverseImage();
                    } else {
                        callHotline();
                    }
                }
                break;
            default:
                break;
        }
    }

}

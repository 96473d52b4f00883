/*
 * Drives face-scan door opening for a cleaning order, then moves on to goods checking once the
 * cleaner is inside. onCreate refreshes location if it is missing or more than an hour old, reads
 * the order and room ids from the intent, and asks CleanProcessPresenter2 for a location check.
 * When the distance check passes, the needed permissions are requested. The inherited
 * face-detection flow then calls onDetectSuccess, which Base64-encodes the captured bitmap in an
 * AsyncTask and sends it with the order id for a remote door open. The presenter answers through
 * the RoomView callbacks: a success dialog starts a 30-second re-apply countdown, a failure dialog
 * explains the error, and onRoomEntered opens the goods-check screen. The cleanOrderId, roomId and
 * cleanSource strings are parsed with Integer.valueOf wherever an int is needed, so they must hold
 * decimal integers.
 */
package com.zalteria.xcleaner.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.RoomInfo;
import com.zalteria.xcleaner.door.CleanProcessPresenter2;
import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.service.LocationService;
import com.zalteria.xcleaner.ui.authentication.AbstractBaiDuFaceOpenDoorActivity;
import com.zalteria.xcleaner.ui.authentication.view.AuthenticationFaceTipView;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.BitmapUtils;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.utils.SpanTextBuilder;
import com.zalteria.xcleaner.view.MessageDialog;
import com.zalteria.xcleaner.view.RoomView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FaceOpenDoorActivity extends  AbstractBaiDuFaceOpenDoorActivity implements RoomView {

    private static final String TAG5 = "IDAuthenticationActivit";
    /**
     * Written by ImageEncodeTask on its background thread and read in onPostExecute once encoding
     * has finished.
     */
    private String imageBase64 = "";
    private String cleanOrderId;
    private String roomId;
    private String roomAddress;
    private String cleanSource;

    /**
     * 权限相关
     */
    public final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    public final String CALL_PHONE_PERMISSION = Manifest.permission.CALL_PHONE;
    public final String STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    private PermissionHelper permissionHelper;
    /**
     * Rebuilt by requestCameraPermissions on each call from whichever of the three permissions are
     * not yet held.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * The same value that onRequestPermissionsResult matches as the literal 2001 before it opens
     * the camera.
     */
    public final int requestCode = 2001;

    /**
     * region view UI
     */
    @org.xutils.view.annotation.ViewInject(R.id.tv_announcements)
    private TextView tvAnnouncements;
    @org.xutils.view.annotation.ViewInject(R.id.tv_room_info)
    private TextView tvRoomInfo;
    @org.xutils.view.annotation.ViewInject(R.id.tv_importance)
    private TextView tvImportance;
    @org.xutils.view.annotation.ViewInject(R.id.btn_into_room)
    private Button btnIntoRoom;
    @org.xutils.view.annotation.ViewInject(R.id.btn_scan)
    private Button btnScan;

    @org.xutils.view.annotation.ViewInject(R.id.iv_phone)
    private AuthenticationFaceTipView facePhoneTip;

    @org.xutils.view.annotation.ViewInject(R.id.iv_smooth)
    private AuthenticationFaceTipView faceSmoothTip;

    @org.xutils.view.annotation.ViewInject(R.id.iv_light)
    private AuthenticationFaceTipView faceLightTip;

    @org.xutils.view.annotation.ViewInject(R.id.scrollView)
    private ScrollView scrollView;


    /**
     * The block with the operation buttons. It is hidden while a scan is running and shown again
     * after a timeout, a failure dialog or the success dialog.
     */
    @org.xutils.view.annotation.ViewInject(R.id.rl_layoug)
    LinearLayout layoutRoot;

    private MessageDialog.Builder dialogBuilder;
    /**
     * Holds whichever dialog was built last. Each show replaces it, and each button listener
     * dismisses the current one.
     */
    private MessageDialog dialog;

    private String roomCleanText;
    private String pendingText;

    private CleanProcessPresenter2 faceVerifyPresenter;

    private Bitmap capturedBitmap;

    private String imagePath;

    /**
     * 打开前置照相机
     */
    private void openCamera() {
        // Asks the system camera app for a still photo, with extras requesting the front-facing
        // camera. The output goes to PhotoCache/<current millis>.JPEG under external storage, the
        // folder is created if absent, and the path is kept in imagePath.
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        cameraIntent.putExtra("autofocus", true);
        cameraIntent.putExtra("fullScreen", false);
        cameraIntent.putExtra("showActionIcons", false);
        String folderPath = Environment.getExternalStorageDirectory() + "/PhotoCache/";
        String fileName = System.currentTimeMillis() + ".JPEG";
        File dir = new File(folderPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        imagePath = folderPath + fileName;
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folderPath + fileName)));
        // Started with request code 1001.
        startActivityForResult(cameraIntent, 1001);
    }

    /**
     * Set by a first back press and cleared again 2000 ms later on a Timer thread.
     */
    private boolean isExitPending = false;

    /**
     * A back press within 2 seconds of the previous one exits: it marks the user logged out, stops
     * LocationService and speech, and finishes. A press after the timer has reset only shows the
     * exit toast again.
     */
    private void handleBackPress() {
        if (!isExitPending) {
            isExitPending = true;
            CommonUtils.showToast(this, R.string.exit_message);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExitPending = false;
                }
            }, 2000);
        } else {
            AppApplication.getInstance().setLoggedIn(false);
            stopService(new Intent(getApplicationContext(), LocationService.class));
            AppApplication.getInstance().stopSpeaking();
            finish();
        }
    }

    /**
     * 启动器
     */
    public static Intent createIntent(Context context, boolean isPersonCenter, String cleanOrderId, String roomId, String roomAddress, String roomCleanText, String cleanSource) {
        // The extra keys must match the names read from the extras bundle in onCreate. All ids
        // travel as strings.
        Intent intent = new Intent(context, FaceOpenDoorActivity.class);
        intent.putExtra("extra_is_personcenter", isPersonCenter);
        intent.putExtra("cleanOrderId", cleanOrderId);
        intent.putExtra("mRoomId", roomId);
        intent.putExtra("mRoomAddress", roomAddress);
        intent.putExtra("roomCleanText", roomCleanText);
        intent.putExtra("cleanSource", cleanSource);
        return intent;
    }

    /**
     * 图片转码，并请求验证
     */
    private void encodeAndVerify(Bitmap resultBitmap) {
        // Keeps the bitmap in a field so that doInBackground can reach it. Encoding then runs off
        // the UI thread.
        this.capturedBitmap = resultBitmap;
        new ImageEncodeTask().execute();
    }

    /**
     * 响应点击
     */
    @org.xutils.view.annotation.Event({R.id.btn_scan, R.id.btn_into_room, R.id.iv_close})
    private void handleClick(View view) {

        switch (view.getId()) {
            case R.id.btn_into_room://已进入房间
                // Parses the order id and asks the presenter to record room entry. The RoomView
                // callback onRoomEntered continues the flow.
                faceVerifyPresenter.markRoomEntered(Integer.valueOf(cleanOrderId));
                break;

            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_scan:
                // Resets the inherited camera index to 0 before detection restarts, and hides the
                // operation block while scanning.
                cameraId = 0;
                restartDetection();
                updateState(false);
                break;
        }
    }


    /**
     * 显示或隐藏操作布局
     */
    private void updateState(boolean visible) {

        // Shows the operation block for true and removes it from the layout for false.
        layoutRoot.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    private void reportEvent(String eventName) {
        // Sends a named analytics event for this screen.
        com.umeng.analytics.MobclickAgent.onEvent(this, eventName);
    }

    /**
     * 人脸图片检测成功
     */
    @Override
    public void onDetectSuccess() {
        // resultBitmap is the frame captured by the inherited detection flow. If it is null,
        // nothing is submitted.
        if (resultBitmap != null) {
            encodeAndVerify(resultBitmap);
        }
    }

    /**
     * 人脸检测超时
     */
    @Override
    public void onTimeout() {
        // Shows the buttons again so that the cleaner can retry the scan.
        layoutRoot.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getOrderId() {
        // Throws NumberFormatException if the cleanOrderId extra is missing or not numeric.
        return Integer.valueOf(cleanOrderId);
    }


    @Override
    protected void setTitleBarTopMargin(int height) {
        setViewTopMargin(height, R.id.title_bar);
    }

    @Override
    protected void setViewTopMargin(int height, int viewResId) {
        // Whatever view id is passed, the margin is applied to ll_hend. This includes the
        // title_bar id that comes from setTitleBarTopMargin.
        super.setViewTopMargin(height, R.id.ll_hend);
    }

    public void requestPermission(Activity context, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }

    /**
     * 显示房间信息
     */
    @Override
    public void showRoomInfo(RoomInfo roomInfo) {
        // Fills in only the room name from the presenter's room data.
        tvRoomInfo.setText(String.format("房间信息 : %s", roomInfo.getRoomName()));
    }

    @Override
    public void showVerifyFailed(String type, String errorMessage) {
        Log.i("FaceOpenDoor", type);
        String message = "扫脸验证不通过\n请致电客服电话：400-000-0000";
        // Type codes are accepted in both padded and unpadded form. For example, "0006" and "6"
        // both select the lock-failure message and event.
        if (type.equals("0006") || type.equals("6")) {
            Log.i("FaceOpenDoor", "门锁失败");
            message = "门锁异常\n请致电客服电话：400-000-0000";
            reportEvent("face_failed_in_lock");
        } else if (type.equals("0012") || type.equals("12")) {
            Log.i("FaceOpenDoor", "人脸失败");
            reportEvent("face_failed_in_authentication");
            // With remote opening enabled, an empty server message becomes a prompt to try remote
            // opening, and a non-empty one becomes the hotline message.
            if (AppApplication.remoteOpenDoor) {
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "扫脸验证不通过\n请尝试使用远程开门";
                } else {
                    errorMessage = "扫脸验证不通过\n请致电客服电话：400-000-0000";
                }
            }
        }
        // With remote opening enabled, the text chosen above is replaced by errorMessage. For type
        // "0006" this means the server's own message is shown.
        if (AppApplication.remoteOpenDoor) {
            message = errorMessage;
        }

        dialog = dialogBuilder.setMessage(message).setTitle("远程开门失败").setSingleButton("知道了").setSingleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the failure dialog brings back the operation block so the cleaner can
                // try again.
                updateState(true);
                dialog.dismiss();
            }
        }).create();
        dialog.show();


    }

    @Override
    public void openFrontCamera() {
        // Called when the open request succeeds. Only after the cleaner acknowledges the dialog do
        // the into-room button appear and the 30-second countdown start.
        dialog = dialogBuilder.setMessage("请尽快开门\n解锁后3秒内没开门，将会重新上锁").setTitle("申请开门成功").setSingleButton("知道了").setSingleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutRoot.setVisibility(View.VISIBLE);
                dialog.dismiss();
                btnIntoRoom.setVisibility(View.VISIBLE);
                countDownTimer.start();
            }
        }).create();
        dialog.show();
    }

    /**
     * Runs for 30000 ms and ticks every 1000 ms, keeping the scan button disabled and gray. A tick
     * with 29500 ms left shows "29s后重新申请", because integer division drops the remainder.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long l) {
            btnScan.setEnabled(false);
            btnScan.setText(l / 1000 + "s后重新申请");
            btnScan.setBackgroundColor(getResources().getColor(R.color.deep_gray));
        }

        @Override
        public void onFinish() {
            btnScan.setEnabled(true);
            btnScan.setText(R.string.apply_again);
            btnIntoRoom.setVisibility(View.GONE);
            btnScan.setBackgroundColor(getResources().getColor(R.color.orange));
        }
    };

    @Override
    public void onDistanceChecked() {
        // Reached once the presenter accepts the distance check. Permissions are requested next,
        // and the camera opens only after every requested permission is granted.
        requestCameraPermissions();
    }

    @Override
    public void onRoomEntered() {
        // Resets the stored time values under keys 1, 2 and 3 to 0 before leaving the screen.
        AppPrefs.setTimeMillis(1, 0);
        AppPrefs.setTimeMillis(2, 0);
        AppPrefs.setTimeMillis(3, 0);
        Log.i("FaceOpenDoor", "人脸开门成功");
        // Parses roomId, cleanOrderId and cleanSource for the goods-check intent. A non-numeric
        // value throws here.
        startActivity(GoodsCheckActivity.createFaceIntent(this, Integer.valueOf(roomId), Integer.valueOf(cleanOrderId), roomAddress, Integer.valueOf(cleanSource), true));
        finish();
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        int px = (int) (dp * displayMetrics.density + 0.5);
        return px;
    }

    @Override
    public void showDistanceError(String message) {
        reportEvent("face_failed_in_distance");
        // Reuses the shared builder but sets only the message and listener on it.
        dialog = dialogBuilder.setMessage(message).setSingleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    @Override
    public void showConnectFail() {
        super.showConnectFail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns early. No request code has its own case yet.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarPadding();
        // Starts LocationService when no position is stored yet, since a latitude or longitude of
        // 0 counts as missing. It also starts it when the last fix is at least 3600000 ms old: a
        // fix taken 90 minutes ago, 5400000 ms, restarts it.
        if (AppApplication.getInstance().getLatitude() == 0 ||
                AppApplication.getInstance().getLongitude() == 0) {
            startService(new Intent(getApplicationContext(), LocationService.class));

        } else if (System.currentTimeMillis() - AppApplication.getInstance().getTimestamp() >= 3600000L) {
            startService(new Intent(getApplicationContext(), LocationService.class));
        }

        Bundle data = getIntent().getExtras();
        // If the intent has no extras, the id fields stay null.
        if (data != null) {
            cleanOrderId = data.getString("cleanOrderId");
            roomId = data.getString("mRoomId");
            roomAddress = data.getString("mRoomAddress");
            cleanSource = data.getString("cleanSource");
            roomCleanText = data.getString("roomCleanText");

        }
        permissionHelper = new PermissionHelper(this);
        // Created before any click or callback can use it. The location check at the end of
        // onCreate is its first request.
        faceVerifyPresenter = new CleanProcessPresenter2(this, this);
        tvAnnouncements.setText(SpanTextBuilder.styleTitleWithDetail("注意事项：",
                (Object) ("•申请开门后，请等待3~60秒，待门锁发出开锁机械声结束后即可解锁开门\n" +
                        "•解锁后3秒内没开门，将会重新上锁\n" +
                        "•如有疑问请致电客服电话:400-000-0000"),
                getResources().getColor(R.color.color_888888), 0.9f));
        dialogBuilder = new MessageDialog.Builder(this);
        facePhoneTip.setTip(R.drawable.icon_authencation_face_tip_phone, "正对手机");
        faceLightTip.setTip(R.drawable.icon_authencation_face_tip_light, "光线充足");
        faceSmoothTip.setTip(R.drawable.icon_authencation_face_tip_smooth, "保持平稳");

        // Starts the flow. A passing check leads to onDistanceChecked and a failing one to
        // showDistanceError.
        faceVerifyPresenter.requestLocationCheck(cleanOrderId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            // Returns without calling super, so the back key is handled only by handleBackPress
            // and not by the default back behaviour.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the page-start and resume analytics calls in onResume.
        com.umeng.analytics.MobclickAgent.onPageEnd("SplashScreen");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2001: {
                // Opens the camera only when the result array is non-empty and every entry is
                // PERMISSION_GRANTED. For example, [GRANTED, DENIED] stops at the second entry and
                // does nothing.
                if (grantResults.length > 0) {
                    boolean requestFailed = false;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            requestFailed = true;
                            break;
                        }
                    }
                    if (!requestFailed) {
                        openCamera();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("SplashScreen");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    private class ImageEncodeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the waiting dialog while encoding runs.
            showWaitingDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            imageBase64 = BitmapUtils.bitmapToBase64(capturedBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showWaitingDialog();
            // Runs on the UI thread after doInBackground has set imageBase64, then sends the
            // encoded face image and order id to the presenter.
            faceVerifyPresenter.requestFaceOpenDoor(imageBase64, cleanOrderId);
        }
    }

    @Override
    public void showWaitingDialog() {
        // Reports the face_remote_open event every time the waiting dialog is shown.
        // ImageEncodeTask calls this in both onPreExecute and onPostExecute.
        reportEvent("face_remote_open");
        super.showWaitingDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_open_door_view;
    }

    public void requestCameraPermissions() {

        // Only API 23 and above requests anything. Phone, storage and camera permissions are each
        // added only if not already held, and all missing ones are asked for in a single request.
        if (Build.VERSION.SDK_INT >= 23) {
            pendingPermissions.clear();
            if (!permissionHelper.hasPermission(CALL_PHONE_PERMISSION)) {
                pendingPermissions.add(CALL_PHONE_PERMISSION);
            }

            if (!permissionHelper.hasPermission(STORAGE_PERMISSION)) {
                pendingPermissions.add(STORAGE_PERMISSION);
            }

            if (!permissionHelper.hasPermission(CAMERA_PERMISSION)) {
                pendingPermissions.add(CAMERA_PERMISSION);
            }

            String[] pendingArray = new String[pendingPermissions.size()];
            pendingPermissions.toArray(pendingArray);
            if (!permissionHelper.hasPermissions(pendingArray)) {
                requestPermission(this, pendingArray, requestCode);
            }

        }

    }

    @Override
    public View getRootView() {
        // These getters hand the inherited face-detection flow its root, tip text, face image and
        // preview container views from this layout.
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
    public FrameLayout getPreviewContainer() {
        return (FrameLayout) findViewById(R.id.detect_surface_layout);
    }


}

/*
 * Face-check base activity for opening a cabinet door, built on OrderMakingActivity. It streams
 * front-camera preview frames into the face SDK's detect strategy and stops at the first OK
 * result. onCreate caches the subclass's views and calls initView, which adds a 75%-of-screen
 * SurfaceView. onResume runs restartDetection to reset state and start the preview, and onPause
 * releases the camera. On OK it decodes the returned base64 images into resultBitmap and calls
 * onDetectSuccess; hints containing the timeout marker call onTimeout instead.
 */
package com.zalteria.xcleaner.ui.authentication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.aip.face.stat.Ast;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;
import com.baidu.idl.face.platform.ui.FaceSDKResSettings;
import com.baidu.idl.face.platform.ui.utils.CameraUtils;
import com.baidu.idl.face.platform.ui.utils.VolumeUtils;
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;
import com.baidu.idl.face.platform.utils.APIUtils;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.baidu.idl.face.platform.utils.CameraPreviewUtils;
import com.zalteria.xcleaner.ui.OrderMakingActivity;
import com.zalteria.xcleaner.ui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸识别开柜抽象类
 */

public abstract class AbstractBaiDuFaceOpenDoorActivity extends OrderMakingActivity implements Camera.ErrorCallback,
        Camera.PreviewCallback, SurfaceHolder.Callback, IDetectStrategyCallback, VolumeUtils.VolumeCallback {

    private static final String TAG = "AbstractBaiDuFaceOpenDoorActivity";
    /**
     * Target of the scan animation; set in onCreate and cleared on success or timeout.
     */
    private ImageView faceImageView;
    protected FrameLayout previewContainer;
    protected TextView tipText;
    protected Bitmap faceBitmap;
    protected View rootView;
    /**
     * Last orientation applied in startCameraPreview, reused when onPreviewFrame builds a new
     * strategy.
     */
    protected int displayOrientation;
    protected BroadcastReceiver volumeReceiver;
    protected Drawable warningIcon;
    public Bitmap resultBitmap;
    /**
     * Counts timeout hints across rounds; restartDetection does not reset it.
     */
    public int timeoutCount = 0;
    /**
     * 预览窗口
     */
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;
    protected Camera camera;
    protected Camera.Parameters cameraParameters;

    private AnimationSet scanAnimation;
    /**
     * 预览状态
     */
    protected boolean surfaceReady = false;
    // 预览宽
    protected int surfaceWidth = 0;
    // 预览高
    protected int surfaceHeight = 0;
    // 预览宽
    protected int previewWidth;
    // 预览高
    protected int previewHeight;
    // 摄像头ID
    protected int cameraId;

    /**
     * Holds the frame bounds with preview height as width and preview width as height, as set in
     * startCameraPreview.
     */
    private Rect cameraRect = new Rect();
    // 屏幕宽
    protected int screenWidth = 0;
    // 屏幕高
    protected int screenHeight = 0;
    /**
     * Volatile because the volume receiver callback and the frame callback both touch it.
     */
    protected volatile boolean soundEnabled = true;
    protected HashMap<String, String> resultMap = new HashMap<>();
    protected FaceConfig faceConfig;
    protected IDetectStrategy detectStrategy;
    /**
     * True from the first OK result until restartDetection, blocking further frames and completion
     * callbacks.
     */
    protected volatile boolean detectionDone = false;


    /**
     * The layout is set in onCreate before any of the view getters below run, so they may look up
     * views inside it.
     */
    public abstract int getLayoutId();

    public abstract View getRootView();

    /**
     * Must return a non-null container; initView clears it and adds the preview surface.
     */
    public abstract FrameLayout getPreviewContainer();

    public abstract TextView getTipTextView();

    /**
     * 识别成功
     */
    public abstract void onDetectSuccess();

    /**
     * 识别超时
     */
    public abstract void onTimeout();

    public abstract ImageView getFaceImageView();

    /**
     * 获取摄像头方向
     */
    private int getCameraDisplayOrientation(Context context) {
        // An unrecognised rotation value is treated as 0 degrees.
        int rotation = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // Used only when APIUtils.hasGingerbread() is false; otherwise the sensor info below
        // replaces it.
        int result = (0 - degrees + 360) % 360;
        if (APIUtils.hasGingerbread()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Depends on cameraId already chosen by openFrontCamera, which is why
            // startCameraPreview calls this only after opening.
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Mirror case for a front sensor. For example, display 90 and sensor 270 gives
                // (360 - 0) % 360 = 0.
                result = (360 - (degrees + info.orientation) % 360) % 360;
            } else {
                // Back sensor case. For example, sensor 90 and display 0 gives 90.
                result = (info.orientation - degrees + 360) % 360;
            }
        }
        return result;
    }

    /**
     * 人脸识别显示的UI
     */
    private void handleFaceStatus(FaceStatusEnum statusEnum, String detail) {
        // Three display paths: OK writes a fixed success text, the pitch range statuses take
        // showTip's image branch, and all others show the SDK detail text.
        switch (statusEnum) {
            case OK:
                showTip(false, "\u8bc6\u522b\u6210\u529f");
                updateState(true);
                break;
            case Detect_PitchOutOfUpMaxRange:
            case Detect_PitchOutOfDownMaxRange:
            case Detect_PitchOutOfLeftMaxRange:
            case Detect_PitchOutOfRightMaxRange:
                showTip(true, detail);
                updateState(false);
                break;
            default:
                showTip(false, detail);
                updateState(false);
        }
    }

    private void decodeResultImages(HashMap<String, String> imageMap) {
        // Later entries overwrite earlier ones, so only one bitmap survives, chosen by HashMap
        // order. An empty map keeps the old resultBitmap.
        for (Map.Entry<String, String> entry : imageMap.entrySet()) {
            resultBitmap = decodeBase64Bitmap(entry.getValue());
        }
    }

    private void updateState(boolean isNormal) {

    }


    /**
     * show header tips
     */
    private void showTip(boolean showImage, String hint) {
        // Any status whose hint contains the timeout marker triggers onTimeout here, even when the
        // image branch follows.
        if (!TextUtils.isEmpty(hint)) {
            if (hint.indexOf("\u8d85\u65f6") != -1) {
                faceImageView.clearAnimation();
                onTimeout();
                timeoutCount++;
            }
        }
        if (showImage) {
            // Loaded and scaled once, to 70% of its minimum size, e.g. 80x80 to 56x56; the fixed
            // prompt text is set in the same one-time step.
            if (warningIcon == null) {
                warningIcon = getResources().getDrawable(R.mipmap.ic_warning);
                warningIcon.setBounds(0, 0, (int) (0.7f * warningIcon.getMinimumWidth()), (int) (0.7f * warningIcon.getMinimumHeight()));
                tipText.setText("\u8bf7\u6b63\u5bf9\u624b\u673a");
            }
        } else {
            // The SDK hint is shown as is.
            tipText.setText(hint);
        }
    }


    /**
     * 打开前置摄像头
     *
     * @return 相机
     */
    private Camera openFrontCamera() {
        int cameraCount = Camera.getNumberOfCameras();
        Camera camera = null;
        if (cameraCount == 0) {
            return null;
        }
        int i = 0;
        // Stops at the first front-facing camera; if none is found, i ends equal to cameraCount.
        for (i = 0; i < cameraCount; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                break;
            }
        }
        if (i < cameraCount) {
            camera = Camera.open(i);
            cameraId = i;
        } else {
            // Falls back to camera 0. An exception from Camera.open is caught by
            // startCameraPreview.
            camera = Camera.open(0);
            cameraId = 0;
        }
        return camera;
    }

    protected static Bitmap decodeBase64Bitmap(String imageBase64) {
        // 2: no line wrapping
        byte[] data = Base64Utils.decode(imageBase64, 2);
        // Returns null if the decoded bytes are not an image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }


    /**
     * 启动扫描动画
     */
    public void startScanAnimation() {
        // Needs faceImageView and scanAnimation from onCreate; restartDetection calls this on
        // every resume.
        faceImageView.startAnimation(scanAnimation);
    }

    /**
     * activity 初始化
     */
    public void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        // Pixel sizes feed both the surface layout and the preview size search.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        FaceSDKResSettings.initializeResId();
        faceConfig = FaceSDKManager.getInstance().getFaceConfig();
        // 根据音量决定是否播放提示音
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Both the music volume and the SDK sound flag must allow sound; for example, volume 0
        // mutes prompts whatever the flag says.
        soundEnabled = audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0 && faceConfig.isSound;
        // 预览界面动态设置
        surfaceView = new SurfaceView(this);
        surfaceHolder = surfaceView.getHolder();
        // setting up the instance
        surfaceHolder.setSizeFromLayout();
        // add callback
        surfaceHolder.addCallback(this);
        // Required only by old Android releases for camera preview surfaces.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        int width = screenWidth;
        int height = screenHeight;
        // Emptying the container keeps repeated calls from adding more than one surface.
        previewContainer.removeAllViews();
        // For example, a 720x1280 screen gets a centred 540x960 surface.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * 0.75f), (int) (height * 0.75f), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        surfaceView.setLayoutParams(params);
        previewContainer.addView(surfaceView);
        if (resultMap != null) {
            resultMap.clear();
        }
    }

    /**
     * 开启摄像头预览
     */
    protected void startCameraPreview() {
        // The callback is added again on each call, which also happens from inside surfaceChanged.
        if (surfaceView != null && surfaceView.getHolder() != null) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }

        // Open errors are only logged; camera stays null and the rest of the method does nothing.
        if (camera == null) {
            try {
                camera = openFrontCamera();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (camera != null) {
            // Fetched only once; later calls change and reapply the same parameter object.
            if (cameraParameters == null) {
                cameraParameters = camera.getParameters();
            }

            cameraParameters.setPictureFormat(ImageFormat.JPEG);
            int orientation = getCameraDisplayOrientation(this);
            camera.setDisplayOrientation(orientation);
            // Sets the rotation of captured JPEGs to match the display orientation.
            cameraParameters.set("rotation", orientation);
            displayOrientation = orientation;
            // A strategy built earlier gets the new angle; one built later reads
            // displayOrientation instead.
            if (detectStrategy != null) {
                detectStrategy.setPreviewDegree(orientation);
            }

            Point point = CameraPreviewUtils.getBestPreview(cameraParameters, new Point(screenWidth, screenHeight));
            previewWidth = point.x;
            previewHeight = point.y;
            // The sides are swapped relative to the preview size set on the next line.
            cameraRect.set(0, 0, previewHeight, previewWidth);
            cameraParameters.setPreviewSize(previewWidth, previewHeight);
            camera.setParameters(cameraParameters);
            try {
                camera.setPreviewDisplay(surfaceHolder);
                // Stopping first lets a call that arrives while a preview is running restart it
                // with the new settings.
                camera.stopPreview();
                camera.setErrorCallback(this);
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (RuntimeException e) {
                // The camera is released and nulled so a later call reopens it instead of reusing
                // a failed one.
                e.printStackTrace();
                CameraUtils.releaseCamera(camera);
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
                CameraUtils.releaseCamera(camera);
                camera = null;
            }
        }
    }

    /**
     * 重新开始
     */
    public void restartDetection() {
        // Steps run in this order: animate, drop the old strategy so the next frame builds one
        // with current settings, clear the done flag, rebind the volume receiver, then start the
        // preview.
        startScanAnimation();
        detectStrategy = null;
        detectionDone = false;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Unregistering first avoids keeping two receivers after repeated resumes.
        if (volumeReceiver != null) {
            VolumeUtils.unRegisterVolumeReceiver(this, volumeReceiver);
        }
        volumeReceiver = VolumeUtils.registerVolumeReceiver(this, this);
        startCameraPreview();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        faceImageView = getFaceImageView();
        rootView = getRootView();
        previewContainer = getPreviewContainer();
        tipText = getTipTextView();
        // The resource root must be an animation set, or this cast throws.
        scanAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.animation_set_face);
        initView();
    }


    @Override
    public void onError(int error, Camera camera) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames after a success are ignored until restartDetection.
        if (!detectionDone) {
            if (detectStrategy == null) {
                // Created on the first frame of each round with the orientation, sound flag and
                // rectangles current at that moment.
                detectStrategy = FaceSDKManager.getInstance().getDetectStrategyModule();
                detectStrategy.setPreviewDegree(displayOrientation);
                detectStrategy.setDetectStrategySoundEnable(soundEnabled);
                // The detect area uses the screen width, then preview height, then preview width.
                Rect detectRect = FaceDetectRoundView.getPreviewDetectRect(screenWidth, previewHeight, previewWidth);
                detectStrategy.setDetectStrategyConfig(cameraRect, detectRect, this);
            }

            if (detectStrategy != null) {
                detectStrategy.detectStrategy(data);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first after onCreate, restarts detection and reopens the
        // camera.
        restartDetection();
    }

    @Override
    public void onPause() {
        // The camera is released here and reopened by restartDetection on the next resume.
        if (camera != null) {
            // Detaching the error callback before release keeps errors from a released camera away
            // from this activity.
            camera.setErrorCallback(null);
            CameraUtils.releaseCamera(camera);
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        // Sizes are kept even without a surface; the preview starts only when one exists.
        if (holder.getSurface() == null) {
            return;
        }
        startCameraPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the surface callbacks write this flag, and nothing here reads it.
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        // The guard drops duplicate completions once a round has succeeded.
        if (!detectionDone) {
            //识别状态处理入口
            handleFaceStatus(status, message);
            if (status == FaceStatusEnum.OK) {
                // The flag is set before decoding and onDetectSuccess, so frames arriving
                // meanwhile are already ignored.
                detectionDone = true;
                decodeResultImages(base64ImageMap);
                faceImageView.clearAnimation();
                onDetectSuccess();
            }

            // Counted for each accepted completion callback, success or not.
            Ast.getInstance().faceHit("detect");
        }
    }

    @Override
    public void volumeChanged() {
        try {
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                // Only the music volume is checked here, not the SDK sound flag; a missing
                // strategy picks up the value when it is built.
                soundEnabled = audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
                if (detectStrategy != null) {
                    detectStrategy.setDetectStrategySoundEnable(soundEnabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

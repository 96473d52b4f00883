/*
 * Base activity for a live face check. It opens the front camera, or camera 0 when none faces
 * front, into a SurfaceView sized to three quarters of the screen. It feeds every preview frame to
 * the face SDK's detect strategy until a completion callback reports OK. onCreate asks the
 * subclass for its layout and views, and initView then builds the surface. Each onResume calls
 * restartDetection, which resets the strategy and done flag, re-registers the volume receiver and
 * starts the preview, and onPause releases the camera. detectionDone and the lazily built
 * detectStrategy are shared by the frame callback, the completion callback and restartDetection.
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
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.ui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸抽象类
 */
public abstract class AbstractBaiDuFaceActivity extends SwipeBackActivity implements Camera.ErrorCallback,
        Camera.PreviewCallback, SurfaceHolder.Callback, IDetectStrategyCallback, VolumeUtils.VolumeCallback {
    protected View rootView;
    protected FrameLayout previewContainer;
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;
    /**
     * Set and cleared only by the surface callbacks; nothing in this class reads it.
     */
    protected boolean surfaceReady = false;
    protected Camera camera;
    protected int cameraId;
    protected Camera.Parameters cameraParameters;
    protected int surfaceWidth = 0;
    protected int surfaceHeight = 0;
    protected int previewWidth;
    protected int previewHeight;
    /**
     * Frame bounds handed to the strategy; startCameraPreview fills it with previewHeight as its
     * width and previewWidth as its height.
     */
    private Rect cameraRect = new Rect();

    private ImageView animationView;
    private AnimationSet scanAnimation;
    /**
     * Incremented after onTimeout each time a hint containing the timeout marker arrives; this
     * class never resets it.
     */
    public int timeoutCount = 0;
    protected Bitmap faceBitmap;
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    /**
     * Volatile because volumeChanged rewrites it while onPreviewFrame reads it when it builds a
     * strategy.
     */
    protected volatile boolean soundEnabled = true;
    protected HashMap<String, String> resultMap = new HashMap<>();
    protected FaceConfig faceConfig;
    protected IDetectStrategy detectStrategy;
    protected BroadcastReceiver volumeReceiver;
    /**
     * Once true, onPreviewFrame and onDetectCompletion ignore all input until restartDetection
     * clears it.
     */
    protected volatile boolean detectionDone = false;
    protected TextView tipText;
    public Bitmap resultBitmap;
    protected Drawable warningIcon;
    protected int displayOrientation;

    /**
     * All five view getters run once in onCreate, right after setContentView(getLayoutId()), and
     * their results are cached in fields. The preview container must not be null, because initView
     * adds the surface to it at once.
     */
    public abstract FrameLayout getPreviewContainer();

    /**
     * Called once per detection round, after resultBitmap is decoded and the scan animation is
     * cleared.
     */
    public abstract void onDetectSuccess();

    /**
     * Called from showTip every time a hint contains the timeout marker, before timeoutCount is
     * incremented; detection is not stopped by this class.
     */
    public abstract void onTimeout();

    public abstract int getLayoutId();

    public abstract View getContentView();

    public abstract TextView getTipTextView();

    public abstract ImageView getFaceImageView();


    //获取摄像头方向
    private int getCameraDisplayOrientation(Context context) {
        // Maps the display rotation constant to degrees; an unknown value falls through as 0.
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
        // This mirror-free value is kept only when APIUtils.hasGingerbread() is false; otherwise
        // it is replaced from the camera's sensor info.
        int result = (0 - degrees + 360) % 360;
        if (APIUtils.hasGingerbread()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Reads cameraId, so it gives the right answer only after openFrontCamera has set it.
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front cameras are mirrored, so the sensor angle and display angle are added and
                // then inverted. For example, sensor 270 and display 0 gives (360 - 270) % 360 =
                // 90.
                result = (360 - (degrees + info.orientation) % 360) % 360;
            } else {
                // Back camera example: sensor 90 and display 90 gives (90 - 90 + 360) % 360 = 0.
                result = (info.orientation - degrees + 360) % 360;
            }
        }
        return result;
    }

    /**
     * 初始化View
     */
    public void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        // The screen size in pixels serves both as the surface size base and as the target for
        // choosing the preview size.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        FaceSDKResSettings.initializeResId();

        faceConfig = FaceSDKManager.getInstance().getFaceConfig();

        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sound plays only when the music stream is audible and the SDK config allows it;
        // volumeChanged later re-checks the volume alone.
        soundEnabled = audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0 && faceConfig.isSound;

        surfaceView = new SurfaceView(this);
        surfaceHolder = surfaceView.getHolder();
        // setting up the instance
        surfaceHolder.setSizeFromLayout();
        // add callback
        surfaceHolder.addCallback(this);
        // Push-buffer type matters only on old Android releases, which need it for a camera
        // preview; newer ones ignore it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        int width = screenWidth;
        int height = screenHeight;
        // Clearing the container first keeps a second initView from stacking two surfaces.
        previewContainer.removeAllViews();
        // The surface is 75% of each screen side, centred; for example, 1080x1920 gives 810x1440.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(width * 0.75f), (int)(height * 0.75f), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        surfaceView.setLayoutParams(params);
        previewContainer.addView(surfaceView);
        if (resultMap != null) {
            resultMap.clear();
        }
    }

    protected void startCameraPreview() {
        // The callback is added again on every call, including calls that come from surfaceChanged
        // itself.
        if (surfaceView != null && surfaceView.getHolder() != null) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }

        // An already open camera is reused. An open failure is only logged, which leaves camera
        // null so the rest of the method is skipped.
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
            // Parameters are read only the first time and then reused on later calls, which keeps
            // earlier settings.
            if (cameraParameters == null) {
                cameraParameters = camera.getParameters();
            }

            cameraParameters.setPictureFormat(ImageFormat.JPEG);

            // Computed after the open step because the orientation depends on the cameraId that
            // openFrontCamera chose.
            int orientation = getCameraDisplayOrientation(this);
            camera.setDisplayOrientation(orientation);
            // The "rotation" key tells the camera how to rotate captured JPEGs, kept equal to the
            // display rotation.
            cameraParameters.set("rotation", orientation);
            displayOrientation = orientation;
            // After restartDetection the strategy is null; onPreviewFrame then passes
            // displayOrientation when it builds a new one.
            if (detectStrategy != null) {
                detectStrategy.setPreviewDegree(orientation);
            }

            // Picks a supported preview size close to the screen size; the frame rectangle below
            // stores it with the sides swapped.
            Point point = CameraPreviewUtils.getBestPreview(cameraParameters, new Point(screenWidth, screenHeight));
            previewWidth = point.x;
            previewHeight = point.y;
            cameraRect.set(0, 0, previewHeight, previewWidth);
            cameraParameters.setPreviewSize(previewWidth, previewHeight);
            camera.setParameters(cameraParameters);

            try {
                camera.setPreviewDisplay(surfaceHolder);
                // Stopping before starting lets a second call, such as surfaceChanged after
                // onResume, restart the preview cleanly.
                camera.stopPreview();
                camera.setErrorCallback(this);
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (RuntimeException e) {
                // On failure the camera is released and nulled so the next call opens it afresh.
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

    private void handleFaceStatus(FaceStatusEnum statusEnum, String detail) {
        // OK shows a fixed success text. The four pitch out-of-range statuses take the image
        // branch of showTip. Every other status shows the SDK's detail text.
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
        // Each entry overwrites resultBitmap, so with several images the one kept is whichever the
        // HashMap iterates last; an empty map leaves resultBitmap unchanged.
        for (Map.Entry<String, String> entry : imageMap.entrySet()) {
            resultBitmap = decodeBase64Bitmap(entry.getValue());
        }
    }

    private void showTip(boolean showImage, String hint) {
        // The timeout check runs for every status before the display branch is chosen.
        if (!TextUtils.isEmpty(hint)) {
            if (hint.indexOf("\u8d85\u65f6") != -1) {
                animationView.clearAnimation();
                onTimeout();
                timeoutCount++;
            }
        }
        if (showImage) {
            // The warning drawable is loaded once and scaled to 70% of its minimum size, for
            // example 60x60 to 42x42. The fixed prompt text is written only on that first load.
            if (warningIcon == null) {
                warningIcon = getResources().getDrawable(R.mipmap.ic_warning);
                warningIcon.setBounds(0, 0, (int) (0.7f * warningIcon.getMinimumWidth()), (int) (0.7f * warningIcon.getMinimumHeight()));
                tipText.setText("\u8bf7\u6b63\u5bf9\u624b\u673a");
            }
        } else {
            // Shows the hint unchanged; a null or empty hint clears the text.
            tipText.setText(hint);
        }
    }

    private void updateState(boolean isNormal) {

    }

    public void restartDetection() {
        // Order matters: the strategy is nulled so the next frame builds a fresh one with the
        // current orientation and sound, and the done flag is cleared so frames are processed
        // again.
        startScanAnimation();
        detectStrategy = null;
        detectionDone = false;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Any earlier receiver is unregistered before a new one is registered, so repeated resumes
        // do not stack receivers.
        if (volumeReceiver != null) {
            VolumeUtils.unRegisterVolumeReceiver(this, volumeReceiver);
        }
        volumeReceiver = VolumeUtils.registerVolumeReceiver(this, this);
        startCameraPreview();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because the subclass getters look up views inside it.
        setContentView(getLayoutId());
        animationView = getFaceImageView();
        rootView = getContentView();
        previewContainer = getPreviewContainer();
        tipText = getTipTextView();
        // The cast requires the animation resource's root to be a set; anything else throws
        // ClassCastException.
        scanAnimation = (AnimationSet) AnimationUtils.loadAnimation(this,
                R.anim.animation_set_face);
        //初始化预览界面
        initView();
    }

    //打开前置摄像头
    private Camera openFrontCamera() {
        int cameraCount = Camera.getNumberOfCameras();
        Camera camera = null;
        // 判断是否支持摄像头
        if (cameraCount == 0) {
            return null;
        }
        int i = 0;

        // The loop leaves i at the first front-facing index, or at cameraCount when none exists.
        // For example, with two cameras and the front one at index 1, camera 1 is opened.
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
            // With no front camera, camera 0 is used; Camera.open can throw when the device is
            // busy, and startCameraPreview catches that.
            camera = Camera.open(0);
            cameraId = 0;
        }
        return camera;
    }

    protected static Bitmap decodeBase64Bitmap(String imageBase64) {
        // 2: no line wrapping
        byte[] data = Base64Utils.decode(imageBase64, 2);
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        // Callbacks arriving after a success are dropped until restartDetection.
        if (!detectionDone) {
            //识别状态处理入口
            handleFaceStatus(status, message);
            if (status == FaceStatusEnum.OK) {
                detectionDone = true;
                decodeResultImages(base64ImageMap);
                animationView.clearAnimation();
                onDetectSuccess();
            }

            // Reported once for every completion callback that passes the guard, whatever its
            // status.
            Ast.getInstance().faceHit("detect");
        }
    }

    @Override
    public void onError(int error, Camera camera) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!detectionDone) {
            // Built lazily on the first frame after a restart, so it picks up the
            // displayOrientation and cameraRect that startCameraPreview has just set.
            if (detectStrategy == null) {
                detectStrategy = FaceSDKManager.getInstance().getDetectStrategyModule();
                detectStrategy.setPreviewDegree(displayOrientation);
                detectStrategy.setDetectStrategySoundEnable(soundEnabled);
                // The detect area comes from the screen width, then preview height, then preview
                // width, in that order.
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
        // Runs on every resume, including the first one after onCreate, so the camera and receiver
        // are set up here rather than in onCreate.
        restartDetection();
    }

    @Override
    public void onPause() {
        // The camera is released here and reopened by restartDetection in onResume.
        if (camera != null) {
            // The error callback is detached before release so no error reaches this activity for
            // a released camera.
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
        // Sizes are stored even when no surface exists yet; the preview restarts only once a
        // surface is present.
        if (holder.getSurface() == null) {
            return;
        }
        startCameraPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    public void startScanAnimation() {
        // Depends on animationView being set in onCreate, which runs before the first onResume.
        animationView.startAnimation(scanAnimation);
    }

    @Override
    public void volumeChanged() {
        try {
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                // Unlike initView, this check ignores faceConfig.isSound. A live strategy is
                // updated at once; a null one receives the value when onPreviewFrame builds it.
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

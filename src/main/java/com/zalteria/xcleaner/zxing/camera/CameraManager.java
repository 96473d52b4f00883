/*
 * Wraps the android.hardware.Camera API for code scanning as one process-wide instance, created by
 * init and fetched by get. The expected order is openDriver, then startPreview, then any number of
 * requestPreviewFrame calls, then stopPreview or closeDriver. The camera and previewing fields
 * turn each step into a no-op when it is called out of that order. previewSize is captured at open
 * time so every delivered frame carries its dimensions.
 */
package com.zalteria.xcleaner.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机: 打开/关闭相机, 控制预览, 按需取一帧预览数据.
 */
public final class CameraManager {

    /**
     * Stays null until init runs, so get returns null before that.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    /**
     * Set only by startPreview and cleared by stopPreview. requestPreviewFrame and stopPreview act
     * only while it is true.
     */
    private boolean previewing;
    /**
     * 预览帧的宽和高
     */
    private Point previewSize;

    private CameraManager() {
    }

    /**
     * 使用get()之前须先调用.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开相机并把预览显示到surface上; 已打开时不做任何事.
     *
     * @throws IOException 没有可用的相机或surface无效
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        // Camera.open opens the first back-facing camera and returns null when there is none,
        // which is turned into an IOException here.
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("No camera");
        }
        camera.setPreviewDisplay(holder);
        // The scan screen is portrait, the sensor landscape.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        // Continuous-picture focus is set only when the device lists it; otherwise the camera
        // keeps its default focus mode.
        if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // The size is read back after setParameters. It is in sensor orientation, because
        // setDisplayOrientation rotates only the on-screen preview, not the frame bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = new Point(size.width, size.height);
    }

    /**
     * 停止预览并释放相机.
     */
    public void closeDriver() {
        if (camera != null) {
            // The preview is stopped before release so its one-shot callback is cleared first.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback stops a pending frame request from delivering after
            // the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览, 以消息(what, arg1宽, arg2高, obj数据)发给handler.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // A one-shot callback delivers at most one frame per request, so continuous scanning
            // needs a new request after each frame, which CaptureHandler makes after every failed
            // decode.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // The message carries the raw preview bytes in the camera's preview format,
                    // with the stored preview width and height in arg1 and arg2.
                    handler.obtainMessage(what, previewSize.x, previewSize.y, data).sendToTarget();
                }
            });
        }
    }
}

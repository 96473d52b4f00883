/*
 * Runs the decode loop between this handler's thread and a separate "decode" HandlerThread. This
 * handler asks CameraManager for one frame, delivered to decodeHandler. decode runs zxing on it
 * and posts DECODE_SUCCEEDED or DECODE_FAILED back here. A failure asks for another frame while
 * running is set; a success stops the loop and hands the result to the activity. CameraManager
 * must already be initialised and opened, because the constructor starts the preview and the first
 * request at once.
 */
package com.zalteria.xcleaner.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalteria.xcleaner.ui.QRCodeActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码流程: 在后台线程逐帧解码预览, 解出后交给QRCodeActivity.handleDecode并暂停, 直到收到
 * R.id.restart_preview再继续.
 */
public final class CaptureHandler extends Handler {

    /**
     * These small private what-codes are kept apart from R.id.restart_preview, which is a resource
     * id.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final QRCodeActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * True while the loop may ask for frames. It is cleared on success and by quit, so a late
     * DECODE_FAILED starts no new request.
     */
    private boolean running;

    /**
     * @param decodeFormats 要识别的码制, 为空时只识别二维码
     * @param characterSet  字符集, 可为null
     */
    public CaptureHandler(QRCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty format list limits decoding to QR codes.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The hints are set once here; decodeWithState then reuses them for every frame.
        reader.setHints(hints);
        // Decoding runs on its own looper, so the slow decode never blocks this handler's thread,
        // which also handles the UI messages.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // The preview must be running first, because requestPreviewFrame does nothing while the
        // camera is not previewing.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            // Cleared before the callback, so the loop stays paused until restart_preview arrives.
            running = false;
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == DECODE_FAILED && running) {
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * 停止解码和预览, 之后不再回调Activity.
     */
    public void quit() {
        running = false;
        CameraManager.get().stopPreview();
        // Quitting the decode thread drops its queued frames; the removals that follow clear
        // replies already posted to this handler.
        decodeThread.quit();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(R.id.restart_preview);
    }

    private void restartPreviewAndDecode() {
        running = true;
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
    }

    /**
     * 在解码线程中运行.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // The whole frame is used as the luminance source, with no crop and no mirroring, at the
        // size carried in the message.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame; the next one is tried.
        } finally {
            // The reader is reset after every frame, success or failure, so no state carries over
            // to the next frame.
            reader.reset();
        }
        if (result != null) {
            // The result is posted to this handler, so handleDecode runs on the handler's own
            // thread rather than the decode thread.
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
    }
}

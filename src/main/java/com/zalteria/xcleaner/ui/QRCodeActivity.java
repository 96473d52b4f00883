/*
 * Runs a camera QR scan for one cleaning order. onCreate reads the order extras and builds the
 * screen. onResume opens the camera once the preview surface exists and prepares the beep, and
 * CaptureHandler delivers decoded text to handleDecode. handleDecode takes the digits after the
 * last "id=" as the room id and passes it with the order id to NearbyPresenter; a bad scan shows a
 * toast and schedules a preview restart through showDuration. onDurationEnd opens the door-request
 * or leave-room screen, chosen by the enter flag, and finishes. A broadcast can stop scanning,
 * after which initCamera no longer reopens the camera.
 */
package com.zalteria.xcleaner.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.zalteria.xcleaner.door.NearbyPresenter;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.HtmlColorUtils;
import com.zalteria.xcleaner.view.DurationView;
import com.zalteria.xcleaner.zxing.camera.CameraManager;
import com.zalteria.xcleaner.zxing.decoding.CaptureHandler;
import com.zalteria.xcleaner.zxing.decoding.InactivityTimer;
import com.zalteria.xcleaner.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class QRCodeActivity extends OrderMakingActivity implements SurfaceHolder.Callback, DurationView {
    /**
     * Created by initCamera only while null, and quit and nulled in onPause, so null means no
     * decode loop is running; showDuration and getCaptureHandler must cope with that.
     */
    private CaptureHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Only ever assigned null (reset on each resume) and passed as-is to CaptureHandler, together
     * with characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Left and right gain given to MediaPlayer.setVolume, on its 0.0 to 1.0 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;
    private String roomAddress;
    private int cleanOrderId;
    /**
     * Replaced in onCreate by the "enter" extra; it picks the layout and the screen that
     * onDurationEnd opens next.
     */
    private boolean enterMode = true;
    /**
     * Set once by the stop broadcast and never cleared, so later resumes or surface callbacks on
     * this instance leave the camera closed.
     */
    private boolean scanStopped;
    private int cleanSource;
    private NearbyPresenter presenter;
    /**
     * Room id from the last scan that parsed; onDurationEnd passes it to the door screen and it
     * stays 0 if no scan parsed.
     */
    private int roomId;

    /**
     * scanStopped is set before onPause runs, so the handler is quit and the camera closed, and
     * any later initCamera call returns early.
     */
    private BroadcastReceiver stopScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.xbed.action.STOP_SCAN_QR_CODE".equals(action)) {
                scanStopped = true;
                onPause();
            }
        }
    };

    /**
     * The extra keys must match those read in onCreate. NEW_TASK with CLEAR_TASK clears the target
     * task so the scanner starts as its only activity, and also lets a non-Activity context start
     * it.
     */
    public static Intent createIntent(Context context, boolean enter, String address, int cleanOrderId, int cleanSource) {
        Intent result = new Intent(context, QRCodeActivity.class);
        result.putExtra("enter", enter);
        result.putExtra("room_address", address);
        result.putExtra("clean_order_id", cleanOrderId);
        result.putExtra("cleanSource", cleanSource);
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return result;
    }

    /**
     * On IOException it returns without a message; on RuntimeException it shows the unable-to-open
     * dialog. Either way no handler is created, so no decoding runs until a later successful call.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (scanStopped) {
            return;
        }
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            showMessage(R.string.unable_open_camera, "dialog_confirm");
            return;
        }
        if (handler == null) {
            handler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Rewinds after each beep so the same prepared player can be started again for the next scan
     * without preparing it again.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    /**
     * Builds the player at most once per instance and only while beeping is on. If loading the raw
     * beep fails, the player is dropped and playBeepAndVibrate skips the sound.
     * setVolumeControlStream ties the hardware volume keys to the music stream the beep uses.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // A player given a descriptor with offset and length lets the caller close the
                // descriptor once setDataSource returns.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // onResume always sets vibrate to true, so every decode vibrates even when the beep is
        // muted.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    protected int getOrderId() {
        return cleanOrderId;
    }

    /**
     * Posts restart_preview to the capture handler after duration milliseconds; while paused the
     * handler is null and nothing is scheduled. handleDecode passes 2000 after an invalid scan.
     */
    @Override
    public void showDuration(long duration) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, duration);
        }
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getCaptureHandler() {
        return handler;
    }

    /**
     * Example: text ending "?id=1024" gives index at "id=", substring from index + 3 is "1024",
     * roomId becomes 1024 and the presenter is called. A digit string too large for an int fails
     * parseInt and gets the invalid-room toast instead.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String result = rawResult.getText();
        if (TextUtils.isEmpty(result)) {
            CommonUtils.showToast((Context) this, R.string.invalid_qr_code);
            showDuration(2000);
        } else {
            // the room id follows the last "id=" in the scanned text
            int index = result.lastIndexOf("id=");
            if (index != -1) {
                // index + 3 skips the three characters of "id=", leaving everything after it to
                // the end of the text.
                String roomIdStr = result.substring(index + 3, result.length());
                if (CommonUtils.isDigits(roomIdStr)) {
                    try {
                        roomId = Integer.parseInt(roomIdStr);
                    } catch (NumberFormatException e) {
                        CommonUtils.showToast((Context) this, R.string.invalid_room_id);
                        showDuration(2000);
                        return;
                    }
                    // No restart is scheduled on this path; what happens next is left to the
                    // presenter.
                    presenter.scanQrcode(cleanOrderId, roomId);
                } else {
                    CommonUtils.showToast((Context) this, R.string.invalid_room_id);
                    showDuration(2000);
                }
            } else {
                CommonUtils.showToast((Context) this, R.string.invalid_qr_code);
                showDuration(2000);
            }
        }
    }

    /**
     * In leave mode roomId is not passed on. finish keeps the scanner out of the back stack.
     */
    @Override
    public void onDurationEnd() {
        if (enterMode) {
            startActivity(ApplyOpenDoorActivity.newIntent(this, roomId, cleanOrderId, roomAddress, null, cleanSource));
        } else {
            startActivity(LeaveRoomActivity.createIntent(this, cleanOrderId, false, cleanSource));
        }
        finish();
    }

    /**
     * The flag guard means the camera is opened once per surface lifetime, even if the callback
     * repeats.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Only the flag is cleared; the camera itself is closed in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    /**
     * The extras are read before setContentView because enterMode picks the layout.
     * CameraManager.init must run before the CameraManager.get calls in initCamera and onPause.
     * The receiver registered here is unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterMode = getIntent().getBooleanExtra("enter", true);
        cleanOrderId = getIntent().getIntExtra("clean_order_id", 0);
        cleanSource = getIntent().getIntExtra("cleanSource", 0);
        roomAddress = getIntent().getStringExtra("room_address");
        setupDecorPadding();
        setContentView(enterMode ? R.layout.activity_capture : R.layout.leave_capture);
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        ExpandableTextView expandTv = (ExpandableTextView) findViewById(R.id.expand_text_view);
        // The color array and text array pair up by index, so the label prefix is drawn orange and
        // roomAddress in the primary text color.
        expandTv.setText(HtmlColorUtils.buildColorHtmlFromResources(this,
                new int[]{R.color.orange, R.color.textColor_primary},
                new String[]{"目标房间：", roomAddress}));
        presenter = new NearbyPresenter(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xbed.action.STOP_SCAN_QR_CODE");
        registerReceiver(stopScanReceiver, filter);

        onLayoutReady();
    }

    @Override
    protected void onDestroy() {
        // Releases the beep player and drops the reference, then unregisters the receiver
        // registered in onCreate.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
        unregisterReceiver(stopScanReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is quit and nulled so the next initCamera builds a fresh one; the camera
        // driver is closed on every pause.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * Delegates redrawing of the scan frame overlay to the viewfinder view.
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }
}

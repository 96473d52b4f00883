/*
 * Screen where a cleaner waits for order assignments. Push messages drive it. A manual assignment
 * for this cleaner plays a notification sound and shows a confirm dialog. Auto-assign and overtime
 * pushes set autoAssignPending and ask UnacceptPresenter to refresh; the presenter answers through
 * the UnacceptView methods here, which show the auto-assign, overtime, notice or room-guide
 * screens. The sound player is prepared in onResume and released in onDestroy. Speech goes through
 * the application singleton.
 */
package com.zalteria.xcleaner.ui;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.zalteria.xcleaner.bean.AutoAssignOrderResponse;
import com.zalteria.xcleaner.bean.CustomContent;
import com.zalteria.xcleaner.bean.NoticeResponse;
import com.zalteria.xcleaner.bean.PushMessage;
import com.zalteria.xcleaner.presenter.UnacceptPresenter;
import com.zalteria.xcleaner.view.UnacceptView;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.PushType;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

public class OrderUnacceptActivity extends BaseActivity implements UnacceptView {

    /**
     * MediaPlayer volumes range from 0.0 to 1.0, so the sound plays at a tenth of full volume on
     * each channel.
     */
    private static final float VOLUME = 0.1f;

    UnacceptPresenter unacceptPresenter;
    private boolean soundEnabled;
    private MediaPlayer mediaPlayer;
    /**
     * Set by the auto-assign and overtime pushes. It controls whether the follow-up dialogs also
     * speak.
     */
    private boolean autoAssignPending;
    /**
     * Filled from an overtime push and formatted into the overtime speech. It stays 0 if that push
     * had no custom content.
     */
    private int chargeMoney = 0;

    private void playSound() {
        // Plays nothing when the ringer is not normal or when preparing the player failed.
        if (soundEnabled && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private void prepareSound() {
        soundEnabled = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate mode turns sound off. The check reruns on every resume, so the setting
        // is picked up again.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            soundEnabled = false;
        }
        // The player is built once and kept across resumes; only soundEnabled is recomputed.
        if (soundEnabled && mediaPlayer == null) {
            // Points the hardware volume keys at the music stream, the same stream the player
            // uses.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.notification);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(VOLUME, VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // After an I/O failure the player is dropped, so playSound does nothing; the next
                // onResume tries again because mediaPlayer is null.
                mediaPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the next start begins at the top of the sound.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the player after release keeps playSound from touching a released player.
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void showAutoAssignDialog(AutoAssignOrderResponse response) {
        // The dialog always appears; the spoken prompt is added only after an auto-assign or
        // overtime push.
        if (autoAssignPending) {
            AppApplication.getInstance().speakResource(R.string.auto_assign_order_speech);
        }
        DialogUtils.showSerializableDialog(this, R.layout.dialog_auto_assign_order, response,
                "dialog_auto_assign_order", new AutoAssignDialogListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unacceptPresenter = new UnacceptPresenter(this);
        Intent intent = getIntent();
        // Refreshes at creation only when launched from the login page; otherwise the screen waits
        // for pushes.
        if (intent.getBooleanExtra("from_login_page", false)) {
            unacceptPresenter.refresh(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        prepareSound();
    }

    @Override
    protected void handlePushMessage(PushMessage message, PushType pushType) {
        final CustomContent customContent;
        try {
            switch (pushType) {
                case ManualAssignCleanOrder:
                    customContent = JSON.parseObject(message.getCustomContent(), CustomContent.class);
                    // The push counts only when its cleaner account matches the cached phone
                    // number.
                    if (customContent != null && customContent.getCleanerAccount().equals(AppApplication.getInstance().getCachedPhoneNum())) {
                        playSound();
                        DialogUtils.showConfirmDialogWithTag(this, message.getDescription(),
                                customContent.getMessage(), getText(R.string.i_know), "dialog_manual_assign_order",
                                new ManualAssignDialogListener(this, customContent));
                    }
                    break;

                case AutoAssignCleanOrder:
                    autoAssignPending = true;
                    unacceptPresenter.refresh(false);
                    break;
                case OverTimeUnAcceptCleanOrder:
                    autoAssignPending = true;
                    if (message.getCustomContent() != null) {
                        // If "chargeMoney" is missing, getInt throws and the outer catch skips the
                        // refresh call below, so no overtime dialog follows from this push.
                        chargeMoney = new JSONObject(message.getCustomContent()).getInt("chargeMoney");
                    }
                    unacceptPresenter.refresh(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPauseSpeech(boolean isClick) {
        super.onPauseSpeech(isClick);
        AppApplication.getInstance().speakResource(R.string.default_speech_msg);
    }

    @Override
    protected void onStateChanged(int newState) {
        // Only state 3 triggers the prompt and state refresh; every other state is ignored.
        if (newState == 3) {
            AppApplication.getInstance().speakResource(R.string.default_speech_msg);
            unacceptPresenter.refreshState();
        }
    }

    @Override
    public void openRoomGuide(String orderId) {
        startActivity(TargetRoomGuideActivity.createIntent(this, orderId));
        // finish removes this screen, so Back from the room guide does not return here.
        finish();
    }

    @Override
    public void showNotices(List<NoticeResponse> notices) {
        // A null or empty list shows nothing. Otherwise only the first notice's first data entry
        // is shown.
        if (notices == null || notices.size() == 0) {
            return;
        }
        final NoticeResponse notice = notices.get(0);
        DialogUtils.showForceReadingDialog(this, R.layout.dialog_force_reading, notice.getData().get(0),
                new ForceReadingDialogListener(this, notice));
    }

    @Override
    public void showOverTimeDialog(String cleanOrderId) {
        if (autoAssignPending) {
            // For example, a chargeMoney of 20 from the overtime push is formatted into the
            // overtime speech string.
            AppApplication.getInstance().speak(String.format(getString(R.string.over_time_order_speech), chargeMoney));
        }
        // Closes any open auto-assign dialog first, so the overtime dialog replaces it.
        DialogUtils.dismissDialog(this, "dialog_auto_assign_order");
        DialogUtils.showConfirmDialogWithTag(this, R.string.hint, R.string.over_time_unaccept_message,
                R.string.i_know, "dialog_over_time_auto_assign_order",
                new OverTimeDialogListener(this, cleanOrderId));
    }

    @Override
    protected void speakNewReply() {
        AppApplication.getInstance().speakResource(R.string.new_reply_speech);
    }
}

// Stand-in for the iFlytek MSC speech SDK (not served by any registry): a plain speech device that reports init and speaking and logs each spoken text.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 语音合成。每段文字写入日志（tag "SpeechSynthesizer"）代替播放，并按顺序回调开始与完成。
 */
public class SpeechSynthesizer {
    private static final String TAG = "SpeechSynthesizer";

    private boolean speaking;

    private SpeechSynthesizer() {
    }

    /**
     * The listener hears onInit(ErrorCode.SUCCESS) on the main looper, after this returns.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        speaking = true;
        Log.i(TAG, text);
        if (listener != null) {
            listener.onSpeakBegin();
        }
        speaking = false;
        if (listener != null) {
            listener.onCompleted(null);
        }
        return ErrorCode.SUCCESS;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void stopSpeaking() {
        speaking = false;
    }
}

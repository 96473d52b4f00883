/*
 * A Button that stays disabled through a countdown, showing the seconds left, then re-enables. The
 * start time is stored in AppPrefs per type, so a recreated button resumes the running countdown
 * instead of starting over. The tob_type attribute selects the length: 0 gives 10 seconds, 1 the
 * urge interval, 2 the clean-done countdown. Type 1 also speaks a prompt after the countdown and
 * repeats it. Handler message 0 ticks once per second, message 1 repeats the speech, and
 * cancelCountdown removes both.
 */
package com.zalteria.xcleaner.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;

import java.util.Locale;

public class TimeOutButton extends Button {

    /**
     * Text resource shown when the countdown ends; it stays 0 for type 0, so the layout text is
     * restored instead.
     */
    private int defaultTextRes;
    /**
     * The layout text, captured in init before the countdown overwrites it.
     */
    private CharSequence defaultText;
    private long startTime = 0;
    /**
     * Seconds left; resumeCountdown briefly stores elapsed seconds here before converting.
     */
    private long remainingSeconds = 0;
    private Context context;
    private int type = 0;
    private int totalSeconds = 0;

    /**
     * This constructor skips init, so no countdown or type is set up.
     */
    public TimeOutButton(Context context) {
        super(context);
    }

    public TimeOutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TimeOutButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimeOutButton(Context context, AttributeSet attrs, int defaultStyle, int defaultStyleRes) {
        super(context, attrs, defaultStyle, defaultStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeOutButton);
        // Without the attribute, type stays 0.
        if (a.hasValue(R.styleable.TimeOutButton_tob_type)) {
            type = a.getInt(R.styleable.TimeOutButton_tob_type, 0);
        }
        // A type outside 0 to 2 leaves totalSeconds at 0, so a stored start time makes the button
        // enabled at once.
        switch (type) {
            case 0:
                totalSeconds = 10;
                break;
            case 1:
                defaultTextRes = R.string.confirm_submit;
                totalSeconds = AppConstants.urgeIntervalSeconds;
                break;
            case 2:
                defaultTextRes = R.string.clean_done;
                totalSeconds = AppConstants.cleanDoneCountdownSeconds;
                break;
        }
        a.recycle();
        // Read before resumeCountdown replaces the text with the countdown label.
        defaultText = getText();
        resumeCountdown();
    }

    public void cancelCountdown() {
        // Drops pending ticks and speech messages. The stored start time stays in AppPrefs, so a
        // new button resumes from it.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only type 1 repeats. It speaks a prompt and reschedules itself every urgeIntervalSeconds seconds
     * until cancelCountdown.
     */
    private void playSpeechAndRestart() {
        if (type == 1) {
            AppApplication.getInstance().speakResource(R.string.check_goods_speech);
            countdownHandler.sendEmptyMessageDelayed(1, AppConstants.urgeIntervalSeconds * 1000);
        }
    }

    private void resumeCountdown() {
        startTime = AppPrefs.getTimeMillis(type);
        // 0 means no countdown has been stored for this type, so one starts now and is saved.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            AppPrefs.setTimeMillis(type, startTime);
            remainingSeconds = totalSeconds;
            setEnabled(false);
            setText(String.format(Locale.US, "%dS后可点击", remainingSeconds));
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            // Example: total 10 and a start 4 s ago give elapsed 4, so 6 seconds are shown. A
            // start 12 s ago enables the button at once.
            remainingSeconds = (System.currentTimeMillis() - startTime) / 1000;
            if (remainingSeconds < totalSeconds) {
                remainingSeconds = totalSeconds - remainingSeconds;
                setEnabled(false);
                setText(String.format(Locale.US, "%dS后可点击", remainingSeconds));
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                setEnabled(true);
                playSpeechAndRestart();
            }
        }
    }

    /**
     * Handler() binds to the Looper of the thread that builds the view, so the ticks run there.
     */
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Decrement, then check. From 6, ticks display 5 down to 1, and the sixth tick
                    // enables the button.
                    remainingSeconds--;
                    if (remainingSeconds > 0) {
                        setText(String.format(Locale.US, "%dS后可点击", remainingSeconds));
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        setEnabled(true);
                        // Restores the type's label if it has one, otherwise the layout text.
                        if (defaultTextRes != 0) {
                            setText(defaultTextRes);
                        } else {
                            setText(defaultText);
                        }
                        playSpeechAndRestart();
                    }
                    break;
                }
                // A delayed speech repeat queued by playSpeechAndRestart.
                case 1:
                    playSpeechAndRestart();
                    break;
            }
        }
    };
}

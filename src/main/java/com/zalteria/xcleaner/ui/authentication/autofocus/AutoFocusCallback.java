/*
 * Passes each camera autofocus result to a Handler as a message, posted after a fixed delay so the
 * receiver can start the next focus pass. The handler is used once: setHandler must be called
 * again before each autoFocus request, or the callback is only logged.
 */
package com.zalteria.xcleaner.ui.authentication.autofocus;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 自动对焦
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {

	private static final String TAG = AutoFocusCallback.class.getSimpleName();

	// 对焦间隔
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	private Handler handler;
	private int messageId;

	void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.messageId = message;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (handler != null) {
			// The success flag travels as the message's obj, and messageId is whatever the caller
			// passed to setHandler.
			Message message = handler.obtainMessage(messageId, success);
			// Simulate continuous autofocus by sending a focus message every
			// AUTO_FOCUS_INTERVAL_MS milliseconds.
			handler.sendMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
			// Clearing the handler makes each registration deliver at most one message, so a stray
			// or repeated callback cannot queue extra focus cycles.
			handler = null;
		} else {
			Log.d(TAG, "Got auto-focus callback, but no handler for it");
		}
	}

}

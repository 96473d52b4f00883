/*
 * Confirmation popup with a title, a message, and done and cancel buttons from
 * popup_receive_dialog_view, appearing with a scale-up animation on its popup_parent_layout. Each
 * init hook looks its view up in the inflated layout and registers this class as the click
 * handler.
 */
package com.zalteria.xcleaner.ui.materials_management.popup.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.materials_management.popup.ClickEvent;
import com.zalteria.xcleaner.ui.materials_management.popup.DoubleButtonPopup;

public class ConfirmDialog extends DoubleButtonPopup implements View.OnClickListener {
	
	public ConfirmDialog(Activity activity) {
		super(activity);
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.popup_receive_dialog_view, null);
	}

	@Override
	public void initTitle() {
		titleView = (TextView) getContentView().findViewById(R.id.tv_title);
	}

	@Override
	public void initMessage() {
		messageView = (TextView) getContentView().findViewById(R.id.tv_message);
	}

	@Override
	public void initCancelButton() {
		cancelButton = (Button) getContentView().findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void initDoneButton() {
		doneButton = (Button) getContentView().findViewById(R.id.btn_done);
		doneButton.setOnClickListener(this);
	}
	
	@Override
	public Animation getShowAnimation() {
		// A new scale animation is built on every call.
		return createScaleAnimation();
	}

	@Override
	public View getAnimatedView() {
		return getContentView().findViewById(R.id.popup_parent_layout);
	}

	@Override
	public void onClick(View v) {
		// Done sends code 256 and cancel sends 257 to the listener set through SingleButtonPopup's
		// setDismissListener; either way the popup is dismissed afterwards, even when no listener
		// is set.
		ClickEvent event = new ClickEvent();
		switch (v.getId()) {
			case R.id.btn_done:
				if(listener !=null){
					event.setCode(256);
					listener.onResult(event);
				}
				break;
			case R.id.btn_cancel:
				if(listener !=null){
					event.setCode(257);
					listener.onResult(event);
				}
				dismiss();
				break;
			default:
				break;
		}

		dismiss();
	}

}

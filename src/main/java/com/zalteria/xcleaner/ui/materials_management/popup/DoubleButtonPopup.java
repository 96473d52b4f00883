/*
 * Adds a cancel button to SingleButtonPopup. Its constructor calls initCancelButton after the
 * title, message and done-button hooks have run, and the setters here then act on cancelButton.
 */
package com.zalteria.xcleaner.ui.materials_management.popup;

import android.app.Activity;
import android.widget.Button;

/**
 *
 * 具有title  message 和两个button的Popup
 *
 */
public abstract class DoubleButtonPopup extends SingleButtonPopup {

	protected Button cancelButton;
	protected CancelListener listener2;

	public interface CancelListener{
		 void onResult(ClickEvent event);
	}

	/**
	 * Stores a separate listener in listener2; it does not replace the done-button listener or
	 * hook the window's dismiss event.
	 */
	public void setDismissListener(CancelListener dismissListener) {
		this.listener2 = dismissListener;
	}

	//init
	public DoubleButtonPopup(Activity activity) {
		super(activity);
		initCancelButton();
	}

	public abstract void initCancelButton();

	public void setButtonText(String aString) { cancelButton.setText(aString); }

	public void setButtonText(int aResource) { cancelButton.setText(aResource); }

	public void setButtonTextColor(int color) { cancelButton.setTextColor(getActivity().getResources().getColor(color)); }

}

/*
 * Adds a done button to MessagePopup. After the title and message hooks, each constructor calls
 * initDoneButton, which subclasses use to assign doneButton. Click handlers in subclasses report
 * results through listener.
 */
package com.zalteria.xcleaner.ui.materials_management.popup;

import android.app.Activity;
import android.widget.Button;

public abstract class SingleButtonPopup extends MessagePopup{

	protected ClickListener listener;

	public SingleButtonPopup(Activity activity) {
		super(activity);
		initDoneButton();
	}

	public SingleButtonPopup(Activity activity, int widthDp, int heightDp) {
		super(activity, widthDp, heightDp);
		initDoneButton();
	}

	public interface ClickListener{
		public void onResult(ClickEvent event);
	}

	/**
	 * Stores the result listener that subclass click handlers call; the window's dismiss event is
	 * not involved.
	 */
	public void setDismissListener(ClickListener dismissListener){
		this.listener = dismissListener;
	}

	////////init
	public abstract void initDoneButton();

	protected Button doneButton;
	protected Button extraButton;

	public void setDoneButtonText(String aString){ doneButton.setText(aString); }
	public void setDoneButtonText(int aResource){ doneButton.setText(aResource); }
	public void setDoneButtonTextColor(int color){doneButton.setTextColor(getActivity().getResources().getColor(color)); }

}

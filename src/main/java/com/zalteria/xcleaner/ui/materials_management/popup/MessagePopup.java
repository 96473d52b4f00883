/*
 * Adds a title and a message text view to BasePopup. Both constructors let BasePopup build the
 * content view first, then call initTitle and initMessage so subclasses can look those views up in
 * it.
 */
package com.zalteria.xcleaner.ui.materials_management.popup;

import android.app.Activity;
import android.widget.TextView;

//具有title和message的Popup
public abstract class MessagePopup extends BasePopup{

	protected TextView titleView, messageView;

	public MessagePopup(Activity activity) {
		super(activity);
		initTitle();
		initMessage();
	}

	public MessagePopup(Activity activity, int widthDp, int heightDp) {
		super(activity, widthDp, heightDp);
		initTitle();
		initMessage();
	}

	////////////////Title
	public abstract void initTitle();
	/**
	 * These setters assume initTitle assigned titleView; a subclass that leaves it null cannot use
	 * them.
	 */
	public void setTitle(int anInt) {
		titleView.setText(anInt);
	}
	public void setTitle(String aString) {
		titleView.setText(aString);
	}
	/**
	 * color is a color resource id, resolved through the Activity's resources.
	 */
	protected void setTitleColor(int color){titleView.setTextColor(getActivity().getResources().getColor(color));}

	////////////////message
	public abstract void initMessage();
	public void setMessage(String message) { messageView.setText(message); }
	public void setMessage(int message) { messageView.setText(message); }
	public void setMessageGravity(int gravity) { messageView.setGravity(gravity); }
	public void setMessageColor(int color) {
		messageView.setTextColor(getActivity().getResources().getColor(color));
	}
}

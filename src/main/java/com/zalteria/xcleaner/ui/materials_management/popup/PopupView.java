/*
 * Contract letting BasePopup obtain its layout from a subclass and expose it.
 */
package com.zalteria.xcleaner.ui.materials_management.popup;

import android.view.LayoutInflater;
import android.view.View;

public interface PopupView {

	public View createView(LayoutInflater inflater);

	View getContentView();

}

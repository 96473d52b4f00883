/*
 * AlertDialog subclass whose protected constructors pass their arguments to the superclass.
 */
package com.zalteria.xcleaner.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LightDialog extends AlertDialog{

	protected LightDialog(Context context) {
		super(context);
	}
	
	/**
	 * The theme argument is not passed on, and every call uses Theme_Holo_Light_Dialog.
	 */
	protected LightDialog(Context context, int theme) {
		super(context,android.R.style.Theme_Holo_Light_Dialog);
	}

	protected LightDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
}

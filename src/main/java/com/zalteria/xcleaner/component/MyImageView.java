/*
 * An ImageView whose image comes from the custom miv_src attribute. The resource is decoded
 * through BitmapUtils.decodeResourceForScreen, not loaded by ImageView itself; only the XML
 * constructors exist.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.BitmapUtils;

public class MyImageView extends ImageView {

	private int resourceId;
	
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}
	
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}
	
	private void applyAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyImageView);
		// A missing attribute yields id 0, which is passed to the decoder as is.
		resourceId = a.getResourceId(R.styleable.MyImageView_miv_src, 0);
		setImageBitmap(BitmapUtils.decodeResourceForScreen(getContext(), resourceId));
		a.recycle();
	}

}

/*
 * A TextView that always reports itself as focused. Marquee scrolling, which TextView runs only
 * while the view is focused, then keeps running without the view holding real focus. Its
 * constructors just forward to TextView.
 */
package com.zalteria.xcleaner.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context ctx) {
		super(ctx);
	}
	
	public MarqueeTextView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MarqueeTextView(Context ctx, AttributeSet attrs, int id) {
		super(ctx, attrs, id);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MarqueeTextView(Context ctx, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(ctx, attrs, defStyle, defStyleRes);
	}
	
	/**
	 * Returning true makes TextView treat the view as focused for marquee purposes.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

}

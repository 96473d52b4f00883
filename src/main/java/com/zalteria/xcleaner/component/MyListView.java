/*
 * A ListView that lays out all of its rows at full height. This suits a list nested inside a
 * scrolling parent that supplies the scrolling.
 */
package com.zalteria.xcleaner.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

	public MyListView(Context ctx) {
		super(ctx);
	}

	public MyListView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MyListView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MyListView(Context ctx, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(ctx, attrs, defStyle, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits a measure spec's 30-bit size field.
		// With AT_MOST, ListView measures every row instead of one.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
	
}

/*
 * A ViewPager for guide screens. It turns off drag paging and instead moves one page forward per
 * tap, finishing the host Activity when the last page is tapped.
 */
package com.zalteria.xcleaner.component;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GuideViewPager extends ViewPager {

	private Context context;

	public GuideViewPager(Context context) {
		super(context);
		this.context = context;
	}

	public GuideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {// 触屏事件
		switch (ev.getAction()) {
		// Consuming every move event keeps ViewPager from seeing drags, so pages cannot be swiped.
		case MotionEvent.ACTION_MOVE:
			return true;
		case MotionEvent.ACTION_UP:
			// With 3 pages, taps on pages 0 and 1 advance, and a tap on page 2 finishes the
			// Activity; the context must be an Activity.
			if (getCurrentItem() < getAdapter().getCount() - 1) {
				setCurrentItem(getCurrentItem() + 1);
			} else {// 翻到最后一页
				((Activity)context).finish();
			}
			break;
		}
		// Down and up events still reach ViewPager.
		return super.onTouchEvent(ev);
	}

}

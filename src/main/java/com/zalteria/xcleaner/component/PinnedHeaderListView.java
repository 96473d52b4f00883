/*
 * A ListView that draws a pinned header over its top rows. The adapter must implement
 * PinnedHeaderAdapter. onMeasure sizes the header, onLayout places it at the top and calls
 * updatePinnedHeader, and dispatchDraw paints it after the rows when visible. Callers also call
 * updatePinnedHeader with the first visible position as the list scrolls. The adapter then reports
 * hidden, visible or pushed up; in the pushed-up state the header slides up with the first row's
 * bottom and fades.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	private static final int MAX_ALPHA = 255;
	private PinnedHeaderAdapter pinnedAdapter;
	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context) {		
		super(context);		
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {		
		super(context, attrs);		
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defaultStyle) {		
		super(context, attrs, defaultStyle);		
	}

	/**
	 * 根据当前显示的第一个Item，确定PinnedHeaderView的状态，是否显示、偏移Y信息
	 */
	public void updatePinnedHeader(int firstItemPosition) {		 
		// Without a header view there is nothing to place.
		if (headerView == null) {
			return;
		}

		int state = pinnedAdapter.getHeaderState(firstItemPosition);//获取当前Header的状态
		switch(state) {

		case PinnedHeaderAdapter.STATE_HIDDEN: {
			headerVisible = false;
			break;
		}

		case PinnedHeaderAdapter.STATE_VISIBLE: {
			pinnedAdapter.configurePinnedHeader(headerView, firstItemPosition, 255);
			// The header is re-laid out only when it has moved, to avoid a layout on every call.
			if(headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);				
			}
			headerVisible = true;
			break;
		}

		case PinnedHeaderAdapter.STATE_PUSHED_UP: {							
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();

			// A local that shadows the field; the alpha and offset use the view's current height.
			int headerHeight = headerView.getHeight();
			int y;
			int alpha;
			// With headerHeight 60 and bottom 20: y = -40, alpha = 255 * 20 / 60 = 85. The header
			// sits 40 px above the top at one-third opacity.
			if(bottom < headerHeight) {
				y = (bottom - headerHeight);
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}

			pinnedAdapter.configurePinnedHeader(headerView, firstItemPosition, alpha);
			if(headerView.getTop() != y) {
				// The bottom edge uses the measured height field, so the header keeps its size
				// while shifted.
				headerView.layout(0, y, headerWidth, this.headerHeight + y);				
			}
			headerVisible = true;
			break;
		}

		} 
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(headerVisible) {
			// Drawn after the rows so it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(headerView != null) {
			// Resets the header to the top before updatePinnedHeader may shift it.
			headerView.layout(0, 0, headerWidth, headerHeight);		
			int firstVisiblePosition = getFirstVisiblePosition();
			updatePinnedHeader(firstVisiblePosition);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(headerView != null) {
			// The header is not a child of the list, so it is measured by hand here.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec); //测量headerView的尺寸
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement PinnedHeaderAdapter throws ClassCastException here.
		pinnedAdapter = (PinnedHeaderAdapter) adapter;
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		if(headerView != null) {
			setFadingEdgeLength(0);
		}
		// Triggers onMeasure and onLayout so the new header gets a size and position.
		requestLayout();
	}

	/**
	 * getHeaderState returns one of the three states; configurePinnedHeader fills the header for a
	 * position and applies the given alpha from 0 to 255.
	 */
	public interface PinnedHeaderAdapter {

		public static final int STATE_HIDDEN = 0;
		public static final int STATE_VISIBLE = 1;
		public static final int STATE_PUSHED_UP = 2;

		int getHeaderState(int position);		

		void configurePinnedHeader(View pinnedHeader, int position, int alpha);

	}
}

package com.zalteria.xcleaner.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zalteria.xcleaner.bean.HotspotInfo;
import com.zalteria.xcleaner.ui.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Scrollable picker whose items are positioned by pixel offsets. Background threads animate the
 * offsets and post MSG_REFRESH so that redraws run through the handler.
 */
public class WheelView<T> extends View {
	private OnSelectListener selectListener;
	private boolean dragging = false; // true if the user is dragging the list
	private static final int VISIBLE_RANGE = 3;
	private float viewWidth;
	private float contentHeight;
	private int downY;
	private Paint linePaint;
	private ArrayList<WheelItem> items = new ArrayList<WheelItem>();
	private List<T> dataList = new ArrayList<T>();
	private long downTime = 0;
	private long clickDuration = 200;
	private int touchSlop = 50;
	private static final int MSG_REFRESH = 1; // message that triggers a redraw

	private int lineColor = Color.BLACK; // indicator line color.
	private float lineWidth = 2; // the indicator line width
	// size of normal text
	private float minTextSize = 14;
	// size of selected text
	private float maxTextSize = 22;
	// the height of cell
	private int itemHeight = 50;
	// the number of cell display
	private int visibleCount = 5;
	// the color of normal text
	private int normalTextColor = Color.BLACK;
	// the color of selected text
	private int selectedTextColor = Color.MAGENTA;

	// the gradient effect edge height.
	private float fadeHeight = 48;

	// whether the widget reacts to touch events
	private boolean enabled = true;

	// whether the list is pulled back into the selection area after scrolling
	private boolean loop = true;

	/**
	 * Set while rebuildItems refills the list; drawItems skips drawing while it is true.
	 */
	private boolean updating = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REFRESH:
				invalidate();
				break;
			}
		};
	};

	public WheelView(Context context) {
		super(context);
		contentHeight = visibleCount * itemHeight;
		rebuildItems();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		rebuildItems();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		rebuildItems();
	}

	/**
	 * parse configured parameters.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
		// These defaults (32, 7, red) override the field initializers, which apply only when no
		// attributes are read.
		itemHeight = (int) a.getDimension(R.styleable.WheelView_wv_itemHeight, 32f);
		minTextSize = a.getDimension(R.styleable.WheelView_wv_minTextSize, 14f);
		maxTextSize = a.getDimension(R.styleable.WheelView_wv_maxTextSize, 22f);

		visibleCount = a.getInt(R.styleable.WheelView_wv_visibleCount, 7);

		normalTextColor = a.getColor(R.styleable.WheelView_wv_normalTextColor, Color.BLACK);
		selectedTextColor = a.getColor(R.styleable.WheelView_wv_selectedTextColor, Color.RED);

		lineColor = a.getColor(R.styleable.WheelView_wv_lineColor, Color.BLACK);
		lineWidth = a.getDimension(R.styleable.WheelView_wv_lineWidth, 2);

		fadeHeight = a.getDimension(R.styleable.WheelView_wv_fadeHeight, 48f);
		loop = a.getBoolean(R.styleable.WheelView_wv_loop, true);

		enabled = a.getBoolean(R.styleable.WheelView_wv_enabled, true);
		a.recycle();

		// contentHeight is derived here when attributes are read. For example, itemHeight 32 and
		// visibleCount 7 give 224.
		contentHeight = visibleCount * itemHeight;
	}

	/**
	 * Draw all visible items
	 */
	private synchronized void drawItems(Canvas canvas) {
		if (!updating) {
			try {
				for (WheelItem item : items) {
					item.drawItem(canvas, this.getMeasuredWidth());
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fling scroll the context.
	 * 
	 * @param velocity
	 *            the drag distance; its sign gives the direction.
	 */
	private synchronized void fling(final int velocity) {
		// The lock is held only while the thread is started. The loop then runs without it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int speed;
				// The scroll grows 10px every 5ms up to itemHeight*3. With itemHeight 32 the last
				// applied value is 90, and the loop exits at 100.
				for (speed = 0; speed < itemHeight * 3; speed += 10) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					scrollFrame(velocity > 0 ? speed : speed * -1);
				}
				// Subtracting 10 gives back the last offset actually applied (±90 in that
				// example), so the commit matches what was drawn.
				finishScroll(velocity > 0 ? speed - 10 : (speed * -1) + 10);
				snapToSelection();
			}
		}).start();
	}

	/**
	 * Draw indicator line
	 */
	private void drawIndicatorLines(Canvas canvas) {
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setColor(lineColor);
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(lineWidth);
		}
		// Both lines sit 2px inside the centre slot, the same band isSelected uses. With
		// contentHeight 224 and itemHeight 32 they fall at y=98 and y=126.
		canvas.drawLine(0, contentHeight / 2 - (itemHeight) / 2 + 2, viewWidth, contentHeight / 2 - (itemHeight) / 2 + 2, linePaint);
		canvas.drawLine(0, contentHeight / 2 + (itemHeight) / 2 - 2, viewWidth, contentHeight / 2 + (itemHeight) / 2 - 2, linePaint);

	}

	/**
	 * When no item is in the selection area, pull the list back so that the
	 * overshooting end item is aligned, then report the selected item.
	 */
	private synchronized void snapToSelection() {
		// This pull-back happens only when loop is true.
		if (loop && !items.isEmpty()) {
			for (WheelItem item : items) { // an item is already selected, nothing to align.
				if (item.isSelected()) {
					return;
				}
			}
			int distance = (int) items.get(0).getDistanceToCenter();
			// A negative distance means the first item lies below the centre slot, so the list is
			// pulled up to it. Otherwise the last item is pulled down to the slot.
			if (distance < 0) {
				applyOffset(distance);
			} else {
				applyOffset((int) items.get(items.size() - 1).getDistanceToCenter());
			}

			for (WheelItem innerItem : items) { // iterate through the
												// list find the
												// selected.
				if (innerItem.isSelected()) {
					if (selectListener != null) {
						notifySelected(innerItem.index, innerItem.text);
					}
					break;
				}
			}
		}
	}

	/**
	 * scroll the context by given px.
	 */
	private synchronized void scrollBy(int offset) {
		for (WheelItem item : items) {
			// The offset replaces, not adds to, the previous one: it is the total drag since
			// ACTION_DOWN.
			item.setExtraOffset(offset);
		}
		// Called from touch handling on the UI thread, so it invalidates directly, unlike
		// scrollFrame.
		invalidate();
	}

	/**
	 * draw the top and bottom gradient edge
	 */
	private void drawFadeEdges(Canvas canvas) {
		// The bands cover fadeHeight at each end of contentHeight, not of the measured view
		// height. A new gradient and paint are built every frame.
		LinearGradient gradient = new LinearGradient(0, 0, 0, fadeHeight, 0xF2F2F2, 0xF2F2F2, Shader.TileMode.MIRROR);
		Paint paint = new Paint();
		paint.setShader(gradient);
		canvas.drawRect(0, 0, viewWidth, fadeHeight, paint);

		LinearGradient gradient2 = new LinearGradient(0, contentHeight - fadeHeight, 0, contentHeight, 0xF2F2F2, 0xF2F2F2, Shader.TileMode.MIRROR);
		Paint paint2 = new Paint();
		paint2.setShader(gradient2);
		canvas.drawRect(0, contentHeight - fadeHeight, viewWidth, contentHeight, paint2);
	}

	/**
	 * Rebuild the item list according to the required data list.
	 */
	private synchronized void rebuildItems() {
		updating = true;
		items.clear();
		// A null or empty list leaves no items. getSelected then returns -1 and getSelectedText
		// returns "".
		for (int i = 0; dataList != null && i < dataList.size(); i++) {
			WheelItem item = new WheelItem();
			item.index = i;
			if (dataList.get(i) instanceof String) {
				item.text = (String) dataList.get(i);
			} else if (dataList.get(i) instanceof HotspotInfo) {
				item.text = ((HotspotInfo) dataList.get(i)).getHotspotName();
			}
			item.offsetX = 0;
			// Item 0 starts at the top of the view, and each later item sits one itemHeight lower.
			item.scrollOffset = itemHeight * i;
			items.add(item);
		}
		updating = false;
	}

	/**
	 * Set the temporary scroll offset of all items and request a redraw.
	 */
	private synchronized void scrollFrame(int offset) {
		// Runs on the fling thread, hence the handler message instead of invalidate().
		for (WheelItem item : items) {
			item.setExtraOffset(offset);
		}

		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * notify the listener the item has been changed.
	 */
	private synchronized void notifyScrolling() {
		if (selectListener != null) {
			// Two adjacent items can both count as selected, one by its bottom edge and one by its
			// top. This can fire twice per move.
			for (WheelItem item : items) {
				if (item.isSelected()) {
					selectListener.onItemScrolled(item.index, item.text);
				}
			}
		}
	}

	/**
	 * finish the scrolling action. All offset to the selected item.
	 * 
	 * @param extraOffset
	 *            the offset to apply permanently to all items.
	 */
	private synchronized void finishScroll(int extraOffset) {
		int offset = 0;
		// When two items are selected, a downward drag picks the lower index and an upward drag
		// picks the higher one.
		if (extraOffset > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).isSelected()) {
					offset = (int) items.get(i).getDistanceToCenter();
					if (selectListener != null) {
						notifySelected(items.get(i).index, items.get(i).text);
					}
					break;
				}
			}
		} else {
			for (int i = items.size() - 1; i >= 0; i--) {
				if (items.get(i).isSelected()) {
					offset = (int) items.get(i).getDistanceToCenter();
					if (selectListener != null) {
						notifySelected(items.get(i).index, items.get(i).text);
					}
					break;
				}
			}
		}
		// The distance was measured before this commit. The committed scrollOffset equals the
		// drawn position, so the distance stays valid.
		for (WheelItem item : items) {
			item.shiftBy(extraOffset);
		}
		animateScroll(offset);

		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Scroll u interval smoothly.
	 * 
	 * @param u
	 *            the distance to be scrolled.
	 */
	private synchronized void animateScroll(final int u) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Moves 1px every 2ms on its own thread, posting a redraw after each step.
				int times = u > 0 ? u : u * -1;
				int offset = u > 0 ? 1 : -1;
				while (true) {
					times--;
					if (times <= 0) {
						break;
					}
					synchronized (WheelView.this) {
						for (WheelItem item : items) {
							item.shiftBy(offset * 1);

						}
					}
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				synchronized (WheelView.this) {
					for (WheelItem item : items) {
						item.shiftBy(offset * times);
					}
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);

				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Reports the item that ends up in the slot once the steps are done.
				synchronized (WheelView.this) {
					for (WheelItem item : items) {
						if (item.isSelected()) {
							if (selectListener != null) {
								notifySelected(item.index, item.text);
							}
							break;
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Apply an offset to the context.
	 * 
	 * @param offset
	 *            the offset
	 */
	private synchronized void applyOffset(int offset) {
		for (WheelItem item : items) {
			item.shiftBy(offset);
		}
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * report the selected item to the listener on the handler's thread.
	 */
	private void notifySelected(final int index, final String text) {
		if (Looper.myLooper() == handler.getLooper()) {
			if (selectListener != null) {
				selectListener.onItemSelected(index, text);
			}
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (selectListener != null) {
						selectListener.onItemSelected(index, text);
					}
				}
			});
		}
	}

	/**
	 * get the item text by the position.
	 */
	public String getItem(int position) {
		return items == null ? "" : items.get(position).text;
	}

	/**
	 * update the list.
	 */
	public void updateData(List<T> list) {
		setData(list);
		invalidate();
	}

	public boolean isDragging() {
		return dragging;
	}

	public boolean isWheelEnabled() {
		return enabled;
	}

	/**
	 * get the data list count.
	 */
	public int getListSize() {
		return items == null ? 0 : items.size();
	}

	/**
	 * get the selected index
	 */
	public int getSelected() {
		int index = -1;
		for (WheelItem item : items) {
			if (item.isSelected()) {
				index = item.index;
				break;
			}
		}
		return index;
	}

	/**
	 * get the selected text.
	 */
	public String getSelectedText() {
		String text = "";
		for (WheelItem item : items) {
			if (item.isSelected()) {
				text = item.text;
				break;
			}
		}
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawIndicatorLines(canvas);
		drawItems(canvas);
		drawFadeEdges(canvas);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = this.getMeasuredWidth();
		if (viewWidth != 0) {
			// The width measured by super is kept, and the height is fixed to
			// visibleCount*itemHeight.
			setMeasuredDimension(this.getMeasuredWidth(), visibleCount * itemHeight);
			viewWidth = this.getMeasuredWidth();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (enabled) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dragging = true;
				downY = (int) event.getY();
				downTime = System.currentTimeMillis();
				break;

			case MotionEvent.ACTION_MOVE:
				scrollBy(y - downY);
				notifyScrolling();
				break;

			case MotionEvent.ACTION_UP:
				Log.i("tag", "getSelected=" + getSelected() + "  dataList.size()=" + (dataList == null ? 0 : dataList.size()));

				int distance = Math.abs(y - downY);
				// An ACTION_UP within 200ms of ACTION_DOWN and more than 50px away counts as a
				// fling. Anything else is committed and snapped at once.
				if (System.currentTimeMillis() - downTime < clickDuration && distance > touchSlop) {
					fling(y - downY);
				} else {
					finishScroll(y - downY);
					snapToSelection();
					dragging = false;
				}
				break;
			}
		}
		// Touches are consumed even when the wheel is disabled.
		return true;
	}

	/**
	 * set the default data list.
	 */
	public void setData(List<T> list) {
		this.dataList = list;
		rebuildItems();
	}

	/**
	 * set the list selected by index.
	 */
	public void setDefault(int index) {
		if (index <= items.size() - 1) {
			// Example: index 2, contentHeight 224, itemHeight 32, no scroll. The distance is
			// 112-16-64=32, which moves the item's top to 96, inside the slot.
			applyOffset((int) items.get(index).getDistanceToCenter());
		}
	}

	/**
	 * set whether the widget reacts to touch events.
	 */
	public void setEnable(boolean enable) {
		enabled = enable;
	}

	/**
	 * set the listener to listen on the selection.
	 */
	public void setOnSelectListener(OnSelectListener listener) {
		selectListener = listener;
	}

	/**
	 * The callback listener when the item is changed.
	 */
	public interface OnSelectListener {
		/**
		 * Called when the wheel is scrolling
		 */
		void onItemScrolled(int index, String payload);

		/**
		 * Called when the user selected item.
		 */
		void onItemSelected(int index, String payload);
	}

	/**
	 * The class represents each cell item in the widget.
	 */
	private class WheelItem {
		private TextPaint textPaint;
		private Rect textBounds;
		public int index = 0;
		public String text = "";
		public int offsetX = 0;
		public int scrollOffset = 0;
		public int extraOffset = 0;

		public void setExtraOffset(int offset) {
			extraOffset = offset;
		}

		/**
		 * Draw the item and modify the font size.
		 * 
		 * @param canvas
		 *            : draw space
		 * @param width
		 *            : the maximum width constraint of the text before
		 *            ellipsize.
		 */
		public void drawItem(Canvas canvas, int width) {
			if (textPaint == null) {
				textPaint = new TextPaint();
				textPaint.setAntiAlias(true);// if un add the text will be not
												// smooth
			}
			if (textBounds == null) {
				textBounds = new Rect();
			}
			if (isSelected()) { // scale the text dynamic
				textPaint.setColor(selectedTextColor);
				float d = getDistanceToCenter();
				d = d > 0 ? d : d * -1;
				// The size grows linearly toward the centre. With 14/22 and itemHeight 32, d=0
				// gives 22, d=16 gives 18 and d=32 gives 14.
				float textSize = minTextSize + (maxTextSize - minTextSize) * (1 - d / itemHeight);
				textPaint.setTextSize(textSize);
			} else {
				textPaint.setColor(normalTextColor);
				textPaint.setTextSize(minTextSize);
			}
			// The ellipsized form is used only for drawing. getSelectedText and listener
			// payloads keep the whole text.
			String shown = TextUtils.ellipsize(text, textPaint, width, TextUtils.TruncateAt.END).toString();
			textPaint.getTextBounds(shown, 0, shown.length(), textBounds); // 计算出text的Bounds
			if (isVisible()) {
				canvas.drawText(shown, offsetX + viewWidth / 2f - textBounds.width() / 2, scrollOffset + extraOffset + itemHeight / 2 + textBounds.height() / 2, textPaint);
			}
		}

		public boolean isVisible() {
			if (scrollOffset + extraOffset > contentHeight) {
				return false;
			}
			// This reads textBounds, so it must run after drawItem has filled it.
			if (scrollOffset + extraOffset + itemHeight / 2 + textBounds.height() / 2 >= 0) {
				return true;
			}
			return false;
		}

		public void shiftBy(int offset) {
			// Committing the offset discards any pending drag offset.
			extraOffset = 0;
			scrollOffset += offset;
		}

		public boolean isSelected() {
			// The item is selected when its top edge or its bottom edge is inside the slot band
			// (inset 2px), or when it spans the whole band.
			if (scrollOffset + extraOffset >= contentHeight / 2 - itemHeight / 2 + 2 && scrollOffset + extraOffset <= contentHeight / 2 + itemHeight / 2 - 2) {
				return true;
			} else if (scrollOffset + extraOffset + itemHeight >= contentHeight / 2 - itemHeight / 2 + 2 && scrollOffset + extraOffset + itemHeight <= contentHeight / 2 + itemHeight / 2 - 2) {
				return true;
			} else if (scrollOffset + extraOffset <= contentHeight / 2 - itemHeight / 2 + 2 && scrollOffset + extraOffset + itemHeight >= contentHeight / 2 + itemHeight / 2 - 2) {
				return true;
			} else {
				return false;
			}
		}

		public float getDistanceToCenter() {
			// Positive means the item must move down to reach the slot top. Example:
			// (224/2)-(32/2)-64=32.
			return contentHeight / 2 - itemHeight / 2 - (scrollOffset + extraOffset);
		}
	}
}

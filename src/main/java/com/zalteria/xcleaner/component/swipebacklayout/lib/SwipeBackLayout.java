/*
 * Wraps an activity's content so it can be dragged right from the left screen edge.
 * attachToActivity moves the decor view's first child into this layout and adds this layout to the
 * decor view. ViewDragHelper does the tracking, and the callback clamps the content between 0 and
 * the full width. On release, the content settles either fully out or back to 0, animated through
 * computeScroll. Reaching the full width finishes the activity without a transition.
 */
package com.zalteria.xcleaner.component.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回布局: 包在Activity的内容外层, 从左边缘向右拖动内容超过三分之一宽度(或快速滑动)时关闭Activity.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * 拖过该比例的宽度后松手即关闭页面
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    /**
     * Needs the content set by attachToActivity; until then no child matches contentView and no
     * drag is captured.
     */
    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    /**
     * The last horizontal offset reported during a drag, reapplied after every layout.
     */
    private int contentLeft;
    private boolean enableGesture = true;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 开启或关闭右滑返回手势.
     */
    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * 把Activity的内容移到本布局中, 本布局再放进DecorView.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child is taken as the content, removed, and re-added under this
        // layout.
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        contentView = content;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        // With the gesture on, interception is decided by the drag helper, which claims the stream
        // once a left-edge drag on the content begins.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Always consumes the event while enabled, so the helper keeps receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the dragged offset across layout passes.
        if (contentView != null && contentLeft != 0) {
            // Shifts the content by the difference between the stored offset and its laid-out left
            // edge, since layout would otherwise put it back at 0.
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // Drives the settle animation started in onViewReleased one frame at a time until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content can be dragged, and only when the touch began on the left edge.
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between its resting position and fully off the right side.
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Fully swiped out: the page is closed without its own animation.
            if (left >= getWidth() && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Closes on a fling faster than ten times the helper's minimum velocity, or when
            // dragged past 30% of the width, e.g. beyond 324px on a 1080px-wide layout.
            boolean close = xvel > dragHelper.getMinVelocity() * 10
                    || releasedChild.getLeft() > getWidth() * SCROLL_THRESHOLD;
            // Settles to the full width, which finishes the activity through
            // onViewPositionChanged, or back to 0.
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            // Triggers the first computeScroll of the settle animation.
            invalidate();
        }
    }
}

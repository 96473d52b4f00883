/*
 * Stacks a header loading view, the content view a subclass creates, and a footer loading view
 * vertically, then hides the two loading views with negative padding once sizes are known. A touch
 * is intercepted only after a vertical move beyond the touch slop, in an allowed direction, while
 * the subclass reports the content at its top or bottom. The drag then scrolls the whole container
 * by half the finger distance. Releasing past the loading view's height sets refreshing, parks the
 * view fully shown and calls a listener. onRefreshComplete clears the flag and scrolls back to
 * zero, and while refreshing no touch is intercepted or handled.
 */
package com.zalteria.xcleaner.component.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;

/**
 * 下拉刷新/上拉加载的容器. 头部和底部的加载提示在静止时藏在可见区域之外, 拉动时整体滚动把它们露出来;
 * 拉过提示的高度后松手即开始刷新, 由调用者在数据到达后调用 {@link #onRefreshComplete()} 收起.
 *
 * @param <T> 可刷新的内容View
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 拉动距离与滚动距离之比
     */
    private static final float FRICTION = 2.0f;

    /**
     * 允许的拉动方向.
     */
    public enum Mode {
        /**
         * Declaration order matters: the layout attribute is read as an index into values().
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 单一刷新回调, 只在下拉时触发.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 区分下拉与上拉的刷新回调.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;

    /**
     * The configured allowed directions, as opposed to currentMode, which records the direction of
     * the drag in progress.
     */
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * 当前这次拉动的方向: PULL_FROM_START 或 PULL_FROM_END
     */
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean beingDragged;
    /**
     * Kept so a new smooth scroll can cancel the one still running.
     */
    private ValueAnimator scrollAnimator;
    /**
     * Both are reset to the finger position when a drag starts, so the pull distance is measured
     * from there and not from the original down point.
     */
    private float initialY;
    private float lastY;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // ptr:ptrMode in the layout: disabled, pullFromStart (default), pullFromEnd or both
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // The integer attribute is used directly as an ordinal, so 0 to 3 map to DISABLED,
        // PULL_FROM_START, PULL_FROM_END and BOTH.
        mode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.ordinal())];
        a.recycle();
        headerLayout = new LoadingLayout(context, "下拉刷新");
        footerLayout = new LoadingLayout(context, "上拉加载更多");
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 lets the content take all the space the two loading views
        // leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 内容已在顶部, 可以开始下拉.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 内容已在底部, 可以开始上拉.
     */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // A pull that is switched off must not leave its loading view on screen.
        if (mode == Mode.DISABLED && refreshing) {
            onRefreshComplete();
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /**
     * 刷新结束, 收起加载提示.
     */
    public void onRefreshComplete() {
        // Resets both labels regardless of direction and animates the scroll back to 0, hiding
        // whichever loading view was shown.
        refreshing = false;
        headerLayout.reset();
        footerLayout.reset();
        smoothScrollTo(0);
    }

    /**
     * 返回作用于所选加载提示(头部和/或底部)的文字设置.
     */
    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // An excluded layout is passed as null, and the proxy skips nulls.
        return new LoadingLayoutProxy(includeStart ? headerLayout : null, includeEnd ? footerLayout : null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Negative padding moves the loading views just outside the visible area.
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the loading views have been measured; e.g. a 120px header gives a top
                // padding of -120, placing it just above the visible area.
                setPadding(0, -headerLayout.getHeight(), 0, -footerLayout.getHeight());
                requestLayout();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, touches go straight to the content, so a second pull cannot start
        // until onRefreshComplete.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always starts undragged.
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is not updated before a drag starts, so dy is the total movement since the
                // down event.
                float dy = event.getY() - lastY;
                if (!beingDragged && Math.abs(dy) > touchSlop) {
                    // Downward movement starts a pull from start only when allowed and the content
                    // is at its top; upward movement mirrors this for the end.
                    if (dy > 0 && mode.canPullStart() && isReadyForPullStart()) {
                        currentMode = Mode.PULL_FROM_START;
                        beingDragged = true;
                    } else if (dy < 0 && mode.canPullEnd() && isReadyForPullEnd()) {
                        currentMode = Mode.PULL_FROM_END;
                        beingDragged = true;
                    }
                    if (beingDragged) {
                        initialY = lastY = event.getY();
                    }
                }
                break;
            default:
                // Up, cancel and other actions end any drag state on the intercept path.
                beingDragged = false;
                break;
        }
        // Returning true steals the remaining events from the content, which then arrive in
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down is consumed only if a drag is already in progress, so the container does
                // not claim a gesture on its own.
                return beingDragged;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Refresh starts only when the scroll offset reaches the full height of the
                    // loading view being pulled. A zero-height view never triggers it, and a
                    // shorter pull springs back.
                    if (Math.abs(getScrollY()) >= currentLayout().getHeight() && currentLayout().getHeight() > 0) {
                        startRefreshing();
                    } else {
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private LoadingLayout currentLayout() {
        return currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
    }

    private void pullEvent() {
        int value;
        if (currentMode == Mode.PULL_FROM_START) {
            // Pulling down makes initialY - lastY negative, e.g. a 200px drag gives -100, which
            // scrolls the content down to reveal the header. The min with 0 stops a pull that
            // reverses past its start from scrolling the other way.
            value = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
        } else {
            // Mirror of the case above: the max with 0 keeps the offset positive, revealing the
            // footer below the content.
            value = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
        }
        scrollTo(0, value);
        LoadingLayout layout = currentLayout();
        // The label switches to "release" once the offset covers the loading view's full height
        // and back to the pull text below it.
        if (Math.abs(value) >= layout.getHeight()) {
            layout.releaseToRefresh();
        } else {
            layout.reset();
        }
    }

    private void startRefreshing() {
        refreshing = true;
        LoadingLayout layout = currentLayout();
        layout.refreshing();
        // Parks the scroll at exactly the loading view's height so it stays fully visible while
        // refreshing.
        smoothScrollTo(currentMode == Mode.PULL_FROM_START ? -layout.getHeight() : layout.getHeight());
        // The single-callback listener takes precedence; when it is set, onRefreshListener2 is not
        // called.
        if (onRefreshListener != null) {
            // The single listener only serves the pull-down direction.
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener.onRefresh(this);
            } else {
                // A pull from the end with only the single listener finishes at once, so the
                // footer springs back.
                onRefreshComplete();
            }
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        // A new target replaces the running scroll, e.g. a refresh completed at once.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // Animates from the current offset, so an interrupted scroll continues smoothly from where
        // it stopped.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator = animator;
        // Every scroll, whether back to 0 or to the refreshing position, takes 200 ms.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * 头部或底部的加载提示: 一行状态文字, 下面一行可选的更新时间.
     */
    static class LoadingLayout extends LinearLayout {
        private final TextView labelView;
        private final TextView subLabelView;
        private final CharSequence pullLabel;
        /**
         * Overwritten through the proxy; the pull text is fixed at construction.
         */
        private CharSequence refreshingLabel = "正在加载...";

        LoadingLayout(Context context, CharSequence pullLabel) {
            super(context);
            this.pullLabel = pullLabel;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
            labelView = new TextView(context);
            subLabelView = new TextView(context);
            subLabelView.setVisibility(GONE);
            addView(labelView);
            addView(subLabelView);
            // Starts with the pull text shown.
            reset();
        }

        void reset() {
            labelView.setText(pullLabel);
        }

        void releaseToRefresh() {
            labelView.setText("松开刷新");
        }

        void refreshing() {
            labelView.setText(refreshingLabel);
        }

        void setLastUpdatedLabel(CharSequence label) {
            subLabelView.setText(label);
            // A null label hides the second line entirely rather than leaving an empty row.
            subLabelView.setVisibility(label == null ? GONE : VISIBLE);
        }

        void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }
    }

    /**
     * 同时设置所选加载提示的文字.
     */
    public static class LoadingLayoutProxy {
        private final LoadingLayout[] layouts;

        /**
         * Either slot may be null when only the header or only the footer was chosen.
         */
        LoadingLayoutProxy(LoadingLayout... layouts) {
            this.layouts = layouts;
        }

        public void setLastUpdatedLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                if (layout != null) {
                    layout.setLastUpdatedLabel(label);
                }
            }
        }

        public void setRefreshingLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                if (layout != null) {
                    layout.setRefreshingLabel(label);
                }
            }
        }
    }
}

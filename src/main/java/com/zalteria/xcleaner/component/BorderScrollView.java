/*
 * Scroll view that tells a listener when scrolling reaches the bottom or the top of its content.
 * Each scroll change runs a border check against the first child. That child is captured when a
 * listener is set, so the listener should be set after the child exists.
 */
package com.zalteria.xcleaner.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class BorderScrollView extends ScrollView {

    private View contentView;
    private OnBorderListener listener;
    public interface OnBorderListener {
        void onTopReached();
        void onBottomReached();
    }

    public BorderScrollView(Context context) {
        super(context);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BorderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BorderScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void checkBorder() {

        if (contentView != null) {
            // Bottom wins. Content 1000 px tall in a 400 px view reaches it at scrollY 600.
            // Content shorter than the view counts as bottom even at scrollY 0, and the early
            // return then skips the top callback.
            if (contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
                if (listener != null){
                    listener.onBottomReached();
                }
                return;
            }
        }

        if (getScrollY() == 0){
            if (listener != null){
                listener.onTopReached();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkBorder();
    }

    public void setOnBorderListener(OnBorderListener listener) {
        this.listener = listener;
        // The child is captured only once; setting another listener later keeps the first child.
        if (listener != null && contentView == null){
            contentView = getChildAt(0);
        }
    }
}

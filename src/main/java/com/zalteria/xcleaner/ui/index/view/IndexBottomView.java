/*
 * Bottom tab bar with three MixedTextDrawView buttons inflated from fragment_main_bottom_view. A
 * tap clears every button's selected state and marks the tapped one. It then reports an
 * IndexTabEvent carrying tab 0, 1 or 2 to the listener set through setOnItemClick.
 */
package com.zalteria.xcleaner.ui.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalteria.xcleaner.ui.R;

import widget.MixedTextDrawView;

/**
 * 底部tab
 */
public class IndexBottomView extends LinearLayout implements View.OnClickListener {

    private MixedTextDrawView indexButton;
    private MixedTextDrawView orderButton;
    private MixedTextDrawView userButton;
    // tab切换监听
    public interface TabSelectListener {
        public void onTabSelected(IndexTabEvent event);
    }

    private TabSelectListener listener;

    public IndexBottomView(Context context) {
        super(context);
        initView();
    }

    public IndexBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IndexBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Click listeners are set only on these three buttons, so onClick sees only their ids.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_bottom_view, this);
        indexButton = (MixedTextDrawView) findViewById(R.id.bt_index);
        orderButton = (MixedTextDrawView) findViewById(R.id.bt_order);
        userButton = (MixedTextDrawView) findViewById(R.id.bt_user);
        userButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        indexButton.setOnClickListener(this);
    }

    /**
     * Clearing all three before marking one keeps exactly one tab selected after each click.
     */
    private void resetSelection() {
        userButton.setTabSelected(false);
        orderButton.setTabSelected(false);
        indexButton.setTabSelected(false);
    }

    /**
     * The highlight changes even when no listener is set; only the report is skipped then. For
     * example, tapping bt_order highlights it and sends tabIndex 1.
     */
    @Override
    public void onClick(View v) {
        resetSelection();
        IndexTabEvent indexTabEvent = new IndexTabEvent();
        switch (v.getId()) {
            case R.id.bt_index:
                indexTabEvent.setTabIndex(0);
                indexButton.setTabSelected(true);
                break;
            case R.id.bt_order:
                indexTabEvent.setTabIndex(1);
                orderButton.setTabSelected(true);
                break;
            case R.id.bt_user:
                indexTabEvent.setTabIndex(2);
                userButton.setTabSelected(true);
                break;
        }

        if (listener != null)
            listener.onTabSelected(indexTabEvent);

    }

    /**
     * Replaces any earlier listener; passing null turns the reports off.
     */
    public void setOnItemClick(TabSelectListener listener) {
        this.listener = listener;
    }

}

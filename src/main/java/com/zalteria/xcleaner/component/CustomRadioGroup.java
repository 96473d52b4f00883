/*
 * Makes compound buttons at any depth inside this layout act as one radio group. onFinishInflate
 * walks the tree once and gives every CompoundButton the same childListener. That listener
 * unchecks all the other buttons and then reports the checked id. Buttons added after inflation
 * are not bound.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 可以嵌套布局的单选组: 其下任意层级的选项按钮(RadioButton等)互斥选中.
 */
public class CustomRadioGroup extends LinearLayout {

    /**
     * 选中项变化的回调.
     */
    public interface OnTabCheckedListener {
        void onTabChecked(CustomRadioGroup group, int checkedId);
    }

    private OnTabCheckedListener listener;
    /**
     * 正在取消其他按钮的选中状态, 这期间的回调不处理
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Each setChecked(false) below fires this listener again; the flag and the isChecked
            // test keep those calls from recursing or reporting.
            if (isChecked && !updating) {
                updating = true;
                uncheckOthers(CustomRadioGroup.this, button);
                updating = false;
                // The listener hears only the newly checked button, after the others are already
                // unchecked; unchecking alone never reports.
                if (listener != null) {
                    listener.onTabChecked(CustomRadioGroup.this, button.getId());
                }
            }
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children exist; a constructor would find no children to bind.
        bindButtons(this);
    }

    /**
     * Replaces any earlier listener; null stops the reporting.
     */
    public void setOnCheckedChangeListener(OnTabCheckedListener listener) {
        this.listener = listener;
    }

    private void bindButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setOnCheckedChangeListener(childListener);
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    private void uncheckOthers(ViewGroup parent, CompoundButton checked) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof CompoundButton) {
                if (child != checked) {
                    ((CompoundButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}

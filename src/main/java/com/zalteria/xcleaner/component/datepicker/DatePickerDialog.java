/*
 * Builds a year-and-month picker dialog in code: a title, two NumberPickers side by side and a
 * cancel/confirm button row. The pickers start on the current year and month. Cancel only
 * dismisses. Confirm dismisses and then reports the chosen year, the month converted back to
 * Calendar's zero-based form, and a day fixed at 1.
 */
package com.zalteria.xcleaner.component.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 年月选择对话框, 默认选中当前月份; 可选范围为最近十年.
 */
public class DatePickerDialog extends Dialog {

    /**
     * 日期选择回调.
     */
    public interface OnDateSetListener {
        /**
         * @param monthOfYear 从0开始的月份
         * @param dayOfMonth  只选年月, 固定为1
         */
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }

    public DatePickerDialog(Context context, final OnDateSetListener listener, String title,
                            String confirmText, String cancelText) {
        super(context);
        // The dialog's own title bar is removed because the title is drawn as a TextView inside
        // the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Calendar now = Calendar.getInstance();
        // 16dp in pixels for the outer padding, e.g. 32px at density 2.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        final NumberPicker yearPicker = new NumberPicker(context);
        // The range covers eleven years, from ten years back through the current year inclusive,
        // e.g. 2014 to 2024 when the current year is 2024.
        yearPicker.setMinValue(now.get(Calendar.YEAR) - 10);
        yearPicker.setMaxValue(now.get(Calendar.YEAR));
        yearPicker.setValue(now.get(Calendar.YEAR));
        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar months are zero-based, so March (2) is shown as 3; the confirm handler
        // subtracts 1 again.
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);
        pickers.addView(yearPicker);
        pickers.addView(monthPicker);
        root.addView(pickers);

        LinearLayout buttons = new LinearLayout(context);
        TextView cancelView = createButton(context, cancelText);
        TextView confirmView = createButton(context, confirmText);
        buttons.addView(cancelView);
        buttons.addView(confirmView);
        root.addView(buttons);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Passes the picker values as they are at the moment of the click, e.g. year 2023
                // and month picker 3 give onDateSet(2023, 2, 1).
                listener.onDateSet(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
            }
        });
        setContentView(root);
    }

    private static TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        // Zero width with weight 1 makes the two buttons split the row equally.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}

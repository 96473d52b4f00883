// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): time chosen callback.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * @param v the view passed to show(View), or null
     */
    void onTimeSelect(Date date, View v);
}

// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): hook for the caller's own picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /**
     * @param v the inflated custom layout, for binding its buttons
     */
    void customLayout(View v);
}

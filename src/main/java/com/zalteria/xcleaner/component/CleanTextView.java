/*
 * Colours order text, such as the price, through the shared CleanButton.typeColor lookup.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 保洁单文字, 颜色随订单性质变化.
 */
public class CleanTextView extends TextView {

    public CleanTextView(Context context) {
        super(context);
    }

    public CleanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param type 订单性质, 见 {@link CleanButton#setImageType(int)}
     */
    public void setImageType(int type) {
        // Only the text colour changes; the background stays as the layout set it.
        setTextColor(CleanButton.typeColor(getContext(), type));
    }
}

/*
 * Tints an order icon with the same order-type colour that CleanButton uses.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 保洁单图标, 着色随订单性质变化.
 */
public class CleanImageView extends ImageView {

    public CleanImageView(Context context) {
        super(context);
    }

    public CleanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param type 订单性质, 见 {@link CleanButton#setImageType(int)}
     */
    public void setImageType(int type) {
        // setColorFilter with an int uses SRC_ATOP, so the icon's opaque pixels take the colour
        // and its transparent pixels stay clear.
        setColorFilter(CleanButton.typeColor(getContext(), type));
    }
}

/*
 * Colours order buttons by order type. typeColor is the one lookup shared with CleanImageView and
 * CleanTextView, so changing a colour here changes all three.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.zalteria.xcleaner.ui.R;

/**
 * 保洁单按钮, 颜色随订单性质变化.
 */
public class CleanButton extends Button {

    public CleanButton(Context context) {
        super(context);
    }

    public CleanButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param type 订单性质: 1预约, 2即时, 3加急; 加3表示不可抢(灰色)
     */
    public void setImageType(int type) {
        // Sets a flat background colour, which replaces any drawable background the button had.
        setBackgroundColor(typeColor(getContext(), type));
    }

    /**
     * 订单性质对应的颜色, 保洁单列表中的按钮、图标和价格共用.
     */
    static int typeColor(Context context, int type) {
        int colorId;
        // Only 1, 2 and 3 get their own colour; 4 to 6 (the same types plus 3, not grabbable) and
        // any other value fall to grey. Example: type 5 is an immediate order that cannot be
        // grabbed, so it is shown greyish.
        switch (type) {
            case 1:
                colorId = R.color.btn_book;
                break;
            case 2:
                colorId = R.color.btn_orange;
                break;
            case 3:
                colorId = R.color.btn_urgent;
                break;
            default:
                colorId = R.color.greyish;
                break;
        }
        return context.getResources().getColor(colorId);
    }
}

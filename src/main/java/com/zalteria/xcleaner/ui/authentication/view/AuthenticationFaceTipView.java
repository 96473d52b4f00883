/*
 * Builds its icon and caption views in code, so it needs no layout file; callers fill both through
 * setTip.
 */
package com.zalteria.xcleaner.ui.authentication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 人脸识别注意事项: 上面一个图标, 下面一行说明.
 */
public class AuthenticationFaceTipView extends LinearLayout {

    private final ImageView iconView;
    private final TextView textView;

    public AuthenticationFaceTipView(Context context) {
        this(context, null);
    }

    public AuthenticationFaceTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical stacking with horizontal centering puts the icon directly above the caption.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        textView = new TextView(context);
        // Centering the text itself keeps wrapped caption lines centred under the icon.
        textView.setGravity(Gravity.CENTER);
        addView(iconView);
        addView(textView);
    }

    public void setTip(int drawableRes, String text) {
        // drawableRes must be a drawable resource id.
        iconView.setImageResource(drawableRes);
        textView.setText(text);
    }
}

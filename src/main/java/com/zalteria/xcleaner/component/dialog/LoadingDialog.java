/*
 * Shows an animated waiting indicator by starting the frame animation set as an image's
 * background.
 */
package com.zalteria.xcleaner.component.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zalteria.xcleaner.ui.R;

/**
 * 加载与等待对话框.
 */
public class LoadingDialog extends BaseDialog {

    @Override
    protected void initViews(View root) {
        ImageView img = (ImageView) root.findViewById(R.id.img);
        ((AnimationDrawable) img.getBackground()).start();
    }

    @Override
    protected void setupStyle() {
        setStyle(STYLE_NORMAL, R.style.loading_dialog);
    }
}

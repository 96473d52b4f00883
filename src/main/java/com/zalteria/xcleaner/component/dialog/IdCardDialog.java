/*
 * Shows front and back identity card images and closes when the root view is tapped.
 */
package com.zalteria.xcleaner.component.dialog;

import android.view.View;
import android.widget.ImageView;

import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.BitmapUtils;

/**
 * 身份证图片对话框
 */
public class IdCardDialog extends BaseDialog {
    @Override
    protected void initViews(View root) {
        // The close image has no listener of its own, so as a non-clickable child its taps fall
        // through to this root listener, as do taps anywhere else.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        ImageView frontImageView = (ImageView) root.findViewById(R.id.iv_id_front);
        ImageView backImageView = (ImageView) root.findViewById(R.id.iv_id_back);
        ImageView closeImageView = (ImageView) root.findViewById(R.id.iv_close);
        // Each image is decoded from resources through BitmapUtils with the hosting activity, so
        // getActivity() must be non-null here.
        frontImageView.setImageBitmap(BitmapUtils.decodeResourceForScreen(getActivity(), R.drawable.id_card_font));
        backImageView.setImageBitmap(BitmapUtils.decodeResourceForScreen(getActivity(), R.drawable.id_card_back));
        closeImageView.setImageBitmap(BitmapUtils.decodeResourceForScreen(getActivity(), com.amap.api.navi.R.drawable.amap_navi_landfront_h1));
    }
}

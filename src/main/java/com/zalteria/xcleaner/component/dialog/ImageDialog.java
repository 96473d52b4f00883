/*
 * Displays an image loaded from a URL passed as the serializable argument, and closes when the
 * close view is tapped.
 */
package com.zalteria.xcleaner.component.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;

public class ImageDialog extends BaseDialog implements View.OnClickListener {
    private ImageView imageView;
    private String imageUrl;

    @Override
    protected void initViews(View root) {
        imageView = (ImageView) root.findViewById(R.id.image);
        // imageUrl was set in readArguments during onCreate, which runs before onCreateView calls
        // initViews.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, AppApplication.getInstance().getDiscOptions());
        root.findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        try {
            // If the argument is not a String, imageUrl stays null and the failure is only
            // printed.
            imageUrl = (String) serializable;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        close();
    }
}

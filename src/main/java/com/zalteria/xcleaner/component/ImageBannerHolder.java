/*
 * Supplies banner page views. createView builds one image view per holder, and updateView loads an
 * image into that same view through the shared ImageLoader with the application's disc options.
 * The view is kept in a field between the two calls, so createView must run before updateView.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteria.xcleaner.bean.GoodsPlacePicResponse;
import com.zalteria.xcleaner.bean.PicResponse;
import com.zalteria.xcleaner.component.convenientbanner.holder.BannerViewHolder;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;

/**
 * Banner holder that shows an image loaded from a path or picture response.
 */
public class ImageBannerHolder<T> implements BannerViewHolder<T>{

    private ImageView imageView;
    @Override
    public View createView(Context context,boolean touchable) {
        // A touchable banner gets a TouchImageView, and only the plain ImageView gets the grey_bk
        // color as a placeholder.
        if (touchable){
            imageView = new TouchImageView(context);
        }else {
            imageView = new ImageView(context);
            imageView.setImageResource(R.color.grey_bk);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void updateView(Context context, int position, T data) {
    	// Null data, or data of a type other than String, PicResponse or GoodsPlacePicResponse,
    	// leaves the view unchanged. A String is used directly as the image path.
    	if(data!=null){
    		if (data instanceof String ){
                ImageLoader.getInstance().displayImage((String) data, imageView,
                        AppApplication.getInstance().getDiscOptions());
    		}else if (data instanceof PicResponse ){
    			ImageLoader.getInstance().displayImage(((PicResponse) data).getPicPath(), imageView,
    					AppApplication.getInstance().getDiscOptions());
    		}else if(data instanceof GoodsPlacePicResponse){

                ImageLoader.getInstance().displayImage(((GoodsPlacePicResponse) data).getPicPath(), imageView,
                        AppApplication.getInstance().getDiscOptions());

            }
    	}

    }

}

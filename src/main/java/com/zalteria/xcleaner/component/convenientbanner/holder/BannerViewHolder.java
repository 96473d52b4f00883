/*
 * Describes a two-step contract for a banner page: build an empty view once, then fill it with one
 * page's data.
 */
package com.zalteria.xcleaner.component.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播页的视图: 先创建, 再按页填充数据.
 *
 * @param <T> 页面数据类型
 */
public interface BannerViewHolder<T> {

    /**
     * @param touchable 页面是否支持缩放等触摸操作
     */
    View createView(Context context, boolean touchable);

    void updateView(Context context, int position, T data);
}

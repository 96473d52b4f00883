/*
 * Adds a findViewById shortcut over itemView for subclass constructors.
 */
package com.zalteria.xcleaner.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 物资管理各列表ViewHolder的基类.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 在条目视图中查找控件, 供子类初始化字段.
     */
    protected View findViewById(int id) {
        // Searches only this row's view tree, so an id used in every row resolves to this row's
        // control.
        return itemView.findViewById(id);
    }
}

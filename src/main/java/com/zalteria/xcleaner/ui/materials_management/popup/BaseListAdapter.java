/*
 * Backs an Android list widget with either a List or an array, chosen once by which constructor
 * runs, and leaves getView to subclasses. The usesArray flag picks the source that getCount and
 * getItem read, and the protected helpers give subclasses the shared Context, inflater and
 * resource lookups they need to build rows.
 */
package com.zalteria.xcleaner.ui.materials_management.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private T[] items = null;
    private List<T> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set by each constructor. The other source stays null, so getCount and getItem must consult
     * this flag rather than test either field.
     */
    private boolean usesArray = false;

    /**
     * 基本构造函数
     */
    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        usesArray = false;
    }

    public BaseListAdapter(Context context, T[] array) {
        this.context = context;
        this.items = array;
        this.inflater = LayoutInflater.from(context);
        usesArray = true;
    }


    //////////////////////
    //******************工具函数*****************//
    //////////////////////

    /**
     * 简化inflate方式
     */
    protected View inflate(int resource) {
        // Inflates with no parent, so the layout root's own layout parameters are not applied
        // until the row is attached.
        return inflate(resource, null);
    }

    protected View inflate(int resource, ViewGroup parent) {
        return inflater.inflate(resource, parent);
    }

    protected List<T> getList() {
        return list;
    }

    protected String getString(int id) {
        return context.getResources().getString(id);
    }

    protected T[] getArray() {
        return items;
    }

    protected int getColor(int id) {
        return context.getResources().getColor(id);
    }

    protected Context getContext() {
        return context;
    }

    //////////////////////
    //******************重写*****************//
    //////////////////////
    @Override
    public int getCount() {
        return usesArray ? items.length : list.size();
    }

    @Override
    public T getItem(int position) {
        return usesArray ? items[position] : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids follow positions and shift when items are
        // inserted or removed.
        return position;
    }
}

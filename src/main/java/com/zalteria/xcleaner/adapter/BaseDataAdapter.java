/*
 * Generic BaseAdapter base for adapters backed by either an array or a List. Which store is used
 * is fixed by the constructor through the useArray flag, and that flag decides what getCount and
 * getItem read. Subclasses supply getView and use the protected helpers to inflate layouts and
 * read strings and colours through the stored context.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseDataAdapter<T> extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<T> listItems;
    private T[] arrayItems = null;
    private boolean useArray = false;

    public BaseDataAdapter(Context context, T[] items) {
        this.context = context;
        this.arrayItems = items;
        inflater = LayoutInflater.from(context);
        this.useArray = true;

    }

    public BaseDataAdapter(Context context, List<T> items) {
        this.context = context;
        this.listItems = items;
        inflater = LayoutInflater.from(context);
        this.useArray = false;
    }

    /**
     * With a non-null parent, LayoutInflater.inflate(int, ViewGroup) attaches the new view to that
     * parent and returns the parent. inflateItem passes null, so it returns the new row view
     * itself, unattached.
     */
    protected View inflate(int id, ViewGroup viewGroup) {
        return inflater.inflate(id, viewGroup);
    }

    protected List<T> getListItems() {
        return this.listItems;
    }

    protected View inflateItem(int id) {
        return inflate(id, null);
    }

    protected T[] getArrayItems() {
        return this.arrayItems;
    }

    protected Context getContext() {
        return context;
    }

    protected String getString(int id) {
        return context.getResources().getString(id);
    }

    protected int getColor(int id) {
        return context.getResources().getColor(id);
    }

    @Override
    public int getCount() {
        // The store chosen by the constructor must be non-null; unlike the other adapters here, a
        // null store is not treated as empty.
        return this.useArray ? arrayItems.length : listItems.size();
    }

    @Override
    public T getItem(int position) {
        return this.useArray ? arrayItems[position] : listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items shift.
        return position;
    }

}

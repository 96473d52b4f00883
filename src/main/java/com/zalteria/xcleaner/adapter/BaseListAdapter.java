/*
 * Serves ListView rows from either a List or an array, picked by which constructor runs; getCount
 * and getItem read whichever source the useArray flag selects. Subclasses write getView and use
 * the protected helpers to inflate rows and read strings and colors through the stored context.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 基本的list属性,当向子类提供list数组的时候，useArray为false，当提供数组时useArray为true
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private Context context;    // 上下文对象
    private LayoutInflater inflater;   // view注入器
    private List<T> dataList;   // 数据集合
    private T[] dataArray = null;  // 数据数组
    /**
     * Set only by the constructors, so for the adapter's whole life it names the one source in
     * use, and the other source stays null.
     */
    private boolean useArray = false;    // 是否使用数组

    public BaseListAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        useArray = false;
    }

    public BaseListAdapter(Context context, T[] dataArray) {
        this.context = context;
        this.dataArray = dataArray;
        inflater = LayoutInflater.from(context);
        useArray = true;
    }

    /**
     * 加载View，使用inflater对象
     */
    protected View inflate(int layoutResId, ViewGroup parent) {
        // With a non-null parent, LayoutInflater attaches the new view to it and returns the
        // parent. inflateView passes null, so it gets back the inflated row itself, with no
        // parent.
        return inflater.inflate(layoutResId, parent);
    }

    protected List<T> getDataList() {
        return dataList;
    }

    protected T[] getDataArray() {
        return dataArray;
    }

    protected Context getContext() {
        return context;
    }

    protected View inflateView(int resId) {
        View view = inflate(resId, null);
        return view;
    }

    protected String getStringById(int resId) {
        return context.getResources().getString(resId);
    }

    protected int getColorById(int resId) {
        return context.getResources().getColor(resId);
    }

    @Override
    public int getCount() {
        return useArray ? dataArray.length : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return useArray ? dataArray[position] : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the data item in it.
        return position;
    }
}

/*
 * Drives a pinned-header list that has exactly one section with one item. The item is a view
 * supplied from outside through setItemView, and the section header is inflated from a layout.
 * Clicking the header shows a toast.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class CleanOrderSectionAdapter extends SectionedBaseAdapter {
    private View headerView;
    private View itemView;

    /**
     * 设置列表项视图
     */
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    /**
     * 设置头部视图
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getCountForSection(int i) {
        // Every section holds exactly one item.
        return 1;
    }

    @Override
    public Object getItem(int section, int position) {
        return position;
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (convertView == null) {
            // With no recycled view, the stored view is returned as it is. setItemView must be
            // called before the list lays out, or this returns null.
            itemView = this.itemView;
        }
        return itemView;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, final ViewGroup parent) {
        View headerView = convertView;
        if (headerView == null) {
            // The header is inflated only when no recycled view is given, using the parent's
            // context.
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerView = layoutInflater.inflate(R.layout.clean_order_section_header, null);
        }
        // The click listener is attached on every call, on recycled headers as well.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showToast(parent.getContext(),"getSectionHeaderView onClick");
            }
        });
        return headerView ;
    }
}

/*
 * Lists clean items through an InventoryListAdapter subclass that reads directly from the items
 * list held by the fragment. The adapter is created lazily and only once in createAdapter.
 * setItems swaps the list and notifies the adapter if one exists. Each item's checked flag lives
 * on the CleanItem itself, and an entry's visibility follows that flag.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;

import com.zalteria.xcleaner.adapter.InventoryListAdapter;
import com.zalteria.xcleaner.bean.CleanItem;

import java.util.List;

public class CleanItemFragment extends BaseListFragment {

    private List<CleanItem> items;

    @Override
    protected InventoryListAdapter createAdapter() {
        // Creates the adapter only once, so repeated calls return the same instance.
        if ( listAdapter == null ) {
            listAdapter = new CleanItemAdapter(getContext());
        }
        return listAdapter;
    }

    public void setItems(List<CleanItem> items) {
        // Kept by reference, so later changes made to the same list appear on the next notify.
        this.items = items;
        if ( listAdapter != null ) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inner, non-static class, so it reads the fragment's current items field and its getListView
     * directly.
     */
    private class CleanItemAdapter extends InventoryListAdapter {

        public CleanItemAdapter(Context context) {
            super(context);
        }

        @Override
        protected String getTitle(int index) {
            return getItemAt(index).getCleanObjectName();
        }

        @Override
        protected void refresh() {
            getListView().setSelection(getListView().getBottom());
        }

        @Override
        protected void setItemChecked(int index, boolean checked) {
            getItemAt(index).setChecked(checked);
        }

        @Override
        protected String getDescription(int index) {
            return getItemAt(index).getDescription();
        }

        @Override
        protected boolean isItemVisible(int index) {
            // Visibility follows the checked flag, so unchecked items report as not visible.
            return getItemAt(index).isChecked();
        }

        @Override
        protected List<?> getBannerItems(int index) {
            return getItemAt(index).getPicList();
        }

        public CleanItem getItemAt(int index) {
            // Throws if items is null or the index is out of range. getCount returns 0 for a null
            // list, so no rows are requested in that case.
            return items.get(index);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int index) {
            return getItemAt(index);
        }
    }
}

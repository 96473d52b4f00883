package com.zalteria.xcleaner.ui;

import android.content.Context;

import com.zalteria.xcleaner.adapter.InventoryListAdapter;
import com.zalteria.xcleaner.bean.GoodsPlaceStandardItem;

import java.util.List;

/**
 * Lists goods-placement standard items through an InventoryListAdapter subclass that reads
 * directly from the fragment's items list. createAdapter builds that adapter once and reuses it.
 * setItems swaps the list and notifies the adapter when one exists. The checked flag on each
 * GoodsPlaceStandardItem drives both the checked state and whether the entry counts as visible.
 */
public class GoodsPlaceFragment extends BaseListFragment {

    private List<GoodsPlaceStandardItem> items;

    @Override
    protected InventoryListAdapter createAdapter() {
        // Lazy and made only once, so later calls return the same adapter.
        if ( listAdapter == null ) {
            listAdapter = new GoodsPlaceAdapter(getContext());
        }
        return listAdapter;
    }

    public void setItems(List<GoodsPlaceStandardItem> items) {
        // Stored by reference with no copy. A null list leaves the adapter reporting zero rows.
        this.items = items;
        if ( listAdapter != null ) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Non-static inner class, so each call sees the fragment's current items field.
     */
    private class GoodsPlaceAdapter extends InventoryListAdapter {

        public GoodsPlaceAdapter(Context context) {
            super(context);
        }

        @Override
        protected String getTitle(int index) {
            // The function name serves as the row title.
            return getItemAt(index).getFunctionName();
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
            // Returns the checked flag, so an unchecked item is reported as not visible.
            return getItemAt(index).isChecked();
        }

        @Override
        protected List<?> getBannerItems(int index) {
            return getItemAt(index).getPicList();
        }

        public GoodsPlaceStandardItem getItemAt(int index) {
            // Throws on a null list or an out-of-range index. getCount guards the null case by
            // returning 0.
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

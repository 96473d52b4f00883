/*
 * Base for list fragments that share one fixed layout and install an InventoryListAdapter built by
 * the subclass. onCreate inflates the layout once and asks createAdapter for the adapter, and
 * onCreateView hands back that same inflated view each time it is called.
 */
package com.zalteria.xcleaner.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalteria.xcleaner.adapter.InventoryListAdapter;

public abstract class BaseListFragment extends ListFragment {

    private View contentView;

    protected InventoryListAdapter listAdapter;

    private void setupAdapter() {
        listAdapter = createAdapter();
        setListAdapter(listAdapter);
    }

    /**
     * Called from inside onCreate, so an implementation must not depend on subclass state that is
     * set only after super.onCreate returns.
     */
    protected abstract InventoryListAdapter createAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(getActivity(), R.layout.clean_inventory_fragment, null);

        setupAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView;
    }

}

/*
 * Shows a cleaner's order list, adding an empty-state view as a list header when there are no
 * orders. onAttach stores the context and casts it to CleanerOrderView, so the host must implement
 * that type. onCreate then inflates the layout and builds the list and its adapter, and
 * onCreateView returns that view. setOrders, removeOrderAt and scrollToTop are called from outside
 * to change what the list shows.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalteria.xcleaner.adapter.CleanOrderListAdapter;
import com.zalteria.xcleaner.bean.CleanerOrderItemInfo;
import com.zalteria.xcleaner.view.CleanerOrderView;

import java.util.List;

public class CleanOrderListFragment extends Fragment {

    private View rootView;
    private ListView orderListView;
    private CleanOrderListAdapter orderAdapter;
    private Context context;
    private CleanerOrderView listener;
    private View emptyView;

    private void prepareState() {

    }

    public interface OrderChangeListener {
        void onOrderChanged(int index, long id);
    }

    private void initViews() {
        // Inflated with no parent; it reaches the screen only when setOrders adds it as a list
        // header.
        emptyView = View.inflate(getActivity(), R.layout.view_none_clean_order, null);
        orderListView = (ListView) rootView.findViewById(R.id.elv_clean_order_list);
        orderAdapter = new CleanOrderListAdapter(context);
        orderListView.setAdapter(orderAdapter);
    }

    public void scrollToTop() {
        // Returns early while the views are not built or there is no row to scroll to.
        if ( orderAdapter == null || orderAdapter.getCount() == 0 || orderListView == null ) {
            return;
        }
        orderListView.setSelection(0);
    }

    /**
     * Requires onCreate to have run, because orderAdapter is null before then. index is a position
     * in the adapter's order list.
     */
    public void removeOrderAt(int index) {
        orderAdapter.removeOrder(index);
        orderAdapter.notifyDataSetChanged();
    }

    public void setOrders(List<CleanerOrderItemInfo> orders) {
        // orders must not be null.
        if (orders.isEmpty()) {
            // The view's visibility doubles as a record of whether it is attached as a header.
            // This way repeated empty calls do not add it twice, and repeated non-empty calls do
            // not remove it twice.
            if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
                orderListView.addHeaderView(emptyView);
            }
        } else {
            if (emptyView != null && emptyView.getVisibility() != View.GONE) {
                emptyView.setVisibility(View.GONE);
                orderListView.removeHeaderView(emptyView);
            }
        }

        if ( orderAdapter != null ) {
            orderAdapter.setOrders(orders);
            orderAdapter.notifyDataSetChanged();
        } else {
            orderAdapter = new CleanOrderListAdapter(context);
            if ( orderListView != null ) {
                orderListView.setAdapter(orderAdapter);
            }

            orderAdapter.setOrders(orders);
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host context does not implement CleanerOrderView.
        listener = (CleanerOrderView) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the context stored in onAttach, which the framework calls before onCreate.
        rootView = View.inflate(context, R.layout.fragment_clean_order_list, null);
        prepareState();
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }
}

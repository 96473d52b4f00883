/*
 * Shows the bus routes for an address that arrives in the fragment arguments. onCreate inflates
 * the layout, reads the arguments and then builds the views. onCreateView only returns that
 * prebuilt view. readArguments must run before initViews, and subclasses that override both rely
 * on that order. Route data arrives later through updateRoutes. The adapter is given this fragment
 * as its DoneListener, and onDone scrolls the list toward its end.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalteria.xcleaner.adapter.BusRouteAdapter;
import com.zalteria.xcleaner.bean.BusRouteInfo;
import com.zalteria.xcleaner.callback.DoneListener;

import java.util.List;

public class BusGuideFragment extends ListFragment implements DoneListener {

    private String address;

    private BusRouteAdapter routeAdapter;
    private Context hostActivity;
    private TextView noBusHint;

    protected View rootView;

    @Override
    public void onDone() {
        getListView().setSelection(getListView().getBottom());
    }

    /**
     * requestType 1 only reveals the no-bus hint and leaves the list unchanged. Type 2 hands
     * retData to the adapter and redraws. Any other value does nothing.
     */
    public void updateRoutes(int requestType, List<BusRouteInfo> retData) {
        if (requestType == 1) {
            noBusHint.setVisibility(View.VISIBLE);
        } else if (requestType == 2) {
            routeAdapter.setRoutes(retData);
            routeAdapter.notifyDataSetChanged();
        }
    }

    protected void readArguments() {
        if (getArguments() != null) {
            address = getArguments().getString("extra_address");
        }
    }

    /**
     * Needs rootView inflated and hostActivity set, so it must run after those steps in onCreate.
     */
    protected void initViews() {
        ((TextView) rootView.findViewById(R.id.room_title)).setText(address);
        noBusHint = (TextView) rootView.findViewById(R.id.tv_no_bus_hint);

        // Passing this makes the fragment the adapter's DoneListener.
        routeAdapter = new BusRouteAdapter(hostActivity, this);
        setListAdapter(routeAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // Inflated with no parent in onCreate, so the views and adapter exist before onCreateView
        // is ever called.
        rootView = View.inflate(getActivity(), R.layout.fragment_bus_guide, null);
        readArguments();
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }
}

/*
 * Lists bus routes, and each row shows the line names, a route summary and a nested ListView of
 * that route's steps fed by a RouteStepAdapter. Tapping a row's divider toggles the step list and
 * sets the arrow checkbox to match. A tap on the last row's divider also calls
 * DoneListener.onDone. setRoutes supplies the data; a null list counts as empty.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.BusRouteInfo;
import com.zalteria.xcleaner.callback.DoneListener;
import com.zalteria.xcleaner.ui.R;

import java.util.List;

/**
 * 公交路线列表适配器
 *
 */
public class BusRouteAdapter extends BaseAdapter {

    private Context context;
    private List<BusRouteInfo> routes;
    private DoneListener listener;
    /**
     * Holds the step adapter built for the most recently inflated row; recycled rows get their own
     * local adapter instead.
     */
    private RouteStepAdapter stepAdapter;

    private static class BusRouteViewHolder {
        CheckBox checkBox;
        View divider;
        TextView lineText;
        TextView detailText;
        ListView stepList;
    }

	public BusRouteAdapter(Context context,DoneListener listener) {
		this.context = context;
        this.listener = listener;

	}

    public BusRouteInfo getRoute(int position) {
        return routes.get(position);
    }

    public void setRoutes(List<BusRouteInfo> routes) {
        this.routes = routes;
    }

    @Override
    public int getCount() {
        // Null routes mean zero rows, so the adapter can be attached before setRoutes.
        return routes == null ? 0 : routes.size();
    }

    @Override
    public Object getItem(int position) {
        return getRoute(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BusRouteViewHolder viewHolder;
        BusRouteInfo route = getRoute(position);
        if (convertView == null) {
            viewHolder = new BusRouteViewHolder();
            convertView = View.inflate(context, R.layout.bus_route_list_item, null);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_arrow);
            viewHolder.divider = convertView.findViewById(R.id.view_top);
            viewHolder.lineText = (TextView) convertView.findViewById(R.id.tv_bus_line);
            viewHolder.detailText = (TextView) convertView.findViewById(R.id.tv_detail);
            viewHolder.stepList = (ListView) convertView.findViewById(R.id.lv_route_step);

            // Both the inflate and recycle paths give the step list a new adapter with this
            // route's steps, so a reused view never shows another route's steps.
            stepAdapter = new RouteStepAdapter(context);
            stepAdapter.setSteps(route.getRouteTextList());
            viewHolder.stepList.setAdapter(stepAdapter);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BusRouteViewHolder) convertView.getTag();
            RouteStepAdapter rowStepAdapter = new RouteStepAdapter(context);
            rowStepAdapter.setSteps(route.getRouteTextList());
            viewHolder.stepList.setAdapter(rowStepAdapter);
        }
        viewHolder.lineText.setText(route.getTotalBusLineName());
        viewHolder.detailText.setText(route.getRouteSummary());
        // Final locals let the click listener, which is replaced on each bind, reach this row's
        // current views.
        final View stepList = viewHolder.stepList;
        final CheckBox checkBox = viewHolder.checkBox;

        viewHolder.divider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Flips between VISIBLE and GONE; INVISIBLE counts as not visible and becomes
              // VISIBLE.
              stepList.setVisibility(stepList.getVisibility() == View.VISIBLE ? View.GONE: View.VISIBLE);
              // isShown also checks the ancestors, so the checkbox follows whether the steps are
              // actually on screen, not only the view's own flag.
              checkBox.setChecked(stepList.isShown());
                // The position is captured at bind time and getCount is read at click time. With 3
                // routes, only row 2's divider fires onDone, on every tap, whether it expands or
                // collapses.
                if (position==getCount()-1){
                    listener.onDone();
                }
            }
        });
        return convertView;
    }
}

/*
 * Renders the steps of one bus route in a nested list. Each RouteText row shows its text, and
 * departure, transfer and final stations show a lettered badge in place of the plain dot.
 * Departure and transfer rows also show how many stations are passed. setSteps supplies the list;
 * null counts as empty. A holder in the row tag caches the four views.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.RouteText;
import com.zalteria.xcleaner.ui.R;

import java.util.List;

public class RouteStepAdapter extends BaseAdapter {

    private List<RouteText> steps;
    private Context context;

    private static class RouteStepViewHolder {
        View oval;
        TextView typeText;
        TextView stepText;
        TextView passText;
    }

    public RouteStepAdapter(Context c) {
        this.context = c;
    }

    public RouteText getStep(int position) {
        return steps.get(position);
    }

    public void setSteps(List<RouteText> steps) {
        this.steps = steps;
    }

    @Override
    public int getCount() {
        // A null step list means zero rows, so the adapter can be attached before setSteps.
        return steps == null ? 0 : steps.size();
    }

    @Override
    public Object getItem(int position) {
        return getStep(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteStepViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new RouteStepViewHolder();
            convertView = View.inflate(context, R.layout.bus_route_step_list_item, null);
            viewHolder.oval = convertView.findViewById(R.id.view_oval);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.tv_station_type);
            viewHolder.stepText = (TextView) convertView.findViewById(R.id.tv_step);
            viewHolder.passText = (TextView) convertView.findViewById(R.id.tv_pass_station_num);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RouteStepViewHolder) convertView.getTag();
        }
        RouteText step = getStep(position);

        // Every branch sets text size, bold, dot and badge visibility, so a recycled row never
        // keeps the previous step's styling. Station steps use 14 bold with a badge; other steps
        // use 13 plain with the dot.
        switch (step.getStation()) {
            case DepartureBusStation:
                // The int argument goes to TextView.setTextSize(float), which uses scaled sp
                // units.
                viewHolder.stepText.setTextSize(14);
                // Fake bold is set on this TextView's paint, so the default branch must turn it
                // off again for reused rows.
                viewHolder.stepText.getPaint().setFakeBoldText(true);

                viewHolder.oval.setVisibility(View.GONE);
                viewHolder.typeText.setVisibility(View.VISIBLE);
                // Departure and final badges share one background drawable; the transfer badge
                // uses a different one.
                viewHolder.typeText.setText("起");
                viewHolder.typeText.setBackgroundResource(R.drawable.orange_rank_oval_bg);
                break;
            case TransferStation:
                viewHolder.stepText.setTextSize(14);
                viewHolder.stepText.getPaint().setFakeBoldText(true);

                viewHolder.oval.setVisibility(View.GONE);
                viewHolder.typeText.setVisibility(View.VISIBLE);
                viewHolder.typeText.setText("换");
                viewHolder.typeText.setBackgroundResource(R.drawable.orange_oval_bg);
                break;
            case FinalBusStation:
                viewHolder.stepText.setTextSize(14);
                viewHolder.stepText.getPaint().setFakeBoldText(true);

                viewHolder.oval.setVisibility(View.GONE);
                viewHolder.typeText.setVisibility(View.VISIBLE);
                viewHolder.typeText.setText("终");
                viewHolder.typeText.setBackgroundResource(R.drawable.orange_rank_oval_bg);
                break;
            default:
                viewHolder.stepText.setTextSize(13);
                viewHolder.stepText.getPaint().setFakeBoldText(false);

                viewHolder.oval.setVisibility(View.VISIBLE);
                viewHolder.typeText.setVisibility(View.GONE);
                break;
        }

        // The pass count appears only for departure and transfer steps, so passStationNum 5 gives
        // "经5站". Final and ordinary steps get an empty string, which also clears text left on a
        // recycled row.
        viewHolder.stepText.setText(step.getText());
        viewHolder.passText.setText(step.getStation() == RouteText.RouteStepKind.DepartureBusStation ||
                step.getStation() == RouteText.RouteStepKind.TransferStation ?
                "经" + step.getPassStationNum() + "站" : "");

        return convertView;
    }
}

/*
 * Shows timeline entries as type and time text, each with a connecting line view. Each row view is
 * inflated once, and xUtils fills its holder fields from their ViewInject annotations. The holder
 * is then kept in the view tag for reuse.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.TimeLine;
import com.zalteria.xcleaner.ui.R;

import java.util.List;

/**
 * 普通清洗时间线
 */
public class TimeLineAdapter extends BaseAdapter {
    private Context context;
    private List<TimeLine> timeLines;

    public TimeLineAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 获取时间线上某项具体对象
     * @param position position
     * @return timeline对象
     */
    public TimeLine getTimeLine(int position) {
        // Returns null when the list is null or empty; otherwise position must be in range.
        return (timeLines != null && !timeLines.isEmpty()) ? timeLines.get(position) : null;
    }

    public void setTimeLines(List<TimeLine> timeLines) {
        this.timeLines = timeLines;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return timeLines == null ? 0 : timeLines.size();
    }

    @Override
    public Object getItem(int position) {
        return getTimeLine(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeLineViewHolder holder;
        if (convertView == null) {
            holder = new TimeLineViewHolder();
            convertView = View.inflate(context, R.layout.time_line_list_item, null);
            // 注入带注解的视图字段
            org.xutils.x.view().inject(holder, convertView);

            convertView.setTag(holder);
        } else {
            holder = (TimeLineViewHolder) convertView.getTag();
        }

        TimeLine timeLine = getTimeLine(position);
        holder.typeView.setText(timeLine.getType());
        holder.timeView.setText(timeLine.getTime());
        // The line view is made visible on every bind, so a recycled row shows it whatever state
        // it was left in.
        holder.lineView.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Each annotation names the layout id that the injection call looks up for its field, so each
     * id must exist in time_line_list_item.
     */
    private static class TimeLineViewHolder {
        @org.xutils.view.annotation.ViewInject(R.id.tv_type)
        TextView typeView;
        @org.xutils.view.annotation.ViewInject(R.id.tv_time)
        TextView timeView;
        @org.xutils.view.annotation.ViewInject(R.id.view_line)
        View lineView;
    }
}

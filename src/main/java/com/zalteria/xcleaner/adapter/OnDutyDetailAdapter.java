/*
 * Lists the title and content pairs of an on-duty detail screen, one OndutyItem per row, using
 * BaseListAdapter's list form. Only the last row shows the action button and hides its divider.
 * Tapping that button calls the OnDutyClickListener given to setOnDutyClickListener, if one is
 * set.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.onduty.item.OndutyItem;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 值班详情列表适配器
 */
public class OnDutyDetailAdapter extends BaseListAdapter {

    /**
     * The list is typed as Object, and each element is cast to OndutyItem when read, so every
     * element must be an OndutyItem.
     */
    public OnDutyDetailAdapter(Context context, ArrayList<Object> dataList) {
        super(context, dataList);
    }

    public OndutyItem getOnDutyItem(int position) {
        return (OndutyItem) super.getItem(position);
    }

    private OnDutyClickListener listener;

    public void setOnDutyClickListener(OnDutyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getItem(int position) {
        return getOnDutyItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 显示内容
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateView(R.layout.adapter_onduty_detail_view);
            // 注入视图
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OndutyItem item = getOnDutyItem(position);
        holder.keyView.setText(item.getTitle());
        holder.valueView.setText(item.getContent());
        // Example: with 4 items, position 3 is last, so its divider is hidden and its action
        // button shown; positions 0 to 2 get the divider and no button. Both are set on every bind
        // because rows are recycled.
        holder.lineView.setVisibility(position == getDataList().size()-1 ?  View.GONE : View.VISIBLE);
        holder.actionView.setVisibility(position == getDataList().size()-1 ?  View.VISIBLE : View.GONE);
        // The click handler reads the listener field only when the button is pressed, so a
        // listener set after binding still takes effect.
        holder.actionView.setOnClickListener(new ButtonClickListener());
        return convertView;
    }

    public interface OnDutyClickListener {
        void onDutyAction();
    }

    private class ViewHolder {
        @ViewInject(R.id.tv_left_key)
        TextView keyView;
        @ViewInject(R.id.tv_right_val)
        TextView valueView;
        @ViewInject(R.id.bt_navi)
        TextView actionView;
        @ViewInject(R.id.iv_line)
        View lineView;
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onDutyAction();
            }
        }
    }
}

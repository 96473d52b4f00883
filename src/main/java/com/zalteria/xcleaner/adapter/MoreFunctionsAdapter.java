/*
 * Builds a fixed grid of nine menu entries. Each entry is an icon and a title taken from two
 * parallel static tables at the same index. The cell count comes from the icon table, so both
 * tables must keep the same length and order, and a new entry must be added to both. Cells are
 * recycled through a holder stored in the view tag.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.R;

/**
 * 更多功能Adaper类
 */
public class MoreFunctionsAdapter extends BaseAdapter {

    /**
     * Used to inflate the grid cells from the app's layout.
     */
    private Context context;

    /**
     * The unqualified R in this file is the navigation library's R from the import, so unqualified
     * drawables come from that library. App resources need the full com.zalteria.xcleaner.ui.R
     * name.
     */
    private static final int[] iconIds = {
            R.drawable.amap_navi_selector_radio_broadcast_right_white,
            R.drawable.amap_navi_selector_radio_text_broadcast_white,
            R.drawable.amap_navi_selector_radio_broadcast_center,
            R.drawable.amap_navi_sou11,
            R.drawable.amap_navi_shape_button_emulator_navi_white,
            com.zalteria.xcleaner.ui.R.drawable.vector_online_training,
            com.zalteria.xcleaner.ui.R.drawable.pic_insurance,
            com.zalteria.xcleaner.ui.R.drawable.service_rule,
            R.drawable.amap_navi_sou13
    };
    /**
     * Title string ids, aligned index by index with iconIds; getView reads both arrays with the
     * same position.
     */
    private static final int[] titleIds = {
            com.zalteria.xcleaner.ui.R.string.personal_data,
            com.zalteria.xcleaner.ui.R.string.order_history,
            com.zalteria.xcleaner.ui.R.string.account_centre,
            com.zalteria.xcleaner.ui.R.string.score_detail,
            com.zalteria.xcleaner.ui.R.string.ranking,
            com.zalteria.xcleaner.ui.R.string.online_cultivate,
            com.zalteria.xcleaner.ui.R.string.my_insurance,
            com.zalteria.xcleaner.ui.R.string.service_rule,
            com.zalteria.xcleaner.ui.R.string.system_settings
    };

    public MoreFunctionsAdapter(Context context) {
        super();
        this.context = context;
    }
    @Override
    public int getCount() {
        // The count follows iconIds. A longer titleIds is never fully shown, and a shorter one
        // throws when getView indexes past its end.
        return iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, which serves as the menu index for click handling.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MoreFunctionsViewHolder holder;
        if (convertView == null) {
            holder = new MoreFunctionsViewHolder();
            convertView = View.inflate(context, com.zalteria.xcleaner.ui.R.layout.more_functions_grid_item, null);
            holder.iconView = (ImageView) convertView.findViewById(com.zalteria.xcleaner.ui.R.id.icon_image);
            holder.titleView = (TextView) convertView.findViewById(com.zalteria.xcleaner.ui.R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (MoreFunctionsViewHolder) convertView.getTag();
        }
        // Positions at or past the icon table's length hide both views instead of indexing the
        // arrays.
        if (position < iconIds.length) {
            holder.iconView.setImageResource(iconIds[position]);
            holder.titleView.setText(titleIds[position]);
        } else {
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.titleView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private static class MoreFunctionsViewHolder {
        ImageView iconView;
        TextView titleView;
    }
}

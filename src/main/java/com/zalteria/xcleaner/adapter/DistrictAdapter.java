/*
 * Lists districts with their name and two order counts, the current and the expected one. Each
 * count is a three-part coloured HTML line in which the number has its own colour. setDistricts
 * only swaps the list, so the caller must refresh the view.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.AppDistrictDatasResponse;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.util.List;

public class DistrictAdapter extends BaseAdapter {
    private List<AppDistrictDatasResponse> districts = null;
    private Context context = null;

    public DistrictAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null when no list is set. getView uses the result without a check, but getCount is 0
     * in that case, so no row is requested.
     */
    protected AppDistrictDatasResponse getDistrict(int position) {
        return districts == null ? null : districts.get(position);
    }

    public void setDistricts(List<AppDistrictDatasResponse> districts) {
        this.districts = districts;
    }

    @Override
    public int getCount() {
        return districts == null ? 0 : districts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; use getDistrict for the district data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AppDistrictDatasResponse item = getDistrict(position);
        DistrictViewHolder holder;
        if(convertView == null){
            holder = new DistrictViewHolder();
            convertView = View.inflate(context, R.layout.hot_district_list_item, null);
            holder.districtNameText = (TextView) convertView.findViewById(R.id.districtName);
            holder.orderNumText = (TextView) convertView.findViewById(R.id.orderNum);
            holder.preOrderNumText = (TextView) convertView.findViewById(R.id.preOrderNum);
            convertView.setTag(holder);
        }else{
            holder = (DistrictViewHolder) convertView.getTag();
        }
        holder.districtNameText.setText(item.getDistrictName());
        // Colours pair with text pieces by index. For example, an order count of 5 gives the
        // pieces "现有 ", "5" and " 单", with 5 drawn in the middle colour.
        holder.orderNumText.setText(CommonUtils.buildColoredHtml(new String[]{"#323232","#ff4545","#323232"},new String[]{"现有 ",  item.getOrderNum()+"", " 单"}));
        holder.preOrderNumText.setText(CommonUtils.buildColoredHtml(new String[]{"#323232","#ff4545","#323232"},new String[]{"预计 ",  item.getPreOrderNum()+"", " 单"}));
        return convertView;
    }

    private static class DistrictViewHolder{
        TextView districtNameText;
        TextView orderNumText;
        TextView preOrderNumText;
    }
}

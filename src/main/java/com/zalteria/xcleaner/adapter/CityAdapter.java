/*
 * Shows a grid of city names from a list of CityItemInfo and highlights the cell whose name equals
 * the selected city string. Callers set the list and the selection, then ask the view to redraw.
 * getView compares each name with selectedCity on every bind, so the highlight follows whichever
 * string was set last.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.CityItemInfo;
import com.zalteria.xcleaner.ui.R;

import java.util.List;

/**
 * 城市列表Adapter
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<CityItemInfo> cities;
    /**
     * Compared with each item's city name using equals, so a null selection highlights no cell.
     */
    private String selectedCity;

    public CityAdapter(Context context) {
        super();
        this.context = context;
    }

    public String getSelectedCity() {
        return selectedCity;
    }

    public void setSelectedCity(String selectedCity) {
        this.selectedCity = selectedCity;
    }

    public void setCities(List<CityItemInfo> cities) {
        this.cities = cities;
    }

    public List<CityItemInfo> getCities() {
        return cities;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the adapter can be attached before setCities is
        // called.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the CityItemInfo; the items are read through
        // getCities().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = View.inflate(context, R.layout.ranking_city_grid_item, null);
            holder.cityView = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // The background is set on every bind, not only on inflation, so a recycled cell loses the
        // pressed background when it now shows an unselected city.
        holder.cityView.setBackgroundResource(cities.get(position).getCity().equals(selectedCity) ? R.drawable.white_button_bg_pressed : R.drawable.white_corner_bg);
        holder.cityView.setText(cities.get(position).getCity());

        return convertView;
    }

    private static class CityViewHolder {
        TextView cityView;
    }
}

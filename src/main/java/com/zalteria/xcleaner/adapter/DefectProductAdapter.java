/*
 * Feeds a sectioned list with pinned headers. Each GoodsInfo is one section, headed by its
 * functional district name and icon, and each of its detail entries is one row. A row shows the
 * goods name, the unit count and two DefectNumberView counters: type "1" for damage and type "2"
 * for defect. Each counter is given both counters as listeners, its own count and its indicator
 * image. Row data is read from goodsList on every call, so setGoodsList only swaps the reference
 * and the caller refreshes the list.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.GoodsDetailInfo;
import com.zalteria.xcleaner.bean.GoodsInfo;
import com.zalteria.xcleaner.component.DefectNumberView;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class DefectProductAdapter extends SectionedBaseAdapter {
    private Context context;
    private List<GoodsInfo> goodsList;

    /**
     * 缺损产品适配器
     * @param context 上下文
     */
    public DefectProductAdapter(Context context){
        this.context = context;
    }

    /**
     * Looks up the section first, then the row within it. Both getItem and getItemView use it.
     */
    public GoodsDetailInfo getDetailInfo(int section, int position){
        return goodsList.get(section).getRoomGoodsExtBeanArray().get(position);
    }

    public void setGoodsList(List<GoodsInfo> goodsList){
        this.goodsList = goodsList;
    }

    @Override
    public int getCountForSection(int i) {
        // Returns 0 rows for a null list, which matches getSectionCount returning 0 sections in
        // that case.
        return goodsList == null ? 0 : goodsList.get(i).getRoomGoodsExtBeanArray().size();
    }

    @Override
    public Object getItem(int section, int position) {
        return getDetailInfo(section, position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Ids are row positions within a section, so rows in different sections share ids.
        return position;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        DefectItemHolder holder;
        // The first row of each section uses its own layout. getItemViewType and
        // getItemViewTypeCount tell the base adapter to keep the two layouts apart when it hands
        // back a recycled convertView.
        if(convertView == null){
            holder = new DefectItemHolder();
            if(getItemViewType(section, position) == 0){
                convertView = View.inflate(context, R.layout.defect_product_list_item_first, null);
            }else{
                convertView = View.inflate(context, R.layout.defect_product_list_item, null);
            }
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.totalText = (TextView) convertView.findViewById(R.id.total);
            holder.damageBox = (ImageView) convertView.findViewById(R.id.damage_box);
            holder.defectBox = (ImageView) convertView.findViewById(R.id.defect_box);
            holder.damageView = (DefectNumberView) convertView.findViewById(R.id.damage_view);
            holder.defectView = (DefectNumberView) convertView.findViewById(R.id.defect_view);
            convertView.setTag(holder);
        }else{
            holder = (DefectItemHolder) convertView.getTag();
        }
        GoodsDetailInfo detailInfo = getDetailInfo(section, position);
        holder.productName.setText(detailInfo.getGoodsName());
        holder.totalText.setText(String.valueOf(detailInfo.getUnit()));

        // Each indicator image is enabled only while its count is above zero. For example,
        // damageNum 2 and defectNum 0 enable damageBox only.
        holder.damageBox.setEnabled(detailInfo.getDamageNum() > 0);
        holder.defectBox.setEnabled(detailInfo.getDefectNum() > 0);

        // Both counters are fully rebound on every call, including their cross-links, because a
        // recycled row still holds the previous entry's settings.
        holder.damageView.setType("1");
        holder.damageView.setUnit(detailInfo.getDamageNum());
        holder.damageView.setGoodsDetailInfo(detailInfo);
        holder.damageView.setDamageListener(holder.damageView);
        holder.damageView.setDefectListener(holder.defectView);
        holder.damageView.setDamageImg(holder.damageBox);

        holder.defectView.setType("2");
        holder.defectView.setUnit(detailInfo.getDefectNum());
        holder.defectView.setGoodsDetailInfo(detailInfo);
        holder.defectView.setDamageListener(holder.damageView);
        holder.defectView.setDefectListener(holder.defectView);
        holder.defectView.setDefectImg(holder.defectBox);

        // Refreshes only after every setter has run, so each counter draws with its new entry and
        // both links in place.
        holder.damageView.refresh();
        holder.defectView.refresh();
        return convertView;
    }

    @Override
    public int getItemViewType(int section, int position) {
        // Position 0 of every section maps to the first-row layout and every other position to the
        // regular one. The values must stay below the count of 2 declared in getItemViewTypeCount.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemViewTypeCount() {
        return 2;
    }

    @Override
    public int getSectionCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        SectionHeaderHolder holder;
        if(convertView == null){
            holder = new SectionHeaderHolder();
            convertView = View.inflate(context, R.layout.defect_header_item, null);
            holder.districtIcon  = (ImageView) convertView.findViewById(R.id.iv_district);
            holder.districtName = (TextView) convertView.findViewById(R.id.tv_district);
            convertView.setTag(holder);
        }else{
            holder = (SectionHeaderHolder) convertView.getTag();
        }
        String roomDistrictName = goodsList.get(section).getFunctionDistrictName();
        // A resource id of 0 means the district name has no mapped icon. The icon is then hidden
        // rather than left showing a recycled header's icon.
        int iconId = AppApplication.getInstance().getRoomIconResId(roomDistrictName);
        if(iconId != 0){
            holder.districtIcon.setVisibility(View.VISIBLE);
            holder.districtIcon.setBackgroundResource(iconId);
        }else{
            holder.districtIcon.setVisibility(View.GONE);
        }
        holder.districtName.setText(roomDistrictName);
        return convertView;
    }

    private static class DefectItemHolder{
        TextView productName;
        TextView totalText;
        ImageView damageBox;
        ImageView defectBox;
        DefectNumberView damageView;
        DefectNumberView defectView;
    }

    private static class SectionHeaderHolder{
        ImageView districtIcon;
        TextView districtName;
    }
}

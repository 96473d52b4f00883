/*
 * Renders a list of InsuranceItem policies, showing the proposal number, a status label and its
 * color, the start and end dates, and two amounts. statusText and statusColor both map the same
 * integer status code, and getView calls both for each row so the label and the color stay in
 * step. setItems replaces the list. addItems appends to it, but only once setItems has supplied a
 * list.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.InsuranceItem;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.util.List;

/**
 * 保险单列表Adapter
 */
public class InsuranceListAdapter extends BaseAdapter {
    private Context context;
    private List<InsuranceItem> items;

    /**
     * default constructor
     */
    public InsuranceListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 获取保单状态所对应的文字描述：
     * 1：挂起
     * 2：投保中
     * 3：投保成功
     * 4：投保失败
     * 5：承保中
     * 6：承保成功
     * 7：承保失败
     * @param status 状态码
     * @return 代表该状态的文字描述
     */
    private String statusText(int status) {
        // Codes outside 1 to 7 leave text null, so the status view shows no label for them.
        String text = null;
        switch (status) {
            case 1:
                text = "挂起";
                break;
            case 2:
                text = "投保中";
                break;
            case 3:
                text = "投保成功";
                break;
            case 4:
                text = "投保失败";
                break;
            case 5:
                text = "承保中";
                break;
            case 6:
                text = "承保成功";
                break;
            case 7:
                text = "承保失败";
                break;
        }
        return text;
    }

    /**
     * 根据保险单的状态值，获取不同的颜色
     * @param status 状态
     * @return 代表该状态的颜色值
     */
    private int statusColor(int status) {
        // Orange is the default for codes 1, 2 and 5 and for any code not listed; 3 and 6 take
        // btn_book, and 4 and 7 take btn_urgent.
        int color = R.color.orange;
        switch (status) {
            case 3:
            case 6:
                color = R.color.btn_book;
                break;
            case 4:
            case 7:
                color = R.color.btn_urgent;
                break;
        }
        return color;
    }

    /**
     * 获取保险单详情
     * @param position position
     * @return 保险单信息
     */
    public InsuranceItem getInsuranceItem(int position) {
        // There is no null or bounds check, so position must lie within the list given to
        // setItems.
        return items.get(position);
    }

    /**
     * 保存保险单信息
     * @param items 保险单信息列表
     */
    public void setItems(List<InsuranceItem> items) {
        this.items = items;
    }

    /**
     * 添加新的保险单信息到列表中去
     * @param items 保险单列表信息
     */
    public void addItems(List<InsuranceItem> items) {
        // If setItems has not been called, the new items are dropped rather than becoming the
        // list. The held list must accept additions, since addAll writes into it.
        if (this.items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getInsuranceItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InsuranceViewHolder holder;
        if (convertView == null) {
            holder = new InsuranceViewHolder();
            convertView = View.inflate(context, R.layout.insurance_list_item, null);
            holder.proposalNoView = convertView.findViewById(R.id.tv_insurance_no);
            holder.statusView = convertView.findViewById(R.id.tv_insurance_type);
            holder.beginDateView = convertView.findViewById(R.id.tv_insurance_no_start);
            holder.endDateView = convertView.findViewById(R.id.tv_insurance_end);
            holder.premiumView = convertView.findViewById(R.id.tv_insurance_price);
            holder.totalView = convertView.findViewById(R.id.tv_insurance_total);
            convertView.setTag(holder);
        } else {
            holder = (InsuranceViewHolder) convertView.getTag();
        }

        InsuranceItem item = getInsuranceItem(position);
        holder.proposalNoView.setText(item.getProposalNo());
        holder.statusView.setText(statusText(item.getStatus()));
        // statusColor returns a color resource id, and that id is resolved to an actual color
        // value before it is applied.
        holder.statusView.setTextColor(context.getResources().getColor(statusColor(item.getStatus())));
        holder.beginDateView.setText(CommonUtils.formatDateTime(item.getInsBeginDate()));
        holder.endDateView.setText(CommonUtils.formatDateTime(item.getInsEndDate()));
        // The premium is divided by 100.0 before formatting with decimalTwoDigits and prefixed
        // with a yuan sign; for example, 12345 becomes 123.45.
        holder.premiumView.setText("￥" + AppConstants.decimalTwoDigits.format(item.getTotalPremium() / 100.0));
        // The total amount is converted the same way; for example, 500000 becomes 5000.0 before
        // formatting.
        holder.totalView.setText("￥" + AppConstants.decimalTwoDigits.format(item.getTotalAmount() / 100.0) );

        return convertView;
    }

    /**
     * Kept in the row view's tag, so a recycled row skips the six findViewById lookups.
     */
    private static class InsuranceViewHolder {
        TextView proposalNoView;
        TextView statusView;
        TextView beginDateView;
        TextView endDateView;
        TextView premiumView;
        TextView totalView;
    }
}

/*
 * Lists order records of two kinds, chosen by getType(). Type 2 records are duty orders with their
 * own four status labels; all others are cleaning orders, whose label depends on the order type
 * and the status code. getView fills each row and attaches an OnDetailClickListener bound to that
 * row's record. For type 1 the listener opens OrderRecordDetailActivity, and for type 2 it opens
 * OndutyOrderDetailActivity. Records arrive through setOrderRecords and addOrderRecords.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.OrderRecordItemInfo;
import com.zalteria.xcleaner.ui.OrderRecordDetailActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.onduty.OndutyOrderDetailActivity;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.util.List;

/**
 * 订单列表的Adapter
 */
public class OrderRecordAdapter extends BaseAdapter {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";
    private Context context;
    private List<OrderRecordItemInfo> orderRecords;

    public OrderRecordAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 根据订单情况，返回与当前状态相应的时间
     *
     * @param orderItem 订单项
     * @return 状态所对应的日期
     */
    private Long getStatusDate(OrderRecordItemInfo orderItem) {
        // Maps statuses 1 to 6 onto the matching timestamp getter; any other status, or a null
        // item, gives null.
        Long date = null;
        if (orderItem != null) {
            switch (orderItem.getOrderStatus()) {
                case 1:
                    date = orderItem.getOrderDate();
                    break;
                case 2:
                    date = orderItem.getArriveDate();
                    break;
                case 3:
                    date = orderItem.getOpenDate();
                    break;
                case 4:
                    date = orderItem.getFinishDate();
                    break;
                case 5:
                    date = orderItem.getLeaveDate();
                    break;
                case 6:
                    date = orderItem.getCheckDate();
                    break;
            }
        }
        return date;
    }

    /**
     * 获取订单信息
     *
     * @param position position
     * @return 订单信息对象
     */
    public OrderRecordItemInfo getOrderRecord(int position) {
        // There is no null or bounds check, so position must be below getCount().
        return orderRecords.get(position);
    }

    public void setOrderRecords(List<OrderRecordItemInfo> orderRecords) {
        this.orderRecords = orderRecords;
    }

    public void addOrderRecords(List<OrderRecordItemInfo> orderRecords) {
        if (this.orderRecords != null) {
            // Appends into the held list, which must accept additions. With no list held, the
            // argument is adopted, so later appends write into the caller's list.
            this.orderRecords.addAll(orderRecords);
        } else {
            this.orderRecords = orderRecords;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return orderRecords == null ? 0 : orderRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderRecordViewHolder holder;
        if (convertView == null) {
            holder = new OrderRecordViewHolder();
            convertView = View.inflate(context, R.layout.order_record_list_item, null);

            holder.orderNoView = (TextView) convertView.findViewById(R.id.order_no);
            holder.statusView = (TextView) convertView.findViewById(R.id.check_status);
            holder.amountView = (TextView) convertView.findViewById(R.id.order_amount);
            holder.cleanTypeView = (TextView) convertView.findViewById(R.id.clean_type);
            holder.addressView = (TextView) convertView.findViewById(R.id.room_address);
            holder.approvedView = (TextView) convertView.findViewById(R.id.tv_is_approved);
            holder.detailView = (TextView) convertView.findViewById(R.id.tv_to_detail);
            convertView.setTag(holder);
        } else {
            holder = (OrderRecordViewHolder) convertView.getTag();
        }

        OrderRecordItemInfo orderRecord = getOrderRecord(position);
        // Type 1 prefixes the order number with the order_no string, and every other type with
        // duty_order_no.
        holder.orderNoView.setText(context.getString(orderRecord.getType() == 1 ? R.string.order_no : R.string.duty_order_no ) + orderRecord.getOrderNo());
        // The price is divided by 100F before formatting; for example, 8850 becomes 88.5. A grey
        // and an orange color code are passed along with the label and the amount.
        holder.amountView.setText(CommonUtils.buildColoredHtml(new String[]{"#7B7B7B", "#FC7600"}, new String[]{"清洁收入：", "￥ " + CommonUtils.DECIMAL_FORMAT.format(orderRecord.getPrice() / 100F)}));
        if (orderRecord.getType() != 2) {
            // 普通清洗状态
            if (orderRecord.getOrderType() == 4) {
                // Order type 4 shows the cancelled label in the urgent color, whatever its status
                // code.
                holder.statusView.setText(context.getText(R.string.order_cancel));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.btn_urgent));
                holder.approvedView.setVisibility(View.VISIBLE);
            } else {
                // 并不是取消，则根据状态描述来显示不同的内容
                if (orderRecord.getOrderStatus() < 5) {
                    // 中间状态
                    holder.approvedView.setVisibility(View.VISIBLE);
                    // Every status below 5 shows the same accept_success label.
                    holder.statusView.setText(context.getText(R.string.accept_success));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.btn_book));
                } else if (orderRecord.getOrderStatus() == 5) {
                    holder.approvedView.setVisibility(View.VISIBLE);
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.btn_book));
                    // At status 5, order type 3 shows order_over and other order types show
                    // clean_done.
                    holder.statusView.setText(context.getText(orderRecord.getOrderType() == 3 ? R.string.order_over : R.string.clean_done));
                } else if (orderRecord.getOrderStatus() == 6) {
                    // 确认完成状态
                    holder.approvedView.setVisibility(View.GONE);
                    // Status 6 hides the approval view set visible in the other branches above.
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.btn_book));
                    holder.statusView.setText(context.getText(R.string.check_done));
                    // Replaces the amount written above with the check price, using the same
                    // division by 100F; for example, 9000 becomes 90.
                    holder.amountView.setText(CommonUtils.buildColoredHtml(new String[]{"#7B7B7B", "#FC7600"}, new String[]{"清洁收入：", "￥ " + CommonUtils.DECIMAL_FORMAT.format(orderRecord.getCheckPrice() / 100F)}));
                } else {
                    // Statuses above 6 keep the btn_book color and a literal placeholder label.
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.btn_book));
                    holder.statusView.setText("Unknown");
                }
            }
        } else {
            // 值班订单的状态描述
            String statusText;
            // Duty statuses 1 to 4 map to awaiting service, awaiting completion, completed and
            // cancelled. Any other code falls back to the awaiting service label.
            switch (orderRecord.getOrderStatus()) {
                case 1:
                    statusText = "待服务";
                    break;
                case 2:
                    statusText = "待完成";
                    break;
                case 3:
                    statusText = "已完成";
                    break;
                case 4:
                    statusText = "已取消";
                    break;
                default:
                    statusText = "待服务";
                    break;
            }
            holder.approvedView.setVisibility(View.VISIBLE);
            holder.statusView.setText(statusText);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.btn_book));

        }


        holder.cleanTypeView.setText(orderRecord.getCleanTypeName());
        holder.addressView.setText(orderRecord.getRoomAddress());
        // A new listener is built on each bind, so a click acts on the record the recycled row
        // shows now.
        holder.detailView.setOnClickListener(new OnDetailClickListener(orderRecord));

        return convertView;
    }

    /**
     * 点击跳转到订单详情的监听器
     */
    class OnDetailClickListener implements View.OnClickListener {
        /**
         * Captured at bind time; onClick reads its type, order number and id text.
         */
        private OrderRecordItemInfo order;

        public OnDetailClickListener(OrderRecordItemInfo order) {
            super();
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            // Type 1 opens the record detail by order number. Type 2 passes the id text under the
            // key "id" in a bundle. Other types do nothing.
            switch (order.getType()) {
                case 1:
                    context.startActivity(OrderRecordDetailActivity.createIntent(context, order.getOrderNo()));
                    break;
                case 2:
                    Bundle optionData = new Bundle();
                    optionData.putString("id", order.getIdText());
                    Intent intent = new Intent(context, OndutyOrderDetailActivity.class);
                    intent.putExtras(optionData);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stored in the row view's tag, so recycled rows skip the seven lookups.
     */
    private static class OrderRecordViewHolder {
        TextView orderNoView;
        TextView statusView;
        TextView amountView;
        TextView cleanTypeView;
        TextView addressView;
        TextView approvedView;
        TextView detailView;
    }
}

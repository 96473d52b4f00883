/*
 * Shows a single flat list of cleaning orders. Each row binds the order's texts, a priority label
 * and enabled or disabled styling based on whether the order can be grabbed. The row's grab button
 * opens a detail dialog, and confirming it reports the order to the listener cast from the
 * Context. Views are found by xUtils injection into a holder that is cached in the row's tag.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.CleanerOrderItemInfo;
import com.zalteria.xcleaner.component.CleanButton;
import com.zalteria.xcleaner.component.CleanImageView;
import com.zalteria.xcleaner.component.CleanTextView;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks.OnDialogClickListener;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.CleanOrderListFragment.OrderChangeListener;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

public class CleanOrderListAdapter extends BaseAdapter {
    private Context context;
    private OrderChangeListener orderGrabListener;
    private List<CleanerOrderItemInfo> orders;

    public CleanOrderListAdapter(Context context) {
        this.context = context;
        this.context = context;
        // The Context must implement OrderChangeListener, or construction throws
        // ClassCastException.
        orderGrabListener = (OrderChangeListener) context;
    }

    /**
     * There is no bounds or null check; the list only calls this for positions below getCount.
     */
    public CleanerOrderItemInfo getOrder(int position) {
        return orders.get(position);
    }

    /**
     * The list is kept by reference, so removeOrder changes the caller's list.
     */
    public void setOrders(List<CleanerOrderItemInfo> orders) {
        this.orders = orders;
    }

    /**
     * 删除订单
     */
    public void removeOrder(final int cleanOrderId) {
        if (orders != null && !orders.isEmpty()) {
            CleanerOrderItemInfo cleanOrderItem = new CleanerOrderItemInfo();
            cleanOrderItem.setCleanOrderId(cleanOrderId);
            // List.remove(Object) uses equals, so the probe item, which has only the id set,
            // removes a stored order only if the two compare equal. The caller must notify the
            // adapter afterwards.
            orders.remove(cleanOrderItem);
        }
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter rather than an error.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new OrderItemViewHolder();
            convertView = View.inflate(context, R.layout.clean_order_list_item, null);
            // xUtils fills each @ViewInject field of the holder with the view that has that id
            // inside convertView.
            x.view().inject(viewHolder,convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderItemViewHolder) convertView.getTag();
        }

        final CleanerOrderItemInfo orderInfo = getOrder(position);
        viewHolder.distanceText.setText(orderInfo.getDistanceText());
        viewHolder.costText.setText(orderInfo.getPriceText());
        viewHolder.cleanTypeText.setText(orderInfo.getCleanTypeName());
        viewHolder.roomAddressText.setText(orderInfo.getRoomAddress());
        viewHolder.arriveTimeText.setText(orderInfo.getArrivalNotice());
        viewHolder.grabButton.setText(orderInfo.getButtonId());
        // A priority of 1 shows the priority label and, further down, hides the clean-type icon.
        viewHolder.priorityLabel.setVisibility(orderInfo.getPriority() == 1 ? View.VISIBLE : View.GONE);
        // A grab value of 1 means grabbable: the views are enabled and styled with the nature
        // image type. Otherwise they are disabled and the button and cost text get nature + 3; for
        // example, nature 2 becomes 5.
        if (orderInfo.getGrab() == 1) { // 可抢
            viewHolder.cleanTypeIcon.setEnabled(true);
            viewHolder.distanceIcon.setEnabled(true);
            viewHolder.arriveTimeIcon.setEnabled(true);
            viewHolder.grabButton.setEnabled(true);
            viewHolder.grabButton.setImageType(orderInfo.getOrderNature());
            viewHolder.cleanTypeIcon.setImageType(orderInfo.getOrderNature());
            viewHolder.distanceIcon.setImageType(orderInfo.getOrderNature());
            viewHolder.arriveTimeIcon.setImageType(orderInfo.getOrderNature());
            viewHolder.costText.setImageType(orderInfo.getOrderNature());
        } else { // 不可抢
            viewHolder.cleanTypeIcon.setEnabled(false);
            viewHolder.distanceIcon.setEnabled(false);
            viewHolder.arriveTimeIcon.setEnabled(false);
            viewHolder.grabButton.setImageType(orderInfo.getOrderNature() + 3);
            viewHolder.grabButton.setEnabled(false);
            viewHolder.costText.setImageType(orderInfo.getOrderNature() + 3);
        }
        // INVISIBLE keeps the icon's space in the layout, so priority rows keep the same alignment
        // as the others.
        viewHolder.cleanTypeIcon.setVisibility(orderInfo.getPriority() == 1 ? View.INVISIBLE : View.VISIBLE);
        // The listener is reset on each bind so the captured order matches the current row.
        viewHolder.grabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showCleanOrderDetail(context, R.layout.dialog_clean_order_detail, orderInfo, new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(CustomDialog dialog, View view, View confirmCheckView) {
                        dialog.close();
                        // Only the dialog's btn_grab view triggers the analytics event and the
                        // listener; any other click just closes the dialog.
                        if (view.getId() == R.id.btn_grab) {
                            if (orderGrabListener != null) {
                                MobclickAgent.onEvent(context, "get_order");
                                orderGrabListener.onOrderChanged(orderInfo.getCleanOrderId(), orderInfo.getServiceDate());
                            }
                        }
                    }
                });
            }
        });
        return convertView;
    }

    private static class OrderItemViewHolder {
        @ViewInject(R.id.iv_clean_type)
        CleanImageView cleanTypeIcon; // 清洁类型图标
        @ViewInject(R.id.iv_distance)
        CleanImageView distanceIcon; // 距离图标
        @ViewInject(R.id.iv_arrive_time)
        CleanImageView arriveTimeIcon; // 到达时间图标
        @ViewInject(R.id.tv_arrive_time)
        TextView arriveTimeText; // 到达时间
        @ViewInject(R.id.distance)
        TextView distanceText; // 距离
        @ViewInject(R.id.clean_cost)
        CleanTextView costText; // 花费
        @ViewInject(R.id.clean_type)
        TextView cleanTypeText; // 清洁类型名称
        @ViewInject(R.id.btn_grab)
        CleanButton grabButton; // 抢单按钮
        @ViewInject(R.id.tv_room_addr)
        TextView roomAddressText; // 当前订单的房间地址
        @ViewInject(R.id.iv_prior_label)
        ImageView priorityLabel;
    }
}

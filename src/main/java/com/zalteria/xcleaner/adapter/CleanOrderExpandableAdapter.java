/*
 * Feeds an expandable list with up to two groups of cleaning orders: grabbable orders and other
 * orders. A group exists only when its list is non-empty, so group 0 shows grabbable orders when
 * there are any and falls back to the other orders when there are none. Each child row binds order
 * fields into a cached view holder and styles its icons from the order nature. Tapping a row's
 * grab button opens a detail dialog, and confirming with the dialog's grab button passes the order
 * id and service date to the listener taken from the Context. setOrderLists must run before the
 * list asks for children, because the child methods read both lists.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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

import java.util.List;

public class CleanOrderExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Receives the grab confirmation from the dialog; it is the same object as context.
     */
    private OrderChangeListener orderGrabListener;
    private List<CleanerOrderItemInfo> grabbableOrders; // 可抢订单列表
    private List<CleanerOrderItemInfo> otherOrders; // 其它订单列表

    public CleanOrderExpandableAdapter(Context context) {
        this.context = context;
        // The Context given to the constructor must implement OrderChangeListener, or this cast
        // throws ClassCastException when the adapter is created.
        orderGrabListener = (OrderChangeListener) context;
    }

    /**
     * 根据组索引和索引从列表中获取订单
     *
     * @param groupPosition 组索引
     * @param position      子项索引
     * @return 订单子项
     */
    public CleanerOrderItemInfo getOrderItem(int groupPosition, int position) {
        CleanerOrderItemInfo orderItem = null;
        switch (groupPosition) {
            case 0:
                // When the grabbable list is empty, getGroupCount drops that group, so group 0
                // becomes the other-orders group. With 0 grabbable and 3 other orders there is one
                // group and group 0 maps to otherOrders; with 2 grabbable and 3 other orders,
                // group 0 maps to grabbableOrders and group 1 maps to otherOrders.
                orderItem = grabbableOrders.isEmpty() ? otherOrders.get(position) : grabbableOrders.get(position);
                break;
            default:
                orderItem = otherOrders.get(position);
                break;
        }
        return orderItem;
    }

    /**
     * 删除订单
     */
    public void removeOrder(final int cleanOrderId) {
        // Only the grabbable list is searched. List.remove(Object) matches on equals, so the probe
        // item, which carries only the id, removes a stored order only if
        // CleanerOrderItemInfo.equals treats them as equal. The adapter is not notified here; the
        // caller has to refresh the list.
        if (grabbableOrders != null && !grabbableOrders.isEmpty()) {
            CleanerOrderItemInfo cleanOrderItem = new CleanerOrderItemInfo();
            cleanOrderItem.setCleanOrderId(cleanOrderId);
            grabbableOrders.remove(cleanOrderItem);
        }
    }

    /**
     * 设置订单列表
     */
    public void setOrderLists(List<CleanerOrderItemInfo> grabbableOrders, List<CleanerOrderItemInfo> otherOrders) {
        // A null grabbableOrders throws NullPointerException here, before either field is
        // assigned.
        Log.v("enableCleanerOrderList", grabbableOrders.size() + "");
        // Both lists are kept by reference, so removeOrder changes the caller's list, and later
        // changes the caller makes show up in the adapter.
        this.grabbableOrders = grabbableOrders;
        this.otherOrders = otherOrders;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getOrderItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0; hasStableIds returns false, so the list does not depend on
        // these ids.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder = null;
        // The views are looked up once, when a row is inflated, and kept in the holder through the
        // view's tag; recycled rows reuse the holder and skip findViewById.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.clean_order_list_item, null);
            holder.cleanTypeIcon = (CleanImageView) convertView.findViewById(R.id.iv_clean_type);
            holder.distanceIcon = (CleanImageView) convertView.findViewById(R.id.iv_distance);
            holder.arriveTimeIcon = (CleanImageView) convertView.findViewById(R.id.iv_arrive_time);
            holder.arriveTimeText = (TextView) convertView.findViewById(R.id.tv_arrive_time);
            holder.topView = convertView.findViewById(R.id.view_top);
            holder.dividerView = convertView.findViewById(R.id.view_divider);
            holder.distanceText = (TextView) convertView.findViewById(R.id.distance);
            holder.costText = (CleanTextView) convertView.findViewById(R.id.clean_cost);
            holder.cleanTypeText = (TextView) convertView.findViewById(R.id.clean_type);
            holder.grabButton = (CleanButton) convertView.findViewById(R.id.btn_grab);
            holder.roomAddressText = (TextView) convertView.findViewById(R.id.tv_room_addr);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final CleanerOrderItemInfo orderInfo = getOrderItem(groupPosition, childPosition);
        holder.distanceText.setText(orderInfo.getDistanceText());
        holder.costText.setText(orderInfo.getPriceText());
        holder.cleanTypeText.setText(orderInfo.getCleanTypeName());
        holder.roomAddressText.setText(orderInfo.getRoomAddress());
        holder.arriveTimeText.setText(orderInfo.getArrivalNotice());
        holder.grabButton.setText(orderInfo.getButtonId());
        // A grab value of 1 marks the order as grabbable. In that case the icons and the button
        // are enabled and use the order nature as their image type. Otherwise they are disabled
        // and the button and cost text use nature + 3; for example, nature 1 becomes image type 4.
        if (orderInfo.getGrab() == 1) { // 可抢单
            holder.cleanTypeIcon.setEnabled(true);
            holder.distanceIcon.setEnabled(true);
            holder.arriveTimeIcon.setEnabled(true);
            holder.grabButton.setEnabled(true);
            holder.grabButton.setImageType(orderInfo.getOrderNature());
            holder.cleanTypeIcon.setImageType(orderInfo.getOrderNature());
            holder.distanceIcon.setImageType(orderInfo.getOrderNature());
            holder.arriveTimeIcon.setImageType(orderInfo.getOrderNature());
            holder.costText.setImageType(orderInfo.getOrderNature());
        } else { // 不可抢单
            holder.cleanTypeIcon.setEnabled(false);
            holder.distanceIcon.setEnabled(false);
            holder.arriveTimeIcon.setEnabled(false);
            holder.grabButton.setImageType(orderInfo.getOrderNature() + 3);
            holder.grabButton.setEnabled(false);
            holder.costText.setImageType(orderInfo.getOrderNature() + 3);
        }
        // The listener is set again on every bind so that the captured orderInfo always matches
        // the row now shown, even on a recycled view.
        holder.grabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showCleanOrderDetail(context, R.layout.dialog_clean_order_detail, orderInfo, new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(CustomDialog dialog, View view, View confirmCheckView) {
                        dialog.close();
                        // Every dialog click closes the dialog, but only a click on the dialog's
                        // btn_grab view reports the grab.
                        if (view.getId() == R.id.btn_grab) {
                            if (orderGrabListener != null) {
                                // The analytics event is recorded before the listener is told
                                // about the grab.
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

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        switch (groupPosition) {
            case 0:
                // Uses the same fallback as getOrderItem, so the counts and the items stay in the
                // same group.
                count = grabbableOrders.isEmpty() ? otherOrders.size() : grabbableOrders.size();
                break;
            default:
                // A null otherOrders list counts as zero children.
                count = otherOrders == null ? 0 : otherOrders.size();
                break;
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        int groupCount = 0;
        // Each non-empty list adds one group, which gives 0, 1 or 2 groups.
        groupCount = grabbableOrders == null || grabbableOrders.isEmpty() ? groupCount : groupCount + 1;
        groupCount = otherOrders == null || otherOrders.isEmpty() ? groupCount : groupCount + 1;
        return groupCount;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.clean_order_group_item, null);
            viewHolder.groupNameText = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        if (groupPosition == 0) {
            // Group 0 is titled enable_grab only when grabbable orders exist; otherwise group 0
            // holds the other orders and uses the disable_grab title.
            viewHolder.groupNameText.setText(grabbableOrders == null || grabbableOrders.isEmpty() ? R.string.disable_grab : R.string.enable_grab);
        } else {
            viewHolder.groupNameText.setText(R.string.disable_grab);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are never selectable; the grab button is the only way to act on a row.
        return false;
    }

    private static class GroupViewHolder {
        TextView groupNameText; // 组名
    }

    private static class ChildViewHolder {
        CleanImageView cleanTypeIcon; // 清洁类型图标
        CleanImageView distanceIcon; // 距离图标
        CleanImageView arriveTimeIcon; // 到达时间图标
        TextView arriveTimeText; // 到达时间
        View topView; // 顶部视图
        View dividerView; // 分割线
        TextView distanceText; // 距离
        CleanTextView costText; // 花费
        TextView cleanTypeText; // 清洁类型名称
        CleanButton grabButton; // 抢单按钮
        TextView roomAddressText; // 当前订单的房间地址
    }
}

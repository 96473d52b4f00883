/*
 * Shows a list of cleaning orders, one row per TaskItemInfo, with price, clean type, room address,
 * arrival notice and the distance from the location given to setLocation. Rows reuse convertView,
 * with a holder whose fields xUtils injects from their @ViewInject ids. Each bind styles the
 * icons, price and grab button by the order's nature and shows or hides the priority label by
 * level. Tapping the grab button opens the detail screen for that order. setOrders and setLocation
 * only store their values and do not notify the list.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.TaskItemInfo;
import com.zalteria.xcleaner.component.CleanButton;
import com.zalteria.xcleaner.component.CleanImageView;
import com.zalteria.xcleaner.component.CleanTextView;
import com.zalteria.xcleaner.ui.OrderDetailActivity;
import com.zalteria.xcleaner.ui.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 清洁单列表适配器
 */
public class CleanOrderAdapter extends BaseAdapter {
	private Context	context;
	private List<TaskItemInfo> orders;
	/**
	 * Passed to each order's getDistance when a row is bound. It stays null until setLocation
	 * runs.
	 */
	private String location;

	public CleanOrderAdapter(Context context) {
		this.context = context;
	}

	public TaskItemInfo getOrder(int position) {
		return orders.get(position);
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setOrders(List<TaskItemInfo> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows before setOrders supplies one.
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

		CleanOrderViewHolder holder;
		if (convertView == null) {
			holder = new CleanOrderViewHolder();
			convertView = View.inflate(context, R.layout.clean_order_list_item, null);
			// Fills the holder's annotated fields from the new row. This runs once per inflated
			// view, and after that the holder travels on the view's tag.
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CleanOrderViewHolder) convertView.getTag();
		}

		final TaskItemInfo order = getOrder(position);
		Log.v("清洁单id", ""+order.getCleanOrderId());
		holder.costView.setText(order.getPriceText());
		holder.cleanTypeView.setText(order.getCleanTypeName());
		holder.roomAddressView.setText(order.getRoomAddress());
		holder.arriveTimeView.setText(order.getArrivalNotice());
		holder.distanceView.setText(order.getDistance(location));
		holder.grabButton.setImageType(order.getOrderNature());
		holder.cleanTypeIcon.setImageType(order.getOrderNature());
		holder.distanceIcon.setImageType(order.getOrderNature());
		holder.arriveTimeIcon.setImageType(order.getOrderNature());
		holder.costView.setImageType(order.getOrderNature());
		//根据级别是否显示左上角标志
		if(order.getLevel()>0){
			// A level above zero marks a priority order. The corner label takes the place of the
			// clean-type icon, which is made INVISIBLE so it keeps its space.
			holder.priorLabelView.setVisibility(View.VISIBLE);
			holder.cleanTypeIcon.setVisibility(View.INVISIBLE);
		}else {
			// Both views are set in each branch because a recycled row still shows the previous
			// order's state.
			holder.priorLabelView.setVisibility(View.GONE);
			holder.cleanTypeIcon.setVisibility(View.VISIBLE);
		}
		// A new listener is attached on every bind. It captures the final local order, so a
		// recycled row opens the order it shows now and not the one it showed before.
		holder.grabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("清洁单id", ""+order.getCleanOrderId());
				context.startActivity(OrderDetailActivity.createIntent(context, order.getCleanOrderId()));
			}
		});
		return convertView;
	}

	/**
	 * xUtils fills these fields by reflection, so each annotated id must exist in
	 * clean_order_list_item.
	 */
	private static class CleanOrderViewHolder {
		@ViewInject(R.id.iv_clean_type)
		CleanImageView cleanTypeIcon;
		@ViewInject(R.id.iv_distance)
		CleanImageView distanceIcon;
		@ViewInject(R.id.iv_arrive_time)
		CleanImageView arriveTimeIcon;
		@ViewInject(R.id.tv_arrive_time)
		TextView arriveTimeView;

		@ViewInject(R.id.distance)
		TextView distanceView;
		@ViewInject(R.id.clean_cost)
		CleanTextView costView;
		@ViewInject(R.id.clean_type)
		TextView cleanTypeView;
		@ViewInject(R.id.btn_grab)
		CleanButton grabButton;
		@ViewInject(R.id.tv_room_addr)
		TextView roomAddressView;
		@ViewInject(R.id.iv_prior_label)
		ImageView priorLabelView;
	}

}

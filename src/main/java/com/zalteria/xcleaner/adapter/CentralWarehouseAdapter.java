/*
 * RecyclerView adapter that lists warehouse names and reports taps on them. Each bound
 * RepositoryItem is stored as its row view's tag. A single click handler, the adapter itself,
 * reads that tag back and hands the item to the OnItemClickListener. setRepositories supplies the
 * data; a null list counts as empty.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.RepositoryItem;
import com.zalteria.xcleaner.ui.R;

import java.util.List;

/**
 * 中心仓 RecyclerView 适配器
 *
 */
public class CentralWarehouseAdapter extends RecyclerView.Adapter implements
		View.OnClickListener {

	private LayoutInflater inflater;

	private List<RepositoryItem> repositories;

	private OnItemClickListener listener;
	private Context context;

	public CentralWarehouseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return repositories != null ? repositories.size() : 0;
	}

	// 设置数据
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHoder, int position) {
		// No bounds check; RecyclerView only binds positions below getItemCount().
		RepositoryItem item = repositories.get(position);
		WarehouseViewHolder holder = (WarehouseViewHolder) viewHoder;
		// The tag is refreshed on every bind, so a recycled row's click reports the item now shown
		// rather than the one it was created for.
		holder.itemView.setTag(item);
		if (item.getRepositoryName() != null) {
			holder.titleText.setText(item.getRepositoryName());
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setRepositories(List<RepositoryItem> repositories) {
		this.repositories = repositories;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                    int viewType) {
		// Passing the parent with attachToRoot false gives the row the parent's layout params but
		// leaves attaching to RecyclerView.
		View view = inflater.inflate(
				R.layout.central_warehouse_item_layout, parent, false);
		WarehouseViewHolder viewHolder = new WarehouseViewHolder(view);
		// The same adapter instance handles clicks for every row; the row's tag identifies the
		// item.
		view.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until setOnItemClickListener has been called.
		if (listener != null) {
			listener.onItemClick(v, (RepositoryItem) v.getTag());
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, RepositoryItem item);
	}

	/**
	 * Looks up the row's views once per created holder so binding only sets text.
	 */
	class WarehouseViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout layout;
		private TextView titleText;

		public WarehouseViewHolder(View itemView) {
			super(itemView);
			layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
			titleText = (TextView) itemView.findViewById(R.id.room_title);
		}
	}

}

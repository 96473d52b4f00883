/*
 * Lists ItemLabel entries by their label text in adapter_index_view rows. It builds on
 * BaseDataAdapter, which holds the items and inflates the rows. Items are stored as Object and
 * getIndexItem casts each one to ItemLabel, so every item must be an ItemLabel or a
 * ClassCastException follows.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.index.view.ItemLabel;

import java.util.ArrayList;

public class IndexViewAdapter extends BaseDataAdapter<Object> {

	public IndexViewAdapter(Context c, ArrayList<Object> items) {
		super(c, items);
	}

	public ItemLabel getIndexItem(int position) {
		return (ItemLabel) super.getItem(position);
	}

	/**
	 * Overridden so that callers of getItem receive the entry already cast to ItemLabel.
	 */
	@Override
	public Object getItem(int position) {
		return getIndexItem(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		IndexViewHolder holder;
		if (convertView == null) {
			holder = new IndexViewHolder();
			convertView = inflateItem(R.layout.adapter_index_view);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (IndexViewHolder) convertView.getTag();
		}
		ItemLabel label = getIndexItem(position);
		holder.nameText.setText(label.getLabel());
		return convertView;
	}

	private class IndexViewHolder {
		private TextView nameText;
	}

}

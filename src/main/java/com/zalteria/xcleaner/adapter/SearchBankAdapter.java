/*
 * Lists bank names as plain text rows, one String per row, and treats a null list as empty.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;

import java.util.ArrayList;

public class SearchBankAdapter extends BaseAdapter {
	private ArrayList<String> banks;
	private Context context;

	public SearchBankAdapter(ArrayList<String> banks, Context context) {
		this.banks = banks;
		this.context = context;
	}

	@Override
	public int getCount() {
		return banks != null ? banks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when no list was given.
		return banks != null ? banks.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BankViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.search_bank_list_item, null);
			holder = new BankViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_search_bank);
			convertView.setTag(holder);
		} else {
			holder = (BankViewHolder) convertView.getTag();
		}

		// Reached only when getCount is above 0, which means the list is present.
		holder.nameView.setText(banks.get(position));

		return convertView;
	}

	class BankViewHolder {
		TextView nameView;
	}
}

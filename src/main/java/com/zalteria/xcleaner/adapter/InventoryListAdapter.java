/*
 * Abstract row binder for a numbered inventory list; subclasses provide getCount, getItem and the
 * per-row title, description and banner data through abstract hooks. getView shows a 1-based
 * number and a divider except on the last row. It shows the description only when it is not blank,
 * and a ConvenientBanner only when banner data is non-empty. Row views are reused through a holder
 * stored in the view tag.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteria.xcleaner.component.convenientbanner.ConvenientBanner;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.HtmlColorUtils;

import java.util.List;

public abstract class InventoryListAdapter extends BaseAdapter {
    private Context context;

    public InventoryListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InventoryViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new InventoryViewHolder();
            convertView = View.inflate(context, R.layout.clean_inventory_list_item, null);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_inventory_name);
            viewHolder.descText = (TextView) convertView.findViewById(R.id.tv_description);
            viewHolder.banner = (ConvenientBanner) convertView.findViewById(R.id.convenient_banner);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InventoryViewHolder) convertView.getTag();
        }
        // Only the last row drops its divider; with 4 rows, row 3 hides it.
        viewHolder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        // Display numbers start at 1, so position 0 shows "1".
        viewHolder.numberText.setText(String.valueOf(position + 1));
        viewHolder.nameText.setText(getTitle(position));
		// getDescription is called again for the text and for the banner, so it should return the
		// same value each time.
		if (!HtmlColorUtils.isBlank(getDescription(position))) {
			viewHolder.descText.setVisibility(View.VISIBLE);
			viewHolder.descText.setText(getDescription(position));
		} else {
			viewHolder.descText.setVisibility(View.GONE);
		}

		// 没有banner数据时隐藏banner
		if (getBannerItems(position) == null || getBannerItems (position).isEmpty()) {
			viewHolder.banner.setVisibility(View.GONE);
		} else {
			viewHolder.banner.setVisibility(View.VISIBLE);
			// The banner receives the row's description along with its items.
			viewHolder.banner.setBannerData(getBannerItems(position), getDescription(position));
		}
		return convertView;
	}

	abstract protected List<?> getBannerItems(int position);

	protected abstract boolean isItemVisible(int position);

	protected abstract String getDescription(int position);

	protected abstract void setItemChecked(int position, boolean checked);

	protected abstract String getTitle(int position);

    protected abstract void refresh();

    private static class InventoryViewHolder {
		View divider;
        TextView numberText;
        TextView nameText;
        TextView descText;
		ConvenientBanner banner;
	}
}

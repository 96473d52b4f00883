/*
 * Shows a list of CenterPlace entries in a popup and reports the one the user picks. Tapping a row
 * flags that entry alone, records it in selectedPlace and redraws the list so the flagged row
 * turns orange. Confirm dismisses and sends the tapped place as event data; cancel dismisses and
 * sends code -1 only when selectedIndex is 1. The title, message and done-button hooks stay empty
 * because the constructor wires the layout's ids itself.
 */
package com.zalteria.xcleaner.ui.materials_management.popup.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.materials_management.order.info.CenterPlace;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.materials_management.popup.BaseListAdapter;
import com.zalteria.xcleaner.ui.materials_management.popup.ClickEvent;
import com.zalteria.xcleaner.ui.materials_management.popup.SingleButtonPopup;

import java.util.ArrayList;

public class CenterPlacePicker extends SingleButtonPopup implements View.OnClickListener {

	private ListView listView;
	private PlaceAdapter adapter;
	private CenterPlacePicker self = this;
	/**
	 * Only the cancel button reads this value; it is set through setSelectedIndex.
	 */
	private int selectedIndex = 0;
	/**
	 * Stays null until a row is tapped, even if an entry arrives already flagged, so confirming
	 * before any tap reports nothing.
	 */
	public CenterPlace selectedPlace;

	/**
	 * Every element of list must be a CenterPlace, since PlaceAdapter casts each one when drawing
	 * rows or handling taps.
	 */
	public CenterPlacePicker(Activity activity,ArrayList list) {
		super(activity);

		listView = (ListView)getContentView().findViewById(R.id.popup_parent_layout);

		getContentView().findViewById(R.id.other_cancel).setOnClickListener(this);
		getContentView().findViewById(R.id.btn_confirm).setOnClickListener(this);

		adapter = new PlaceAdapter(getActivity(),list);
		listView.setAdapter(adapter);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.popup_central_warehouse_view, null);
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initMessage() {
	}

	@Override
	public void initDoneButton() {

	}

	@Override
	public Animation getShowAnimation() {
		return null;
	}

	@Override
	public View getAnimatedView() {
		return getContentView().findViewById(R.id.popup_parent_layout);
	}

	public void setSelectedIndex(int index){
		selectedIndex = index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.other_cancel:
				dismiss();

				// Cancel reports code -1 only when the caller has set selectedIndex to 1;
				// otherwise it just closes.
				if (listener!=null && selectedIndex ==1){
					ClickEvent event = new ClickEvent();
					event.setCode(-1);
					listener.onResult(event);
				}
				break;
			case R.id.btn_confirm:
				dismiss();
				// data carries the tapped CenterPlace, and code stays at its default 0.
				if(listener!=null && selectedPlace!=null){
					ClickEvent event = new ClickEvent();
					event.setData(selectedPlace);
					listener.onResult(event);
				}
				break;
			default:
				break;
		}
	}

	class PlaceAdapter extends BaseListAdapter<Object> {

		public PlaceAdapter(Context context, ArrayList<Object> array) {
			super(context, array);
		}

		public CenterPlace getPlace(int position){
			return (CenterPlace)super.getItem(position);
		}

		public Object getItem(int position) {
			return getPlace(position);
		}

		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder{
			private TextView titleView;
			private RelativeLayout itemLayout;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Reuses the holder stored in the tag of a recycled row, so views are looked up only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflate(R.layout.popup_central_warehouse_item_view);
				holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
				holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.rl_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final CenterPlace  place = getPlace(position);
			holder.titleView.setText(place.getCenterRepositoryName());
			// Flagged entries draw in orange and the rest in grey, which is how the current choice
			// is shown.
			holder.titleView.setTextColor(getContext().getResources()
					.getColor(place.isFlag() ?
							R.color.orange : R.color.bar_grey_90));
			holder.itemLayout.setOnClickListener(new ItemClickListener( place, position));

			return convertView;
		}

		class ItemClickListener implements View.OnClickListener{

			private CenterPlace place;
			private int position;

			public ItemClickListener(CenterPlace place , int position){
				this.place = place;
				this.position = position;
			}
			@Override
			public void onClick(View v) {
				// Clears every flag before setting the tapped one, so after a tap exactly one
				// entry is flagged; notifyDataSetChanged then redraws the colors.
				int size = getList().size();
				for(int i = 0;i < size;i++){
					((CenterPlace) getList().get(i)).setFlag(false);
				}
				selectedPlace = place;
				((CenterPlace) getList().get(position)).setFlag(true);
				adapter.notifyDataSetChanged();
			}

		}

	}


}

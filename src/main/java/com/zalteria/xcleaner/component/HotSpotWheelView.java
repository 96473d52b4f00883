/*
 * A two-wheel picker: a city wheel and a wheel of hotspots for the chosen city. setHotspots groups
 * a flat list into spotsByCity and cityNames. onFinishInflate inflates the layout and finds the
 * wheels. initWheels must run after both of these; it fills the wheels and selects the first city
 * and its first spot. Selection listeners keep selectCity and selectHotSpot current for the
 * getters.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalteria.xcleaner.bean.HotspotInfo;
import com.zalteria.xcleaner.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotSpotWheelView extends LinearLayout {

	Context context;
	private WheelView cityWheel;
	private WheelView hotSpotWheel;
	/**
	 * Maps a city name to its hotspots, in input-list order; positions match the hotspot wheel's
	 * rows.
	 */
	protected Map<String, ArrayList<HotspotInfo>> spotsByCity;
	/**
	 * Distinct city names in order of first appearance; an index here matches a row of the city
	 * wheel.
	 */
	private ArrayList<String> cityNames = new ArrayList<String>();
	private ArrayList<String> emptyCityNames = new ArrayList<String>();
	private String currentCity;
	private ArrayList<HotspotInfo> citySpots;
	private int pendingIndex;
	private String selectCity;
	private HotspotInfo selectHotSpot;
	/**
	 * The last city row handled, or -1; a repeated callback for the same row is ignored.
	 */
	private int lastCityIndex = -1;
	private int lastHotSpotIndex = -1;
	private List<HotspotInfo> hotspotList;

	public HotSpotWheelView(Context context) {
		super(context);
		this.context = context;
		spotsByCity = new HashMap<String, ArrayList<HotspotInfo>>();
	}

	public HotSpotWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		spotsByCity = new HashMap<String, ArrayList<HotspotInfo>>();
	}

	/**
	 * Needs at least one city, since cityNames.get(0) throws on an empty list.
	 */
	public void initWheels(){
		cityWheel.setData(cityNames);

		currentCity = cityNames.get(0);
		citySpots = spotsByCity.get(currentCity);
		hotSpotWheel.setData(citySpots);

		cityWheel.setDefault(0);
		selectCity = cityWheel.getItem(0);
		hotSpotWheel.setDefault(0);
		selectHotSpot = citySpots.get(hotSpotWheel.getSelected());

		cityWheel.setOnSelectListener(new WheelView.OnSelectListener() {
			@Override
			public void onItemScrolled(int id, String text) {
			}

			@Override
			public void onItemSelected(int id, String text) {
				// Skips empty text and a repeat of the row already handled.
				if(!text.equals("") && text != null && lastCityIndex != id) {
					lastCityIndex = id;
					// While selectCity is null or empty, the city change is recorded in
					// lastCityIndex but the selection is not updated.
					if (selectCity == null || selectCity.equals("")) return;
					selectCity = cityNames.get(id);
					Log.v("热点", selectCity);

					ArrayList<HotspotInfo> newData = (ArrayList<HotspotInfo>)spotsByCity.get(selectCity);
					// A city with no spots leaves the hotspot wheel and selection unchanged.
					if (newData == null || newData.size() == 0) return;
					hotSpotWheel.setData(newData);
					// Reset so the first pick in the new list is handled even if its index equals
					// the old one.
					lastHotSpotIndex = -1;
					// For a city with 3 spots, row 1 is the default; for a city with 1 spot, row 0
					// is.
					if(newData.size()>1) {						
						hotSpotWheel.setDefault(1);//如果热点有两个，选择第二个作为默认显示
						selectHotSpot = spotsByCity.get(selectCity).get(1);
					}else if(newData.size() == 1){
						hotSpotWheel.setDefault(0);
						selectHotSpot = spotsByCity.get(selectCity).get(0);
					}
				}
			}
		});

		//选择热点时
		hotSpotWheel.setOnSelectListener(new WheelView.OnSelectListener() {
			@Override
			public void onItemScrolled(int id, String text) {
			}

			@Override
			public void onItemSelected(int id, String text) {
				if(!text.equals("") && text != null  && lastHotSpotIndex != id) {
					lastHotSpotIndex = id;
					// id indexes the selected city's list, which is the data last given to the
					// hotspot wheel.
					selectHotSpot = spotsByCity.get(selectCity).get(id);
					if (selectHotSpot != null && selectHotSpot.equals("")) return;
				}
			}                  
		});

	}
	
	/**
	 * Two passes. The first collects distinct cities in order of first appearance; the second
	 * gathers each city's spots. For example, cities [A, B, A] give names [A, B], with A mapped to
	 * items 0 and 2. Null or empty input changes nothing. Repeat calls append to cityNames again.
	 */
	public void setHotspots(List<HotspotInfo> hotspots){
		hotspotList = hotspots;
		if (hotspotList != null && hotspotList.size() > 0){
			ArrayList<String> names = new ArrayList<String>();
			for (int i=0; i<hotspotList.size(); i++){
				String city = hotspotList.get(i).getCity();
				if (!names.contains(city)){
					names.add(city);
				}
			}

			for (int i=0; i<names.size(); i++){
				String city = names.get(i);
				ArrayList<HotspotInfo> spots = new ArrayList<HotspotInfo>();
				for (int j=0; j<hotspotList.size(); j++){
					if (city.equals(hotspotList.get(j).getCity())){
						spots.add(hotspotList.get(j));
					}
				}
				spotsByCity.put(city, spots);
			}

			cityNames.addAll(names);
		}
	}

	public String getSelectCity(){
		return selectCity;
	}

	public HotspotInfo getSelectHotSpot(){
		return selectHotSpot;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The wheels are looked up here, so they are null until inflation finishes.
		LayoutInflater.from(context).inflate(R.layout.hot_spot_picker, this);
		cityWheel = (WheelView) findViewById(R.id.city);
		hotSpotWheel = (WheelView) findViewById(R.id.hot_spot);
	}
}

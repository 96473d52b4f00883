/*
 * Three linked wheels for picking a province, a city and a district. Construction parses a bundled
 * XML asset into a list of names and two maps: province to its city names, and city to its
 * district names. onFinishInflate then inflates the picker layout and finds the wheels.
 * setupWheels, which needs both steps done, fills the wheels, restores the choices held in static
 * fields of CityChooseDialogFragment and installs listeners. Each selection change flows down to
 * the lower wheels and updates the selected names. It then posts a message whose handler writes
 * the combined names into the dialog's static address view.
 */
package com.zalteria.xcleaner.component;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalteria.xcleaner.bean.CityModel;
import com.zalteria.xcleaner.bean.DistrictModel;
import com.zalteria.xcleaner.bean.ProvinceModel;
import com.zalteria.xcleaner.component.dialog.CityChooseDialogFragment;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.ProvinceXmlHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class CityWheelView extends LinearLayout{

    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;
    protected String defaultProvince;
    protected String defaultCity;
    protected String defaultDistrict = "";
    /**
     * Province names in asset order; their positions match the province wheel's items.
     */
    private ArrayList<String> provinceNames = new ArrayList<String>();
    private ArrayList<String> cityNames = new ArrayList<>();
    private ArrayList<String> districtNames = new ArrayList<>();
    private int defaultProvinceIndex;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    /**
     * The index each wheel last handled, with -1 meaning none yet. A listener only rebuilds the
     * lower wheels when the index differs, and resetting the value to -1 forces the next event to
     * be handled.
     */
    private int lastProvinceIndex = -1;
    private int lastCityIndex = -1;
    private int lastDistrictIndex = -1;

    /**
     * Choices copied from the dialog's static fields; an empty value there leaves the earlier
     * saved value in place.
     */
    private String savedProvince;
    private String savedCity;
    private String savedDistrict;
    Context context;
    /**
     * Keys are names only, so a city name that repeats across provinces has one entry in
     * cityDistrictMap, holding the last one parsed.
     */
    protected Map<String, ArrayList<String>> provinceCityMap = new HashMap<>();;
    protected Map<String, ArrayList<String>> cityDistrictMap = new HashMap<>();

    public CityWheelView(Context context){
        super(context);
        this.context = context;
        loadProvinceData();
    }

    public CityWheelView(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        loadProvinceData();
    }

    private void loadProvinceData(){
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {

            // The asset is parsed with a SAX parser driven by ProvinceXmlHandler, which collects
            // the list of province models.
            inputStream = assetManager.open("province_data.xml");

            SAXParserFactory factory = SAXParserFactory.newInstance();

            //get SAXParser
            SAXParser parser = factory.newSAXParser();
            ProvinceXmlHandler provinceXmlHandler = new ProvinceXmlHandler();
            parser.parse(inputStream, provinceXmlHandler);
            inputStream.close();

            List<ProvinceModel> provinces = provinceXmlHandler.getProvinceList();

            // Defaults come from the first province, its first city and that city's first
            // district.
            if (provinces !=null && !provinces.isEmpty()) {
                defaultProvince = provinces.get(0).getName();
                List<CityModel> cities = provinces.get(0).getCityList();
                if (cities !=null && !cities.isEmpty()) {
                    defaultCity = cities.get(0).getName();
                    List<DistrictModel> districts = cities.get(0).getDistrictList();
                    defaultDistrict = districts.get(0).getName();
                }
            }

            for (int i = 0; i < provinces.size(); i++) {
                provinceNames.add(provinces.get(i).getName());
                List<CityModel> cities = provinces.get(i).getCityList();
                // A new list is made for each province and each city, so every map value is its
                // own list.
                cityNames = new ArrayList<>();
                for (int j = 0; j < cities.size(); j++) {
                    cityNames.add(cities.get(j).getName());
                    List<DistrictModel> districts = cities.get(j).getDistrictList();
                    districtNames = new ArrayList<>();
                    for (int k = 0; k < districts.size(); k++) {
                        DistrictModel districtModel = new DistrictModel(districts.get(k).getName(),
                                districts.get(k).getZipcode());
                        districtNames.add(districtModel.getName());
                    }
                    cityDistrictMap.put(cityNames.get(j), districtNames);
                }
                provinceCityMap.put(provinces.get(i).getName(), cityNames);
            }

        } catch (Throwable e) {
            // Any failure, parse errors included, only prints the stack trace; the lists and maps
            // keep whatever was added before it, which may be nothing.
            e.printStackTrace();
        }
    }

    /**
     * Must run after onFinishInflate, which assigns the wheel fields.
     */
    public void setupWheels() {
        provinceWheel.setData(provinceNames);

        // take over the values already chosen in the dialog
        if (!TextUtils.isEmpty(CityChooseDialogFragment.province)) {
            savedProvince = CityChooseDialogFragment.province;
        }
        if (!TextUtils.isEmpty(CityChooseDialogFragment.city)) {
            savedCity = CityChooseDialogFragment.city;
        }
        if (!TextUtils.isEmpty(CityChooseDialogFragment.district)) {
            savedDistrict = CityChooseDialogFragment.district;
        }

        // provinceName select
        if (!TextUtils.isEmpty(savedProvince)) {
            // A saved province is restored by its index. A name not in the list leaves the wheel
            // unchanged but still becomes the selection.
            int provinceIndex = provinceNames.indexOf(savedProvince);
            if (provinceIndex != -1){
                provinceWheel.setDefault(provinceIndex);
            }
            selectedProvince = savedProvince;
        } else {
            // Without a saved province the hard-coded province name is used, and its index and
            // city list come from the parsed data.
            defaultProvinceIndex = provinceNames.indexOf("广东省");
            cityWheel.setData(provinceCityMap.get("广东省"));
            provinceWheel.setDefault(defaultProvinceIndex);
            selectedProvince = provinceWheel.getItem(defaultProvinceIndex);
        }


        // cityNames select
        if (!TextUtils.isEmpty(savedCity)) {
            // The saved city is looked up in the selected province's list, and the city wheel is
            // filled with that list.
            int cityIndex = provinceCityMap.get(selectedProvince).indexOf(savedCity);
            cityWheel.setData(provinceCityMap.get(selectedProvince));
            if (cityIndex != -1){
                cityWheel.setDefault(cityIndex);
            }
            selectedCity = savedCity;
        } else {
            // Without a saved city the hard-coded province and city names are used, and the
            // district wheel is filled with that city's districts.
            int cityDefaultIndex = provinceCityMap.get("广东省").indexOf("广州市");
            districtWheel.setData(cityDistrictMap.get("广州市"));
            if (cityDefaultIndex != -1){
                cityWheel.setDefault(cityDefaultIndex);
            }
            selectedCity = cityWheel.getItem(cityDefaultIndex);
        }

        // areaName select
        if (!TextUtils.isEmpty(savedDistrict)) {
            // The saved district is looked up in the selected city's district list.
            int districtIndex = cityDistrictMap.get(selectedCity).indexOf(savedDistrict);
            districtWheel.setData(cityDistrictMap.get(selectedCity));
            if (districtIndex != -1){
                districtWheel.setDefault(districtIndex);
            }
            selectedDistrict = savedDistrict;
        } else {
            // The default district is the hard-coded name within the hard-coded city's list.
            int defaultDistrictIndex = cityDistrictMap.get("广州市").indexOf("天河区");
            districtWheel.setDefault(defaultDistrictIndex);
            selectedDistrict = districtWheel.getItem(defaultDistrictIndex);
        }

        // First message, so the address text shows the restored or default choice.
        messageHandler.sendMessage(messageHandler.obtainMessage());

        provinceWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String item) {
                if (!item.equals("") && item != null) {
                    // A repeat event on the same index skips the cascade but still refreshes the
                    // address text.
                    if (lastProvinceIndex != id) {
                        lastProvinceIndex = id;
                        if (selectedProvince == null || selectedProvince.equals("")) {
                            return;
                        }
                        selectedProvince = provinceNames.get(id);

                        ArrayList<String> citiesArray = provinceCityMap.get(selectedProvince);
                        if (citiesArray == null || citiesArray.size() == 0) {
                            return;
                        }
                        cityWheel.setData(citiesArray);
                        // Cleared so the next city and district events are handled even if they
                        // carry the same index.
                        lastCityIndex = -1;
                        lastDistrictIndex = -1;

                        ArrayList<String> districtArray = null;
                        // With more than one city the second one (index 1) is preselected,
                        // otherwise the only one. For example, three cities select index 1. The
                        // district wheel below follows the same rule.
                        if (citiesArray.size() > 1) {
                            cityWheel.setDefault(1);
                            selectedCity = provinceCityMap.get(selectedProvince).get(1);
                            districtArray = cityDistrictMap.get(selectedCity);
                        } else {
                            cityWheel.setDefault(0);
                            selectedCity = provinceCityMap.get(selectedProvince).get(0);
                            districtArray = cityDistrictMap.get(selectedCity);
                        }
                        if (districtArray == null || districtArray.size() == 0) {
                            return;
                        }
                        districtWheel.setData(districtArray);

                        if (districtArray.size() > 1) {
                            districtWheel.setDefault(1);
                            selectedDistrict = cityDistrictMap.get(selectedCity).get(1);
                        } else {
                            districtWheel.setDefault(0);
                            selectedDistrict = cityDistrictMap.get(selectedCity).get(0);
                        }
                    }

                    messageHandler.sendMessage(messageHandler.obtainMessage());
                }
            }

            @Override
            public void onItemScrolled(int id, String item) {

            }
        });

        cityWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String item) {
                if (!item.equals("") && item != null) {
                    if (lastCityIndex != id) {
                        lastCityIndex = id;
                        // The city name is read by wheel index from the current province's list.
                        selectedCity = provinceCityMap.get(selectedProvince).get(id);
                        if (selectedCity == null || selectedCity.equals("")) {
                            return;
                        }
                    }
                    // The district wheel is refilled on every non-empty city event, even when the
                    // index is unchanged.
                    ArrayList<String> districtArray = cityDistrictMap.get(selectedCity);
                    if (districtArray == null || districtArray.size() == 0) {
                        return;
                    }
                    districtWheel.setData(districtArray);
                    lastDistrictIndex = -1;

                    // Same second-entry rule as in the province listener.
                    if (districtArray.size() > 1 && districtArray != null) {
                        districtWheel.setDefault(1);
                        if (!TextUtils.isEmpty(selectedCity) && cityDistrictMap != null) {
                            selectedDistrict = cityDistrictMap.get(selectedCity).get(1);
                        }

                    } else {
                        districtWheel.setDefault(0);
                        if (!TextUtils.isEmpty(selectedCity) && cityDistrictMap != null) {
                            selectedDistrict = cityDistrictMap.get(selectedCity).get(0);
                        }
                    }
                    messageHandler.sendMessage(messageHandler.obtainMessage());
                }
            }

            @Override
            public void onItemScrolled(int id, String item) {

            }
        });

        districtWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String item) {
                if (!item.equals("") && item != null) {
                    if (lastDistrictIndex != id) {
                        lastDistrictIndex = id;
                        // The district name is read by wheel index from the selected city's list.
                        selectedDistrict = cityDistrictMap.get(selectedCity).get(lastDistrictIndex);
                        if (selectedDistrict == null || selectedDistrict.equals("")) {
                            return;
                        }
                        Integer districtSize = districtWheel.getListSize();
                        // An index past the list size moves the wheel to its last item.
                        if (id > districtSize) {
                            districtWheel.setDefault(districtSize - 1);
                        }
                    }
                    messageHandler.sendMessage(messageHandler.obtainMessage());
                }
            }

            @Override
            public void onItemScrolled(int id, String item) {

            }
        });

    }


    /**
     * Created when the field is set up, so it is bound to the looper of the thread that built the
     * view. Messages run later on that thread and read the selected fields as they are then.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (CityChooseDialogFragment.addressView != null) {
                // The label text followed by the three names, joined with no separators.
                CityChooseDialogFragment.addressView.setText("已选地区:" + selectedProvince + selectedCity + selectedDistrict);
            }
        }
    };

    /**
     * The selection getters return null until setupWheels has run.
     */
    public String getSelectCity() {
        return selectedCity;
    }

    public String getSelectDistrict() {
        return selectedDistrict;
    }

    public String getSelectProvince() {
        return selectedProvince;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The picker layout is inflated into this view before the three wheels are looked up by
        // id.
        LayoutInflater.from(context).inflate(R.layout.city_picker, this);

        provinceWheel = (WheelView) findViewById(R.id.province);
        cityWheel = (WheelView) findViewById(R.id.city);
        districtWheel = (WheelView) findViewById(R.id.district);
    }
}

/*
 * SAX handler that builds a province, city and district tree while a parser streams the document.
 * startElement creates each model and attaches it to the open parent, and endElement closes a
 * province or city. getProvinceList returns the live list, which is complete only after parsing
 * ends.
 */
package com.zalteria.xcleaner.utils;

import com.zalteria.xcleaner.bean.CityModel;
import com.zalteria.xcleaner.bean.DistrictModel;
import com.zalteria.xcleaner.bean.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析省市区数据（assets/province_data.xml）：
 * &lt;province name=".."&gt;&lt;city name=".."&gt;&lt;district name=".." zipcode=".."/&gt;...
 */
public class ProvinceXmlHandler extends DefaultHandler {

    private final List<ProvinceModel> provinceList = new ArrayList<>();
    /**
     * The province and city currently open; each is null outside its element.
     */
    private ProvinceModel currentProvince;
    private CityModel currentCity;

    public List<ProvinceModel> getProvinceList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Parsers without namespace support may leave localName empty, so the qualified name is
        // used instead.
        String name = localName == null || localName.length() == 0 ? qName : localName;
        if ("province".equals(name)) {
            currentProvince = new ProvinceModel();
            currentProvince.setName(attributes.getValue("name"));
            currentProvince.setCityList(new ArrayList<CityModel>());
            provinceList.add(currentProvince);
        } else if ("city".equals(name) && currentProvince != null) {
            currentCity = new CityModel();
            currentCity.setName(attributes.getValue("name"));
            currentCity.setDistrictList(new ArrayList<DistrictModel>());
            currentProvince.getCityList().add(currentCity);
        } else if ("district".equals(name) && currentCity != null) {
            // A missing name or zipcode attribute becomes null in the model.
            currentCity.getDistrictList().add(new DistrictModel(attributes.getValue("name"),
                    attributes.getValue("zipcode")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        if ("province".equals(name)) {
            currentProvince = null;
        } else if ("city".equals(name)) {
            currentCity = null;
        }
    }
}

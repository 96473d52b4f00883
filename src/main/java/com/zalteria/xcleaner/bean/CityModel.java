/*
 * Middle level of the place tree: a ProvinceModel holds CityModels, and each CityModel holds its
 * DistrictModels.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

/**
 * A city of the bundled province data with its districts.
 */
public class CityModel {
    private String name;
    /**
     * Null until set, so callers walking the tree must allow for a missing list.
     */
    private List<DistrictModel> districtList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}

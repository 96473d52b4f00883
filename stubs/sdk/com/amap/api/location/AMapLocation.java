// Stand-in for the AMap location SDK (its served builds locate only through AMap's servers): one fix from the platform's own location providers.
package com.amap.api.location;

import android.location.Location;

/**
 * 定位结果。坐标来自系统定位；省市区来自系统 Geocoder（无结果时为空串）。
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String district = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddress(String province, String city, String district) {
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
        this.district = district == null ? "" : district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * The platform knows no AMap city code, so this is always empty.
     */
    public String getCityCode() {
        return "";
    }
}

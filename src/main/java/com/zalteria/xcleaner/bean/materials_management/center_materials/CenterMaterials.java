/*
 * Bean for a warehouse location: two coordinates and a street address. When the coordinates are
 * missing they read 0.0, which is itself a valid point, so their absence cannot be told from their
 * values.
 */
package com.zalteria.xcleaner.bean.materials_management.center_materials;

/**
 * Position and street address of a central warehouse.
 */
public class CenterMaterials {
    private double latitude;
    private double longitude;
    private String stressAddress;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getStressAddress() {
        return stressAddress;
    }

    public void setStressAddress(String stressAddress) {
        this.stressAddress = stressAddress;
    }
}

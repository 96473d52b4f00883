/*
 * Single-field bean holding one city name, read and written through its getter and setter.
 */
package com.zalteria.xcleaner.bean;

/**
 * One city name of the ranking city list.
 */
public class CityItemInfo {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}

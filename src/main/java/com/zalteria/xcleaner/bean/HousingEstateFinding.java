/*
 * Serializable, so Java serialization can carry the whole bean; its three String fields are
 * serializable too.
 */
package com.zalteria.xcleaner.bean;

import java.io.Serializable;

/**
 * How to find the housing estate of a room: its name, address and a location text in HTML.
 */
public class HousingEstateFinding implements Serializable {
    private String name;
    private String address;
    /**
     * Holds HTML markup, so it must pass through an HTML parser before display, or its tags show
     * as text.
     */
    private String location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}

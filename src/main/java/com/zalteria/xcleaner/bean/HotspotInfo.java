/*
 * Serializable description of a hotspot: its city, address, name, contact person, phone and a
 * location string. All six fields are Strings with plain accessors and no null defaults.
 */
package com.zalteria.xcleaner.bean;

import java.io.Serializable;

public class HotspotInfo implements Serializable {
	private String city;
	private String hotspotAddr;
	private String hotspotName;
	private String hotspotPerson;
	private String hotspotPhone;
	/**
	 * Kept as a single String; this class does not parse or check its contents.
	 */
	private String location;

	public String getCity() {
		return city;
	}

	public String getHotspotAddr() {
		return hotspotAddr;
	}

	public String getHotspotName() {
		return hotspotName;
	}

	public String getHotspotPerson() {
		return hotspotPerson;
	}

	public String getHotspotPhone() {
		return hotspotPhone;
	}

	public String getLocation() {
		return location;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setHotspotAddr(String hotspotAddr) {
		this.hotspotAddr = hotspotAddr;
	}

	public void setHotspotName(String hotspotName) {
		this.hotspotName = hotspotName;
	}

	public void setHotspotPerson(String hotspotPerson) {
		this.hotspotPerson = hotspotPerson;
	}

	public void setHotspotPhone(String hotspotPhone) {
		this.hotspotPhone = hotspotPhone;
	}

	public void setLocation(String location) {
		this.location = location;
	}

}

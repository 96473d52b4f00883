/*
 * Wraps a single city name whose getter turns null into the empty string.
 */
package com.zalteria.xcleaner.bean;

public class CityResponse {
	private String city;

	public String getCity() {
		return this.city == null ? "" : this.city;
	}

	@FieldMapping(sourceFieldName = "city")
	public void setCity(final String city) {
		this.city = city;
	}
}

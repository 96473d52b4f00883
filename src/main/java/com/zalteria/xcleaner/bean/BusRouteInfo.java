/*
 * Holds a summary, a list of route text entries and a combined bus line name for one transit
 * route, with plain accessors and no checks.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class BusRouteInfo {
	/**
	 * Starts as an empty string, unlike routeSummary and routeTextList, which stay null until set.
	 */
	private String totalBusLineName = "";
	private String routeSummary;
	private List<RouteText> routeTextList;

	public String getRouteSummary() {
		return routeSummary;
	}

	public List<RouteText> getRouteTextList() {
		return routeTextList;
	}

	public String getTotalBusLineName() {
		return totalBusLineName;
	}

	public void setRouteSummary(String routeSummary) {
		this.routeSummary = routeSummary;
	}

	public void setRouteTextList(List<RouteText> routeTextList) {
		this.routeTextList = routeTextList;
	}

	public void setTotalBusLineName(String totalBusLineName) {
		this.totalBusLineName = totalBusLineName;
	}
}

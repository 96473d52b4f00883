// Stand-in for the AMap navi SDK (no served build matches the API the app was written for, and its engine is native): traffic facility type passed to AMapNaviListener.OnUpdateTrafficFacility; the stand-in engine produces none.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}

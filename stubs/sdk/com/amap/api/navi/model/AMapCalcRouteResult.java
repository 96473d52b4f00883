// Stand-in for the AMap navi SDK (no served build matches the API the app was written for, and its engine is native): model type passed to AMapNaviListener; the stand-in engine produces none.
package com.amap.api.navi.model;

/**
 * Empty here, unlike the SDK's class.
 */
public class AMapCalcRouteResult {
}

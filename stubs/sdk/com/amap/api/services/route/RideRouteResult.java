// Stand-in for the AMap search SDK (its served builds search only through AMap's servers): riding route result type (the app searches no riding routes).
package com.amap.api.services.route;

public class RideRouteResult {
}

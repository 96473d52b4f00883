// Stand-in for the AMap search SDK (its served builds search only through AMap's servers): driving route result type (the app searches no driving routes).
package com.amap.api.services.route;

public class DriveRouteResult {
}

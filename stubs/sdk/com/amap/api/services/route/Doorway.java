// Stand-in for the AMap search SDK (its served builds search only through AMap's servers): a station entrance or exit.
package com.amap.api.services.route;

public class Doorway {
    /**
     * Never set here, so always null.
     */
    private String name;

    public String getName() {
        return name;
    }
}

// Stand-in for the AMap search SDK (its served builds search only through AMap's servers): one step of a bus path: a walk, then the bus lines taken (none in the stand-in's paths).
package com.amap.api.services.route;

import java.util.List;

public class BusStep {
    private final WalkPath walk;
    private final List<RouteBusLineItem> busLines;
    /**
     * entrance and exit are never assigned here, so both getters always return null.
     */
    private Doorway entrance;
    private Doorway exit;

    BusStep(WalkPath walk, List<RouteBusLineItem> busLines) {
        this.walk = walk;
        this.busLines = busLines;
    }

    public WalkPath getWalk() {
        return walk;
    }

    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }

    public Doorway getEntrance() {
        return entrance;
    }

    public Doorway getExit() {
        return exit;
    }
}

// Stand-in for the AMap search SDK (its served builds search only through AMap's servers): a public transport path.
package com.amap.api.services.route;

import java.util.List;

public class BusPath extends Path {
    private final float cost;
    private final float walkDistance;
    private final List<BusStep> steps;

    BusPath(float distance, long duration, float cost, float walkDistance, List<BusStep> steps) {
        super(distance, duration);
        this.cost = cost;
        this.walkDistance = walkDistance;
        this.steps = steps;
    }

    /** @return fare in yuan */
    public float getCost() {
        return cost;
    }

    /** @return metres walked */
    public float getWalkDistance() {
        return walkDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}

// Stand-in for the AMap search SDK (its served builds search only through AMap's servers): a walking path.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath extends Path {
    private final List<WalkStep> steps;

    WalkPath(float distance, long duration, List<WalkStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}

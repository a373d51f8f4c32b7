/*
 * Exponentially smooths a stream of floats. The first value is taken as is, each later value moves
 * the estimate by factor times the gap, and getValue caps the result at limit.
 */
package com.didi.hawiinav.outer.navigation;

public class SmoothFilter {

    private float filtered;
    private final float factor;
    private final float limit;

    public SmoothFilter(float factor, float limit) {
        this.factor = factor;
        this.limit = limit;
    }

    private boolean first = true;

    public void update(float value) {
        if (first) {
            first = false;
            filtered = value;
        } else {
            // With factor 0.5, the values 10 then 20 give 15. A limit of 12 then makes getValue
            // return 12.
            filtered = filtered + factor * (value - filtered);
        }
    }

    public float getValue() {
        return Math.min(filtered, limit);
    }
}

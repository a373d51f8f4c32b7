// Stands in for the car-sliding SDK's distance filter (skips points nearer than the given metres).
package com.didichuxing.carsliding.filter;

public class DistanceFilter implements Filter {
    private final double minMeters;

    public DistanceFilter(double minMeters) {
        this.minMeters = minMeters;
    }
}

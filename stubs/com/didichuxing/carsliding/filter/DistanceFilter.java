// Stands in for the car-sliding SDK's distance filter (the SDK skips points nearer than the given metres).
package com.didichuxing.carsliding.filter;

public class DistanceFilter implements Filter {
    public DistanceFilter(double minMeters) {
    }
}

// Stands in for the car-sliding SDK's point filter: which track points a render skips.
package com.didichuxing.carsliding.filter;

public interface Filter {
}

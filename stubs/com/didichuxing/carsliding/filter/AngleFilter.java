// Stands in for the car-sliding SDK's angle filter (skips points without a heading).
package com.didichuxing.carsliding.filter;

public class AngleFilter implements Filter {
}

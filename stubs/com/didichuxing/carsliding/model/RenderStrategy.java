// Stands in for the car-sliding SDK's render strategy: how a car gets from one point to the next.
package com.didichuxing.carsliding.model;

public enum RenderStrategy {
    SLIDE
}

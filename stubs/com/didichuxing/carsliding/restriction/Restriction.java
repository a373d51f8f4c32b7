// Stands in for the car-sliding SDK's restriction: a move the car must not be shown making.
package com.didichuxing.carsliding.restriction;

import com.didichuxing.carsliding.model.VectorCoordinate;

public interface Restriction {

    boolean isRestricted(VectorCoordinate from, VectorCoordinate to);
}

// Stands in for the car-sliding SDK's track: one driver's points, oldest first.
package com.didichuxing.carsliding.model;

import java.util.ArrayList;

public class VectorCoordinateList extends ArrayList<VectorCoordinate> {
}

// Stands in for the car-sliding SDK's drivers of one render.
package com.didichuxing.carsliding.model;

import java.util.ArrayList;

public class DriverCollection extends ArrayList<Driver> {
}

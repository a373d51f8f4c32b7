// Stand-in for the car-sliding SDK's render config: what one slide of the cars on the map draws.
package com.didichuxing.carsliding.model;

public class RenderConfig {
}

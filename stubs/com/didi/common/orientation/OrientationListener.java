// Stands in for the map SDK's orientation listener: told the device heading in degrees.
package com.didi.common.orientation;

public interface OrientationListener {

    /**
     * @param headRotation heading of the device top from north, 0-360
     * @param worldRotation the same heading corrected for the screen's rotation
     * @param angle pitch of the device
     */
    void onOrientationChanged(float headRotation, float worldRotation, float angle);
}

// Stands in for the location fix of the Tencent location SDK (not served): the members the app reads.
package com.tencent.map.geolocation;

public interface TencentLocation {

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    float getSpeed();

    float getBearing();

    /** When the fix was taken, in milliseconds since the epoch. */
    long getTime();

    String getProvider();
}

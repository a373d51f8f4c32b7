package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.tencentmap.navisdk.navigation.internal.NaviStrings;

/**
 * Mutable location sample. Each getter returns the matching public field unchanged.
 */
public class GpsLocation {
    /**
     * GPS_STATUS_DISABLED: the GPS is disabled
     */
    public static final int GPS_STATUS_DISABLED = 0;

    /**
     * GPS_STATUS_ENABLED: the GPS is enabled
     */
    public final static int GPS_STATUS_ENABLED = 1;
    /**
     * GPS_STATUS_DENIED: access to the GPS is denied
     */
    public final static int GPS_STATUS_DENIED = 2;
    /**
     * GPS_STATUS_AVAILABLE: the GPS is available
     */
    public final static int GPS_STATUS_AVAILABLE = 3;
    /**
     *GPS_STATUS_UNAVAILABLE: the GPS is unavailable
     */
    public final static int GPS_STATUS_UNAVAILABLE = 4;
    /**
     * GPS_STATUS_UNKNOWN: the status of GPS is unknown
     */
    public final static int GPS_STATUS_UNKNOWN = -1;

    /**
     * provider name
     */
    public final static String GPS_PROVIDER = "gps";
    /**
     * provider name
     */
    public final static String NETWORK_PROVIDER = "network";

    /**
     * Latitude in decimal degrees.
     */
    public double latitude = 0.0;

    /**
     * Longitude in decimal degrees.
     */
    public double longitude = 0.0;

    /**
     * Accuracy of the location.
     */
    public float accuracy = 0.0f;

    /**
     * Running direction; -1 when the direction is unknown.
     */
    public float direction = -1f;

    /**
     * Speed.
     */
    public float velocity = 0f;

    /**
     * Timestamp of the location.
     */
    public long time = 0;

    /**
     * Altitude.
     */
    public double altitude = 0;

    /**
     * location provider
     */
    public String provider = "";
    public String getProvider(){return provider;}
    public double getLatitude(){return latitude;}
    public double getLongitude(){return longitude;}
    public double getAltitude(){return altitude;}
    public float getAccuracy(){return accuracy;}
    /**
     * getName and getCity always return null.
     */
    public String getName(){return null;}
    public String getCity(){return null;}
    public float getBearing(){return direction;}
    public float getSpeed(){return velocity;}
    public long getTime(){return time;}
    /**
     * Returns true when the provider contains "gps" in any case, such as "GPS". An empty provider
     * gives false.
     */
    public boolean isFromGps(){
        if (NaviStrings.isEmpty(provider))
        {
            return false;
        } else {
            return provider.toLowerCase().contains(GPS_PROVIDER);
        }
    }

    /**
     * Uses exact equality on floating-point values. time, provider and phoneDirection are not
     * compared, so readings taken at different times can count as equal.
     */
    public boolean isEquals(GpsLocation newPoint){
        if (newPoint == null)
            return false;
        return (latitude == newPoint.latitude &&
                longitude == newPoint.longitude &&
                direction == newPoint.direction&&
                altitude == newPoint.altitude&&
                accuracy == newPoint.accuracy&&
                velocity == newPoint.velocity);
    }

    public final static int ERROR_TYPE_OK = 0;
    public final static int ERROR_TYPE_NETWORK = 1;   // network error
    public final static int ERROR_TYPE_BAD_JSON = 2; //parse error
    public final static int ERROR_TYPE_WGS84 = 4;
    public final static int ERROR_TYPE_UNKNOWN = 404;

    /**
     * Starts at -1, like direction, and is not compared by isEquals.
     */
    public float phoneDirection = -1f;
}

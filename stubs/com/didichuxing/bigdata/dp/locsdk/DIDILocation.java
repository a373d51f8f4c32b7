// Stand-in for com.didichuxing.bigdata.dp.locsdk.DIDILocation: the location SDK (outside code), over Android's location service.
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

/**
 * 定位 SDK 给出的一次定位结果。坐标类型 0 为 WGS84，1 为 GCJ02；error 为 0 时结果有效。
 */
public class DIDILocation {

    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private float bearing;
    private float speed;
    private long time;
    private long localTime;
    private String provider;
    private int coordinateType = COORDINATE_TYPE_WGS84;
    private int error;

    /**
     * 由系统定位结果生成；系统坐标为 WGS84，localTime 为收到的本机时间
     */
    static DIDILocation from(Location location) {
        DIDILocation result = new DIDILocation();
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        result.altitude = location.getAltitude();
        result.accuracy = location.getAccuracy();
        result.bearing = location.getBearing();
        result.speed = location.getSpeed();
        result.time = location.getTime();
        result.localTime = System.currentTimeMillis();
        result.provider = location.getProvider();
        result.coordinateType = COORDINATE_TYPE_WGS84;
        return result;
    }

    /**
     * 两点间的地面距离，单位米；任一点为 null 时为 0
     */
    public static double distanceBetween(DIDILocation from, DIDILocation to) {
        if (from == null || to == null) {
            return 0;
        }
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * 没有错误且经纬度在合法范围内、不是 (0, 0)
     */
    public boolean isEffective() {
        return error == 0
                && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180
                && !(latitude == 0 && longitude == 0);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * 定位时刻，毫秒
     */
    public long getTime() {
        return time;
    }

    /**
     * 收到定位时的本机时间，毫秒
     */
    public long getLocalTime() {
        return localTime;
    }

    public String getProvider() {
        return provider;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public int getError() {
        return error;
    }

    @Override
    public String toString() {
        return "DIDILocation{lat=" + latitude + ", lng=" + longitude + ", accuracy=" + accuracy
                + ", provider=" + provider + ", time=" + time + ", coordinateType=" + coordinateType
                + ", error=" + error + "}";
    }
}

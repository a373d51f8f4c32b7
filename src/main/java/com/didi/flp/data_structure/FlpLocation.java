/*
 * Holds one position fix as a mutable object that can be built from an Android Location, from a
 * Location plus the VDR fields of another FlpLocation, or from a DidiVDRLocation, and turned back
 * into a Location with toLocation. Constructors fill fields through the setters, and any field a
 * constructor does not touch keeps its declared default, mostly -1. Elapsed realtime is kept in
 * milliseconds and converted to and from the nanosecond field of Location only on API 17 and
 * above. moveBy shifts the coordinates sideways from the current bearing through
 * CoordTransform.offset, changing this object in place.
 */
package com.didi.flp.data_structure;

import android.location.Location;
import android.os.Build;
import android.os.SystemClock;

import com.didi.flp.util.CoordTransform;
import com.didi.vdr.entity.DidiVDRLocation;

import java.util.Random;

/**
 * @description:定位点Location
 */

public class FlpLocation {

    //Src
    public static final int SOURCE_GPS = 1;
    /**
     * Provider codes 1, 2 and 4 are stored in provider; getProviderName maps exactly these three
     * values to names and any other value to "vdr".
     */
    public static final int SOURCE_NETWORK = 2;
    public static final int SOURCE_INERTIAL = 4;

    //私有数据
    private long time;              //定位时间戳                  单位millis
    private double longitude;       //经度
    private double latitude;        //纬度
    private float accuracy;         //精度                        单位米
    private float bearing;          //方向                        单位度
    private float speed;            //速度                        单位m/s
    private double altitude;
    private int provider;           //定位点来源
    /**
     * These VDR fields keep their defaults when an object is built from a Location alone or when
     * vdrPoint is null.
     */
    private float vdrBearing = -1;
    private float vdrBearingConfidence = -1;
    private int staticStatus = -1;
    private float vdrAngleDiff = -1;
    private int vdrRecallState = -1;
    private int accelStatus = 0;
    private long elapsedRealtime;
    private int slopeStatus = -1;        //斜坡检测状态
    private float slopeStatusConfidence = -1;   //斜坡检测置信度
    private float relativeAltitude = -1;
    /**
     * No constructor overwrites the default 361; only setAngleLimit changes it.
     */
    private float angleLimit = 361;
    private int confidence4Use = 1;
    private DidiVDRLocation extraVdrPos = null;
    /**
     * Set only by the DidiVDRLocation constructor, from element 0 of poss; both Location
     * constructors leave it 0.
     */
    private int positionStatus;

    public int getPositionStatus() {
        return positionStatus;
    }

    //构造函数
    public FlpLocation(Location loc) {
        // Provider is forced to SOURCE_GPS whatever the provider string of loc is, and elapsed
        // realtime comes from toElapsedMillis, so below API 17 it is the time of construction
        // rather than of the fix.
        setLongitude(loc.getLongitude());
        setLatitude(loc.getLatitude());
        setAltitude(loc.getAltitude());
        setBearing(loc.getBearing());
        setSpeed(loc.getSpeed());
        setTime(loc.getTime());
        setElapsedRealtime(toElapsedMillis(loc));
        setAccuracy(loc.getAccuracy());
        setProvider(SOURCE_GPS);
    }

    /**
     * Does the same copy as the single-argument constructor, then takes every VDR field except
     * angleLimit and positionStatus from vdrPoint; extraVdrPos ends up as the same object
     * reference in both.
     */
    public FlpLocation(Location loc, FlpLocation vdrPoint) {
        setLongitude(loc.getLongitude());
        setLatitude(loc.getLatitude());
        setAltitude(loc.getAltitude());
        setBearing(loc.getBearing());
        setSpeed(loc.getSpeed());
        setTime(loc.getTime());
        setElapsedRealtime(toElapsedMillis(loc));
        setAccuracy(loc.getAccuracy());
        setProvider(SOURCE_GPS);
        if (vdrPoint != null) {
            setVdrBearing(vdrPoint.vdrBearing);
            setVdrBearingConfidence(vdrPoint.vdrBearingConfidence);
            setStaticStatus(vdrPoint.staticStatus);
            setVdrAngleDiff(vdrPoint.vdrAngleDiff);
            setVdrRecallState(vdrPoint.vdrRecallState);
            setAccelStatus(vdrPoint.accelStatus);
            setSlopeStatus(vdrPoint.slopeStatus);
            setSlopeStatusConfidence(vdrPoint.slopeStatusConfidence);
            setRelativeAltitude(vdrPoint.relativeAltitude);
            setConfidence4Use(vdrPoint.confidence4Use);
            setExtraVdrPos(vdrPoint.extraVdrPos);
        }
    }

    /**
     * Longitude, latitude and altitude come from pos[0], pos[1] and pos[2]; bearing, accuracy,
     * accelStatus and positionStatus each take element 0 of their arrays, and provider takes src
     * unchanged, so a src other than 1, 2 or 4 is later named "vdr".
     */
    public FlpLocation(DidiVDRLocation vdrLoc) {
        setLongitude(vdrLoc.pos[0]);
        setLatitude(vdrLoc.pos[1]);
        setAltitude(vdrLoc.pos[2]);
        setBearing(vdrLoc.a[0]);
        setSpeed(vdrLoc.s);
        setTime(vdrLoc.ts);
        setElapsedRealtime(vdrLoc.ts_elapsed_realtime);
        setAccuracy(vdrLoc.posa[0]);
        setProvider(vdrLoc.src);
        setVdrBearing(vdrLoc.vdr_bearing);
        setVdrBearingConfidence(vdrLoc.vdr_bearing_confidence);
        setStaticStatus(vdrLoc.staticStatus);
        setVdrAngleDiff(vdrLoc.vdr_angle_diff);
        setVdrRecallState(vdrLoc.vdr_recall_state);
        setAccelStatus(vdrLoc.as[0]);
        setSlopeStatus(vdrLoc.slopeStatus);
        setSlopeStatusConfidence(vdrLoc.slopeStatusConfidence);
        setRelativeAltitude(vdrLoc.relativeAltitude);
        setConfidence4Use(vdrLoc.confidence4Use);
        setExtraVdrPos(vdrLoc.extraVdrPos);
        positionStatus = vdrLoc.poss[0];
    }

    public DidiVDRLocation getExtraVdrPos() {
        return extraVdrPos;
    }

    public void setExtraVdrPos(DidiVDRLocation extraVdrPos) {
        this.extraVdrPos = extraVdrPos;
    }

    public int getConfidence4Use() {
        return confidence4Use;
    }

    public void setConfidence4Use(int confidence4Use) {
        this.confidence4Use = confidence4Use;
    }

    /**
     * 和Android Location之间的转换
     **/
    public Location toLocation() {
        // The provider given here is replaced below by getProviderName, so the returned Location
        // names the stored source.
        String provider = "gps";
        Location loc = new Location(provider);
        loc.setTime(time);
        // Below API 17 the returned Location gets no elapsed realtime.
        applyElapsedRealtime(loc, elapsedRealtime);
        loc.setLongitude(longitude);
        loc.setLatitude(latitude);
        loc.setAltitude(altitude);
        loc.setAccuracy(accuracy);
        loc.setBearing(bearing);
        loc.setSpeed(speed);

        loc.setProvider(getProviderName());

        return loc;
    }

    /**
     * Offsets perpendicular to the bearing, bearing minus 90 being the left side. With bearing 0
     * and distance 10, futureBearing is -90, giving deltaX -10 and deltaY 0. A negative distance
     * moves to the opposite side.
     */
    public void moveBy(double distance) {   // 默认按照朝向左边偏移 输入距离为0则按照随机的方向偏移(左右)
        // Java % keeps the sign, so bearing 30 gives -60; sin and cos treat that the same as 300,
        // so no normalisation is needed.
        double futureBearing = (getBearing() - 90) % 360;

        // With distance 0 the side is picked at random, each with probability one half.
        if (distance == 0) {
            Random r = new Random();
            boolean left = r.nextInt(2) % 2 == 0;
            if (left) {
                futureBearing = (getBearing() - 90) % 360;
            } else {
                futureBearing = (getBearing() + 90) % 360;
            }
        }
        // With bearing measured clockwise from north, sine gives the east part and cosine the
        // north part of the move.
        double deltaX = distance * Math.sin(Math.toRadians(futureBearing));
        double deltaY = distance * Math.cos(Math.toRadians(futureBearing));
        // offset returns longitude at index 0 and latitude at index 1, both written back into this
        // object.
        double[] ret = CoordTransform.offset(getLongitude(), getLatitude(), deltaX, deltaY);
        setLongitude(ret[0]);
        setLatitude(ret[1]);
        return;
    }


    @Override
    public String toString() {
        // Comma-separated time, coordinates, altitude, accuracy, bearing, speed and the numeric
        // provider code rather than its name.
        return time + "," + longitude + "," + latitude + "," + altitude + "," + accuracy + "," + bearing + "," + speed + "," + provider;
    }

    /**
     * Getters
     **/
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public void setElapsedRealtime(long elapsedRealtime) {
        this.elapsedRealtime = elapsedRealtime;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    /**
     * Example: provider 4 gives "inertial", while 0 or 3 gives "vdr".
     */
    public String getProviderName() {
        switch (provider) {
            case 1:
                return "gps";
            case 2:
                return "network";
            case 4:
                return "inertial";
        }
        return "vdr";
    }

    public float getVdrBearing() {
        return vdrBearing;
    }

    public void setVdrBearing(float vdrBearing) {
        this.vdrBearing = vdrBearing;
    }

    public float getVdrBearingConfidence() {
        return vdrBearingConfidence;
    }

    public void setVdrBearingConfidence(float vdrBearingConfidence) {
        this.vdrBearingConfidence = vdrBearingConfidence;
    }

    public int getStaticStatus() {
        return staticStatus;
    }

    public void setStaticStatus(int staticStatus) {
        this.staticStatus = staticStatus;
    }

    public float getVdrAngleDiff() {
        return vdrAngleDiff;
    }

    public void setVdrAngleDiff(float vdrAngleDiff) {
        this.vdrAngleDiff = vdrAngleDiff;
    }

    public int getVdrRecallState() {
        return vdrRecallState;
    }

    public void setVdrRecallState(int vdrRecallState) {
        this.vdrRecallState = vdrRecallState;
    }

    public int getAccelStatus() {
        return accelStatus;
    }

    public void setAccelStatus(int accelStatus) {
        this.accelStatus = accelStatus;
    }

    public float getAngleLimit() {
        return angleLimit;
    }

    public void setAngleLimit(float angleLimit) {
        this.angleLimit = angleLimit;
    }

    public int getSlopeStatus() {
        return slopeStatus;
    }

    public void setSlopeStatus(int slopeStatus) {
        this.slopeStatus = slopeStatus;
    }

    public float getSlopeStatusConfidence() {
        return slopeStatusConfidence;
    }

    public void setSlopeStatusConfidence(float slopeStatusConfidence) {
        this.slopeStatusConfidence = slopeStatusConfidence;
    }

    public float getRelativeAltitude() {
        return relativeAltitude;
    }

    public void setRelativeAltitude(float relativeAltitude) {
        this.relativeAltitude = relativeAltitude;
    }

    private static long toElapsedMillis(Location loc) {
        // On API 17 and above converts the fix's nanoseconds to milliseconds, so 5,000,000,000 ns
        // becomes 5000 ms; otherwise, or for a null loc, uses the current
        // SystemClock.elapsedRealtime().
        return loc != null && Build.VERSION.SDK_INT >= 17 ? loc.getElapsedRealtimeNanos() / 1000000L : SystemClock.elapsedRealtime();
    }

    private static void applyElapsedRealtime(Location loc, long old_elapse_realtime) {
        if (loc != null && Build.VERSION.SDK_INT >= 17) {
            // Reverses toElapsedMillis: 5000 ms becomes 5,000,000,000 ns, and sub-millisecond
            // detail dropped on the way in does not come back.
            loc.setElapsedRealtimeNanos(old_elapse_realtime * 1000000L);
        }
    }

}

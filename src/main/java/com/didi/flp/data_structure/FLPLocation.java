/*
 * Holds one position fix in a single output form and builds it from other location types. Static
 * factories copy fields from an Android Location (phone GPS or Bluetooth GPS), from an FlpLocation
 * with or without a GPSInternalWrapper, or from an InternalLocation. They then set the provider
 * and the coordinate type, and for the non-Location sources also the two strategy strings produced
 * by LocationStrategyUtil. Fields a factory does not set keep their defaults, so -1 marks an
 * absent VDR bearing, confidence, static state, strategy version or line direction. Instances are
 * plain mutable beans with no synchronization.
 */
package com.didi.flp.data_structure;

import android.location.Location;
import android.os.Build;
import android.os.SystemClock;

import com.didi.flp.util.LocationStrategyUtil;
import com.didi.flp.v2.entity.InternalLocation;
import com.didi.vdr.entity.DidiVDRLocation;

/**
 * flp location
 * 
 * 
 */
public class FLPLocation {

    /**
     * Provider names written into provider by the factories; transInternalLocation2FLP copies
     * whatever string InternalLocation reports instead, and transVDRAndGPS2FLP copies the
     * FlpLocation provider name and compares it against PROVIDER_INERTIAL.
     */
    public final static String PROVIDER_FLP = "flp";
    public final static String PROVIDER_GPS = "gps";
    public final static String PROVIDER_BLUETOOTH_GPS = "bluetooth-gps";
    public final static String PROVIDER_NLP = "nlp";
    public final static String PROVIDER_VDR = "vdr";
    public final static String PROVIDER_INERTIAL = "inertial";
    public final static String PROVIDER_BLUETOOTH_FLP = "bluetooth-flp";

    /**
     * Values for coordinateType; a new instance starts at 0, meaning WGS84, until a factory or
     * setter changes it.
     */
    public final static int COORDINATE_TYPE_WGS84 = 0;
    public final static int COORDINATE_TYPE_GCJ02 = 1;

    private double longitude;
    private double latitude;

    // 海拔
    private double altitude;
    // 定位时的毫秒数
    private long timestamp;
    /**
     * Milliseconds on the boot-based SystemClock timeline, unaffected by wall-clock changes,
     * whereas timestamp is copied from the source's own time field; for Location inputs it comes
     * from getSystemLocationElapsedRealtime.
     */
    private long elapsedRealtime;
    // 定位精度。单位：米
    private float accuracy;
    // 航迹方向（范围：[0,360.0)）
    private float bearing;
    // 速度。单位：米/秒
    private float speed;
    // 定位来源
    private String provider;

    // 定位策略
    private String strategy;

    // 坐标系
    private int coordinateType;

    // vdr船头角
    private float vdrBearing = -1;
    // vdr角度置信度
    private float vdrBearingConfidence = -1;
    // 静止状态
    private int staticStatus = -1;

    // 精简后的策略
    private String simplifiedStrategy;

    /**
     * Stays -1 unless transInternalLocation2FLP copies a version from InternalLocation.
     */
    private int flpStrategyVersion = -1;

    //选路识别能力
    private int vdrAllSceneConfidence4Use =1; //0为不具备 1为具备

    //线路方向
    private double lineDirection = -1.0;


    public int getVdrAllSceneConfidence4Use() {
        return vdrAllSceneConfidence4Use;
    }

    public void setVdrAllSceneConfidence4Use(int vdrAllSceneConfidence4Use) {
        this.vdrAllSceneConfidence4Use = vdrAllSceneConfidence4Use;
    }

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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    /**
     * Stays -1 unless transInternalLocation2FLP applied VDR data, which stores a raw bearing of 0
     * as 360.
     */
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

    public String getSimplifiedStrategy() {
        return simplifiedStrategy;
    }

    public void setSimplifiedStrategy(String simplifiedStrategy) {
        this.simplifiedStrategy = simplifiedStrategy;
    }

    public int getFlpStrategyVersion() {
        return flpStrategyVersion;
    }

    public void setFlpStrategyVersion(int flpStrategyVersion) {
        this.flpStrategyVersion = flpStrategyVersion;
    }

    public double getLineDirection() {
        return lineDirection;
    }

    public void setLineDirection(double lineDirection) {
        this.lineDirection = lineDirection;
    }



    @Override
    public String toString() {
        // Formats lon, lat and alt with 5 as the formatValue digit argument and accuracy, bearing
        // and speed with 2; elapsedRealtime, simplifiedStrategy, strategy version, line direction
        // and vdrAllSceneConfidence4Use are left out of the text.
        return "lon:" + LocationStrategyUtil.formatValue(longitude, 5) + ",lat:"
                + LocationStrategyUtil.formatValue(latitude, 5) + ",alt:"
                + LocationStrategyUtil.formatValue(altitude, 5) + ",ts:" + timestamp + ",acc:"
                + LocationStrategyUtil.formatValue(accuracy, 2) + ",ber:"
                + LocationStrategyUtil.formatValue(bearing, 2) + ",spd:"
                + LocationStrategyUtil.formatValue(speed, 2) + ",prd:" + provider + ",coortype:" + coordinateType
                + ",vb" + vdrBearing + ",vdc" + vdrBearingConfidence + ",vs" + staticStatus + ",strategy:" + strategy;
    }

    /**
     * Wraps a phone GPS fix: every measured field is copied as is, the provider is set to gps and
     * the coordinate type is set to GCJ02, while longitude and latitude are copied unchanged. The
     * location must be non-null, because its getters are called before the elapsed-time helper
     * runs.
     */
    public static FLPLocation transOriginGPS2FLP(Location location) {
        FLPLocation flpLocation = new FLPLocation();
        flpLocation.setLongitude(location.getLongitude());
        flpLocation.setLatitude(location.getLatitude());
        flpLocation.setAltitude(location.getAltitude());
        flpLocation.setBearing(location.getBearing());
        flpLocation.setSpeed(location.getSpeed());
        flpLocation.setAccuracy(location.getAccuracy());
        flpLocation.setTimestamp(location.getTime());
        flpLocation.setElapsedRealtime(getSystemLocationElapsedRealtime(location));
        // 设置provider位gps
        flpLocation.setProvider(PROVIDER_GPS);
        flpLocation.setCoordinateType(COORDINATE_TYPE_GCJ02);

        return flpLocation;
    }

    /**
     * Same copy as transOriginGPS2FLP, differing only in the bluetooth-gps provider, so the two
     * GPS sources can be told apart by provider string.
     */
    public static FLPLocation transBTGPS2FLP(Location location) {
        FLPLocation flpLocation = new FLPLocation();
        flpLocation.setLongitude(location.getLongitude());
        flpLocation.setLatitude(location.getLatitude());
        flpLocation.setAltitude(location.getAltitude());
        flpLocation.setBearing(location.getBearing());
        flpLocation.setSpeed(location.getSpeed());
        flpLocation.setAccuracy(location.getAccuracy());
        flpLocation.setTimestamp(location.getTime());
        flpLocation.setElapsedRealtime(getSystemLocationElapsedRealtime(location));
        flpLocation.setProvider(PROVIDER_BLUETOOTH_GPS);
        flpLocation.setCoordinateType(COORDINATE_TYPE_GCJ02);

        return flpLocation;
    }

    /**
     * Copies an FlpLocation field by field, keeps its provider name and picks the coordinate type
     * from it. Both strategy strings are built from the same flpLocal; isSingle feeds the second
     * argument of buildStrategy and targetProvider feeds the simplified strategy.
     */
    @Deprecated
    public static FLPLocation transVDRAndGPS2FLP(FlpLocation flpLocal, boolean isSingle, int targetProvider) {
        FLPLocation flpLocation = new FLPLocation();
        flpLocation.setLongitude(flpLocal.getLongitude());
        flpLocation.setLatitude(flpLocal.getLatitude());
        flpLocation.setAltitude(flpLocal.getAltitude());
        flpLocation.setBearing(flpLocal.getBearing());
        flpLocation.setSpeed(flpLocal.getSpeed());
        flpLocation.setAccuracy(flpLocal.getAccuracy());
        flpLocation.setTimestamp(flpLocal.getTime());
        flpLocation.setElapsedRealtime(flpLocal.getElapsedRealtime());
        flpLocation.setProvider(flpLocal.getProviderName());
        // Example: provider name inertial gives type 1 (GCJ02); gps, vdr or any other name gives
        // type 0 (WGS84).
        if (PROVIDER_INERTIAL.equals(flpLocation.getProvider())) {
            flpLocation.setCoordinateType(COORDINATE_TYPE_GCJ02);
        } else {
            flpLocation.setCoordinateType(COORDINATE_TYPE_WGS84);
        }

        // 构建直接输出的策略
        String strategy = LocationStrategyUtil.buildStrategy(flpLocal,
                isSingle, false, false);
        flpLocation.setStrategy(strategy);


        // 构建精简后的服务端策略
        String simplifiedStrategy = LocationStrategyUtil.buildSimplifiedStrategy(flpLocal, false, targetProvider);
        flpLocation.setSimplifiedStrategy(simplifiedStrategy);

        return flpLocation;
    }

    /**
     * Takes the position from the wrapper's fusion_lon_ and fusion_lat_ and the accuracy from its
     * accuracy field, and everything else from flpLocal. The result therefore combines the fused
     * point with the raw fix's altitude, bearing, speed and times. The provider is always flp and
     * the coordinate type is always GCJ02.
     */
    @Deprecated
    public static FLPLocation transFusedLocation2FLP(GPSInternalWrapper gIw, FlpLocation flpLocal, boolean isSingle, int targetProvider) {
        FLPLocation flpLocation = new FLPLocation();
        flpLocation.setLongitude(gIw.fusion_lon_);
        flpLocation.setLatitude(gIw.fusion_lat_);
        flpLocation.setAltitude(flpLocal.getAltitude());
        flpLocation.setBearing(flpLocal.getBearing());
        flpLocation.setSpeed(flpLocal.getSpeed());
        flpLocation.setAccuracy(gIw.accuracy);
        flpLocation.setTimestamp(flpLocal.getTime());
        flpLocation.setElapsedRealtime(flpLocal.getElapsedRealtime());
        flpLocation.setProvider(PROVIDER_FLP);
        flpLocation.setCoordinateType(COORDINATE_TYPE_GCJ02);

        // 构建直接输出的策略
        String strategy = LocationStrategyUtil.buildStrategy(flpLocal,
                true, isSingle, true);
        // buildStrategy receives true, isSingle, true here, whereas transVDRAndGPS2FLP passes
        // isSingle, false, false, so the two factories yield different strategy strings for the
        // same flpLocal.
        flpLocation.setStrategy(strategy);

        // 获取精简后的服务端策略
        String simplifiedStrategy = LocationStrategyUtil.buildSimplifiedStrategy(flpLocal, isSingle, targetProvider);
        flpLocation.setSimplifiedStrategy(simplifiedStrategy);

        return flpLocation;
    }

    /**
     * Copies all measured fields, the provider string, the coordinate type and the strategy
     * version straight from InternalLocation, then applies the VDR fields, then builds both
     * strategies. The parameters destProvider, strategyLevel, tmpGPSLocation, gpsAccuracy,
     * vdrLocation and vdrRecallState are used only for the simplified strategy.
     */
    public static FLPLocation transInternalLocation2FLP(InternalLocation internalLocation, int destProvider,
                                                        int strategyLevel, Location tmpGPSLocation, float gpsAccuracy, DidiVDRLocation vdrLocation, int vdrRecallState) {
        FLPLocation flpLocation = new FLPLocation();
        flpLocation.setLongitude(internalLocation.getLongitude());
        flpLocation.setLatitude(internalLocation.getLatitude());
        flpLocation.setAltitude(internalLocation.getAltitude());
        flpLocation.setBearing(internalLocation.getBearing());
        flpLocation.setSpeed(internalLocation.getSpeed());
        flpLocation.setAccuracy(internalLocation.getAccuracy());
        flpLocation.setTimestamp(internalLocation.getTimestamp());
        flpLocation.setElapsedRealtime(internalLocation.getElapsedRealtime());
        flpLocation.setProvider(internalLocation.getProviderString());
        flpLocation.setCoordinateType(internalLocation.getCoordinateType());
        flpLocation.setFlpStrategyVersion(internalLocation.getFlpStrategyVersion());

        // VDR fields are applied only when InternalLocation reports a non-negative bearing or
        // static status; otherwise the -1 defaults remain. Once inside this block, all three
        // values are copied even if one of them is negative.
        if (internalLocation.getVdrBearing() >= 0 || internalLocation.getStaticStatus() >= 0) {
            // vdr角度
            float vdrBearing = internalLocation.getVdrBearing();
            // A bearing of exactly 0 is stored as 360, so 0 is never written here; for example 0
            // becomes 360 while 12.5 stays 12.5.
            flpLocation.setVdrBearing(vdrBearing == 0 ? 360 : vdrBearing);
            // vdr角度置信度
            flpLocation.setVdrBearingConfidence(internalLocation.getVdrBearingConfidence());
            // vdr静止状态
            flpLocation.setStaticStatus(internalLocation.getStaticStatus());
        }
        // Copied unconditionally, so it overwrites the default of 1 even when the VDR block above
        // was skipped.
        flpLocation.setVdrAllSceneConfidence4Use(internalLocation.getVdrAllSceneConfidence4Use());


        // 构建直接输出的策略
        String strategy = LocationStrategyUtil.buildStrategy(internalLocation);
        flpLocation.setStrategy(strategy);

        // 构建直接输出的精简后的服务端策略
        final String simplifiedStrategy = LocationStrategyUtil.buildSimplifiedStrategy(internalLocation, destProvider,
                strategyLevel, tmpGPSLocation, gpsAccuracy, vdrLocation, vdrRecallState);
        flpLocation.setSimplifiedStrategy(simplifiedStrategy);

        return flpLocation;
    }

    /**
     * Gives a boot-based time in milliseconds for a Location. On API 17 and later it divides
     * getElapsedRealtimeNanos by 1,000,000, e.g. 5,250,000,000 ns gives 5250 ms. Below API 17,
     * where that method does not exist, or for a null location, it falls back to the current
     * elapsedRealtime, which is the time of conversion rather than the time of the fix.
     */
    private static long getSystemLocationElapsedRealtime(Location location) {
        long elapsedRealtime;
        if (location == null || Build.VERSION.SDK_INT < 17) {
            elapsedRealtime = SystemClock.elapsedRealtime();
        } else {
            elapsedRealtime = location.getElapsedRealtimeNanos() / 1000000;
        }
        return elapsedRealtime;
    }
}

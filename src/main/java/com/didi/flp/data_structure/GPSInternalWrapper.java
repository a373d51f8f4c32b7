/*
 * Per-fix working record for map matching, smoothing and VDR-based direction handling, exposed as
 * public mutable fields that later processing reads and fills. The Location constructor copies the
 * raw GPS fix, records a statistics source and derives the VDR angle, recall state, standalone
 * flag and acceleration flag. The deprecated FlpLocation constructor does the same after
 * converting the coordinates through CoordTransform. Both allocate every matching map as a
 * ConcurrentHashMap, which rejects null keys and values; the no-argument constructor allocates
 * only the three String-keyed maps and leaves the Long-keyed maps and point2Links null.
 */
package com.didi.flp.data_structure;

import android.location.Location;

import com.didi.flp.v2.GpsSourceUtils;
import com.didi.flp.util.CoordTransform;
import com.didi.vdr.entity.DidiVDRLocation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GPSInternalWrapper {
    /**
     * Whole seconds from integer division of systimeMs, not the GPS fix time; e.g. 1,700,999 ms
     * becomes 1700 s.
     */
    public long timeStamp = 0;   //gps time_stamp in second
    public double lon = 0;
    public double lat = 0;
    public float speed = 0;      // gps_speed
    public float accuracy = 0;
    public float bearing = 0;
    public float locDirection = 0;
    private int coordinateType = 1;
    // Mapmatch
    public double fusion_lon = 0;
    public double fusion_lat = 0;
    public Map<String, Float> obsMatrix = null; //<g_index + _ + link_id, score>
    public Map<String, Map<String, Float>> transMatrix = null;  //<g_index + _ + link_id, <g_index + _ + link_id, score>>
    public Map<String, Float> viterbi = null;  //<g_index + _ + link_id, score>
    public LocationHistory matchLink = null;
    public boolean fused = false;
    public int flpSource4Statistics = 1; //统计使用的定位来源

    // smooth
    public LocationHistory smoothLink = null;
    public int smoothCount = 0;

    /**
     * Long-keyed counterparts of the String-keyed match fields above; their maps exist only after
     * one of the constructors that take arguments.
     */
    public double fusion_lon_ = 0;
    public double fusion_lat_ = 0;
    // for mapmatch
    public Map<Long, Float> obsMatrix_ = null;
    public boolean fused_ = false;
    public Long matchLink_ = null;
    // for Viterbi tracing best path
    public Map<Long, Map<Long, Float>> transMatrix_ = null;
    public Map<Long, Float> viterbi_ = null;

    // candidate point -> links
    public Map<Long, LocationThresholds> point2Links = null;

    /**
     * Match statistics stay at -1 until later processing fills them.
     */
    public float angleDiffs50 = -1;   // mm allAngleDiffs50;
    public float angleDiffs80 = -1;   // mm allAngleDiffs80;
    public float dists50 = -1;        // mm allDists50;
    public float dists80 = -1;        // mm allDists80;
    public float verticalDist50 = -1; // mm VerticalDist50;
    public float planCount = -1;
    public int smoothCount_ = 0;

    // Link Kernel
    public int retainDist = 15;

    // kalman restrain
    public boolean isRestrain = false;

    // adjust logic
    public boolean isContainMainSideRoad = false;

    // VDR
    public float vdrAngle = -1;
    /**
     * Keeps 361 unless the recall state is 0, 2 or 3, so 361 marks that no angle change was taken
     * from VDR.
     */
    public float vdrAngleChange = 361.0f; // 相邻两次定位角度变化
    public boolean standalone = false;    // 无依托状态
    public int vdrRecallState = -1;       // 航迹回溯状态
    public float isVdrAngle = 0.0f;       // 是否用vdr定位角度

    public GPSInternalWrapper() {
        obsMatrix = new ConcurrentHashMap<String, Float>();
        transMatrix = new ConcurrentHashMap<String, Map<String, Float>>();
        viterbi = new ConcurrentHashMap<String, Float>();
    }

    public GPSInternalWrapper(Location gps, DidiVDRLocation vdrLocation, Long systimeMs) {
        // Only source codes 11 and 12 are kept; any other code is recorded as 1.
        int gpsSource = GpsSourceUtils.getGpsSource(gps);
        if(gpsSource == 11){
            flpSource4Statistics =  11;
        } else {
            if(gpsSource == 12){
                flpSource4Statistics =  12;
            } else {
                flpSource4Statistics =  1;
            }
        }

        // systimeMs is unboxed for the division, so it must not be null.
        timeStamp = systimeMs / 1000;
        lon = gps.getLongitude();
        lat = gps.getLatitude();
        speed = gps.getSpeed();
        bearing = gps.getBearing();
        accuracy = gps.getAccuracy();

        // mapmatch template
        obsMatrix  = new ConcurrentHashMap<String, Float>();  // link_id to probability
        transMatrix = new ConcurrentHashMap<String, Map<String, Float>>(); // link_id to probability
        viterbi = new ConcurrentHashMap<String, Float>();

        obsMatrix_ = new ConcurrentHashMap<Long, Float>();
        transMatrix_ = new ConcurrentHashMap<Long, Map<Long, Float>>();
        viterbi_ = new ConcurrentHashMap<Long, Float>();

        point2Links = new ConcurrentHashMap<Long, LocationThresholds>();

        // VDR 用gps角度
        if(vdrLocation != null && vdrLocation.vdr_bearing >= 0) {
            vdrAngle = vdrLocation.vdr_bearing;
        } else {
            vdrAngle = bearing;
        }
        if(vdrLocation != null) {
            vdrRecallState = vdrLocation.vdr_recall_state;
            if(vdrRecallState == 0 || vdrRecallState == 2 || vdrRecallState == 3) {
                vdrAngleChange = vdrLocation.vdr_angle_diff;
            }
            // Requires both VDR static status 1 and a GPS speed under 0.2 m/s; a speed of 0.5
            // leaves it false even when VDR reports static.
            standalone = vdrLocation.staticStatus == 1 && (speed < 0.2);
            // 加速(主要是主-辅路定位)
            if( vdrLocation.as[0] >= 2) {
                isVdrAngle = 1.0f;
            }
        }
    }

    /**
     * Deprecated path from FlpLocation: converts longitude and latitude through CoordTransform
     * before storing them, takes the VDR values from the FlpLocation itself and leaves
     * flpSource4Statistics at its default of 1.
     */
    @Deprecated
    public GPSInternalWrapper(FlpLocation gps, Long systimeMs) {
        double[] fused = CoordTransform.transformCoordinate(gps.getLongitude(), gps.getLatitude());

        timeStamp = systimeMs / 1000;
        // fused[0] is stored as the longitude and fused[1] as the latitude.
        lon = fused[0];
        lat = fused[1];
        speed = gps.getSpeed();
        bearing = gps.getBearing();
        accuracy = gps.getAccuracy();

        // mapmatch template
        obsMatrix  = new ConcurrentHashMap<String, Float>();  // link_id to probability
        transMatrix = new ConcurrentHashMap<String, Map<String, Float>>(); // link_id to probability
        viterbi = new ConcurrentHashMap<String, Float>();

        obsMatrix_ = new ConcurrentHashMap<Long, Float>();
        transMatrix_ = new ConcurrentHashMap<Long, Map<Long, Float>>();
        viterbi_ = new ConcurrentHashMap<Long, Float>();

        point2Links = new ConcurrentHashMap<Long, LocationThresholds>();

        // VDR 用gps角度
        if(gps.getVdrBearing() >= 0) {
            vdrAngle = gps.getVdrBearing();
        } else {
            vdrAngle = bearing;
        }
        vdrRecallState = gps.getVdrRecallState();
        if(vdrRecallState == 0 || vdrRecallState == 2 || vdrRecallState == 3) {
            vdrAngleChange = gps.getVdrAngleDiff();
        }
        standalone = gps.getStaticStatus() == 1 && (speed < 0.2);
        // 加速(主要是主-辅路定位)
        if( gps.getAccelStatus() >= 2) {
            isVdrAngle = 1.0f;
        }
    }

}

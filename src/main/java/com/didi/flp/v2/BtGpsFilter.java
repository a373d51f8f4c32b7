/*
 * Decides whether a fresh GPS fix should be dropped in favour of a recent Bluetooth location. A
 * singleton, created on the first getInstance call, copies six integer thresholds from FlpConfig
 * into static fields once. shouldFilter then applies its gates in a fixed order: the Bluetooth
 * provider and the age of that fix, a budget of filtered fixes, and the straightness and time
 * continuity of the recent history. After those come the bearing deviation, implied speed and HDOP
 * of the GPS fix. Only when every enabled check passes does it log, send an Omega event, count the
 * fix in filterIndex and return true; resetFilterIndex reopens the budget.
 */
package com.didi.flp.v2;

import android.location.Location;
import android.os.SystemClock;

import com.didi.flp.util.CoordTransform;
import com.didi.flp.util.FlpConfig;
import com.didi.flp.util.LocationStrategyUtil;
import com.didi.flp.data_structure.FLPLocation;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BtGpsFilter {
    private static double filterAngleMax;
    private static double filterSpeedMax;
    private static double filterHdopMax;
    /**
     * Overwritten from config whenever the config array exists; when it is null filterCountMax
     * stays 0, so shouldFilter returns before these defaults are ever read.
     */
    private static double locLineAngleChangedMax = 9;
    private static double locLineCount = 3;
    private static int filterCountMax = 0;
    /**
     * Largest allowed gap, in elapsed-realtime milliseconds, between consecutive history points;
     * this one is not configurable.
     */
    private static long historyTimeGapMax = 2000;

    /**
     * Fixes filtered since the last resetFilterIndex; once it reaches filterCountMax no more fixes
     * are filtered.
     */
    private int filterIndex = 0;

    private BtGpsFilter(){
        // Expects at least six entries, in the order count, speed, hdop, line angle change, line
        // point count and bearing angle; a shorter array throws here.
        int[] confInit = FlpConfig.getInstance().getBtFilterConfig();
        if (confInit == null) {
            filterCountMax = 0;
        } else {
            filterCountMax = confInit[0];
            filterSpeedMax = confInit[1];
            filterHdopMax = confInit[2];
            locLineAngleChangedMax = confInit[3];
            locLineCount = confInit[4];
            filterAngleMax = confInit[5];
        }
        LocationStrategyUtil.forceLog("flpsdk_filter_gps_using_bt_loc:FILTER_COUNT_MAX = "+filterCountMax +
                " FILTER_SPEED_MAX = "+filterSpeedMax +
                " FILTER_HDOP_MAX = "+filterHdopMax +
                " LOC_LINE_ANGLE_CHANGED_MAX = "+locLineAngleChangedMax +
                " LOC_LINE_COUNT = "+locLineCount +
                " FILTER_ANGLE_MAX = "+filterAngleMax +
                " ");
    }

    public static BtGpsFilter getInstance(){
        return InstanceHolder.INSTANCE;
    }
    private static class InstanceHolder {
        private static BtGpsFilter INSTANCE = new BtGpsFilter();
    }

    /**
     * Returns true when gpsLocation should be discarded. historyLocations and gpsLocation must be
     * non-null once the early gates pass, and a filterHdop of zero or below skips the HDOP check.
     */
    public boolean shouldFilter(ArrayList<FLPLocation> historyLocations, FLPLocation btLocation,
                                Location gpsLocation, double filterHdop) {
        if(btLocation == null) {
            return false;
        }
        if ( !btLocation.getProvider().equals("bluetooth-gps") && !btLocation.getProvider().equals("bluetooth-flp")) {
            return false;
        }
        // Age of the Bluetooth fix in milliseconds; it is also the time base for the speed check,
        // so a fix older than 1300 ms is never used.
        long tunnelSyncTime = SystemClock.elapsedRealtime() - btLocation.getElapsedRealtime();
        if(tunnelSyncTime > 1300) {
            LocationStrategyUtil.forceLog("[FilterGpsInUsingBtLocEstimator] : not filter timegap = " + tunnelSyncTime);
            return false;
        }
        // Budget gate: with filterCountMax 3, calls at filterIndex 0, 1 and 2 may filter, after
        // which every call returns false until the index is reset.
        if(0 == filterCountMax || filterIndex >= filterCountMax) {
            LocationStrategyUtil.forceLog("[FilterGpsInUsingBtLocEstimator] : not filter mFilterGpsIndex = " + filterIndex);
            return false;
        }
        boolean curGpsUpdated = true;
        // With all four checks disabled nothing could reject a fix, so filtering is switched off
        // instead of filtering every fix.
        if (locLineCount <= 0 && filterAngleMax <= 0 && filterSpeedMax <= 0 && filterHdopMax <= 0) {
            return false;
        }

        //最后几个点需要是直线，并且都满足间隔小于2s
        if(locLineCount > 0 && historyLocations.size() < locLineCount){
            LocationStrategyUtil.forceLog("[FilterGpsInUsingBtLocEstimator] :not filter  history location " +
                    "count  = " + historyLocations.size());
            curGpsUpdated = false;
        } else {
            // Compares the last locLineCount points pairwise: with locLineCount 3 and 5 points, i
            // runs 4 then 3, checking pairs (4,3) and (3,2). When locLineCount is 0 or below the
            // loop body never runs.
            for(int i = historyLocations.size() - 1; i > historyLocations.size() - locLineCount; i--){
                FLPLocation loc = historyLocations.get(i);
                FLPLocation lastLoc = historyLocations.get(i - 1);
                final double locDirection = loc.getLineDirection();
                final double lastLocDirection = lastLoc.getLineDirection();
                // A negative line direction marks a point whose heading is unknown, and that
                // counts as not straight.
                if(locDirection < 0 || lastLocDirection < 0) {
                    LocationStrategyUtil.forceLog("[FilterGpsInUsingBtLocEstimator] : not filter history "
                            + "location not sure line");
                    curGpsUpdated = false;
                    break;
                } else if(locLineAngleChangedMax > 0
                        && CoordTransform.angleDiff(locDirection, lastLocDirection) > locLineAngleChangedMax){
                    LocationStrategyUtil.forceLog("[FilterGpsInUsingBtLocEstimator] : not filter history "
                            + "location not line");
                    curGpsUpdated = false;
                    break;
                } else if(loc.getElapsedRealtime() - lastLoc.getElapsedRealtime() > historyTimeGapMax){
                    LocationStrategyUtil.forceLog("[FilterGpsInUsingBtLocEstimator] : not filter history "
                            + "location time not continues");
                    curGpsUpdated = false;
                    break;
                }
            }
        }
        //分别计算速度、hdop和偏角
        if(curGpsUpdated){
            // The -1 values stay in the log and the Omega event when their check is disabled or
            // never reached.
            double angle = -1;
            double gpsSpeed = -1;

            final double btLon = btLocation.getLongitude();
            final double btLat = btLocation.getLatitude();

            //偏角判断
            if(filterAngleMax > 0) {
                // Bearing from the Bluetooth fix to the GPS fix, compared with the Bluetooth
                // heading; the GPS fix is kept unless it lies at least filterAngleMax off that
                // heading.
                double angleSectionAim = CoordTransform.bearing(btLon, btLat, gpsLocation.getLongitude(),
                        gpsLocation.getLatitude());
                final double lastLocDirection = btLocation.getLineDirection();
                if (lastLocDirection < 0) {
                    curGpsUpdated = false;
                    LocationStrategyUtil.forceLog("[FilterGpsInUsingBtLocEstimator] : not filter last location " +
                            "line direction <0");
                } else {
                    angle = CoordTransform.angleDiff(angleSectionAim, lastLocDirection);
                    if(angle < filterAngleMax){
                        curGpsUpdated = false;
                        LocationStrategyUtil.forceLog("[FilterGpsInUsingBtLocEstimator] : not filter angleDiff = "
                                + angle);
                    }
                }
            }

            //速度判断
            if(curGpsUpdated) {
                // Implied speed is the distance between the two fixes divided by the Bluetooth fix
                // age. For example, a distance of 30 with an age of 500 ms gives 60 per second. An
                // age of 0 yields an infinite or NaN speed, which never compares below
                // filterSpeedMax.
                double timeDifInSec = (double) tunnelSyncTime / 1000;
                double distance = CoordTransform.distance(btLon, btLat, gpsLocation.
                        getLongitude(), gpsLocation.getLatitude());
                gpsSpeed = distance / timeDifInSec;
                if(filterSpeedMax > 0 && gpsSpeed < filterSpeedMax){
                    curGpsUpdated = false;
                    LocationStrategyUtil.forceLog("[FilterGpsInUsingBtLocEstimator] : not filter speed = " + gpsSpeed);
                }
            }

            //hdop判断
            if(curGpsUpdated) {
                // Only an HDOP above zero and below the limit keeps the fix; an unknown HDOP (zero
                // or below) does not stop filtering.
                if(filterHdopMax > 0 && filterHdop > 0 && filterHdop < filterHdopMax){
                    curGpsUpdated = false;
                    LocationStrategyUtil.forceLog("[FilterGpsInUsingBtLocEstimator] : not filter hdop = "
                            + filterHdop);
                }
            }
            if(curGpsUpdated){
                LocationStrategyUtil.forceLog("filter gps:gps_lon ="+gpsLocation.getLongitude()
                        + " gps_lat ="+gpsLocation.getLatitude()
                        + " speed = "+gpsSpeed
                        + " index = "+ filterIndex
                        + " timeGap = "+tunnelSyncTime
                        + " angleDiff = "+angle
                        + " hdop = "+filterHdop
                        + " ");
                // The event is sent before the increment, so the reported index is zero-based.
                reportFilterEvent(gpsSpeed, filterIndex, tunnelSyncTime, angle, filterHdop);
                ++filterIndex;
                return true;
            }
        }
        return false;
    }

    // 上报 omega 过滤事件
    private void reportFilterEvent(double speed, int mFilterIndex, long tunnelTimeGp, double
            angleDiff, double hdop) {
        // angle_diff is reported as -1 when the bearing check was disabled.
        Map<String, Object> params = new HashMap<>();
        params.put("angle_diff", String.valueOf(angleDiff));
        params.put("filter_index", String.valueOf(mFilterIndex));
        params.put("hdop", String.valueOf(hdop));
        params.put("speed", String.valueOf(speed));
        params.put("time_gap", String.valueOf(tunnelTimeGp));
        OmegaSDK.trackEvent("tech_locsdk_filter_gps_using_bt_loc", params);
    }
    /**
     * Returns the budget to zero so filtering can happen again; callers decide when that should
     * be.
     */
    public void resetFilterIndex(){
        if(filterIndex != 0){
            filterIndex = 0;
        }
    }
}

/*
 * Declares the Java side of the flp-native-v2p library. The static block loads the library and
 * runs init once, when the class is first used. A failure there is only logged; if the library did
 * not load, any native method called afterwards throws UnsatisfiedLinkError. Every method declares
 * Throwable, so callers have to catch it, as FishboneQuery does around queryLinkByRec.
 */
package com.didi.flp.v2;

import android.location.Location;

import com.didi.flp.util.LocationStrategyUtil;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Pos2TunnelDistResult;
import com.didi.flp.v2.entity.InternalLocation;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 将JNI调用提成Utils
 */
public class JniUtils {
    static {
        try {
            System.loadLibrary("flp-native-v2p");
            // init runs right after loading and inside the same try, so a failed load skips it,
            // and an init failure is logged the same way.
            init();
        } catch (Throwable e) {
            LocationStrategyUtil.forceLog("[FLP] --> load so exception : " + e.toString());
        }
    }

    public static native boolean initObsModel(String modelPath) throws Throwable;

    // 模型加载
    public static native boolean initModel(String modelPath) throws Throwable;

    public static native float predictObs(float[] obsPredictFeature) throws Throwable;

    public static native float predictQuality(float[] qualFeature) throws Throwable;

    public static native void init() throws Throwable;

    public static native int getLinkCount() throws Throwable;

    public static native void updateVDRLocation(DidiVDRLocation vdrLocation) throws Throwable;

    public static native void updateNetLocation(NetLocation netLocation) throws Throwable;

    public static native Location getRelativeBtLocation(ArrayList<Location> locations, FLPLocation netLoc) throws Throwable;

    public static native boolean useBtLoc(ArrayList<Location> locations) throws Throwable;

    public static native boolean isJump4Gps(Location btLocation, long now) throws Throwable;

    public static native void updateQuality(long timeUnix, int quality) throws Throwable;

    public static native void updateGps(Location gpsLocation, long timeUnix) throws Throwable;

    public static native void updateTunnelStatusAndSource(int type, int usage) throws Throwable;

    public static native void updateTunnelStatus(int type) throws Throwable;

    public static native void updateMM(VDRLinkInfo vdrLoc) throws Throwable;

    public static native void setTunnelGeoPoints(GeoPoint[] geoPoints) throws Throwable;

    public static native void startFlp() throws Throwable;

    public static native void stopFlp() throws Throwable;

    public static native void freeModel() throws Throwable;

    public static native int[][] calcTransProbability(LinkBrief[] candLinks, long[] prevPoint, long[] crntPoint) throws Throwable;

    public static native InternalLocation getFuseLocation() throws Throwable;

    public static native boolean inTunnelByFlpEstimate() throws Throwable;

    /**
     * Called by FishboneQuery's task with the four values from CoordTransform.toRect, in the same
     * order NativeUtils.queryFishbone passes them.
     */
    public static native LinkBrief[] queryLinkByRec(int level, int minCol, int maxCol, int maxRow) throws Throwable;

    public static native Pos2TunnelDistResult mapPos2TunnelDist(Location gpsTunnel) throws Throwable;

    public static native boolean inContinuousTunnel() throws Throwable;

    public static native void setInertialConfig(boolean enableIps, Map<String, String> motionConfig) throws Throwable;

    public static native void lostGps() throws Throwable;

    public static native void forceNotFusionOnBadGps() throws Throwable;
}

/*
 * Wraps the VdrManager and SensorTrace singletons behind one lazily created instance. init must
 * run first: it obtains VdrManager with the sensor handler and initialises SensorTrace. Most later
 * methods check for null, so calls made before init do nothing, while registerVdrListener assumes
 * init has run. Locations, GPS status, NMEA events, link info, tunnel state and FLP results are
 * forwarded to one or both components. getVdrLocation passes on only results tagged with src 1 or
 * 2.
 */
package com.didi.flp.v2;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Handler;

import com.didi.flp.FlpLogger;
import com.didi.flp.util.FlpConfig;
import com.didi.flp.util.LocationStrategyUtil;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.vdr.SensorTrace;
import com.didi.vdr.VdrLogListener;
import com.didi.vdr.VdrManager;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.FLPPosition;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.Map;

/**
 * Vdr 模块相关的所有逻辑
 *
 * 所有与 SensorTrace 相关初始化/更新等
 */
public class VdrManagerWrapper {
    private static class InstanceHolder {
        static final VdrManagerWrapper INSTANCE = new VdrManagerWrapper();
    }

    private VdrManagerWrapper() {}

    public static VdrManagerWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private VdrManager vdrManager;
    private SensorTrace sensorTrace;
    private Context context;

    /**
     * Calling init again reassigns the context and both references and initialises SensorTrace
     * once more.
     */
    void init(Context context, Handler sensorHandler) {
        this.context = context;

        vdrManager = VdrManager.getInstance(context, sensorHandler, true);
        sensorTrace = SensorTrace.getInstance();
        sensorTrace.init(this.context, sensorHandler);
    }

    void setSensorConfig(String config) {
        if (sensorTrace != null) {
            sensorTrace.setConfig(config);
        }
    }

    void setVdrConfig(String config) {
        if (vdrManager != null) {
            vdrManager.setConfig(config);
        }
    }

    /**
     * Routes VDR info and error messages to the given logger, which must be non-null; init must
     * have run first.
     */
    void registerVdrListener(final FlpLogger logger) {
        VdrLogListener listener = new VdrLogListener() {

            @Override
            public void onInfo(String msg) {
                logger.logInfo(msg);
            }

            @Override
            public void onError(String msg) {
                logger.logError(msg);
            }
        };
        vdrManager.setLogListener(listener);
    }

    // 开启/关闭SensorTrace
    synchronized void startSensorTrace() {
        // Synchronized with stopSensorTrace so a start and a stop never interleave; a reference
        // time of zero or below leaves tracing off.
        long ref_time = FlpConfig.getInstance().getSensorTraceRefTime();
        if (sensorTrace != null && ref_time > 0) {
            sensorTrace.setRefTime(ref_time);
            sensorTrace.start();
            LocationStrategyUtil.forceLog("[FLP.VDR] --> start sensor trace with " + ref_time);
        }
    }

    synchronized void stopSensorTrace() {
        if (sensorTrace != null) {
            sensorTrace.stop();
            LocationStrategyUtil.forceLog("[FLP.VDR] --> stop sensor trace at "+System.currentTimeMillis());
        }
    }

    /**
     * SensorTrace sees each location before VdrManager does; either one is skipped if init has not
     * run.
     */
    void onLocation(Location loc) {
        if (sensorTrace != null) {
            sensorTrace.onLocation(loc);
        }
        if (vdrManager != null) {
            vdrManager.onLocation(loc);
        }
    }

    void onGpsStatus(GpsStatus gpsStatus) {
       if (sensorTrace != null) {
           sensorTrace.onGpsStatus(gpsStatus);
       }
    }

    void onTimedEvent(long lastGPSTime, String nmeaSentence) {
        if (sensorTrace != null) {
            sensorTrace.onTimedEvent(lastGPSTime, nmeaSentence);
        }
    }

    void updateLinkInfo(VDRLinkInfo vdrLoc) {
        if (vdrManager != null) {
            vdrManager.updateLinkInfo(vdrLoc);
        }
    }

    void updateTunnelStatus(int status) {
        if (vdrManager != null) {
            // Only vdrManager is checked, which is enough because init sets both fields together.
            vdrManager.updateTunnelStatus(status);
            sensorTrace.updateTunnelStatus(status);
        }
    }

    public void startVdr() {
        // Only VdrManager is started here; SensorTrace has its own start and stop methods above.
        if (null != vdrManager) {
            vdrManager.start();
        }
    }

    public void stopVdr() {
        if (null != vdrManager) {
            vdrManager.stop();
        }
    }

    public void setTunnelGeoPoints(GeoPoint[] g) {
        if (vdrManager != null) {
            vdrManager.setTunnelGeoPoints(g);
        }
    }

    public void setInertialConfig(boolean allow, Map<String, String> cfg) {
        if (vdrManager != null) {
            vdrManager.setInertialConfig(allow, cfg);
        }
    }

    void updateTunnelSource(int sourceType) {
        if(vdrManager != null) {
            // Same pairing as updateTunnelStatus: SensorTrace gets the value only when vdrManager
            // exists.
            vdrManager.updateTunnelSource(sourceType);
            sensorTrace.updateTunnelSource(sourceType);
        }
    }

    /**
     * 将 FLP 定位结果传给 VdrManager
     */
    public void feedPosition(FLPLocation position) {
        // Copies position, time, accuracy, bearing and coordinate type, plus the strategy version,
        // into an FLPPosition; position must be non-null.
        if(vdrManager != null) {
            FLPPosition flpPosition = new FLPPosition(position.getLongitude(), position.getLatitude(),
                    position.getTimestamp(), position.getAccuracy(), position.getBearing(),
                    position.getCoordinateType());

            flpPosition.setFlpStrategyVersion(position.getFlpStrategyVersion());
            vdrManager.feedPosition(flpPosition);
        }
    }

    public DidiVDRLocation getVdrLocation() {
        if (vdrManager != null) {
            DidiVDRLocation result = vdrManager.getVdrLocation();

            if (result != null) {
                // Any src other than 1 or 2 is logged and treated as no location, the same as a
                // null result.
                if(result.src != 1 && result.src != 2) {
                    LocationStrategyUtil.forceLog("[FLP.VDR] --> VDRManager2.getVDRLocation src tag invalid:"+ result.src);
                    return null;
                }
                return result;
            }
        }
        return null;
    }
}

// Plain stand-in for the VDR (dead-reckoning) engine, a native engine that is not rebuilt: it keeps
// its settings and whether it runs, and never produces a dead-reckoned position.
package com.didi.vdr;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.FLPPosition;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.Map;

public final class VdrManager {

    private static VdrManager instance;
    private String config;
    private VdrLogListener logListener;
    private boolean running;

    private VdrManager() {
    }

    public static synchronized VdrManager getInstance(Context context, Handler handler, boolean useSensors) {
        if (instance == null) {
            instance = new VdrManager();
        }
        return instance;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setLogListener(VdrLogListener listener) {
        logListener = listener;
    }

    public void start() {
        running = true;
        if (logListener != null) {
            logListener.onInfo("[VDR] start: no dead-reckoning engine on this host");
        }
    }

    public void stop() {
        running = false;
    }

    public void onLocation(Location location) {
    }

    public void updateLinkInfo(VDRLinkInfo linkInfo) {
    }

    public void updateTunnelStatus(int status) {
    }

    public void updateTunnelSource(int sourceType) {
    }

    public void setTunnelGeoPoints(GeoPoint[] points) {
    }

    public void setInertialConfig(boolean allow, Map<String, String> config) {
    }

    public void feedPosition(FLPPosition position) {
    }

    /** No dead-reckoned position: the engine is not here. */
    public DidiVDRLocation getVdrLocation() {
        return null;
    }
}

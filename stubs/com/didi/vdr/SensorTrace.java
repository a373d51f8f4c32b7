// Plain stand-in for the VDR engine's sensor trace recorder (part of the native engine, not
// rebuilt): it keeps its settings and whether it records, and records nothing.
package com.didi.vdr;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Handler;

public final class SensorTrace {

    private static final SensorTrace INSTANCE = new SensorTrace();
    private String config;
    private long refTime;
    private boolean recording;

    private SensorTrace() {
    }

    public static SensorTrace getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Handler handler) {
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setRefTime(long refTime) {
        this.refTime = refTime;
    }

    public void start() {
        recording = true;
    }

    public void stop() {
        recording = false;
    }

    public void onLocation(Location location) {
    }

    public void onGpsStatus(GpsStatus status) {
    }

    public void onTimedEvent(long lastGpsTime, String event) {
    }

    public void updateTunnelStatus(int status) {
    }

    public void updateTunnelSource(int sourceType) {
    }
}

/*
 * A positioning engine that feeds phone accelerometer, gyroscope, magnetometer, pressure, GPS and
 * FLP samples into the native VDRUtils layer and reads back a fused DidiVDRLocation. start() must
 * succeed before updateGps, updateFlp and getLocation do anything. Sensor samples arrive through
 * the listener registered with VdrSensorManager, and each handler repairs irregular sample
 * intervals before forwarding them. The accumulated accelerometer interval, accelTimeUs, is the
 * shared clock: it timestamps GPS and FLP input and advances lastGpsTimeUs, which getLocation
 * reports. When enabled, a TCN model is downloaded, license-checked and handed to VDRUtils, with
 * timed retries and a reload triggered by connectivity when offline.
 */
package com.didi.vdr.v2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.didi.aoe.didivdr.AoeSDK;
import com.didi.aoe.maplib.IFXLicenseManger;
import com.didi.vdr.VdrEngine;
import com.didi.vdr.ModelFileHelper;
import com.didi.vdr.entity.CarAttitude;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.EKFVdrPosition;
import com.didi.vdr.entity.FLPPosition;
import com.didi.vdr.entity.GPSData;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.Speed;
import com.didi.vdr.entity.VDRElevatedRoadDecRes;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didi.vdr.entity.VDRPosition;
import com.didi.vdr.VdrLogger;
import com.didi.vdr.VdrReporter;
import com.didi.vdr.TcnConfig;
import com.didi.vdr.VdrConfig;
import com.didi.vdr.VdrDataListener;
import com.didi.vdr.VdrSensorManager;
import com.didi.vdr.VdrEvent;
import com.didichuxing.apollo.sdk.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VDR V2P 引擎。
 * - 使用 VDRUtils 初始化 VDR，并更新 IMU/GPS/FLP 数据
 */
public class VdrV2pEngine extends VdrEngine {


    /**
     * Static, so the switch read by the most recently constructed engine applies to every
     * instance.
     */
    private static boolean tcnEnabled = false;
    /**
     * VDR 算法版本
     */
    private float vdrVersion = 0;
    /**
     * Stays null when the constructor gets a null context, and then nothing else in the
     * constructor runs.
     */
    private Context context;
    private boolean running=false;
    private String phoneType = "";

    // 累积的 IMU 时间戳（单位：us）
    private long accelTimeUs = 0;

    /**
     * Set by enableSensors and cleared by disableSensors, so it is non-null only while this
     * engine's listener is registered.
     */
    private VdrSensorManager sensorManager;
    /**
     * Per-sensor sample buffers for estimateGap; each collects in-range intervals until 200 are
     * present, then is averaged and cleared.
     */
    private List<Float> accelGaps = new ArrayList<>();
    private List<Float> gyroGaps = new ArrayList<>();
    private List<Float> magGaps = new ArrayList<>();

    /**
     * Intervals above maxGapMs * gapFactor = 100000, in the same unit as values[3] (which is added
     * to the microsecond clock accelTimeUs), count as abnormal and get replaced. Only intervals in
     * (0, 100000) feed the estimates.
     */
    private int maxGapMs = 20 * 1000;
    private final int gapFactor = 5;
    private final int channelCount = 2;
    /**
     * Used to post TCN load results and retries, and passed to the sensor manager; volatile makes
     * the reference assigned in the constructor visible to other threads.
     */
    private volatile Handler handler = null;


    /**
     * 时间间隔异常处理
     */
    private float accelGap = -1;
    /**
     * For all three gap fields, -1 means no estimate yet. After 200 samples the field holds the
     * mean interval, and no more samples are gathered for that sensor until resetState sets it
     * back to -1.
     */
    private float gyroGap = -1;
    private float magGap = -1;
    /**
     * Wall-clock millis of each sensor's previous sample. A value of 0 means no previous sample,
     * so the first sample is never repaired.
     */
    private long lastAccelTime = 0;
    private long lastGyroTime = 0;
    private long lastMagTime = 0;


    // 最新GPS位置时间, 单位 us
    private long lastGpsTimeUs = 0;
    // gps时间戳, 单位 s
    private long lastGpsMs = 0;

    /**
     * Only used in the location-filter report in computeVdrLocation; setTunnelStatus also forwards
     * it to VDRUtils.
     */
    private int tunnelStatus = 0;

    // 传感器采样监听
    private VdrSensorManager.SensorListener sensorListener = new VdrSensorManager.SensorListener() {
        // Each callback drops null arrays; the handlers read values[3] as the interval since the
        // previous sample.
        @Override
        public void onAccelerometerChanged(float[] values) {
            if (values != null) {
                handleAccel(values);
            }
        }

        @Override
        public void onGyroscopeChanged(float[] values) {
            if (values != null) {
                handleGyro(values);
            }
        }

        @Override
        public void onMagneticFieldChanged(float[] values) {
            if (values != null) {
                handleMag(values);
            }
        }

        @Override
        public void onPressureChanged(float[] values) {
            if (values != null) {
                handlePressure(values);
            }
        }
    };
    // 最新 GPS 时间, 单位 ms
    private long gpsTime = 0;

    /**
     * Parsed once in the constructor. If it is null or invalid, initTcn skips the model load and
     * reports code 106.
     */
    private TcnConfig.Version tcnVersion = null;

    /**
     * stop() does not reset this, so the first-location log is written once per engine instance.
     */
    private boolean firstUpdate=true;
    /**
     * True once the connectivity receiver has been registered because the model could not be
     * fetched offline; later code unregisters the receiver only when this is set.
     */
    private boolean tcnFallback=false;
    /**
     * Caps loadTcnModel at three download requests. tcnRetryCount is never reset, so the cap
     * covers the engine's whole lifetime.
     */
    private final int maxTcnRetries=3;
    private int tcnRetryCount=0;

    /**
     * Reads the TCN config and, when the first switch entry is 1, starts the asynchronous model
     * load. Any throwable from it is logged, so construction still completes.
     */
    public VdrV2pEngine(Context context, Handler handler) {

        if(context==null)
            return;
        this.context = context;
        this.handler=handler;
        ModelFileHelper.init(context);
        tcnVersion = TcnConfig.parse(VdrConfig.getTcnVersionConfig());
        tcnEnabled = VdrConfig.getTcnSwitch()[0] == 1;
        if (tcnEnabled) {
            try {
                initTcn();
            } catch (Throwable e) {
                logError("aoe init fail : " + e.getMessage());
            }
        }
    }

    /**
     * 设置隧道状态
     *
     * @param status 隧道状态
     */
    @Override
    public void setTunnelStatus(int status) {
        // Stored before the native call, so the filter report sees the value even if VDRUtils
        // throws.
        tunnelStatus = status;
        try {
            VDRUtils.setTunnelStatus(status);
        } catch (Throwable e) {
        }
    }

    /**
     * 设置坡道状态
     */
    @Override
    public void setSlopeStatus(int slopeStatus) {
        try {
            // Like the other setters, native errors are swallowed, so a failed call leaves no log
            // entry.
            VDRUtils.setSlopeStatus(slopeStatus);
        } catch (Throwable e) {
        }
    }

    /**
     * 设置MM匹配结果
     *
     * @param info MM 匹配的link 信息
     */
    @Override
    public void setMMInfo(VDRLinkInfo info) {
        try {
            VDRUtils.setMMInfo(info);
        } catch (Throwable e) {
        }
    }

    @Override
    public void setDataListener(VdrDataListener listener){
        // The listener is held by the shared VdrLogger singleton, not by this engine.
        VdrLogger.getInstance().setDataListener(listener);
    }

    @Override
    public void setPhoneType(String type) {
        this.phoneType = type;
    }

    /**
     * Deprecated hooks that ignore their arguments.
     */
    @Override
    @Deprecated
    public void onVdrEvent(VdrEvent evt) {

    }

    @Override
    @Deprecated
    public void onVdrStatus(boolean running, Map<String, String> params) {

    }

    @Override
    @Deprecated
    public void onRoutePoints(GeoPoint[] points) {

    }

    /**
     * 开启 VDR 引擎
     */
    @Override
    public  void start() {
        // Each early exit reports its own code: 101 already running, 102 empty phone type, 103
        // sensor failure, 104 init failure, 105 time-manager failure; 0 means success.
        if (running) {
            VdrReporter.trackStartResult(context, 101, "running=true", null);
            return;
        }

        logInfo("VDR: Recognize phone type: " + phoneType);
        // phoneType defaults to "", so setPhoneType must be called before start.
        if (phoneType.length() == 0) {
            logError("VDR: Unspport phone type!");
            VdrReporter.trackStartResult(context, 102, "unsupported phone type", null);
            return;
        }

        applyCustomParams();

        // disableSensors runs even on failure, which drops the listener if it was added before the
        // throw.
        if (!enableSensors()) {
            disableSensors();
            logError("VDR: Failed to enable VDR sensor!");
            VdrReporter.trackStartResult(context, 103, "failed to enable vdr sensor", null);
            return;
        }

        // Model assets are copied into the model directory before native init is given the data
        // directory.
        ModelFileHelper.copyAssets(context.getApplicationContext(), "models", ModelFileHelper.getModelDir());

        Throwable err = null;
        try {
            vdrVersion = VDRUtils.initDiDiVDR(phoneType, ModelFileHelper.getDataDir(), true);
        } catch (Throwable e) {
            err = e;
            logError("VDR: Failed to init VDR:\n"+ Log.getStackTraceString(e));
            // Integer.MIN_VALUE as a float makes the negative-version check below take the failure
            // path and report the caught throwable with code 104.
            vdrVersion= -2147483648;
        }
        // A non-negative result is the algorithm version that is later stamped into every
        // location.
        if (vdrVersion < 0) {
            logError("VDR: Failed to init VDR mVersion=" + vdrVersion);
            disableSensors();
            VdrReporter.trackStartResult(context, 104, "invaild version=" + vdrVersion, err);
            return;
        }

        try {
            VDRUtils.setTimeManagerType(1);
            // running becomes true only after setTimeManagerType succeeds. On failure the native
            // instance is released and running stays false, so a later start() begins again from
            // the top.
            running = true;
            VdrReporter.trackStartResult(context, 0, "succ", null);
        } catch (Throwable e) {
            logError("VDR: Failed to init VDR setTimeManagerType fail");
            running = false;
            disableSensors();
            try {
                VDRUtils.releaseDiDiVDR();
            } catch (Throwable t) {
            }
            VdrReporter.trackStartResult(context, 105, "set time manager error", e);
            return;
        }

        // A failure to load the elevated-road model is only logged; the engine keeps running
        // without it.
        try {
            VDRUtils.setModelPath(ModelFileHelper.getElevatedModelPath());
        } catch (Throwable e) {
            logError("VDR: Failed to init elevated model:\n"+Log.getStackTraceString(e));
        }

        applySpeedLimit();
        logError("VDR: V2P Succeed to start!");

        logError("use tcn:"+tcnEnabled);
    }

    /**
     * Registers the model config with AoeSDK and passes the version to VDRUtils before loading. A
     * throw propagates to the constructor, which logs it.
     */
    private void initTcn() throws Throwable {
        if (tcnVersion != null && !tcnVersion.isInvalid()) {
            AoeSDK.a().a(context, tcnVersion.getModelConfig());
            VDRUtils.setAoeVersion(tcnVersion.getVersion());
            loadTcnModel();
        } else {
            VdrReporter.trackStartResult(context, 106, "unknown tcn version", null);
        }
    }

    // 加载 TCN 模型，失败重试机制
    private void loadTcnModel() {
        // Each call issues one asynchronous download request and counts it at once, before the
        // result arrives.
        if(tcnRetryCount<maxTcnRetries) {
            AoeSDK.a().b(new com.didi.aoe.core.a_2.b_2() {
                @Override
                public void a(boolean success) {
                    if (success) {
                        // Success work runs on the handler. It logs the model file's digest,
                        // enables the license manager, and passes the path to VDRUtils only if the
                        // license check accepts the file; otherwise it reports code -1.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String tcnPath = AoeSDK.a().d();
                                String tcnMd5 = com.didi.aoe.e.f.c(tcnPath);
                                logInfo(String.format("VDR:tcn model md5: %s;" +
                                        "choosed tcn version: %s", tcnMd5, tcnVersion == null ? "null" : tcnVersion.toString()));
                                IFXLicenseManger te = IFXLicenseManger.a(context);
                                te.a(true);
                                if (te.a(tcnPath)) {
                                    try {
                                        VDRUtils.setTCNModelPath(tcnPath);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    reportTcnLoadFailure(-1, false);
                                }
                                // Once the download has succeeded, the offline fallback receiver
                                // is removed if it was registered.
                                if( tcnFallback )
                                    unregisterConnectivityReceiver();
                            }
                        });
                    } else {
                        // Failures while online retry after 2000 ms; with the network up and every
                        // attempt failing, requests go out at about 0, 2 and 4 s, and the fourth
                        // call reports -3. Failures while offline register the receiver only once
                        // and report -2, leaving the next reload to the receiver.
                        if (isNetworkAvailable(context)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadTcnModel();
                                }
                            }, 2000);
                        } else if (!tcnFallback) {
                            registerConnectivityReceiver();
                            tcnFallback = true;
                            reportTcnLoadFailure(-2, true);
                        }
                    }
                }
            });
            tcnRetryCount++;
        } else {
            // Retries exhausted: the receiver is removed if it was registered, and -3 is reported
            // with monitored=1 when the offline fallback had been used.
            if( tcnFallback )
                unregisterConnectivityReceiver();
            reportTcnLoadFailure(-3, tcnFallback);
        }
    }

    /**
     * err_no values used here: -1 license rejected, -2 offline at failure, -3 retries exhausted.
     * monitored records whether the connectivity receiver was installed.
     */
    private void reportTcnLoadFailure(int errno, boolean useNetwork){
        Map<String,Integer> props = new HashMap<>();
        props.put("err_no",errno);
        props.put("monitored",useNetwork?1:0);
        VdrReporter.trackTcnLoadFailure(props);
        VdrLogger.getInstance().info("load tcn file fail:"+errno);
    }

    private void applyCustomParams() {
        long[] paramses = VdrConfig.getPhoneModelCustomParams();
        // Custom params apply only when both leading entries are positive; for example {0, 7}
        // skips the native call.
        if (paramses[0] > 0 && paramses[1] > 0) {
            try {
                VDRUtils.setPhoneModelCustomParams(paramses);
                logError(String.format("VDR:model: %s, customization: %d, %d",
                        com.didichuxing.security.safecollector.m.j(context), paramses[0], paramses[1]));
            } catch (Throwable e) {
                logInfo("VDR: exception when set custom params 4 phone model:\n" + Log.getStackTraceString(e));
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止VDR
     */
    @Override
    public void stop() {
        // Calling stop when not running does nothing. Unlike most native calls here, the release
        // call is not wrapped in try, so its exceptions reach the caller.
        if (!running) {
            return;
        }

        disableSensors();
        VDRUtils.releaseDiDiVDR();
        running = false;
        logError("VDR: Release VDR!");
        resetState();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Clears the clocks and gap estimates so the next start rebuilds them. Partially filled gap
     * lists and firstUpdate are left as they are.
     */
    private void resetState() {
        lastGpsMs = 0;
        lastGpsTimeUs = 0;
        accelGap = -1;
        gyroGap = -1;
        magGap = -1;
        lastAccelTime = 0;
        lastGyroTime = 0;
        lastMagTime = 0;

        accelTimeUs = 0;
        gpsTime = 0;
    }


    /**
     * Uses the shared VdrSensorManager instance; any throw during init or listener registration is
     * reported as false.
     */
    private boolean enableSensors() {
        try {
            sensorManager =VdrSensorManager.getInstance();
            sensorManager.init(context,handler);
            sensorManager.addListener(sensorListener);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Removes only this engine's listener; the shared manager itself is not shut down here.
     */
    private void disableSensors() {
        if (sensorManager != null) {
            sensorManager.removeListener(sensorListener);
            sensorManager = null;
        }
    }

    /**
     * 将 Location 转换为 DidiVDRLocation
     * 姿态、置信度、来源等字段置为默认值，ts / tg 字段设置为定位时间
     */
    private DidiVDRLocation toVdrLocation(Location location) {
        DidiVDRLocation newLocation = new DidiVDRLocation();
        // yaw angle
        newLocation.a[0] = location.getBearing();
        newLocation.a[1] = 0;
        newLocation.a[2] = 0;

        // yaw angle confidence
        newLocation.ac[0] = 0;
        newLocation.ac[1] = 0;
        newLocation.ac[2] = 0;

        // yaw angle source
        newLocation.as[0] = 0;
        newLocation.as[1] = 0;
        newLocation.as[2] = 0;

        //position
        newLocation.pos[0] = location.getLongitude();
        newLocation.pos[1] = location.getLatitude();
        newLocation.pos[2] = location.getAltitude();
        newLocation.posa[0] = location.getAccuracy();
        newLocation.phoa[1] = location.getAccuracy();
        // position source
        newLocation.poss[0] = 0;
        newLocation.poss[1] = 0;

        // default
        newLocation.phoa[0] = 0;
        newLocation.phoa[1] = 0;
        newLocation.phoa[2] = 0;

        newLocation.phoac[0] = 0;
        newLocation.phoac[1] = 0;
        newLocation.phoac[2] = 0;

        // speed
        newLocation.s = location.getSpeed();
        newLocation.sc = 0;
        newLocation.ss = 0;


        // phone state
        newLocation.cs = 0;
        newLocation.csc = 0;
        newLocation.ps = 0;
        newLocation.psc = 0;

        // tg and ts both take the fix's wall time in ms, and v carries the version returned by
        // native init in start().
        newLocation.tg = location.getTime();

        //VDR update last used gps time stamp
        newLocation.ts = location.getTime();

        //VDR version
        newLocation.v = vdrVersion;

        newLocation.src=1;
        return newLocation;
    }

    @Override
    public void updateGps(Location mapLoc) {
        // Null fixes, and fixes that arrive before start, are dropped without changing any state.
        if (mapLoc == null) {
            return;
        }
        if (!running) {
            logInfo("VDR: called updateGps but vdr not running");
            return;
        }

        GPSData gpsData = new GPSData();
        gpsData.mLon = mapLoc.getLongitude();
        gpsData.mLat = mapLoc.getLatitude();
        gpsData.mAltitude = mapLoc.getAltitude();
        gpsData.mAccuracy = mapLoc.getAccuracy();
        gpsData.mTimestamps = mapLoc.getTime();

        if (mapLoc.hasBearing()) {
            gpsData.mBearing = mapLoc.getBearing();
            // A bearing of 360 or more wraps to 0. A missing bearing or speed is sent as -1.
            if (gpsData.mBearing >= 360) {
                gpsData.mBearing = 0;
            }
        } else {
            gpsData.mBearing = -1;
        }
        if (mapLoc.hasSpeed()) {
            gpsData.mSpeed = mapLoc.getSpeed();
        } else {
            gpsData.mSpeed = -1;
        }

        // Stores the fix time in µs (1000 ms becomes 1000000). From here on, handleAccel advances
        // it with each accelerometer interval.
        lastGpsTimeUs = mapLoc.getTime() * 1000;
        gpsTime = mapLoc.getTime();
        Bundle bundle = mapLoc.getExtras();
        // Without extras, the satellite count and HDOP keep GPSData's defaults; a key missing from
        // a present bundle gives -1.
        if (bundle != null) {
            gpsData.mUseInFixNumber = bundle.getInt("didi_fix_satellite_num", -1);
            gpsData.hdop = bundle.getFloat("didi_nmea_gga_hdop", -1.0f);
        }

        // The timestamp actually sent is the accumulated accelerometer clock in ms, for example
        // 12345678 µs becomes 12345, which puts the fix on the same timeline as the IMU samples.
        gpsData.mTimestamps = accelTimeUs / 1000;

        try {
            VDRUtils.updateGps(gpsData);
        } catch (Throwable t) {
            logInfo("VDR：updateGps error : " + t.getMessage());
        }

    }

    /**
     * 获取定位数据
     */
    @Override
    public DidiVDRLocation getLocation() {
        if (!running) {
            return null;
        }
        // Returns null until a GPS fix has arrived since the last reset.
        if (gpsTime == 0 || lastGpsTimeUs == 0) {
            return null;
        }

        // lastGpsTimeUs / 1000 is the fix time in ms, extrapolated by the accelerometer intervals
        // since the fix; the channel is channelCount, 2.
        return computeVdrLocation(channelCount, lastGpsTimeUs / 1000, SystemClock.elapsedRealtime());
    }

    /**
     * Returns null if any native read throws or returns null. Otherwise it copies the native
     * results into a new location, truncating numbers to fixed decimals.
     */
    private DidiVDRLocation computeVdrLocation(int channel, long curTsMs, long curTsElapsedMs) {
        DidiVDRLocation loc = new DidiVDRLocation();

        // default value
        loc.ts = curTsMs;
        loc.ts_elapsed_realtime = curTsElapsedMs;
        loc.v = vdrVersion;

        VDRPosition pos;
        CarAttitude attitude;
        Speed speed;
        try {
            pos = VDRUtils.getPosition(channel);
            attitude = VDRUtils.getCarAttitude(channel, pos.mLonLatSrc);
            speed = VDRUtils.getSpeed(pos.mLonLatSrc);
        } catch (Throwable e) {
            return null;
        }

        if (attitude == null || speed == null || pos == null) {
            return null;
        }

        // yaw angle
        if(pos.mLonLatSrc == 5) {
            attitude.mYaw = pos.mTCNYaw;
            attitude.mYawVDR = pos.mTCNYaw;
            attitude.mYawSrc = 3;
            attitude.mYawConfidence = pos.mTCNYawConfidence;
            attitude.mYawVDRConfidence = pos.mTCNYawConfidence;

            speed.mSpeed = pos.mTCNSpeed;
            speed.mConfidence = pos.mTCNSpeedConfidence;
        }
        // The int cast truncates toward zero to two decimals: 12.3456 becomes 1234 and then 12.34;
        // -1.239 becomes -1.23.
        loc.a[0] = (float)((int)(attitude.mYaw * 100)) / 100;
        loc.a[1] = (float)((int)(attitude.mPitch * 100)) / 100;
        loc.a[2] = (float)((int)(attitude.mRoll * 100)) / 100;

        // yaw angle confidence
        loc.ac[0] = (float)((int)(attitude.mYawConfidence * 100)) / 100;
        loc.ac[1] = (float)((int)(attitude.mPitchConfidence * 100)) / 100;
        loc.ac[2] = (float)((int)(attitude.mRollConfidence * 100)) / 100;

        //yaw angle source
        loc.as[0] = attitude.mYawSrc;
        loc.as[1] = attitude.mPitchSrc;
        loc.as[2] = attitude.mRollSrc;

        loc.phoa[0] = (float)((int)(attitude.mGyroscopeYaw * 100)) / 100;
        loc.phoa[1] = (float)((int)(attitude.mGyroscopePitch * 100)) / 100;
        loc.phoa[2] = (float)((int)(attitude.mGyroscopeRoll * 100)) / 100;

        // confidence
        loc.phoac[0] = (float)((int)(attitude.mGyroscopeYawConfidence * 100)) / 100;
        loc.phoac[1] = (float)((int)(attitude.mGyroscopePitchConfidence * 100)) / 100;
        loc.phoac[2] = (float)((int)(attitude.mGyroscopeRollConfidence * 100)) / 100;

        // position
        loc.pos[0] = (double)((int)(pos.mLon * 1000000)) / 1000000;
        loc.pos[1] = (double)((int)(pos.mLat * 1000000)) / 1000000;
        loc.pos[2] = (double)((int)(pos.mAltitude * 1000000)) / 1000000;
        loc.poss[0] = pos.mLonLatSrc;
        loc.poss[1] = pos.mAltitudeSrc;
        loc.posa[0] = (float)((int)(pos.mHorizontalAccuracy * 100)) / 100;
        loc.posa[1] = (float)((int)(pos.mVerticalAccuracy * 100)) / 100;
        loc.confidence4Use = pos.mConfidence4Use;

        // speed
        loc.s = (float)((int)(speed.mSpeed * 100)) / 100;
        loc.ss = speed.mSrc;
        loc.sc = (float)((int)(speed.mConfidence * 100)) / 100;

        // phone state
        try {
            // Any failure while reading car or phone state drops the whole location.
            loc.cs = VDRUtils.getCarState();
            loc.csc = (float)((int)(VDRUtils.getCarStateConfidence() * 100)) / 100;
            loc.ps = VDRUtils.getPhoneState();
            loc.psc = (float)((int)(VDRUtils.getPhoneStateConfidence() * 100)) / 100;
            loc.tg = VDRUtils.getTimeGapForLastGpsUpdate();
            loc.src = VDRUtils.getVDRStatus();
        } catch (Throwable t) {
            return null;
        }

        int srcType;
        try {
            loc.vdr_bearing = loc.a[0];
            loc.vdr_bearing_confidence = loc.ac[0];
            loc.staticStatus = VDRUtils.getStaticStatus();
            float diffAngle = VDRUtils.getRelativeDiffAngle(channel);
            // The angle difference keeps four decimals: 0.123456 becomes 1234 and then 0.1234.
            loc.vdr_angle_diff = (float)((int)(diffAngle * 10000)) / 10000;
            loc.vdr_recall_state = VDRUtils.getRecallState();

            srcType = VDRUtils.getVDRStatus();
            VDRElevatedRoadDecRes res = VDRUtils.getElevatedRoadDetectionResult();
            loc.slopeStatus = (int)res.isElevated;
            loc.slopeStatusConfidence = res.confidence;
            loc.relativeAltitude = res.relativeAltitude;

            // The EKF position is attached as a separate location with only longitude, latitude
            // and GPS accuracy filled in.
            DidiVDRLocation extraVdrPos = new DidiVDRLocation();
            EKFVdrPosition ekfVdrPosition = VDRUtils.getEKFPostion();
            extraVdrPos.pos[0] = (double)((int)(ekfVdrPosition.mLon * 1000000)) / 1000000;
            extraVdrPos.pos[1] = (double)((int)(ekfVdrPosition.mLat * 1000000)) / 1000000;
            extraVdrPos.ekfGpsAccuracy = ekfVdrPosition.mGpsAccuracy;
            loc.extraVdrPos = extraVdrPos;
        } catch(Throwable t){
            return null;
        }

        // Status 3 sends a report with the full location CSV, the tunnel flag and the channel; the
        // location is still returned.
        if (srcType == 3) {
            String loc_csv = loc.getCSV();
            logInfo("VDR loc filter : tunnel flag is " + tunnelStatus + ";vdr loc is " + loc_csv);
            HashMap<String, String> filterInfo = new HashMap<>();
            filterInfo.put("tf", String.valueOf(tunnelStatus));
            filterInfo.put("vdrloc", String.valueOf(loc_csv));
            filterInfo.put("channel", String.valueOf(channel));
            VdrReporter.trackLocationFilter(filterInfo);
        }
        // Attitude and gyroscope angles are floored: negatives become 0 and values in [0, 0.01)
        // become 0.01. For example, -3.2 becomes 0, and both 0.004 and 0 become 0.01.
        for (int i = 0; i < loc.a.length; i++) {
            if (loc.a[i] < 0) {
                loc.a[i] = 0.00f;
            }else if(loc.a[i] < 0.01f){
                loc.a[i] = 0.01f;
            }
        }
        for (int i = 0; i < loc.phoa.length; i++) {
            if (loc.phoa[i] < 0) {
                loc.phoa[i] = 0.00f;
            }else if(loc.phoa[i] < 0.01f){
                loc.phoa[i] = 0.01F;
            }
        }

        // Only the first successful location per engine is logged, both to the native SDK log and
        // to VdrLogger.
        if (firstUpdate) {
            firstUpdate = false;
            String infoStr = "VDR: first update gps " + loc.toJson();
            try {
                VDRUtils.printSDKLog(infoStr);
            } catch (Throwable e) {
            }
            logInfo(infoStr);
        }

        return loc;
    }

    private void logInfo(String msg) {
        VdrLogger.getInstance().info(msg);
    }

    private void logError(String msg) {
        VdrLogger.getInstance().error(msg);
    }

    /**
     * Filters, repairs and accumulates the accelerometer interval, then sets the native current
     * time before passing the sample on. It also advances the extrapolated GPS clock.
     */
    private void handleAccel(float[] values) {
        long absCurrentMs;
        // A sample whose interval equals 2147483648f is dropped without touching any clock.
        if(values[3]==2147483648f)
            return;
        //尝试计算加速度计传感器中时间戳间隔
        if(accelGap<0&&values[3]<(long)maxGapMs * gapFactor&&values[3]>0){
            accelGaps.add(values[3]);
            accelGap=estimateGap(accelGaps);
            if(accelGap>0)
                logInfo("[VDR] acce estimated gap "+accelGap);
        }
        absCurrentMs = System.currentTimeMillis();
        // Abnormal intervals after the first sample are replaced. With accelGap 5000, an interval
        // of 150000 becomes 5000; with no estimate and 40 ms since the last sample, it becomes 40
        // * 1000 = 40000.
        if(lastAccelTime!=0&&values[3]>(long)maxGapMs * gapFactor){
            //时间戳间隔异常时，修改时间戳
            if(accelGap>0){
                logInfo("[VDR] acce time gap exception, adjust by estimated gap from "+values[3]+" to "+accelGap);
                values[3]=accelGap;
            }else{
                float absDiffUs=(absCurrentMs-lastAccelTime)*1000;
                logInfo("[VDR] acce time gap exception, adjust by system time from "+values[3]+" to "+absDiffUs);
                values[3]=absDiffUs;
            }
        }

        // Every accepted interval, repaired or not, is added here, because accelTimeUs also
        // timestamps GPS and FLP input.
        accelTimeUs += (long) values[3];

        try {
            // 设置加速度计时间戳并更新加速度数据
            VDRUtils.setTimeManagerCurUS(accelTimeUs);
            VDRUtils.updateAcceleration(values);
        } catch (Throwable t) {
        }
        lastAccelTime=absCurrentMs;
        // 按加速度计时间间隔推进最新GPS时间戳
        if (lastGpsTimeUs > 0) {
            lastGpsTimeUs += (long)values[3];
            // Converts to seconds, subtracts 0.2 and truncates: 10150000 µs gives 9.95 and then 9;
            // 10250000 gives 10.05 and then 10. The native GPS time is pushed, in ms, only when
            // this whole-second value increases.
            long gpsMillis = (long)( lastGpsTimeUs / 1e6 - 0.2 );
            if (gpsMillis > lastGpsMs) {
                try {
                    VDRUtils.setTimeManagerCurGPSMS(gpsMillis*1000);
                } catch (Throwable t) {
                }
                lastGpsMs = gpsMillis;
            }
        }
    }

    /**
     * Follows the accelerometer's sentinel and estimate rules but does not touch accelTimeUs. An
     * abnormal interval that arrives more than 1000 ms of wall time after the previous sample
     * calls handleSensorException and is passed on unchanged.
     */
    private void handleGyro(float[] values) {
        if(values[3]==2147483648f)
            return;
        long absCurrentMs;
        if(gyroGap<0&&values[3]<(long)maxGapMs * gapFactor&&values[3]>0){
            gyroGaps.add(values[3]);
            gyroGap=estimateGap(gyroGaps);
            if(gyroGap>0)
                logInfo("[VDR] gyro estimated gap "+gyroGap);
        }
        absCurrentMs = System.currentTimeMillis();
        if(lastGyroTime!=0&&values[3]>(long)maxGapMs * gapFactor){
            // For example, an interval of 250000 with 300 ms since the previous sample and gyroGap
            // 5000 is sent as 5000. With 1500 ms since the previous sample, handleSensorException
            // runs and 250000 is sent as is.
            if(absCurrentMs-lastGyroTime>1*1000){
                try {
                    VDRUtils.handleSensorException();
                } catch (Throwable t) {
                }
                logInfo("[VDR] handleSensorException 1s");
            }else if(gyroGap>0){
                values[3]=gyroGap;
            }else{
                values[3]=(absCurrentMs-lastGyroTime)*1000;
            }
        }
        try {
            VDRUtils.updateGyroscope(values);
        } catch (Throwable t) {
        }
        lastGyroTime=absCurrentMs;
    }

    /**
     * Same rules as the gyroscope, using the magnetometer's own buffer, estimate and last-sample
     * time.
     */
    private void handleMag(float[] values) {
        if(values[3]==2147483648f)
            return;
        long absCurrentMs;
        if(magGap<0&&values[3]<(long)maxGapMs * gapFactor&&values[3]>0){
            magGaps.add(values[3]);
            magGap=estimateGap(magGaps);
            if(magGap>0)
                logInfo("[VDR] gyro estimated gap "+magGap);
        }
        absCurrentMs = System.currentTimeMillis();
        if(lastMagTime!=0&&values[3]>(long)maxGapMs * gapFactor){
            if(absCurrentMs-lastMagTime>1*1000){
                try {
                    VDRUtils.handleSensorException();
                } catch (Throwable t) {
                }
                logInfo("[VDR] handleSensorException 1s");
            }else if(magGap>0){
                values[3]=magGap;
            }else{
                values[3]=(absCurrentMs-lastMagTime)*1000;
            }
        }
        try {
            VDRUtils.updateMag(values);
        } catch (Throwable t) {
        }
        lastMagTime=absCurrentMs;
    }

    /**
     * The FLP timestamp is overwritten with the accelerometer clock in ms. Updates before start
     * are dropped, and native errors are swallowed.
     */
    @Override
    public void updateFlp(FLPPosition flpPostion) {
        if (!running) {
            return;
        }

        // 使用与加速度计相同的累积时间戳
        try {
            flpPostion.setTimestamp(accelTimeUs / 1000);
            VDRUtils.updateFLP(flpPostion);
        } catch (Throwable t) {
        }

    }

    /**
     * Pressure samples get only the sentinel check, with no interval estimate or repair.
     */
    private void handlePressure(float[] values) {
        if(values[3]==2147483648f)
            return;
        try {
            VDRUtils.updatePressure(values);
        } catch (Throwable t) {
        }
    }

    /**
     * 估算传感器间隔，样本不足 200 个时返回 -1
     */
    private static float estimateGap(List<Float> gap) {
        // Divides each sample by 1000 before summing and multiplies back afterwards, giving the
        // mean: 200 × 5000 sums to 1000, and 1000 / 200 * 1000 = 5000. The list is cleared once an
        // estimate is returned.
        float sum = 0;
        if (gap.size() >= 200) {
            for (int i = 0; i < gap.size(); i++) {
                sum += (float)gap.get(i).floatValue() / 1000;
            }
            sum = sum / gap.size() * 1000;
            gap.clear();
            return sum;
        }
        return -1;
    }

    /**
     * On API 17 and later, uses the fix's elapsed-realtime nanos converted to ms; for a null fix
     * or an older platform, uses the current elapsed realtime.
     */
    private long getElapsedMillis(Location mapLoc) {
        if (mapLoc != null && Build.VERSION.SDK_INT >= 17) {
            return mapLoc.getElapsedRealtimeNanos() / 1000000L;
        } else {
            return SystemClock.elapsedRealtime();
        }
    }

    private void applySpeedLimit() {
        // Reads a remote feature toggle. When it is allowed, its parameters, with the string
        // defaults used where absent, are parsed to three floats and an int flag; a parse or
        // native failure is only logged.
        l toggle = com.didichuxing.apollo.sdk.a_2.a("vdrsdk_tunnel_speed_limit");
        if (toggle.c()){
            com.didichuxing.apollo.sdk.j params = toggle.d();
            try {
                VDRUtils.setSpeedLimit(Float.parseFloat((String) params.a("speed_low_limit", "2.78")),
                        Float.parseFloat((String) params.a("speed_high_limit", "41.67")),
                        Float.parseFloat((String) params.a("speed_percent", "0.9")),
                        Integer.parseInt((String) params.a("enable_speed_limit", "0")));
            } catch (Throwable t) {
                logError("set Apollo Speed Limit Error");
            }
        }else {
            logError("check SpeedLimit apollo toggle.allow=false");
        }
    }


    /**
     * Registers for connectivity changes on the engine's context; exceptions are swallowed.
     */
    public void registerConnectivityReceiver() {
        if(context==null)
            return;
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.context.registerReceiver(this.connectivityReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered; it is swallowed here, so a second call has no effect.
     */
    public void unregisterConnectivityReceiver() {
        if(context==null)
            return;
        try {
            this.context.unregisterReceiver(this.connectivityReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * handled limits this receiver object to one reload for its whole lifetime, even if it is
     * registered again.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        private boolean handled = false;
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                if (VdrV2pEngine.this.isNetworkAvailable(context) && !handled) {
                    VdrV2pEngine.this.loadTcnModel();
                    handled = true;
                }
            }
        }
    };

    /**
     * Requires an active network that is both available and connected; a missing
     * ConnectivityManager counts as offline.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        } else {
            return false;
        }
    }
}

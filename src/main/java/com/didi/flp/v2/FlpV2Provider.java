/*
 * Fuses GPS fixes, bluetooth-supplied fixes, VDR output, map-matching links and tunnel hints into
 * fused locations through native JniUtils calls, with the work run on one private HandlerThread.
 * Most public callbacks only post to flpHandler, so the state they change is handled on that
 * thread. A GPS fix passes BtGpsFilter, the jump check and the tunnel filters, then feeds
 * VdrManagerWrapper, the native engine and BtOutputManager, and the native fused result is turned
 * into an FLPLocation for the single registered listener. Delayed tasks are re-armed by each fix:
 * lostGpsTask keeps pulling fused output while fixes are absent, btOutputTask enables bluetooth
 * output after a GPS gap, and naviStopTask stops the network scheduler. Until startFlp has set
 * running, fixes are passed to the listener unfused.
 */
package com.didi.flp.v2;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.didi.flp.FlpCallback;
import com.didi.flp.FlpConstants;
import com.didi.flp.FlpEngine;
import com.didi.flp.FlpLogger;
import com.didi.flp.LocationListener;
import com.didi.flp.LocationProvider;
import com.didi.flp.NmeaParser;
import com.didi.flp.utils.ApolloConfig;
import com.didi.flp.utils.CoordTransform;
import com.didi.flp.utils.FileUtils;
import com.didi.flp.utils.LocationStrategyUtil;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.GpsStatusWrapper;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Pos2TunnelDistResult;
import com.didi.flp.gnss.GnssShadeIdentifier;
import com.didi.flp.v2.output.BtOutputManager;
import com.didi.flp.v2.quality.QualityTracker;
import com.didi.flp.v2.entity.InternalLocation;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.m;
import com.xiaoju.loc.transfer.adapter.TransferAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Engine implementation whose fusion state lives in native code; this class schedules inputs into
 * it and converts its output.
 */
public class FlpV2Provider extends FlpEngine {
    /**
     * Once this long has passed since the last non-bluetooth fix, btOutputTask allows bluetooth
     * fixes to be output.
     */
    private static final long BT_OUTPUT_DELAY_MS = 1200L;
    /**
     * Once this long has passed without an accepted fix, lostGpsTask runs; after that it repeats
     * every LOST_GPS_RETRY_MS.
     */
    private static final long LOST_GPS_DELAY_MS = 1500L;
    private static final long LOST_GPS_RETRY_MS = 1000L;
    /**
     * Used as the delay of naviStopTask: 8 s after the last accepted fix, the network locator is
     * stopped.
     */
    private static final long VDR_UPDATE_DELAY_MS = 8000L;
    private static final float DEFAULT_RATIO = 0.5F;
    private HandlerThread flpThread;
    /**
     * Stays null when the constructor got a null context, which turns every posting method into a
     * no-op.
     */
    private volatile Handler flpHandler;
    /**
     * Maximum age in ms that the newest bluetooth fix may have when btOutputTask fires; 300 is
     * replaced by the ApolloConfig value in the constructor.
     */
    private long btRelativeTimeMs = 300L;
    private LocationListener flpListener;
    /**
     * Last fused fix sent to the listener; used for bearing, for BtGpsFilter and for the native
     * relative bluetooth computation.
     */
    private FLPLocation lastFlpLocation;
    private DidiVDRLocation lastVdrLocation;
    /**
     * Holds at most two bluetooth fixes, oldest first, so index 1 is the newest once the list is
     * full.
     */
    private ArrayList<Location> btLocations = new ArrayList<>();
    private VdrManagerWrapper vdrProvider;
    /**
     * Set to false by every non-bluetooth fix and back to true by btOutputTask, so bluetooth fixes
     * are only stored while real GPS is recent.
     */
    private boolean btOutputReady = true;
    private String extraParam;
    private Context context;
    private boolean useLocInTunnel = true;
    private boolean useLocExitingTunnel = true;
    /**
     * When true, each newly stored bluetooth fix yields a relative location; cleared by real GPS
     * fixes and by lostGpsTask.
     */
    private boolean btRelativeReady = false;
    private boolean useBtAbsolute = false;
    /**
     * Cleared when a bluetooth fix arrives just after leaving a tunnel with useLocExitingTunnel
     * off; set again by the next GPS fix that passes BtGpsFilter.
     */
    private boolean btAllowed = true;
    /**
     * Volatile because getVdrLinkInfo reads it from the caller's thread while applyMMInfo writes
     * it on the FLP thread.
     */
    private volatile VDRLinkInfo lastVdrLinkInfo;
    @Deprecated
    private NlpScheduler.NetLocationListener netLocationCallback = new NlpScheduler.NetLocationListener() {
        @Override
        public void onNetLocation(NetLocation netLocation) {
            applyNetLocation(netLocation);
        }
    };
    private volatile boolean running = false;
    private long idleDelayMs = 1000L;
    /**
     * Current tunnel mode from setMode or the native estimate; 1 and 2 are logged as tunnel
     * states, and only 2 turns on the GPS tunnel filter.
     */
    private volatile int tunnelFlag = 0;
    /**
     * Value of tunnelFlag before the latest applyTunnelFlag call; a 2 followed by 0 marks leaving
     * a tunnel for applyBluetoothLocation.
     */
    private volatile int lastTunnelFlag = 0;
    private volatile boolean vdrStrategy = false;
    private boolean loggedGpsFilterParams = false;
    private boolean loggedSatFilterParams = false;
    private boolean uploadBtLocation = false;
    private boolean updateTunnelEnabled = false;
    /**
     * True only when ApolloConfig supplied cache timeouts; it decides whether a GPS fix may start
     * naviLocator.
     */
    private volatile boolean naviEnabled = false;
    private NlpScheduler naviLocator;
    private String vdrConfig = "";
    private String deviceInfo = "";
    private String modelDir = "";
    /**
     * Copied into each fused output; stays 0 unless elevated-road detection is enabled in
     * ApolloConfig.
     */
    private volatile int elevatedFlag = 0;
    /**
     * Window of recent fused fixes passed to BtGpsFilter; outputFuseLocation keeps it at no more
     * than 11 entries.
     */
    private ArrayList<FLPLocation> recentLocations = new ArrayList<FLPLocation>();
    private GpsStatusWrapper gpsStatusHolder = new GpsStatusWrapper();
    private NmeaParser nmeaParser = null;
    /**
     * Called by BtOutputManager on bad GPS: tells the native engine to stop fusing and marks the
     * QualityTracker.
     */
    private FlpCallback qualityCallback = new FlpCallback() {
        @Override
        public void onBadGps() {
            try {
                JniUtils.forceNotFusionOnBadGps();
            } catch (Throwable e) {
                LocationStrategyUtil.logError("[FLP] --> JniUtils.forceNotFusionOnBadGps:" + e.getMessage());
            }
            QualityTracker.getInstance().markBadGps();
        }
    };

    public FlpV2Provider(Context ctx) {
        // Returning here leaves flpThread and flpHandler null, so the instance accepts calls but
        // never does any work.
        if (ctx == null) return;
        context = ctx;
        // Builds the device key passed to getVdrConfig in loadConfigFlags, so it has to be set
        // before that call.
        deviceInfo = m.j(context)+" "+ Build.FINGERPRINT;
        flpThread = new HandlerThread("FLP_INTERNAL_THREAD");
        flpThread.start();
        // All later work runs on this looper, which serializes access to the non-volatile fields.
        flpHandler = new Handler(flpThread.getLooper());
        this.loadBtParams();
        this.loadConfigFlags();
        useBtAbsolute = ApolloConfig.getInstance().useBluetoothAbsoluteLoc();
        useLocInTunnel = ApolloConfig.getInstance().useLocInTunnel();
        useLocExitingTunnel = ApolloConfig.getInstance().useLocExitingTunnel();
        uploadBtLocation = ApolloConfig.getInstance().uploadBluetoothLocation();
        btRelativeTimeMs = ApolloConfig.getInstance().getBtLocRelativeTimeMs();
        updateTunnelEnabled = ApolloConfig.getInstance().isUpdateTunnelEnabled();
        nmeaParser = new NmeaParser(context);
        // An empty result, when getFilesDir is null, makes startFlp log an error and return before
        // running is set.
        modelDir = prepareModelDir();
        LocationStrategyUtil.logInfo("[FLP] --> V2 Init and Create Thread");
    }

    @Override public void start2() {
        // Setup runs on the FLP thread so that it is ordered after any earlier posted calls.
        if (flpHandler != null) flpHandler.post(new Runnable() {
            @Override public void run() {
                startFlp();
            }
        });
    }

    @Override public void stop() {
        if (flpHandler != null) flpHandler.post(new Runnable() {
            @Override public void run() {
                startFlp();
            }
        });
    }

    /**
     * Guarded by running, so a second call only logs the config flags; it wires the singletons to
     * flpHandler before the native engine is started.
     */
    private void startFlp() {
        logApolloFlags();
        if (!running) {
            LocationStrategyUtil.logError("[FLP] --> FLP V2 start");
            BtOutputManager btManager = BtOutputManager.getInstance();
            btManager.setFlpCallback(qualityCallback);
            btManager.setHandler(flpHandler);
            vdrProvider = VdrManagerWrapper.getInstance();
            vdrProvider.init(context, flpHandler);
            vdrProvider.setVdrConfig(vdrConfig);
            if (LocationStrategyUtil.logger != null) vdrProvider.registerVdrListener(LocationStrategyUtil.logger);
            naviLocator = NlpScheduler.getInstance();
            naviLocator.setPostInterval(FlpConstants.SHADE_IDENTIFY_TIME_MS);
            naviLocator.setHandler(flpHandler);
            naviLocator.setNetLocationListener(netLocationCallback);
            // Returning here leaves running false, so later fixes keep going unfused to the
            // listener even though the helpers are already wired.
            if (modelDir.equals("")) {
                LocationStrategyUtil.logError("[FLP] --> Start error : Model Base Dir Path Get Error!!");
                return;
            }
            try {
                // The two results are only logged; start continues even if a model fails to load.
                boolean a = JniUtils.initModel(modelDir+"gps_quality_flp4.model");
                boolean b = JniUtils.initObsModel(modelDir+"obs_flp4.model");
                LocationStrategyUtil.logInfo("quality model" + modelDir + " , " + a + " , " + b);
            } catch (Throwable e) {
                LocationStrategyUtil.logError("quality model" + modelDir + " , " + e.toString());
            }
            if (vdrStrategy) vdrProvider.startVdr();
            // Set before the native start, so a failed JniUtils.startFlp is logged while the
            // provider still counts as running.
            running = true;
            try {
                JniUtils.startFlp();
            } catch (Throwable e) {
                LocationStrategyUtil.logError("[FLP] --> JniUtils.startFlp:" + e.getMessage());
            }
            vdrProvider.startSensorTrace();
            // Sensor config is applied only here, so a setConfig value takes effect at the next
            // start.
            if (!TextUtils.isEmpty(extraParam)) {
                vdrProvider.setSensorConfig(extraParam);
            }
        }
    }

    private void logApolloFlags() {
        LocationStrategyUtil.logError("[FLP] --> apollo : flpsdk_use_new_v2p - true" );
        LocationStrategyUtil.logError("[FLP] --> apollo : flpsdk_vdr_strategy - " + vdrStrategy);
        LocationStrategyUtil.logError("[FLP] --> apollo : flpsdk_upload_bluetooth_location_4_statistics - " + uploadBtLocation);
        LocationStrategyUtil.logError("[FLP] --> apollo : flpsdk_use_bluetooth_absolute_loc - " + useBtAbsolute);
        LocationStrategyUtil.logError("[FLP] --> apollo : locsdk_start_bluetooth_transfer#flp_use_loc_in_tunnel - " + useLocInTunnel);
        LocationStrategyUtil.logError("[FLP] --> apollo : locsdk_start_bluetooth_transfer#flp_use_loc_exiting_tunnel - " + useLocExitingTunnel);
        LocationStrategyUtil.logError("[FLP] --> apollo : flpsdk_use_bt_loc_relative_time#time_ms - " + btRelativeTimeMs);
        LocationStrategyUtil.logError("[FLP] --> apollo : flpsdk_update_tunnel#enable - " + updateTunnelEnabled);
    }

    @Override public void onLocation(final Location location) {
        if (flpHandler != null) flpHandler.post(new Runnable() {
            @Override public void run() {
                processLocation(location);
            }
        });
    }

    /**
     * Runs on the FLP thread; the parser gets the fix first so that its HDOP lines up with this
     * fix.
     */
    private void processLocation(Location location) {
        if (nmeaParser != null) nmeaParser.setLocation(location);
        // A filtered fix leaves without any side effect; with no parser the HDOP passed is -1.
        if (BtGpsFilter.getInstance().shouldFilter(recentLocations, lastFlpLocation, location, nmeaParser == null ? -1 : nmeaParser.getHdop())) {
            return;
        } else {
            BtGpsFilter.getInstance().resetFilterIndex();
        }
        if (!btAllowed) btAllowed = true;
        // The extras are created so that the annotations below can be read later by the native
        // code and the output conversion.
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }
        location.getExtras().putInt("didi_fix_satellite_num", gpsStatusHolder.getFixSatelliteNum());
        location.getExtras().putFloat("didi_signal_level", gpsStatusHolder.getGpsSignalLevel());
        location.getExtras().putFloat("didi_nmea_gga_hdop", nmeaParser.getHdop());
        dispatchLocation(location);
    }

    /**
     * Shared entry point for real GPS fixes and for absolute and relative bluetooth fixes, so each
     * of them re-arms the timers.
     */
    private void dispatchLocation(Location location) {
        if (location == null) return;
        boolean isBtLoc = GpsSourceUtils.isBtSource(location);
        // A real GPS fix turns off bluetooth output until btOutputTask fires again 1.2 s after the
        // last such fix.
        if (!isBtLoc) {
            btOutputReady = false;
            btRelativeReady = false;
        }
        // Before start or after release, real fixes go straight to the listener and bluetooth
        // fixes only if absolute use is enabled.
        if (!running && flpListener != null) {
            if (!isBtLoc) flpListener.onLocationChanged(FLPLocation.transOriginGPS2FLP(location));
            else if (useBtAbsolute) flpListener.onLocationChanged(FLPLocation.transBTGPS2FLP(location));
            return;
        }
        // Only reached when the listener is null; the event is recorded and the fix dropped.
        if (!running || flpListener == null) {
            HashMap<String, Object> misc = new HashMap<String, Object>();
            misc.put("running", String.valueOf(running));
            misc.put("loc_null", String.valueOf(location == null));
            misc.put("listener", String.valueOf(flpListener == null));
            OmegaSDK.trackEvent("flp_update_gps_error", misc);
            return;
        }
        if (isJumpGps(location)) return;
        if (filterTunnelGps(location)) return;
        // Every accepted fix, bluetooth ones included, pushes the lost-GPS timeout 1.5 s further
        // out.
        if (flpHandler != null) {
            flpHandler.removeCallbacks(lostGpsTask);
            flpHandler.postDelayed(lostGpsTask, LOST_GPS_DELAY_MS);
        }
        // Only real GPS re-arms btOutputTask, so bluetooth output begins 1.2 s after the last real
        // fix rather than after the last bluetooth one.
        if (flpHandler != null && !isBtLoc) {
            flpHandler.removeCallbacks(btOutputTask);
            flpHandler.postDelayed(btOutputTask, BT_OUTPUT_DELAY_MS);
        }
        vdrProvider.onLocation(location);
        DidiVDRLocation vdrLocation = null;
        // With the VDR strategy on, the current VDR result goes to the native engine before the
        // GPS update, and it is kept even when null so the output is not tied to a stale VDR fix.
        if (vdrStrategy) {
            vdrLocation = vdrProvider.getVdrLocation();
            if (vdrLocation != null) {
                try {
                    JniUtils.updateVDRLocation(vdrLocation);
                } catch (Throwable e) {
                    LocationStrategyUtil.logError("[FLP] --> JniUtils.updateVDRLocation:" + e.getMessage());
                }
            }
            lastVdrLocation = vdrLocation;
        }
        // The GPS fix must reach the native engine before getFuseLocation below, or the fused
        // output would not include it.
        updateGpsTime(location);
        naviLocator.setLastLocation(location);
        // Each fix pushes the network-locator stop 8 s further out, so the locator only stops
        // after 8 s without fixes.
        if (flpHandler != null) {
            flpHandler.removeCallbacks(naviStopTask);
            flpHandler.postDelayed(naviStopTask, VDR_UPDATE_DELAY_MS);
        }
        if (naviEnabled && !naviLocator.isStarted()) {
            naviLocator.start();
            LocationStrategyUtil.logInfo("[FLP] --> get GPS and start NL " + location.getTime() + " , " + location.getLongitude() + " , " + location.getLatitude());
        }
        // Wall-clock time is passed here, unlike the elapsed-realtime nanoseconds given to the
        // native engine.
        BtOutputManager.getInstance().onLocation(location, vdrLocation, System.currentTimeMillis());
        try {
            // A fused result is pulled right after each fix; native failures are logged and that
            // cycle gives no output.
            InternalLocation internalLocation = JniUtils.getFuseLocation();
            outputFuseLocation(internalLocation);
        } catch (Throwable e) {
            LocationStrategyUtil.logError("[FLP] --> JniUtils.getFuseLocation:" + e.getMessage());
        }
    }

    /**
     * A null location counts as a jump and is dropped; a native failure counts as no jump, so the
     * fix is kept.
     */
    private boolean isJumpGps(Location location) {
        if (location == null) return true;
        try {
            long time = getLocationTimeNanos(location);
            return JniUtils.isJump4Gps(location, time);
        } catch (Throwable e) {
            LocationStrategyUtil.logError("[FLP] --> JniUtils.isJump4Gps:" + e.getMessage());
            return false;
        }
    }

    /**
     * From API 17 the fix's own elapsed realtime is used for every source; older APIs build it
     * from milliseconds.
     */
    private long getLocationTimeNanos(Location location) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return location.getElapsedRealtimeNanos();
        }

        // Bluetooth fixes carry their own elapsed realtime in milliseconds
        long timeNanos = 0L;
        if (GpsSourceUtils.isBtSource(location)) {
            timeNanos = location.getExtras().getLong("didi_bt_loc_elapsed_realtime");
        } else {
            // On older APIs a real fix is stamped with the processing time, not the time the fix
            // was taken.
            timeNanos = SystemClock.elapsedRealtime();
        }
        // Turns milliseconds into nanoseconds, e.g. 5,000 ms becomes 5,000,000,000 ns.
        timeNanos = timeNanos * 1000000;
        return timeNanos;
    }

    /**
     * Any native error is swallowed and read as not in a continuous tunnel.
     */
    private boolean inContinuousTunnel() {
        boolean cin = false;
        try {
            cin = JniUtils.inContinuousTunnel();
        } catch (Throwable e) {
        }
        return cin;
    }

    /**
     * Returns true to drop the fix; active only with tunnel mode 2 while the native engine does
     * not report a continuous tunnel.
     */
    private boolean filterTunnelGps(Location location) {
        if (tunnelFlag == 2 && !inContinuousTunnel()) {
            if (nmeaParser != null) {
                NmeaParser.NmeaMessage nmsg = nmeaParser.getLatestMessage();
                if (nmsg != null) {
                    LocationStrategyUtil.logInfo(nmsg.toString());
                }
            }
            // Fallback when the native call throws: distance -1 and not out of tunnel, so the
            // near-tunnel satellite check at the end is skipped.
            Pos2TunnelDistResult res = new Pos2TunnelDistResult(-1,false);
            try {
                res = JniUtils.mapPos2TunnelDist(location);
            } catch (Throwable e) {
                LocationStrategyUtil.logInfo("exception when compute dist:\n" + Log.getStackTraceString(e));
                e.printStackTrace();
            }
            if (res == null) return false;
            // A fix the native map places outside the tunnel is always kept.
            if (res.isOutTunnel()) return false;
            // The code reads params[0] as an enable flag, params[1] as an accuracy limit and
            // params[2] as a distance limit; e.g. with {1, 30, 50}, distance 80 and accuracy 40,
            // the event is recorded and the fix dropped, while accuracy 20 only records the event.
            long[] params = ApolloConfig.getGpsFilterParams();
            if (!loggedGpsFilterParams) {
                loggedGpsFilterParams = true;
                LocationStrategyUtil.logError("FLP:v2 filter gps params:" + params[0] + "," + params[1] + "," + params[2]);
            }
            if (params[0] == 1) {
                if (res.getDist() > params[2]) {
                    HashMap<String, Object> eventMap = new HashMap<String, Object>();
                    eventMap.put("acc", location.getAccuracy());
                    eventMap.put("lon", location.getLongitude());
                    eventMap.put("lat", location.getLatitude());
                    eventMap.put("dist", res.getDist());
                    eventMap.put("out_tunnel", res.isOutTunnel() ? 1 : 0);
                    Omega.trackEvent("long_mm_dist_gps_in_tunnel", eventMap);
                    if (location.getAccuracy() > params[1]) {
                        LocationStrategyUtil.logInfo(String.format("filter gps:%.6f,%.6f,%.6f,%.6f",
                                location.getLongitude(), location.getLatitude(), location.getAccuracy(), res.getDist()));
                        return true;
                    }
                }
            }
            // A real fix between 0 and 200 m from the tunnel still has to pass the satellite
            // check, e.g. distance 80 with a usable status.
            if (res.getDist() < 200 && res.getDist() >= 0 && !GpsSourceUtils.isBtSource(location)) return filterNoSatellites(location);
            return false;
        }
        return false;
    }

    /**
     * Returns true to drop the fix; params[0] == 0 turns the check off, params[1] is the minimum
     * used-satellite count and params[2] the minimum average SNR.
     */
    private boolean filterNoSatellites(Location location) {
        if (location == null) return false;
        long[] params = ApolloConfig.getSatFilterParams();
        if (!loggedSatFilterParams) {
            loggedSatFilterParams = true;
            LocationStrategyUtil.logError("[FLP] --> filter no satellites params:" + params[0] + "," + params[1] + "," + params[2]);
        }
        if (params[0] == 0) return false;
        try {
            int sn = gpsStatusHolder.getFixSatelliteNum();
            float snrSum = gpsStatusHolder.getUsedSnrSum();
            // A count of -1 together with a negative SNR sum means no satellite status is known
            // yet, so the fix is kept.
            if (sn == -1 && snrSum < 0) return false;
            if (sn < params[1]) {
                LocationStrategyUtil.logError("[FLP] --> filter no satellites gps use satellite num," + Long.toString(location.getTime()) + "," + Double.toString(location.getLongitude()) + "," + Double.toString(location.getLatitude()) + "," + Integer.toString(location.getExtras().getInt("didi_fix_satellite_num")));
                return true;
            }
            // Average SNR is the used-SNR sum over the count, e.g. sum 60 over 4 satellites gives
            // 15, dropped when params[2] is 20.
            if (sn > 0 && snrSum >= 0) {
                float snrAvg = (float) (snrSum / sn);
                if (snrAvg < params[2]) {
                    LocationStrategyUtil.logError("[FLP] --> filter no satellites gps use snr avg," + Long.toString(location.getTime()) + "," + Double.toString(location.getLongitude()) + "," + Double.toString(location.getLatitude()) + "," + snrAvg);
                    return true;
                }
            }
        } catch (Throwable e) {
            LocationStrategyUtil.logError("[FLP] --> filterTunnelGpsWithoutSatellites:" + e.getMessage());
        }
        return false;
    }

    @Deprecated
    private void updateQuality(InternalLocation internalLocation) {
        int quality = QualityTracker.getInstance().evaluate(internalLocation);
        try {
            JniUtils.updateQuality(internalLocation.getTimestamp(), quality);
        } catch (Throwable e) {
            LocationStrategyUtil.logError("[FLP] --> JniUtils.updateQuality:" + e.getMessage());
        }
    }

    /**
     * Reposts itself every second until the next accepted fix removes it or releaseState clears
     * the handler; each run cuts off relative bluetooth output and pulls a fused result with no
     * new GPS input.
     */
    private Runnable lostGpsTask = new Runnable() {
        @Override public void run() {
            LocationStrategyUtil.logInfo("[FLP] --> lost gps !");
            btRelativeReady = false;
            try {
                JniUtils.lostGps();
            } catch (Throwable e) {
                LocationStrategyUtil.logError("[FLP] --> JniUtils.lostGps:" + e.getMessage());
            }
            if (flpHandler != null) flpHandler.postDelayed(lostGpsTask, LOST_GPS_RETRY_MS);
            refreshFuseLocation();
        }
    };

    /**
     * Does the VDR and fusion steps of dispatchLocation without a new fix, so the listener keeps
     * getting native output during a GPS gap.
     */
    private void refreshFuseLocation() {
        if (vdrStrategy) {
            DidiVDRLocation vdrLocation = vdrProvider.getVdrLocation();
            if (vdrLocation != null) {
                try {
                    JniUtils.updateVDRLocation(vdrLocation);
                } catch (Throwable e) {
                    LocationStrategyUtil.logError("[FLP] --> JniUtils.updateVDRLocation:" + e.getMessage());
                }
            }
            lastVdrLocation = vdrLocation;
        }
        try {
            InternalLocation internalLocation = JniUtils.getFuseLocation();
            outputFuseLocation(internalLocation);
        } catch (Throwable e) {
            LocationStrategyUtil.logError("[FLP] --> JniUtils.getFuseLocation:" + e.getMessage());
        }
    }

    @Override public void reset() {
        // Release runs on the FLP thread after any work posted before it.
        if (flpHandler != null) flpHandler.post(new Runnable() {
            @Override public void run() {
                releaseState();
            }
        });

    }

    @Override
    public void setLogger(FlpLogger logger) {
        // Static and set right away; it reaches the VDR wrapper only at the next startFlp.
        LocationStrategyUtil.logger = logger;
    }

    @Override
    public void setVdrLinkInfo(final VDRLinkInfo info) {
        if (flpHandler != null) flpHandler.post(new Runnable() {
            @Override public void run() {
                applyMMInfo(info);
            }
        });
    }

    /**
     * Returns the last info applied on the FLP thread; a call made just after setVdrLinkInfo may
     * still see the older value.
     */
    @Override public VDRLinkInfo getVdrLinkInfo() {
        return lastVdrLinkInfo;
    }

    /**
     * The shade identifier and VDR get the link only while running, but the native engine gets it
     * in every state.
     */
    private void applyMMInfo(VDRLinkInfo info) {
        if (running) GnssShadeIdentifier.getInstance().setVdrLinkInfo(info);
        if (running && vdrProvider != null) vdrProvider.updateLinkInfo(info);
        if (tunnelFlag == 1 || tunnelFlag == 2) {
            LocationStrategyUtil.logInfo("[FLP] --> set MM info " + running + " , " + info.mPlanLinkID);
        }
        try {
            JniUtils.updateMM(info);
        } catch (Throwable e) {
            LocationStrategyUtil.logError("[FLP] --> JniUtils.getFuseLocation:" + e.getMessage());
        }
        // Sends the link projection with the timestamp of the last fused fix, so it only goes out
        // once a fused fix exists.
        if (running && lastFlpLocation != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("timestamp_loc", String.valueOf(lastFlpLocation.getTimestamp()));
            params.put("linkId", String.valueOf(info.mPlanLinkID));
            params.put("projLng", String.valueOf(info.mPlanProjLon));
            params.put("projLat", String.valueOf(info.mPLanProjLat));
            TransferAdapter.getInstance().send(2, params);
        }
        lastVdrLinkInfo = info;
    }

    @Override
    public void setMode(final int mode) {
        if (flpHandler != null) flpHandler.post(new Runnable() {
            @Override public void run() {
                applyTunnelFlag(mode);
            }
        });
    }

    @Deprecated
    private void loadBtParams() {
        long[] tos = ApolloConfig.getInstance().getCacheTimeouts();
        if (tos != null) {
            naviEnabled = true;
            FlpConstants.SHADE_IDENTIFY_TIME_MS = tos[0];
            FlpConstants.CACHE_TIMEOUT_60S = tos[1];
            FlpConstants.CACHE_TIMEOUT_10S = tos[2];
            FlpConstants.CACHE_TIMEOUT_30S = tos[3];
        } else {
            naviEnabled = false;
        }
    }

    /**
     * Both values are read once in the constructor; the VDR config is chosen by the device key
     * built there.
     */
    private void loadConfigFlags() {
        vdrStrategy = ApolloConfig.getInstance().isVdrStrategyEnabled();
        vdrConfig = ApolloConfig.getInstance().getVdrConfig(deviceInfo);
    }

    /**
     * Copies the bundled models and returns the path with a trailing separator, so startFlp
     * appends file names directly; on failure it returns an empty string.
     */
    private String prepareModelDir() {
        String path = "";
        String modelBaseDirPath = "";
        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            String baseDir = filesDir.getAbsolutePath() + File.separator;
            modelBaseDirPath = baseDir + "FLPSDK/";
            FileUtils.copyAssetDir(context, "quality_models", modelBaseDirPath);
        }
        path = modelBaseDirPath;
        return path;
    }

    /**
     * A caller's mode 0 may become 2 when the native engine estimates a tunnel and updating is
     * enabled; that case is reported to native as source 1.
     */
    private void applyTunnelFlag(int mode) {
        boolean checkTunnelEstimate = false;
        // The native estimate may mark the position as inside a tunnel even when the caller reports none
        if (mode == 0 && updateTunnelEnabled) {
            try {
                if (JniUtils.inTunnelByFlpEstimate()) {
                    checkTunnelEstimate = true;
                    mode = 2;
                    OmegaSDK.trackEvent("tech_locsdk_flp_update_tunnel_flag", new HashMap<String, Object>());
                    LocationStrategyUtil.logError("[FLP] --> estimate in tunnel , modify tunnel flag  to 2");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Once in mode 2 inside a continuous tunnel, the mode stays 2 whatever the caller sends,
        // e.g. a reported 0 is logged and kept at 2.
        if (tunnelFlag == 2 && inContinuousTunnel()) {
            if (mode != 2) LocationStrategyUtil.logError("[FLP] --> in continuous tunnel , modify tunnel flag: " + mode + " to 2");
            mode = 2;
        }
        // Updated on every call, so the 2-to-0 exit condition checked for bluetooth fixes lasts
        // only until the next setMode.
        lastTunnelFlag = tunnelFlag;
        tunnelFlag = mode;
        if (vdrProvider != null) vdrProvider.updateTunnelSource(mode);
        if (tunnelFlag == 1 || tunnelFlag == 2) {
            LocationStrategyUtil.logInfo("[FLP] --> set tunnel flag " + running + " , " + mode + " , " + tunnelFlag);
        }
        try {
            JniUtils.updateTunnelStatusAndSource(mode, checkTunnelEstimate ? 1 : 0);
        } catch (Throwable e) {
            LocationStrategyUtil.logError("[FLP] --> JniUtils.updateTunnelStatus:" + e.getMessage());
        }
    }


    @Override
    public void setFlags(final int flags) {
        if (flpHandler != null) flpHandler.post(new Runnable() {
            @Override public void run() {
                applyElevatedFlag(flags);
            }
        });
    }

    /**
     * Ignored while not running; the shade identifier always gets the flags, but elevatedFlag
     * keeps them only when detection is enabled and is 0 otherwise.
     */
    private void applyElevatedFlag(int flags) {
        if (running) {
            GnssShadeIdentifier.getInstance().onGnssEvent(flags);
            if (vdrProvider != null) {
                if (ApolloConfig.getInstance().isElevatedRoadDetectionEnabled()) {
                    LocationStrategyUtil.logError("[FLP] --> apollo : vdrsdk_elevated_road_detaction - true");
                    elevatedFlag = flags;
                    vdrProvider.updateTunnelStatus(flags);
                } else {
                    elevatedFlag = 0;
                }
            }
        }
    }

    @Override
    public void onVdrPoints(final GeoPoint[] geoPoints) {
        if (flpHandler != null) flpHandler.post(new Runnable() {
            @Override public void run() {
                applyTunnelGeoPoints(geoPoints);
            }
        });
    }

    private void applyTunnelGeoPoints(GeoPoint[] geoPoints) {
        try {
            JniUtils.setTunnelGeoPoints(geoPoints);
        } catch (Throwable e) {
            LocationStrategyUtil.logError("[FLP] --> JniUtils.setTunnelGeoPoints:" + e.getMessage());
        }
    }

    @Override
    public void configure(final boolean inTunnel, final Map<String, String> info) {
        if (flpHandler != null) flpHandler.post(new Runnable() {
            @Override public void run() {
                applyInertialConfig(inTunnel, info);
            }
        });
    }

    private void applyInertialConfig(boolean inTunnel, Map<String, String> info) {
        try {
            JniUtils.setInertialConfig(inTunnel, info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGpsStatus(final GpsStatus gpsStatus, final long timestamp) {
        if (flpHandler != null) flpHandler.post(new Runnable() {
            @Override public void run() {
                applyGpsStatus(gpsStatus, timestamp);
            }
        });
    }

    @Override
    public void onNmeaSentence(final long timestamp, final String nmeaSentence) {
        if (flpHandler != null) flpHandler.post(new Runnable() {
            @Override public void run() {
                applyNmea(timestamp, nmeaSentence);
            }
        });
    }

    /**
     * The shade identifier sees each status, while the holder and VDR are only updated when the
     * status differs from the stored one.
     */
    private void applyGpsStatus(GpsStatus gpsStatus, long timestamp) {
        if (gpsStatus == null) return;
        GnssShadeIdentifier.getInstance().onGpsStatus(gpsStatus, timestamp);
        if (gpsStatusHolder.isCurrentStatus(gpsStatus)) return;
        gpsStatusHolder.updateStatus(gpsStatus);
        if (vdrProvider != null && gpsStatus != null) vdrProvider.onGpsStatus(gpsStatus);
    }

    /**
     * Every sentence goes to the parser, whose HDOP and latest message are read by the filters and
     * by the output.
     */
    private void applyNmea(long timestamp, String nmeaSentence) {
        nmeaParser.parse(nmeaSentence, timestamp);
        if (vdrProvider != null) vdrProvider.onTimedEvent(timestamp, nmeaSentence);
    }

    private void updateGpsTime(Location location) {
        if (location == null) return;
        try {
            JniUtils.updateGps(location, getLocationTimeNanos(location));
        } catch (Throwable e) {
            LocationStrategyUtil.logError("[FLP] --> JniUtils.updateGps:" + e.getMessage());
        }
    }

    /**
     * Fires 1.2 s after the last real fix and enables both bluetooth modes; with two stored fixes
     * and the newest one recent enough it outputs at once, e.g. limit 300, fix at 10,000 ms, now
     * 10,250 gives 250 and outputs.
     */
    private Runnable btOutputTask = new Runnable() {
        @Override public void run() {
            LocationStrategyUtil.logInfo("[FLP] try output bluetooth location ");
            btOutputReady = true;
            btRelativeReady = true;
            if (btLocations.size() < 2) return;
            Location btLoc = btLocations.get(1);
            long btLocRt = btLoc.getExtras().getLong("didi_bt_loc_elapsed_realtime");
            // When the newest fix is too old, nothing is output now, but btRelativeReady stays
            // true, so the next stored bluetooth fix triggers output.
            if (SystemClock.elapsedRealtime() - btLocRt > btRelativeTimeMs) {
                LocationStrategyUtil.logInfo("[FLP] last bluetooth location time > 800");
                return;
            }
            outputBluetoothRelativeLoc();
        }
    };

    /**
     * Runs 8 s after the last accepted fix and also clears the quality history.
     */
    private Runnable naviStopTask = new Runnable() {
        @Override public void run() {
            naviLocator.stop();
            QualityTracker.getInstance().reset();
        }
    };

    /**
     * Only acts while running; it undoes startFlp and clears cached fixes so that a later start
     * begins fresh.
     */
    private void releaseState() {

        if (running) {
            if (nmeaParser != null) nmeaParser.clear();
            vdrProvider.stopVdr();
            naviLocator.stop();
            GnssShadeIdentifier.getInstance().reset();
            vdrProvider.stopSensorTrace();
            BtOutputManager.getInstance().reset();
            QualityTracker.getInstance().reset();
            btOutputReady = true;
            btRelativeReady = false;
            btAllowed = true;
            recentLocations.clear();
            lastFlpLocation = null;
            lastVdrLocation = null;
            // Removes every pending task, which also stops the self-reposting lostGpsTask loop.
            if (flpHandler != null) flpHandler.removeCallbacksAndMessages(null);
            // Both references are fetched again by the next startFlp.
            vdrProvider = null;
            naviLocator = null;
            try {
                JniUtils.freeModel();
            } catch (Throwable e) {
                LocationStrategyUtil.logError("[FLP] --> model free exception : " + e.toString());
            }
            tunnelFlag = 0;
            elevatedFlag = 0;
            try {
                JniUtils.stopFlp();
            } catch (Throwable e) {
                LocationStrategyUtil.logError("[FLP] --> JniUtils.stopFlp:" + e.getMessage());
            }
            // A fresh holder keeps satellite counts from the old session out of the filters.
            gpsStatusHolder = new GpsStatusWrapper();
            running = false;
            LocationStrategyUtil.logError("[FLP] --> Stop status : run" + running);
        }
    }

    private void outputFuseLocation(InternalLocation internalLocation) {
        // Results with a non-positive latitude or longitude, including an all-zero fix, are
        // dropped.
        if (internalLocation == null || internalLocation.getLatitude() <= 0 || internalLocation.getLongitude() <= 0) return;
        Location btFixed = null;
        // Attach the latest bluetooth fix only if it is at most 20 s old
        if (uploadBtLocation && btLocations.size() > 0) {
            btFixed = btLocations.get(btLocations.size() - 1);
            // Nanoseconds are turned into milliseconds to compare with elapsedRealtime; the fix is
            // left off when more than 20,000 ms old.
            long loc_ts = getLocationTimeNanos(btFixed) / 1000000;
            if (SystemClock.elapsedRealtime() - loc_ts > 20000) {
                btFixed = null;
            }
        }
        FLPLocation ftmp = FLPLocation.transInternalLocation2FLP(internalLocation, elevatedFlag, tunnelFlag, btFixed, nmeaParser.getHdop(), lastVdrLocation, gpsStatusHolder.getFixSatelliteNum());
        if (flpListener == null) return;
        if (ftmp == null) return;
        // The converted fix goes through the same positive-coordinate check before it is
        // delivered.
        if (!(ftmp.getLatitude() <= 0) && !(ftmp.getLongitude() <= 0)) {
            // A missing realtime is filled with the current one so that the 3 s gap test in
            // computeLineDirection has a valid value.
            if (ftmp.getElapsedRealtime() <= 0) ftmp.setElapsedRealtime(SystemClock.elapsedRealtime());
            if (lastFlpLocation != null) {
                computeLineDirection(lastFlpLocation, ftmp);
            }
            flpListener.onLocationChanged(ftmp);
            // The VDR wrapper gets the same fused fix that the listener got.
            vdrProvider.feedPosition(ftmp);
            // Trimming before adding lets the list grow to 11: at size 10 nothing is removed and
            // the add makes 11; at 11 one is removed and one added.
            if (recentLocations.size() > 10) recentLocations.remove(0);
            recentLocations.add(ftmp);
            lastFlpLocation = ftmp;
        }
    }

    /**
     * Sets a bearing from the previous fix only when the two fixes are at most 3000 ms apart and
     * both have coordinate type 1; otherwise the line direction stays unset.
     */
    private void computeLineDirection(FLPLocation lastGps, FLPLocation gps) {
        if (gps.getElapsedRealtime() - lastGps.getElapsedRealtime() > 3000) return;
        double lastLon = lastGps.getLongitude();
        double lastLat = lastGps.getLatitude();
        if (lastGps.getCoordinateType() != 1) return;
        double currentLon = gps.getLongitude();
        double currentLat = gps.getLatitude();
        if (gps.getCoordinateType() != 1) return;
        double direction = CoordTransform.getBearing(lastLon, lastLat, currentLon, currentLat);
        gps.setLineDirection(direction);
    }

    @Deprecated
    private void applyNetLocation(NetLocation netLocation) {
        if (!running) return;
        QualityTracker.getInstance().updateNetLocation(netLocation);
        BtOutputManager.getInstance().onNetLocation(netLocation);
        try {
            JniUtils.updateNetLocation(netLocation);
        } catch (Throwable e) {
            LocationStrategyUtil.logError("[FLP] --> JniUtils.updateNetLocation:" + e.getMessage());
        }
    }

    @Override public void addListener(LocationListener listener) {
        // Holds only one listener; a new call replaces the old one.
        flpListener = listener;
    }

    @Override public void setCallback(LocationProvider.ProviderCallback callback) {
        NlpScheduler.getInstance().setCallback(callback);
    }

    @Override public void onVdrLocation(final Location location) {
        // Incoming bluetooth fixes are handled on the FLP thread, as GPS fixes are.
        if (flpHandler != null) flpHandler.post(new Runnable() {
            @Override public void run() {
                applyBluetoothLocation(location);
            }
        });
    }

    @Override public void setConfig(String extraParam) {
        this.extraParam = extraParam;
    }

    /**
     * Gates are checked in this order: in-tunnel use, tunnel exit, btAllowed, extras present, then
     * source flag; a fix rejected by any of them is not stored.
     */
    private void applyBluetoothLocation(Location location) {
        if (tunnelFlag != 0 && !useLocInTunnel) return;
        // With exit use turned off, a fix right after a 2-to-0 change blocks bluetooth until a GPS
        // fix passes BtGpsFilter again.
        if (!useLocExitingTunnel) {
            boolean go_out_tunnel = lastTunnelFlag == 2 && tunnelFlag == 0;
            if (go_out_tunnel) {
                btAllowed = false;
                return;
            }
        }
        if (!btAllowed) return;
        Bundle extras = location.getExtras();
        if (extras == null) {
            LocationStrategyUtil.logInfo("[FLP] bt location extras is null");
            return;
        }
        // Marks the stored fix as source 11; relative outputs built from it are marked 12.
        extras.putInt("didi_gps_source", 11);
        byte btLocFlag = extras.getByte("didi_bt_loc_source");
        // Only source flags 0 and 1 are accepted; a missing key reads as 0.
        if (btLocFlag != 0 && btLocFlag != 1) return;
        // Keep only the two most recent bluetooth fixes
        if (btLocations.size() == 2) {
            btLocations.remove(0);
        }
        btLocations.add(location);
        // While real GPS is recent, bluetooth fixes are only kept for later use.
        if (!btOutputReady) return;
        // Relative output is tried before absolute; an absolute fix is used only while relative
        // output is not ready.
        if (btRelativeReady) {
            outputBluetoothRelativeLoc();
        } else if (useBtAbsolute) {
            LocationStrategyUtil.logInfo("[FLP] : use bluetooth absolute location : " + location.toString());
            dispatchLocation(location);
        }
    }

    /**
     * Needs two stored fixes; the native engine decides whether they are usable and builds the
     * relative fix from them and the last fused fix.
     */
    private void outputBluetoothRelativeLoc() {
        if (btLocations.size() < 2) {
            LocationStrategyUtil.logInfo("[FLP] outputBluetoothRelativeLoc: bluetooth location size < 2");
            return;
        }
        Location btLoc = btLocations.get(1);
        long btLocRt = btLoc.getExtras().getLong("didi_bt_loc_elapsed_realtime");
        try {
            if (!JniUtils.useBtLoc(btLocations)) return;
            Location relLoc = JniUtils.getRelativeBtLocation(btLocations, lastFlpLocation);
            if (relLoc == null || relLoc.getLatitude() <= 0 || relLoc.getLongitude() <= 0) {
                LocationStrategyUtil.logInfo("[FLP] outputBluetoothRelativeLoc: bluetooth relative location error");
                return;
            }
            LocationStrategyUtil.logInfo("[FLP] outputBluetoothRelativeLoc: bluetooth relative location :" + relLoc.toString());
            // Extras are replaced, so only the timing and source values set below go with the fix,
            // copied from the newest stored bluetooth fix.
            relLoc.setExtras(new Bundle());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                relLoc.setElapsedRealtimeNanos(btLoc.getElapsedRealtimeNanos());
            }
            relLoc.getExtras().putByte("didi_bt_loc_source", (byte) 0);
            relLoc.getExtras().putLong("didi_bt_loc_elapsed_realtime", btLocRt);
            relLoc.getExtras().putInt("didi_gps_source", 12);
            // The relative fix goes through the same path as real fixes, so it also re-arms the
            // lost-GPS and network-stop timers.
            dispatchLocation(relLoc);
        } catch (Throwable e) {
            LocationStrategyUtil.logError("[FLP] --> outputBluetoothRelativeLoc:" + e.getMessage());
        }
    }
}

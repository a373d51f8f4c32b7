/*
 * Runs a keep-alive Android service that collects device locations and uploads them in batches.
 * The static start and stop helpers send the service an intent with a start or stop action. On
 * start, it begins low-frequency location updates and registers a listener that puts each fix into
 * a bounded cache keyed by arrival time. It also schedules a task every 60 seconds that sends the
 * cached fixes as JSON; a successful upload removes exactly the entries it sent, and a reply whose
 * resultCode is not 1 triggers stop. The uploading flag and the scheduler field are shared by the
 * start and stop paths, so repeated start intents do not set things up twice.
 */
package com.didi.es.biz.privatecar;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.LruCache;
import android.view.View;

import com.didi.es.biz.common.map.location.LocationCallbacks;
import com.didi.es.biz.common.map.location.LocationListener;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.fw.keepalive.KeepAliveService;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XUploadGpsInfoService extends KeepAliveService {

    /**
     * onStartCommand matches these action strings and ignores any other action.
     */
    public final static String actionStartUpload = "ACTION_START_X_UPLOAD_GPS_SERVICE";
    public final static String actionStopUpload = "ACTION_STOP_X_UPLOAD_GPS_SERVICE";
    private final OrderApi gpsRepository = new BannerService();
    private ScheduledExecutorService scheduler;
    private View keepAliveView;
    private boolean uploading = false;
    /**
     * Holds at most 300 fixes; when more arrive before a successful upload, LruCache drops the
     * least recently used entry.
     */
    private final LocationCache locationCache = new LocationCache(300);

    public static void start(Context context) {
        AppLogger.e("start");
        TraceLogger.trace("XUploadGpsInfoService", "start", "");
        final Intent starServiceIntent = new Intent(context, XUploadGpsInfoService.class);
        starServiceIntent.setAction(actionStartUpload);

        try {
            // Any exception from startService is swallowed, so a failed start leaves nothing
            // behind except the log lines above.
            context.startService(starServiceIntent);
        } catch (Exception e) {

        }
    }

    public static void stop(Context context) {
        AppLogger.e("stop");
        TraceLogger.trace("XUploadGpsInfoService", "stop", "");
        final Intent stopServiceIntent = new Intent(context, XUploadGpsInfoService.class);
        stopServiceIntent.setAction(actionStopUpload);

        try {
            // Stop also goes through startService, so onStartCommand can tear down the listener,
            // the scheduler and the view before stopSelf.
            context.startService(stopServiceIntent);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.e("onCreate, " + this);
        TraceLogger.trace("XUploadGpsInfoService", "onCreate", this + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.e("onDestroy, " + this);
        TraceLogger.trace("XUploadGpsInfoService", "onDestroy",  this + "");
        // Ends the location updates that startListenLocation began, when the service is destroyed.
        LocationManager2.getInstance().stopLocation(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.e("onBind, " + this);
        // Binding returns null; the service is controlled only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.e("onStartCommand, intent=" + intent);
        TraceLogger.trace("XUploadGpsInfoService", "onStartCommand", this + "");
        if (null != intent && null != intent.getAction()) {
            TraceLogger.trace("XUploadGpsInfoService", "onStartCommand", "action=" + intent.getAction());
            if (actionStartUpload.equals(intent.getAction())) {

                // While uploading, a second start intent does nothing, so the listener is not
                // registered twice and a second keep-alive view is not created.
                if (!uploading) {// 防止重复启动
                    uploading = true;
                    startListenLocation();
                    // scheduleUpload also checks scheduler for null before creating an executor.
                    scheduleUpload();
                    this.keepAliveView = DimenUtil2.createKeepAliveView(this);
                }

            } else if (actionStopUpload.equals(intent.getAction())) {
                // Clearing the flag first lets a later start intent set everything up again.
                uploading = false;
                stopListenLocation();
                cancelUpload();
                DimenUtil2.removeKeepAliveView(this.keepAliveView);
                keepAliveView = null;
                // stopSelf(startId) stops the service only if this is the latest start request; if
                // a newer intent has already arrived, the service keeps running.
                stopSelf(startId);
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so
        // uploading resumes only after another start call.
        return START_NOT_STICKY;
    }

    private void scheduleUpload() {
        AppLogger.e("scheduleUploadGpsInfo");
        // A new executor is created only when none exists, and cancelUpload nulls the field so a
        // later start can build a fresh one.
        if (null == this.scheduler) {
            this.scheduler = new ScheduledThreadPoolExecutor(1);
            // The first run is immediate (delay 0), then runs repeat every 60 seconds on the
            // executor's single thread.
            this.scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // LruCache.snapshot returns a copy, so fixes added while the request is in
                    // flight are not in sent and stay cached after onSuccess removes sent's keys.
                    final Map<Double, GpsInfo> sent = locationCache.snapshot();
                    // With an empty cache, toJson returns an empty string and the request is still
                    // made.
                    String jsonString = toJson(sent);
                    gpsRepository.locationUpload().request(new HttpCallback2<UploadLocationInfo>() {
                        @Override
                        public void onSuccess(UploadLocationInfo data) {
                            AppLogger.e("scheduleUploadGpsInfo, onSuccess");
                            // Removing by key rather than clearing drops only the uploaded fixes.
                            // For example, if 5 fixes were sent and 2 arrived during the request,
                            // those 2 remain for the next run.
                            locationCache.removeAll(sent.keySet());// 上传成功后移除已上传的缓存
                            if (null != data && null != data.data) {
                                // A null reply or null data keeps uploading; only a present Data
                                // whose resultCode is not 1 stops the service.
                                if (!data.data.needContinue()) {// 需要终止
                                    stop(XUploadGpsInfoService.this);
                                }
                            }
                        }

                        @Override
                        public void onFailure(UploadLocationInfo data) {
                            // Nothing is removed on failure, so the next run sends the same fixes
                            // again, plus new ones up to the 300-entry cap.
                            AppLogger.e("scheduleUploadGpsInfo, onFailure");
                        }
                    }, jsonString);
                }
            }, 0, 60, TimeUnit.SECONDS);
        }
    }

    private void cancelUpload() {
        AppLogger.e("cancelUploadGpsInfo");
        if (null != scheduler && !scheduler.isShutdown()) {
            // shutdownNow cancels future runs and interrupts a run in progress.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationUpdate(DIDILocation location) {
            AppLogger.e("mLocationListener, onLocationUpdate");
            // Null fixes are skipped.
            if (null != location) {
                GpsInfo gpsInfo = new GpsInfo(
                        location.getLatitude(),//lat
                        location.getLongitude(),//lng
                        location.getSpeed(),//speed
                        location.getBearing(),//course
                        location.getTime(),//locateTime
                        location.getAccuracy(),//accuracy
                        location.getProvider()//locType
                );
                // The key is the receipt time in milliseconds widened to double, while the fix's
                // own time goes into timestamp. Two fixes received in the same millisecond share a
                // key, and the later one replaces the earlier.
                locationCache.put(System.currentTimeMillis(), gpsInfo);
            }
        }
    };

    private void startListenLocation() {
        AppLogger.e("startListenLocationChange");
        // Location updates are requested before the listener is registered.
        LocationManager2.getInstance().startLocation(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);
        LocationCallbacks.register(locationListener);
    }

    private void stopListenLocation() {
        AppLogger.e("stopListenLocationChange");
        // Only unregisters the listener; the location updates that startLocation began are ended
        // in onDestroy.
        LocationCallbacks.unregister(locationListener);
    }

    /**
     * Builds {"locationInfoVoList":[...]} with one element per cached fix holding locateTime, lat,
     * lng, accuracy and locType; speed and course are not sent. A null or empty map yields an
     * empty string. A JSONException, such as one from a NaN coordinate, leaves the result empty
     * too.
     */
    private String toJson(Map<Double, GpsInfo> map) {
        AppLogger.e("getJsonString");
        String result = "";
        if (null != map && map.size() > 0) {
            Set<Double> times = map.keySet();
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                for (Double time : times) {
                    GpsInfo gpsInfo = map.get(time);
                    JSONObject element = new JSONObject();
                    element.put("locateTime", gpsInfo.timestamp);
                    element.put("lat", gpsInfo.latitude);
                    element.put("lng", gpsInfo.longitude);
                    element.put("accuracy", gpsInfo.accuracy);
                    element.put("locType", gpsInfo.provider);
                    jsonArray.put(element);
                }
                jsonObject.put("locationInfoVoList", jsonArray);

                result = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * One location fix as received; timestamp holds the location's own time as a double.
     */
    public class GpsInfo {
        public double latitude;
        public double longitude;
        public float speed;
        public float course;
        public double timestamp;
        public float accuracy;
        public String provider;

        public GpsInfo(double latitude, double longitude, float speed, float course, double timestamp, float accuracy, String provider) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.speed = speed;
            this.course = course;
            this.timestamp = timestamp;
            this.accuracy = accuracy;
            this.provider = provider;
        }

        @Override
        public String toString() {
            return "GPSInfo{" +
                    "latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", speed=" + speed +
                    ", course=" + course +
                    ", timestamp=" + timestamp +
                    ", accuracy=" + accuracy +
                    ", provider=\'" + provider + '\'' +
                    '}';
        }
    }

    public class LocationCache {
        /**
         * Shared by the location listener and the upload task; LruCache methods are synchronized
         * on the cache.
         */
        private final LruCache<Double, GpsInfo> cache;

        public LocationCache(int maxSize) {
            // LruCache rejects a maximum size that is not positive, so 0 or a negative value falls
            // back to 10.
            if (maxSize <= 0) {
                maxSize = 10;
            }
            cache = new LruCache<>(maxSize);
        }

        public void put(double time, GpsInfo gpsInfo) {
            cache.put(time, gpsInfo);
        }

        public Map<Double, GpsInfo> snapshot() {
            return cache.snapshot();
        }

        /**
         * Returns a copy of the contents and then evicts every entry.
         */
        public Map<Double, GpsInfo> drain() {
            Map<Double, GpsInfo> snapshot = cache.snapshot();
            cache.evictAll();
            return snapshot;
        }

        public void clear() {
            cache.evictAll();
        }

        /**
         * Keys that are no longer in the cache, such as ones already evicted by the size limit,
         * are ignored by remove.
         */
        private void removeAll(Set<Double> keys) {
            for (Double key : keys) {
                cache.remove(key);
            }
        }
    }
}

/*
 * Runs an Android started service that, while active, collects location fixes and posts them to
 * the server once a minute. A start intent requests location updates every 6000 ms and registers a
 * listener. The listener puts each fix into a 10-entry LRU cache keyed by the time it was
 * received. It also starts a single-thread scheduler whose task takes and clears the cache, turns
 * it into JSON with the configured phone number, and passes it to RenWoXingHelper for upload. A
 * stop intent, sent by a caller or by the upload callback when the server says not to continue,
 * unregisters the listener, shuts the scheduler down and stops the service.
 */
package com.didi.biz.renwoxing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.LruCache;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.privatecar.UploadLocationInfo;
import com.didi.es.analytics.DebugLog;
import com.didi.es.location.LocationHelper;
import com.didi.es.location.LocationListener;
import com.didi.es.location.LocationRegistry;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;
import com.tencent.map.geolocation.TencentLocation;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程分享上传位置信息服务
 * 该服务是单例的
 */
public class XUploadGpsInfoService extends Service {
    //状态标识
    private boolean running = false;

    //位置缓存
    private LocationCache locationCache = new LocationCache();

    //位置定时上传的调度器
    private ScheduledExecutorService scheduler;

    //地址更新的监听器
    private LocationListener locationListener = new LocationListener() {
        // Called while the listener is registered with LocationRegistry; null locations are
        // ignored, and each other fix is copied into a GpsInfo.
        @Override
        public void onLocationUpdate(TencentLocation location) {
            Logger.log("mLocationListener, onLocationUpdate");
            if(location!=null){
                GpsInfo gpsInfo = new GpsInfo(location.getLatitude(),location.getLongitude(),location.getSpeed(),location.getBearing(),location.getTime(),location.getAccuracy());
                // The key is the local receipt time in milliseconds, widened to double by put, so
                // two fixes in the same millisecond share one entry; at 6 s per fix a 60 s upload
                // period yields about 10 fixes, which matches the cache capacity.
                locationCache.put(System.currentTimeMillis(),gpsInfo);
            }
        }
    };

    //gps上传辅助类
    private RenWoXingHelper gpsUploader = new RenWoXingHelper();;

    /**
     * 开始上传GPS信息
     */
    public static void startUploading(@NonNull Context context) {
        // Delivered through startService, so the service is created if needed; onStartCommand
        // ignores a start while already running.
        Logger.log("start");
        Intent startIntent = new Intent(context, XUploadGpsInfoService.class);
        startIntent.setAction("ACTION_START_X_UPLOAD_GPS_SERVICE");
        context.startService(startIntent);
    }

    /**
     * 停止上传GPS信息
     */
    public static void stopUploading(@NonNull Context context) {
        // Also goes through startService, so if the service is not alive it is created only to run
        // the stop branch and stop itself.
        Logger.log("stop");
        Intent stopIntent = new Intent(context, XUploadGpsInfoService.class);
        stopIntent.setAction("ACTION_STOP_X_UPLOAD_GPS_SERVICE");
        context.startService(stopIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("onCreate, " + this);
        // Paired with onDestroy, so LocationHelper's running flag is true exactly between creation
        // and destruction of this service.
        LocationHelper.getInstance().setServiceRunning(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy, " + this);
        LocationHelper.getInstance().setServiceRunning(false);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("onBind, " + this);
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @SuppressWarnings("PointlessBooleanExpression")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("onStartCommand, intent=" + intent);
        // Intents with no action, or a null intent, do nothing.
        if (intent==null || intent.getAction() == null){
            return Service.START_NOT_STICKY;
        }
        DebugLog.log("XUploadGpsInfoService", "onStartCommand", "action=" + intent.getAction());
        // The running check keeps a repeated start from registering the listener twice or creating
        // a second scheduler; stop is handled whether or not running is set.
        if ("ACTION_START_X_UPLOAD_GPS_SERVICE".equals(intent.getAction()) && !running) {
            running = true;
            startListenLocation();
            scheduleUpload();
        } else if ("ACTION_STOP_X_UPLOAD_GPS_SERVICE".equals(intent.getAction())) {
            running = false;
            stopListenLocation();
            cancelUpload();
            // Ends the service, which leads to onDestroy clearing the LocationHelper flag.
            stopSelf();
        }
        // Not sticky: if the process is killed, the service is not recreated, and uploading
        // resumes only on a new start intent.
        return START_NOT_STICKY;
    }

    private void scheduleUpload() {
        Logger.log("scheduleUploadGpsInfo");
        // A scheduler is created only when none exists; cancelUpload nulls it so the next start
        // builds a fresh one.
        if(scheduler==null){
            scheduler = new ScheduledThreadPoolExecutor(1);
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // takeSnapshot empties the cache, so each fix is sent at most once; with no
                    // fixes or no phone, paramData is "" and the upload call is still made.
                    String paramData = toJsonString(locationCache.takeSnapshot());
                    gpsUploader.uploadGpsInfo(new ResponseListener() {
                        @Override
                        public void onFailure(Object obj) {
                            // Both callbacks cast the response to UploadLocationInfo; any other
                            // type throws ClassCastException.
                            onUploadFailure((UploadLocationInfo) obj);
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            onUploadSuccess((UploadLocationInfo) obj);
                        }

                        public void onUploadSuccess(UploadLocationInfo uploadLocationInfo) {
                            Logger.log("scheduleUploadGpsInfo, onSuccess");
                            if(uploadLocationInfo!=null&&uploadLocationInfo.data!=null){
                                // Stopping goes through a stop intent, so the shutdown runs in
                                // onStartCommand, the same path a caller's stop takes.
                                if(!uploadLocationInfo.data.needContinue()){//服务器返回false，通知客户端停止持续上传
                                    stopUploading(XUploadGpsInfoService.this);
                                }
                            }
                        }

                        public void onUploadFailure(UploadLocationInfo uploadLocationInfo) {
                            // Failure is only logged; the fixes in this snapshot were already
                            // cleared and are not resent.
                            Logger.log(  "scheduleUploadGpsInfo, onFailure");
                        }
                    },paramData);
                }
            },0,60, TimeUnit.SECONDS);
        }
    }

    private void cancelUpload() {
        Logger.log( "cancelUploadGpsInfo");
        if(scheduler!=null&&!scheduler.isShutdown()){
            // shutdownNow interrupts any upload task in progress and drops future runs.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    private void startListenLocation() {
        Logger.log( "startListenLocationChange");
        //开启GPS更新，间隔6s
        LocationHelper.getInstance().startUpdates(6000);
        //注册位置更新监听
        LocationRegistry.addListener(locationListener);
    }

    private void stopListenLocation() {
        Logger.log( "stopListenLocationChange");
        // Removing the listener stops new fixes from entering the cache.
        LocationRegistry.removeListener(locationListener);
    }

    /**
     * Builds {"phone":..., "locationInfoVoList":[{locateTime, lat, lng, accuracy, locType:""},
     * ...]}, with one object per cached fix; speed and course are not sent. Returns "" for a null
     * or empty map, an empty phone, or a JSONException.
     */
    private String toJsonString(Map<Double,GpsInfo> map){
        Logger.log("getJsonString");
        String phone = ConfigManager.getInstance().getPhone();
        if (map == null  || map.size()<=0  || StringUtils.isEmpty(phone)) {
            return "";
        }
        Set<Double> keys = map.keySet();
        JSONObject rootObj = new JSONObject();
        JSONArray locArray = new JSONArray();
        try {
            rootObj.put("phone",phone);
            for(Double key : keys){
                GpsInfo model = map.get(key);
                JSONObject locObj = new JSONObject();
                // locateTime is the fix's own time from location.getTime(), not the receipt time
                // used as the cache key.
                locObj.put("locateTime",model.timestamp);
                locObj.put("lat",model.latitude);
                locObj.put("lng",model.longitude);
                locObj.put("accuracy",model.accuracy);
                locObj.put("locType","");
                locArray.put(locObj);
            }
            rootObj.put("locationInfoVoList",locArray);
            return rootObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Wraps an LruCache so that the listener and the upload task share one buffer of recent fixes.
     */
    public class LocationCache{

        /**
         * Capacity is 10 entries; with LruCache's default size of 1 per entry, an 11th put evicts
         * the least recently used fix.
         */
        private LruCache<Double, GpsInfo> cache = new LruCache<>(10);

        public void put(double key, GpsInfo value){
            cache.put(key,value);
        }

        /**
         * Copies the current entries, then empties the cache, so the next snapshot holds only
         * fixes received after this call.
         */
        public Map<Double, GpsInfo> takeSnapshot(){
            Map<Double, GpsInfo> snapshot = cache.snapshot();
            cache.evictAll();
            return snapshot;
        }
    }

    /**
     * One location fix: course holds the bearing, and timestamp holds the fix time in milliseconds
     * as a double.
     */
    public class GpsInfo {
        public double latitude;
        public double longitude;
        public float speed;
        public float course;
        public double timestamp;
        public float accuracy;

        public GpsInfo(double latitude, double longitude, float speed, float course, double timestamp, float accuracy) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.speed = speed;
            this.course = course;
            this.timestamp = timestamp;
            this.accuracy = accuracy;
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
                    '}';
        }
    }
}

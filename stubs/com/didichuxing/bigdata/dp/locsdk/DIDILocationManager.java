// Stand-in for com.didichuxing.bigdata.dp.locsdk.DIDILocationManager: the location SDK (outside code), over Android's location service.
package com.didichuxing.bigdata.dp.locsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 定位 SDK 的入口，进程内唯一。位置来自系统 LocationManager 的 GPS 与网络定位：
 * 有监听时向系统订阅，间隔取各请求中最短的一档，最后一个监听移除时退订。
 * 每个定位结果在主线程交给所有监听，并作为最近一次定位保存下来。
 * 没有定位权限或系统定位服务不可用时，监听收到 onLocationError。
 */
public class DIDILocationManager {

    private static volatile DIDILocationManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, DIDILocationUpdateOption> listeners = new LinkedHashMap<>();
    /**
     * 只等一次定位的监听；收到一次结果或错误后即移除
     */
    private final List<LocationListener> onceListeners = new ArrayList<>();
    private DIDILocation lastLocation;
    private long requestedInterval = -1;

    private final android.location.LocationListener systemListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(DIDILocation.from(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private DIDILocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DIDILocationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DIDILocationManager.class) {
                if (instance == null) {
                    instance = new DIDILocationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 已初始化时的应用 Context，否则 null
     */
    static Context appContext() {
        return instance == null ? null : instance.context;
    }

    public DIDILocationUpdateOption getDefaultLocationUpdateOption() {
        return new DIDILocationUpdateOption();
    }

    public DIDILocationUpdateOption createUpdateOption() {
        return new DIDILocationUpdateOption();
    }

    /**
     * 开始持续定位。同一监听再次请求时只更新它的参数。
     *
     * @return 0 表示已开始；否则为错误码，监听随后在主线程收到同一错误
     */
    public synchronized int requestLocationUpdates(LocationListener listener, DIDILocationUpdateOption option) {
        if (listener == null) {
            return -1;
        }
        listeners.put(listener, option != null ? option : getDefaultLocationUpdateOption());
        return subscribe(listener);
    }

    /**
     * 只要一次定位：已有不超过一个间隔档位旧的定位时直接给出，否则等下一次系统定位。
     *
     * @return 0 表示已开始；否则为错误码，监听随后收到同一错误
     */
    public synchronized int requestLocationUpdateOnce(final LocationListener listener, String moduleKey) {
        if (listener == null) {
            return -1;
        }
        final DIDILocation recent = lastLocation;
        if (recent != null && System.currentTimeMillis() - recent.getLocalTime()
                <= DIDILocationUpdateOption.IntervalMode.NORMAL.getValue()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(recent);
                }
            });
            return 0;
        }
        onceListeners.add(listener);
        return subscribe(listener);
    }

    public synchronized void removeLocationUpdates(LocationListener listener) {
        listeners.remove(listener);
        onceListeners.remove(listener);
        if (listeners.isEmpty() && onceListeners.isEmpty()) {
            unsubscribe();
        } else if (requestedInterval != -1) {
            // 剩下的请求可能不再需要那么短的间隔
            subscribe(null);
        }
    }

    /**
     * 最近一次定位：SDK 收到过的最后一个结果，没有时取系统缓存的最后位置；都没有时为 null
     */
    public synchronized DIDILocation getLastKnownLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        LocationManager manager = systemManager();
        if (manager == null || !hasPermission()) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best == null ? null : DIDILocation.from(best);
    }

    public DIDILocation getLastLocation() {
        return getLastKnownLocation();
    }

    public DIDILocation getCurLocation() {
        return getLastKnownLocation();
    }

    private boolean hasPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private LocationManager systemManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 按当前最短间隔（重新）向系统订阅；失败时把错误交给 listener（不为 null 时）
     */
    private int subscribe(LocationListener listener) {
        int error = 0;
        LocationManager manager = systemManager();
        if (!hasPermission()) {
            error = LocErrorInfo.ERROR_NO_PERMISSION;
        } else if (manager == null) {
            error = LocErrorInfo.ERROR_LOCATION_SERVICE;
        } else {
            long interval = shortestInterval();
            if (interval != requestedInterval) {
                try {
                    manager.removeUpdates(systemListener);
                    List<String> providers = manager.getAllProviders();
                    boolean any = false;
                    for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                        if (providers.contains(provider)) {
                            manager.requestLocationUpdates(provider, interval, 0, systemListener, Looper.getMainLooper());
                            any = true;
                        }
                    }
                    requestedInterval = any ? interval : -1;
                    if (!any) {
                        error = LocErrorInfo.ERROR_LOCATION_SERVICE;
                    }
                } catch (SecurityException e) {
                    requestedInterval = -1;
                    error = LocErrorInfo.ERROR_NO_PERMISSION;
                }
            }
        }
        if (error != 0 && listener != null) {
            reportError(listener, error);
        }
        return error;
    }

    private long shortestInterval() {
        long interval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
        if (!listeners.isEmpty()) {
            interval = Long.MAX_VALUE;
            for (DIDILocationUpdateOption option : listeners.values()) {
                interval = Math.min(interval, option.getInterval().getValue());
            }
        }
        return interval;
    }

    private void unsubscribe() {
        LocationManager manager = systemManager();
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
        requestedInterval = -1;
    }

    private void reportError(final LocationListener listener, final int error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (DIDILocationManager.this) {
                    onceListeners.remove(listener);
                }
                listener.onLocationError(error, new LocErrorInfo(error));
            }
        });
    }

    /**
     * 在主线程把定位交给所有监听；只要一次的监听随即移除
     */
    private void deliver(DIDILocation location) {
        List<LocationListener> targets;
        synchronized (this) {
            lastLocation = location;
            targets = new ArrayList<>(listeners.keySet());
            for (LocationListener once : onceListeners) {
                if (!targets.contains(once)) {
                    targets.add(once);
                }
            }
            onceListeners.clear();
            if (listeners.isEmpty()) {
                unsubscribe();
            }
        }
        for (LocationListener listener : targets) {
            listener.onLocationChanged(location);
        }
    }
}

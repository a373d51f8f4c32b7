/*
 * Abstract front of the location engine, with one lazily created process-wide instance that is
 * always a FlpV2Provider. Callers feed raw inputs (locations, VDR points and locations, GPS
 * status, NMEA sentences, link info) and configure it with flags, mode and config. Results go out
 * through the LocationListener objects registered with addListener.
 */
package com.didi.flp;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;

import com.didi.flp.v2.FlpV2Provider;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.Map;

/**
 * flp engine
 */
public abstract class FlpEngine {

    /**
     * volatile so that, under the double-checked locking below, a thread seeing a non-null
     * reference also sees a fully constructed provider.
     */
    private static volatile FlpEngine INSTANCE;

    /**
     * Only the first call's Context is used to build the provider; later calls return the same
     * instance and ignore their argument.
     */
    public static FlpEngine getInstance(Context context){
        if (INSTANCE == null) {
            synchronized (FlpEngine.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FlpV2Provider(context);
                }
            }
        }
        return INSTANCE;
    }

    // 模式
    public static final int MODE_A = 0;
    public static final int MODE_B = 1;
    public static final int MODE_C = 2;

    // 引擎状态
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;

    public static final int STATE_0 = 0;

    public abstract VDRLinkInfo getVdrLinkInfo();

    public abstract void reset();

    public abstract void onVdrLocation(Location vdrLocation);

    public abstract void setFlags(int flags);

    public abstract void stop();

    public abstract void onVdrPoints(GeoPoint[] mVDRPoints);

    /**
     * 设置配置选项
     */
    public abstract void configure(boolean useExistingGps, Map<String, String> info);

    public abstract void setConfig(String config);

    public abstract void setVdrLinkInfo(VDRLinkInfo vdrLinkInfo);

    public abstract void setLogger(FlpLogger logger);

    @Deprecated
    public abstract void setNetworkCallback(LocationProvider.ProviderCallback callback);

    public abstract void addListener(LocationListener listener);

    public abstract void onLocation(Location location);

    public abstract void onGpsStatus(GpsStatus gpsStatus, long timestamp);

    public abstract void onNmeaSentence(long elapsedRealtime, String nmeaSentence);

    public abstract void setMode(int mode);

    public abstract void start2();
}

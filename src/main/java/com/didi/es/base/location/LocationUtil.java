/*
 * A static, synchronized store of the address looked up from the location, and the time it was
 * set. The location itself is read from LocationManager2. Setting an address keeps the previous
 * one as a fallback, and expiry compares the address's age against the TTL.
 */
package com.didi.es.base.location;

import android.os.SystemClock;

import com.didi.es.biz.http.model.Address;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * 当前所在地址 (由定位反查得到) 和最近一次定位; 地址 5 分钟后过期, 需重新反查
 */
public final class LocationUtil {

    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long ADDRESS_TTL_MS = 5 * 60 * 1000L;

    private static Address currentAddress;
    private static Address lastAddress;
    private static long addressTime;

    private LocationUtil() {
    }

    public static synchronized void setCurrentAddress(Address address) {
        if (currentAddress != null) {
            // Setting null moves the old current address here, so getLastAddress still returns it.
            lastAddress = currentAddress;
        }
        currentAddress = address;
        // Elapsed realtime keeps counting in sleep and ignores wall-clock changes, so the computed
        // age stays right.
        addressTime = SystemClock.elapsedRealtime();
    }

    /** 没有时为 null */
    public static synchronized Address getCurrentAddress() {
        return currentAddress;
    }

    /** 最近一次得到的地址, 当前地址过期时仍可用; 从未得到时为 null */
    public static synchronized Address getLastAddress() {
        return currentAddress != null ? currentAddress : lastAddress;
    }

    /** 当前地址的城市 id, 没有地址时为空串 */
    public static synchronized String getCurrentCityId() {
        return currentAddress == null || currentAddress.getCityId() == null ? "" : currentAddress.getCityId();
    }

    public static synchronized boolean isAddressExpired() {
        // Example: set at 1000 ms and read at 301001 ms gives an age of 300001, which is expired;
        // an age of exactly 300000 is not expired yet.
        return currentAddress == null || SystemClock.elapsedRealtime() - addressTime > ADDRESS_TTL_MS;
    }

    /** 最近一次定位, 没有时为 null */
    public static DIDILocation getLocationInfo() {
        return LocationManager2.getInstance().getLastLocation();
    }
}

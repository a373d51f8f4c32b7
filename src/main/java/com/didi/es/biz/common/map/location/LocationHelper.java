package com.didi.es.biz.common.map.location;

import android.text.TextUtils;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.map.location.model.Address;

/**
 * The address of where the user is, from the last reverse geocoding. It is kept for the next
 * start too, and counts as stale three minutes after it was set.
 */
public final class LocationHelper {

    static final long EXPIRY_MILLIS = 3 * 60 * 1000;

    private static Address address;
    private static long addressTime;

    private LocationHelper() {
    }

    public static void setAddress(Address newAddress) {
        if (newAddress == null) {
            return;
        }
        address = newAddress;
        addressTime = System.currentTimeMillis();
        AppPreferences.getInstance2().saveLastAddress(newAddress);
    }

    public static void setCurrentAddress(Address newAddress) {
        setAddress(newAddress);
    }

    /** The current address; before any this run, the one kept from the last run; may be null. */
    public static Address getAddress() {
        if (address == null) {
            address = AppPreferences.getInstance2().getLastAddress();
        }
        return address;
    }

    public static Address getCurrentAddress() {
        return getAddress();
    }

    /** True when no address was set this run or it is three minutes old. */
    public static boolean isStale() {
        return addressTime == 0 || System.currentTimeMillis() - addressTime >= EXPIRY_MILLIS;
    }

    public static boolean isAddressExpired() {
        return isStale();
    }

    public static boolean needsRefresh() {
        return isStale();
    }

    /** The city id of the current address; "" without one. */
    public static String getCityId() {
        Address current = getAddress();
        return current == null || current.getCityId() == null ? "" : current.getCityId();
    }

    public static String getCurrentCityId() {
        return getCityId();
    }

    /** The current city, by its id. */
    public static String getCurrentCity() {
        return getCityId();
    }

    public static String getCurrentLocation() {
        return getCityId();
    }

    public static String getCityName() {
        Address current = getAddress();
        return current == null ? "" : nonNull(current.getCityName());
    }

    public static String getDisplayName() {
        Address current = getAddress();
        return current == null ? "" : nonNull(current.getDisplayname());
    }

    public static String getAddressDetail() {
        Address current = getAddress();
        return current == null ? "" : nonNull(current.getAddress());
    }

    private static String nonNull(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }
}

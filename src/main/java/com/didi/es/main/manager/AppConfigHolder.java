package com.didi.es.main.manager;

import android.content.Context;

import com.didi.es.location.LocationHelper;
import com.didi.es.main.BaseApplication;
import com.didi.es.model.Address;

/**
 * Where the user is, as the screens need it: the current address that reverse geocoding found
 * (null until then) and its city, with the default city when none is known yet.
 */
public class AppConfigHolder {

    public static final String DEFAULT_CITY_ID = "1";
    public static final String DEFAULT_CITY_NAME = "北京市";

    private static volatile Address currentAddress;

    public static Address getCurrentAddress() {
        return currentAddress;
    }

    /** The address found for the last fix, which it confirms (see LocationHelper#isResetAddress). */
    public static void setCurrentAddress(Address address) {
        currentAddress = address;
        LocationHelper.getInstance().setConfirmedLocation(LocationHelper.getInstance().getLastLocation());
    }

    public static Address getAddress() {
        return currentAddress;
    }

    /** The current address, which also names the current city; null until one is found. */
    public static Address getCurrentCity() {
        return currentAddress;
    }

    /** The id of the current city, else of the default city. */
    public static String getCityId() {
        Address address = currentAddress;
        return address == null || address.getCityId() == null || address.getCityId().isEmpty()
                ? DEFAULT_CITY_ID : address.getCityId();
    }

    public static String getCurrentCityId() {
        return getCityId();
    }

    public static String getCityName() {
        Address address = currentAddress;
        return address == null || address.getCityName() == null || address.getCityName().isEmpty()
                ? DEFAULT_CITY_NAME : address.getCityName();
    }

    public static String getDefaultCityId() {
        return DEFAULT_CITY_ID;
    }

    public static String getDefaultCityName() {
        return DEFAULT_CITY_NAME;
    }

    /** The name of the current address, or "" while none is known. */
    public static String getDisplayName() {
        Address address = currentAddress;
        return address == null || address.getDisplayname() == null ? "" : address.getDisplayname();
    }

    public static String getAddressName() {
        return getDisplayName();
    }

    public static String getAddressText() {
        return getDisplayName();
    }

    public static String getDefaultFromName() {
        return getDisplayName();
    }

    /** The area of the current address (its street address), or the city name. */
    public static String getDefaultArea() {
        Address address = currentAddress;
        return address == null || address.getAddress() == null ? getCityName() : address.getAddress();
    }

    public static Context getAppContext() {
        return BaseApplication.getInstance();
    }
}

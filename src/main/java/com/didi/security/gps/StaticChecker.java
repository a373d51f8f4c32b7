/*
 * Checks whether device locations look faked. hasSpoofedProvider compares each provider's last fix
 * with a LocationWrapper built from it, isMockLocation tests the fix's text, and
 * getNativeCheckResults runs native checks. The native methods need their JNI library loaded
 * before they are called.
 */
package com.didi.security.gps;

import android.location.Location;
import android.location.LocationManager;

import com.didi.hotpatch.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaticChecker {
    public StaticChecker() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static native boolean nativeTLCHE();

    public static native boolean nativeTLGHE();

    public static native boolean nativeTITFE();

    public static native boolean nativeCAST();

    /**
     * Returns true at the first provider whose last fix, once wrapped, names a different provider
     * than the fix itself or than the provider being checked. Providers with no last fix are
     * skipped, and an empty provider list gives false.
     */
    public static boolean hasSpoofedProvider(LocationManager locationManager) {
        List<String> providerList = locationManager.getAllProviders();
        for (String provider : providerList) {
            if (provider.equals(LocationManager.PASSIVE_PROVIDER)) {
                continue;
            }
            Location location = locationManager.getLastKnownLocation(provider);
            if (null != location) {
                LocationWrapper locationProxy = new LocationWrapper(location);
                if (locationProxy.provider.equals(location.getProvider()) && locationProxy.provider.equals(provider)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    public static boolean isMockLocation(Location location) {
        // Matches the exact lowercase text "mock" anywhere in the string that Location.toString
        // builds.
        return location.toString().contains("mock");
    }

    /**
     * Builds a new map on each call with three entries, each "t" or "f"; nativeCAST is not part of
     * it.
     */
    public static Map<String, Object> getNativeCheckResults() {
        Map<String, Object> checkResult = new HashMap<>();
        checkResult.put("nativeTLCHE", nativeTLCHE() ? "t" : "f");
        checkResult.put("nativeTLGHE", nativeTLGHE() ? "t" : "f");
        checkResult.put("nativeTITFE", nativeTITFE() ? "t" : "f");
        return checkResult;
    }
}

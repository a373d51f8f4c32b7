/*
 * Loads the availability checker for a map vendor by reflection. Only one vendor case has a
 * branch. For it, a fixed class's static getInstance is invoked, and the result is returned only
 * when it implements MapAvailabilityChecker.
 */
package com.didi.common.map;

import android.util.Log;

import com.didi.common.map.internal.MapAvailabilityChecker;

import java.lang.reflect.Method;

public class ApiAvailabilityLoader {


    public static MapAvailabilityChecker loadApiAvailability(MapVendor vendor) {
        switch (vendor) {
            case GOOGLE:
                try {
                    // 通过反射获取适配层中的单例
                    Class<?> apiAvailabilityClass = Class.forName("com.didi.common.map.adapter.googlemapadapter.util.GoogleApiAvailability");
                    Method getInstanceMethod = apiAvailabilityClass.getDeclaredMethod("getInstance");
                    Object apiAvailability = getInstanceMethod.invoke(null);

                    if (apiAvailability instanceof MapAvailabilityChecker) {
                        return (MapAvailabilityChecker) apiAvailability;
                    }
                } catch (Exception e) {
                    Log.e("Map", e.toString());
                }
                break;
        }
        // Null is returned for every other vendor, for any failed reflective lookup (logged under
        // tag "Map"), or when the result is not a checker.
        return null;
    }

}

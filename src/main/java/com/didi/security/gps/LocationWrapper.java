package com.didi.security.gps;

import android.location.Location;

import java.lang.reflect.Field;

/**
 * Reads a location's provider from its field, not through getProvider, so that a hooked
 * getProvider can be told apart.
 */
class LocationWrapper {

    final String provider;

    LocationWrapper(Location location) {
        String value;
        try {
            Field field = Location.class.getDeclaredField("mProvider");
            field.setAccessible(true);
            value = (String) field.get(location);
        } catch (Exception e) {
            value = location.getProvider();
        }
        provider = value == null ? "" : value;
    }
}

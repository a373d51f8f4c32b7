package com.didi.es.fw.permission;

import android.Manifest;

/** The runtime permissions that locating the user needs. */
public final class LocationPermission {

    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private LocationPermission() {
    }
}

package com.didi.es.fw.permission;

import android.Manifest;

import com.didi.es.psngr.R;

/**
 * The permissions the app asks for, each with the runtime permissions it stands for and the tip
 * that tells the user why while the system asks.
 */
public enum Permission {
    LOCATION(R.string.fw_permission_location_title, R.string.fw_permission_location_content,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    CAMERA(R.string.fw_permission_camera_title, R.string.fw_permission_camera_content,
            Manifest.permission.CAMERA),
    EXTERNAL_STORAGE(R.string.fw_permission_storage_title, R.string.fw_permission_storage_content,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    public final int titleRes;
    public final int contentRes;
    private final String[] permissions;

    Permission(int titleRes, int contentRes, String... permissions) {
        this.titleRes = titleRes;
        this.contentRes = contentRes;
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions.clone();
    }
}

package com.didi.es.fw.permission;

import java.util.HashMap;

/**
 * The answer to a permission request: each permission asked for, whether it is granted, and
 * whether all of them are.
 */
public interface PermissionCallback {
    void onResult(HashMap<String, Boolean> result, boolean allGranted);
}

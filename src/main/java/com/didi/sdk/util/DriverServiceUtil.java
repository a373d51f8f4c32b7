/*
 * Hands out a fresh, empty extras map only for the "driver-service" sid. TextUtils.equals is
 * null-safe, so any other sid, null included, returns null, and callers must check for it.
 */
package com.didi.sdk.util;

import android.text.TextUtils;

import com.didi.hotpatch.Hack;

import java.util.HashMap;

public class DriverServiceUtil {
    public final static String SID_DRIVER_SERVICE = "driver-service";

    public DriverServiceUtil() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    public final static HashMap<String, Object> getExtraMap(String sid){
        if(TextUtils.equals(sid, SID_DRIVER_SERVICE)){
            return new HashMap<String, Object>();
        }
        return null;
    }
}

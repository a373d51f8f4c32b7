/*
 * Caches one process-wide identifier, taken from m.t on first use and kept in a static field
 * shared by all callers, and offers a null-or-empty string check.
 */
package com.didi.onehybrid.util;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.security.safecollector.m;

import java.io.File;

public class IDUtil {
    private static String mCPUSerial;
    private static boolean isCPUSerialnoObtained;

    private static final String getLastModifiedMD5Str() {
        String md5 = Long.valueOf(new File(new StringBuilder().append(File.separatorChar).append("system").append(File.separatorChar).append("build.prop").toString()).lastModified()).toString();
        return md5;
    }

    private static String sUUID;

    public static String getUUID(Context ctx) {
        // A null or empty value from m.t leaves sUUID unfilled, so the next call asks m.t again.
        if (!TextUtils.isEmpty(sUUID)) {
            return sUUID;
        }

        sUUID = m.t(ctx);

        return sUUID;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;

    }
}

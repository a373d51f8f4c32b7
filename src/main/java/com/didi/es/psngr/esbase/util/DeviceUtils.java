package com.didi.es.psngr.esbase.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * The device's external storage: whether it is mounted and how much room it has.
 */
public class DeviceUtils {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Total and available space of the external storage, in MB; zeros when it is not mounted. */
    public static long[] getSdCardSpace() {
        long[] sizes = new long[2];
        if (!isSdCardAvailable()) {
            return sizes;
        }
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            sizes[0] = stat.getTotalBytes() / (1024 * 1024);
            sizes[1] = stat.getAvailableBytes() / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sizes;
    }
}

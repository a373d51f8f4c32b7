/*
 * Thin static wrappers over Resources and Context lookups for dimensions, colors, strings and
 * integers, plus a two-digit formatter.
 */
package com.didi.queue.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils {

    public static int getDimensionPixelSize(Resources res, int id) {
        return res.getDimensionPixelSize(id);
    }

    public static int getColorRes(Resources res, int id) {
        return res.getColor(id);
    }


    public static String getStringRes(Context c, int id) {
        return c.getString(id);
    }

    public static String formatTwoDigits(int intValue) {
        // Pads only values below 10: 7 gives "07", 12 gives "12", and -3 gives "0-3".
        return intValue < 10 ? "0" + intValue : Integer.toString(intValue);
    }

    public static int getIntegerRes(Resources resources, int resourceId) {
        return resources.getInteger(resourceId);
    }
}

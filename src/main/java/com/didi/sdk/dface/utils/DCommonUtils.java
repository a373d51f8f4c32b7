/*
 * Converts density-independent sizes to pixels using the display metrics of the given Context.
 */
package com.didi.sdk.dface.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.didi.hotpatch.Hack;

public class DCommonUtils {
    public DCommonUtils() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static int dip2px(float dipValue, Context context) {
        // applyDimension multiplies by the screen density, and adding 0.5 before the int cast
        // rounds positive results, e.g. 10dp at density 2.75 gives 27.5, then 28.0, then 28.
        return (int)(convertUnitToPixel(context, TypedValue.COMPLEX_UNIT_DIP, dipValue) + 0.5F);
    }

    private static float convertUnitToPixel(Context context, int unit, float quantity) {
        Resources r = context.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        return TypedValue.applyDimension(unit, quantity, dm);
    }

}

package com.didi.hawaii.utils;

import android.content.Context;

/**
 * dp to px for the address search views, rounded to the nearest pixel.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

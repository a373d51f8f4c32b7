/*
 * Passes status bar height lookups on to DensityUtils, so the result is whatever that helper gives
 * for the context.
 */
package com.didi.sdk.util;

import android.content.Context;

import com.didi.es.psngr.esbase.util.DensityUtils;

/**
 * View measures of the SDK's dialogs.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtils.getStatusBarHeight(context);
    }
}

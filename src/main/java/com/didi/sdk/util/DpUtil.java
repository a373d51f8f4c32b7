package com.didi.sdk.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the SDK views.
 */
public class DpUtil {

    public static int dp2px(Context context, int dp) {
        return WindowUtil.dip2px(context, dp);
    }
}

// Stand-in for the page component framework's screen helper: the status bar height, from the app's own DensityUtils.
package com.didi.component.util;

import android.content.Context;

import com.didi.es.psngr.esbase.util.DensityUtils;

public class ScreenUtils {
    public static int getStatusBarHeight(Context context) {
        return DensityUtils.getStatusBarHeight(context);
    }
}

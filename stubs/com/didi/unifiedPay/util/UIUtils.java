// Stand-in for com.didi.unifiedPay.util.UIUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifiedPay.util;

import android.content.Context;

import com.didi.es.psngr.esbase.util.DensityUtils;

/**
 * Screen sizes for the pay and confirm views.
 */
public class UIUtils {

    public static int getScreenHeight(Context context) {
        return DensityUtils.getScreenHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }
}

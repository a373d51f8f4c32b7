// Stand-in for the payment SDK's region check (billing service, not rebuilt): the app serves the domestic region.
package com.didi.payment.base.util;

import android.content.Context;

public class RegionUtil {

    public static boolean isDomestic(Context context) {
        return true;
    }
}

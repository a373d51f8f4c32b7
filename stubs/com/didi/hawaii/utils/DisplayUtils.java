// Stand-in for com.didi.hawaii.utils.DisplayUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.hawaii.utils;

import android.content.Context;

import com.didi.es.psngr.esbase.util.DimenUtil2;

/**
 * dp to px for the address search views (the app's DimenUtil2 does the work).
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return DimenUtil2.dip2px(context, dp);
    }
}

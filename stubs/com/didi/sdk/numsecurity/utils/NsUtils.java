// Stand-in for com.didi.sdk.numsecurity.utils.NsUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.numsecurity.utils;

import android.content.Context;

/**
 * Sizes of the number-security dialogs.
 */
public final class NsUtils {

    private NsUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

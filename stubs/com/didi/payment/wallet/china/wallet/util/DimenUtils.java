// Stand-in for com.didi.payment.wallet.china.wallet.util.DimenUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.wallet.util;

import android.content.Context;

/**
 * Converts the wallet pages' dp sizes to pixels.
 */
public class DimenUtils {

    public static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dp(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dp(context, dp);
    }
}

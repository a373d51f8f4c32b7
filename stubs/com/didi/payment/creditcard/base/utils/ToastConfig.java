// Stands in for the card SDK's screen helper: converts dp to pixels with the context's density.
package com.didi.payment.creditcard.base.utils;

import android.content.Context;

public class ToastConfig {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

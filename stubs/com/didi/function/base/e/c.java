// Stand-in for the function-base library's screen helper: density-independent pixels to pixels.
package com.didi.function.base.e;

import android.content.Context;

public final class c {

    private c() {
    }

    public static int a(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

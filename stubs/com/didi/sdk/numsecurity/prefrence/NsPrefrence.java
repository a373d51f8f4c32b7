// Stand-in for the number-security SDK's preferences (outside code no registry serves): the driver's first-use flag.
package com.didi.sdk.numsecurity.prefrence;

import android.content.Context;

public final class NsPrefrence {
    private static final String FILE = "num_security";
    private static final String DRIVER_FIRST_USE = "driver_first_use";

    private NsPrefrence() {
    }

    public static boolean isDriverFirstUse(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(DRIVER_FIRST_USE, true);
    }

    public static void setDriverFirstUseFlag(Context context, boolean firstUse) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(DRIVER_FIRST_USE, firstUse).apply();
    }
}

// Stands in for the foundation SDK's process helper: the package of the running app.
package com.didichuxing.foundation.util;

import android.app.Application;

public final class ProcessUtil {

    private ProcessUtil() {
    }

    /**
     * The running application's package name, or null before the application exists.
     */
    public static String getPackageName() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }
}

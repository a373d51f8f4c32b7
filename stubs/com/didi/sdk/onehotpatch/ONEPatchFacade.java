// Stands in for the hot patch SDK's entry (ONEPatchFacade): no patch is loaded, the app runs as built.
package com.didi.sdk.onehotpatch;

import android.content.Context;
import android.util.Log;

/**
 * The hot patch entry, called first thing when the app starts. Loading a patch swaps classes in
 * the app's class loader, which a JVM host can't do, so no patch is loaded and the app runs as
 * built.
 */
public class ONEPatchFacade {

    private static final String TAG = "ONEPatchFacade";

    public static void launch(Context context) {
        Log.i(TAG, "no patch loaded for " + context.getPackageName());
    }
}

// Plain stand-in for the hot-patch SDK's entry point: no patches are fetched or loaded, so the app
// always runs its own code.
package com.didi.sdk.onehotpatch;

import android.content.Context;

public final class ONEPatchFacade {

    private ONEPatchFacade() {
    }

    /** Called from the application's attachBaseContext; there is no patch to load. */
    public static void launch(Context context) {
    }
}

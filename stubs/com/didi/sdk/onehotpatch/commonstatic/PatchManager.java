// Stands in for the hot patch SDK's patch manager: the patch server and the app's key there. No
// patch is ever installed here (see ONEPatchFacade), so none waits to be applied.
package com.didi.sdk.onehotpatch.commonstatic;

import android.content.Context;

public final class PatchManager {

    private PatchManager() {
    }

    public static String getHost(Context context) {
        return "https://hotpatch.example";
    }

    public static String getAppKey(Context context) {
        return context.getPackageName();
    }

    /**
     * Ends the process when a downloaded patch waits to be applied at the next start; never here.
     */
    public static void checkHasNewPatchAndKillProcess(Context context) {
    }
}

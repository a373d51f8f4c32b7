// Stand-in for the Face++ liveness SDK's licence holder (a licence service, not rebuilt): it holds
// no licence, so the check always fails.
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** The licence's expiry time; 0 when there is none. */
    public long a() {
        return 0;
    }
}

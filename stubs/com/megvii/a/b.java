// Stand-in for the Face++ SDK's licence authorisation (a licence server, not rebuilt): it always
// refuses, so the managers it is given stay unlicensed.
package com.megvii.a;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class b {

    public b(Context context) {
    }

    public void a(LivenessLicenseManager manager) {
    }

    /** Asks the licence server for this device: refused. */
    public void c(String uuid) {
    }
}

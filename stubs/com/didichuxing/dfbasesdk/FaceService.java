// Stand-in for the face-check service that the login pages ask through their face listener (a device and
// sign-in service, not rebuilt): there is no camera or face engine here, so each check answers at once that
// the face was not verified, unless a test's own call lets checks pass.
package com.didichuxing.dfbasesdk;

import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;

public class FaceService implements LoginListeners.FaceListener {

    /** The login pages take 0 to 9 as a passed check. */
    static final int PASSED = 0;
    static final int NOT_VERIFIED = 100;

    /** Whether checks pass; only a test sets it. */
    public static boolean passing;

    @Override
    public void startFaceRecognition(FaceParam param, LoginListeners.FaceResultListener listener) {
        listener.onResult(passing ? PASSED : NOT_VERIFIED);
    }
}

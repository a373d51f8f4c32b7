// Stand-in for the IM module's set-up after sign-in: hands the signed-in state to the sign-in
// service, so that the next start finds the last user.
package com.didi.im.utils;

import com.didi.im.model.ImSessionManager;
import com.tencent.qcloud.tlslibrary.service.TLSService;

public class ImUtils {

    public static void init() {
        ImSessionManager session = ImSessionManager.getInstance();
        if (session.getIdentifier() != null) {
            TLSService.getInstance().setUserSig(session.getIdentifier(), session.getUserSig());
        }
    }
}

package com.didi.sdk.safetyguard.business;

import android.content.Context;

import com.didi.commoninterfacelib.ToastConfig;
import com.didi.sdk.safetyguard.util.CommonUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Registered through the service provider annotation as an emergency contact listener, the type the contact page looks up.
 */
@ServiceProvider({com.didi.commoninterfacelib.EmcChangeListener.class})
public class SgEmergencyContactChangeListener implements ToastConfig {
    private static final String TAG = "EmergencyContactChange";

    @Override
    public void onEmcChange(Object data) {
        // Sends a local refresh broadcast on contact change; nothing happens while the core
        // context is null.
        Context context = SafetyGuardCore.getInstance().getContext();
        if (context != null) {
            CommonUtil.sendLocalBroadCast(context, "action.REFRESH_MAIN_VIEW");
            SgLog.d(TAG, "onEmcChange called!");
        }
    }
}

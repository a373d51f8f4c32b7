// Stand-in for the number-security SDK's tracking (outside code no registry serves): events go to the tracking stand-in with the SDK's role and business.
package com.didi.sdk.numsecurity.track;

import android.content.Context;

import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public final class TrackManager {
    private static boolean passenger = true;
    private static String businessId = "";

    private TrackManager() {
    }

    public static void init(Context context) {
    }

    public static void setPassenger(boolean isPassenger) {
        passenger = isPassenger;
    }

    public static void recordBusinessId(String id) {
        businessId = id == null ? "" : id;
    }

    public static void recordClientSource(NumSecurityParams params) {
        passenger = params == null || params.roleIdentity != com.didi.sdk.numsecurity.utils.NsConstant.RoleIdentity.DRIVER;
    }

    public static void trackEvent(String name, String label, Map<String, Object> params) {
        Map<String, Object> all = params == null ? new HashMap<>() : new HashMap<>(params);
        all.put("role", passenger ? "passenger" : "driver");
        all.put("business_id", businessId);
        OmegaSDK.trackEvent(name, label, all);
    }
}

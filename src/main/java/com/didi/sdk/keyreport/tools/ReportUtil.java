/*
 * Gathers a report's parameters from the caller's objects and passes them, with the user's files,
 * to the RPC service's reportImplement. The answer arrives on the given callback.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.File;
import java.util.HashMap;

/**
 * Uploads one report to /trafficevent: who reports (FixInfo), where (the item's map parameter),
 * the host's order, and what the user added (text, recording, pictures).
 */
public final class ReportUtil {

    private ReportUtil() {
    }

    public static void tryReport(Activity activity, ReportItem item, FixInfo fixInfo, RealTimeInfo realTimeInfo,
                                 RpcService.Callback callback) {
        if (activity == null || item == null) {
            // Without an activity or an item, nothing is sent and the callback is never called.
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // A missing FixInfo or map parameter only leaves those keys out; the report still goes.
        if (fixInfo != null) {
            params.put("userid", fixInfo.getUserid());
            params.put("phonenum", fixInfo.getPhonenum());
            params.put("imei", fixInfo.getImei());
            params.put("productid", fixInfo.getProductid());
            params.put("acckey", fixInfo.getAccKey());
            params.put("appver", fixInfo.getAppver());
        }
        MapParameter map = item.mapParameter;
        if (map != null) {
            params.put("lat", map.latitude);
            params.put("lng", map.longitude);
            params.put("address", map.address);
            params.put("address_amend", map.addressAmend);
            params.put("poiid", map.poiid);
            params.put("user_type", map.userType);
        }
        String orderId = realTimeInfo == null ? "" : realTimeInfo.getOrderID();
        ReportItem.ExtraInfo extra = item.extraInfo;
        // The item must carry extraInfo, which is dereferenced here. A null order ID or
        // description is sent as an empty string.
        NetworkParameter.getRpcService(activity, "https://poi.map.example/trafficevent").reportImplement(params,
                orderId == null ? "" : orderId,
                file(extra.mScreenShotImagePath), file(extra.mGalleryImagePath), file(extra.mRecordAudioPath),
                extra.mDescription == null ? "" : extra.mDescription, callback);
    }

    private static File file(String path) {
        // A path that does not name an existing file is passed as null rather than as a File.
        return CommonUtil.fileExists(path) ? new File(path) : null;
    }
}

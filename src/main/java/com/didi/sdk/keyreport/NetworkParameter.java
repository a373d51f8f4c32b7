package com.didi.sdk.keyreport;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

/**
 * Builds the report services and their request parameters.
 */
public final class NetworkParameter {
    /** Host of the report services; reverse geocoding (/reversegeotop) is asked there. */
    public static final String REPORT_HOST = "https://poi.map.example";

    private NetworkParameter() {
    }

    /** The report service at fullUrl; an empty url means the report host. */
    public static RpcServiceReport getRpcService(Context context, String fullUrl) {
        return new RpcServiceFactory(context).newRpcService(RpcServiceReport.class,
                TextUtils.isEmpty(fullUrl) ? REPORT_HOST : fullUrl);
    }

    /** Query of /reversegeotop: the point and the business line asking. */
    public static HashMap<String, Object> getReverseParameter(Context context, LatLng position, String bussinessId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lat", position.latitude);
        params.put("lng", position.longitude);
        params.put("acckey", bussinessId);
        return params;
    }
}

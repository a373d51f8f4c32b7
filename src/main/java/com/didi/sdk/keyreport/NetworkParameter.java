package com.didi.sdk.keyreport;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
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

    /** A service of type clazz at fullUrl (the report host when empty). */
    public static <T extends RpcService> T getRpcService1(Context context, Class<T> clazz, String fullUrl) {
        return new RpcServiceFactory(context).newRpcService(clazz, TextUtils.isEmpty(fullUrl) ? REPORT_HOST : fullUrl);
    }

    /** The user-experience panel's comment service at fullUrl (the report host when empty). */
    public static <T extends RpcService> T getCommentRpcService(Context context, Class<T> clazz, String fullUrl) {
        return getRpcService1(context, clazz, fullUrl);
    }

    /** The car circle's service (comments posted, likes) at fullUrl (the report host when empty). */
    public static <T extends RpcService> T getCarCircleRpcService(Context context, Class<T> clazz, String fullUrl) {
        return getRpcService1(context, clazz, fullUrl);
    }

    /** Query of an update to a report already sent (reportedId): what it is, where and the new text. */
    public static HashMap<String, Object> getUpdateParameter(Context context, ReportItem item, String reportedId,
                                                             String imei, String content, MapParameter map) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("report_id", reportedId);
        params.put("imei", imei);
        params.put("content", content);
        if (item != null && item.showInfo != null) {
            params.put("report_type", item.showInfo.report_type);
        }
        if (map != null) {
            params.put("lat", map.latitude);
            params.put("lng", map.longitude);
            params.put("address", map.address);
            params.put("address_amend", map.addressAmend);
            params.put("poiid", map.poiid);
            params.put("user_type", map.userType);
        }
        return params;
    }

    /** Query of /mapapi/eventupdate: who updates which event, from which button, and the text. */
    public static HashMap<String, Object> getEventUpdateParameter(FixInfo fixInfo, String eventId, String reportType,
                                                                  String buttonType, String content, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event_id", eventId);
        params.put("report_type", reportType);
        params.put("button_type", buttonType);
        params.put("content", content);
        if (fixInfo != null) {
            params.put("userid", fixInfo.getUserid());
            params.put("imei", fixInfo.getImei());
            params.put("productid", fixInfo.getProductid());
            params.put("acckey", fixInfo.getAccKey());
        }
        return params;
    }

    /** Query of the report count of an order (/reporthistory on the report host). */
    public static HashMap<String, Object> getReportHistoryCountParameter(ReportHistoryParameter parameter) {
        return getReportHistoryParameter(parameter);
    }

    /** Query of an order's reports: the order, its product and city, and who asks. */
    public static HashMap<String, Object> getReportHistoryParameter(ReportHistoryParameter parameter) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", parameter.orderId);
        params.put("product_id", parameter.productId);
        params.put("city_id", parameter.cityId);
        params.put("imei", parameter.imei);
        params.put("userid", parameter.userId);
        params.put("phonenum", parameter.phoneNum);
        params.put("appver", parameter.appVersion);
        return params;
    }

    /** Hands every call on to the service it wraps and logs it with its arguments and answer. */
    public static class ProxyLogService implements InvocationHandler {
        private final Object service;

        public ProxyLogService(Object service) {
            this.service = service;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            LogUtils.d("ReportSam", "call %s %s", method.getName(), args == null ? "[]" : Arrays.toString(args));
            try {
                return method.invoke(service, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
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

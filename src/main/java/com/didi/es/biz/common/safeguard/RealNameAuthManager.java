package com.didi.es.biz.common.safeguard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.rpchttp.service.RequestApi;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didichuxing.apollo.sdk.Apollo;

/**
 * The passenger's real-name authentication and safety guard: whether they are on (the
 * es_real_name_auth toggle), the user's authentication state (eIdentityAuthState), and the H5
 * pages that do the work: the name identity page, the safety center and its one-key alarm.
 */
public final class RealNameAuthManager {

    private static final String TOGGLE = "es_real_name_auth";

    private static final String SAFETY_CENTER_URL = "https://h5.example/" + com.didi.es.fw.fusion.WebUrls.SAFETY_CARE_URL;

    private static Context appContext;

    private RealNameAuthManager() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isEnabled() {
        return Apollo.getToggle(TOGGLE).allow();
    }

    /** The user's authentication state, read into the callback's model. */
    public static <T> void queryAuthState(HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.setPath(WebUrls.identityAuthStateKey);
        params.setMethod(RequestParams.METHOD_GET);
        params.addCommonParams();
        new RequestApi().request(params, callback);
    }

    /** The name identity page, over the current page. */
    public static void startAuth() {
        open(null, WebUrls.nameIdentityUrl);
    }

    public static void openSafetyCenter() {
        open(null, SAFETY_CENTER_URL);
    }

    /** The safety center of the order, with its one-key alarm. */
    public static void start(Activity activity, String orderId) {
        open(activity, safetyUrl(orderId, null));
    }

    public static void openSafeguard(Context context, String orderId) {
        open(context, safetyUrl(orderId, null));
    }

    public static void verify(Context context, String orderId) {
        open(context, safetyUrl(orderId, null));
    }

    /** The alarm that the trip's page was asked to show (alarmBeLow names it), in the safety center of the current order. */
    public static void handleAlarm(ComponentContext context, String alarmBeLow) {
        open(context == null ? null : context.activity, safetyUrl(OrderStore.getInstance().getOrderID(), alarmBeLow));
    }

    private static String safetyUrl(String orderId, String alarm) {
        StringBuilder url = new StringBuilder(SAFETY_CENTER_URL).append("?oid=").append(orderId == null ? "" : orderId);
        if (!TextUtils.isEmpty(alarm)) {
            url.append("&alarm=").append(alarm);
        }
        return url.toString();
    }

    private static void open(Context context, String url) {
        Activity activity = context instanceof Activity ? (Activity) context : ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            EsFusionWebActivity.launch(activity, url, "");
        }
    }
}

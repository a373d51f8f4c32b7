/*
 * Creates the MapDelegate behind a map through SPI providers found by ProviderLoader. create logs
 * the requested vendor and forwards to the SPI path. That path always asks the provider registered
 * for a fixed vendor constant, not the requested one. On any exception it records a failure event
 * and falls back to the EMPTY_MAP provider.
 */
package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.internal.MapDelegate;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.m;

import java.util.HashMap;

class MapDelegateFactory {

    private static final String TAG = " MapDelegateFactory";

    public static MapDelegate create(MapVendor vendor, Context context) {
        MapLog.logInfo(TAG, "IMapDelegate create--vendor==" + vendor);
        return createMapDelegateBySpi(vendor, context);
    }


    private static MapDelegate createMapDelegateBySpi(MapVendor vendor, Context context) {
        MapDelegate mapDelegate;
        try {
            // This tracking event is sent before every creation attempt, whether or not the
            // attempt succeeds.
            trackEvent("map_d_didimap_tuneup_sw");
            mapDelegate = ProviderLoader.getInstance().findProvider(MapVendor.DIDI).createMapDelegate(context, false);
        } catch (Exception e) {

            // The requested vendor is used only here, in the failure event. It sits beside the
            // exception message and a package name from m.d, or the literal "context==null" when
            // there is no context or application context.
            java.util.Map<String, Object> map = new HashMap<>(3);
            map.put("vendor", vendor);

            map.put("error_msg", e.getMessage());
            String pkgName = (context != null && context.getApplicationContext() != null) ? m.d(context.getApplicationContext()) : "context==null";
            map.put("pkgname", pkgName);

            Omega.trackEvent("tech_map_create_fail_with_spi", map);
            MapLog.logInfo(TAG, "createMapDelegateBySpi--e.getStackTrace()" + e.getStackTrace() + "--e.getMessage()=" + e.getMessage());
            // 创建失败时回退到空地图
            mapDelegate = ProviderLoader.getInstance().findProvider(MapVendor.EMPTY_MAP).createMapDelegate(context, false);
        }
        return mapDelegate;
    }


    private static void trackEvent(String eventId) {
        Omega.trackEvent(eventId);
    }

}

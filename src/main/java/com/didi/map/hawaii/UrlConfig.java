/*
 * Holds the navigation service endpoints and builds the traffic URL at call time. The static URL
 * constants are joined from BASE_URL when the class loads. buildUrl chooses between the test base
 * and the normal base on each call, based on a toggle from orderStatus.
 */
package com.didi.map.hawaii;

import android.text.TextUtils;

import com.didi.navi.outer.navigation.DeviceInfo;
import com.didichuxing.apollo.sdk.l;

public class UrlConfig {

    public static final String SDK_NAME = "Android_SctxSDK";

    private static final String TEST_BASE_URL = "https://testapi.map.example";

    private static String BASE_URL = "https://api.map.example";

    public static final String ORDER_ROUTE_URL =  BASE_URL + "/navi/v1/driver/orderroute/";
    public static final String DRIVER_CONSISTENCY_URL = BASE_URL + "/navi/v1/driver/orderroute/consistency/";
    public static final String PASSENGER_ROUTE_URL =  BASE_URL + "/navi/v1/passenger/orderroute/";
    public static final String TRAFFIC_URL = BASE_URL + "/navi/v1/traffic/";
    public static final String DIDI_ROUTE_URL = BASE_URL + "/navi/v1/driver/didiroute/";

    public  static final String VERSION_INFO = DeviceInfo.getVersionInfo();

    private static String buildUrl(String path) {

        l exp = orderStatus.getTestToggle();
        boolean useTestUrl = false;

        // The test base is used only when getTestToggle returns non-null and its c() returns true.
        if (exp != null && exp.c()) {
            useTestUrl = true;
        }
        if (useTestUrl) {
            String _test_path_str = orderStatus.getTestPath(exp);
            // An empty test path gives the test base followed by the path. Otherwise the test path
            // is inserted between them with a slash.
            if (TextUtils.isEmpty(_test_path_str)) {
                return TEST_BASE_URL + path;
            } else {
                return TEST_BASE_URL + "/" + _test_path_str + path;
            }

        } else {
            return BASE_URL + path;
        }
    }


    public static String getTrafficUrl() {
        return buildUrl("/navi/v1/traffic/");
    }
}

/*
 * Maps fixed key names to switches and settings by passing each name to a_2.a and reading c() and
 * d() on the result; in the methods that read d(), a false c() skips it and returns a built-in
 * default instead.
 */
package com.didi.sdk.psgroutechooser.utils;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;

public class RCApolloUtil {

    private static final String PSG_NETWORK_CHECK_BEFORE_CHOOSE_ROUTE = "check_network_before_choose_route";
    /**
     * 是否需要弹窗提示
     */
    private static final String PSG_SHOW_TIP_DIALOG_TOGGLE_NAME ="android_psg_multi_route_dialog_toggle";
    private static final String PSG_MULTI_ROUTES_NAME_ENTRANCE_TOGGLE_NAME = "psg_multi_routes_name_entrance";
    private static final String PSG_MULTI_ROUTES_TRIP_DATA_LOOP_TOGGLE_NAME = "android_psg_trip_multi_route_data_loop_toggle";
    private static final String BUBBLE_PAGE_SETTINGS_FOR_TEST_APOLLO = "bubble_page_settings_for_test";
    private static final String TEST_PORT_PARAM_NAME = "test_port_trip";
    private static final String TEST_IS_USE_OFFLINE_PARAM_NAME = "is_offline_trip";

    public static boolean isCheckNetwork() {
        return a_2.a(PSG_NETWORK_CHECK_BEFORE_CHOOSE_ROUTE).c();
    }

    public static boolean isShowDialog() {
        return a_2.a(PSG_SHOW_TIP_DIALOG_TOGGLE_NAME).c();
    }

    public static String getEntranceName() {
        l experiment = a_2.a(PSG_MULTI_ROUTES_NAME_ENTRANCE_TOGGLE_NAME);
        if (experiment.c()) {
            return (String) experiment.d().a("extranceName", (Object) "路线偏好");
        } else {
            return "路线偏好";
        }
    }

    /**
     * Result is in milliseconds: a loop_interval below 3 is raised to 3 before multiplying by
     * 1000, so 2 gives 3000 and 5 gives 5000; when c() is false the result is 3000.
     */
    public static int getTripDataLoopInterval() {
        l experiment = a_2.a(PSG_MULTI_ROUTES_TRIP_DATA_LOOP_TOGGLE_NAME);
        if (experiment.c()) {
            int loopInterval = (Integer) experiment.d().a("loop_interval", (Object) Integer.valueOf(3));
            return (loopInterval >= 3 ? loopInterval : 3) * 1000;
        } else {
            return 3000;
        }
    }

    /**
     * True whenever c() is false; otherwise true only when is_use_push yields 1, which is also the
     * fallback value passed in.
     */
    public static boolean isUsePushChannel() {
        l experiment = a_2.a(PSG_MULTI_ROUTES_TRIP_DATA_LOOP_TOGGLE_NAME);
        return !experiment.c() || ((Integer) experiment.d().a("is_use_push", (Object) Integer.valueOf(1))).intValue() == 1;
    }

    public static String getTestPort() {
        l experiment = a_2.a(BUBBLE_PAGE_SETTINGS_FOR_TEST_APOLLO);
        if (experiment.c()) {
            return (String) experiment.d().a(TEST_PORT_PARAM_NAME, (Object) "");
        } else {
            return "";
        }
    }

    public static boolean isUseOffline() {
        l experiment = a_2.a(BUBBLE_PAGE_SETTINGS_FOR_TEST_APOLLO);
        if (experiment.c()) {
            // Compares the is_offline_trip text to "true" exactly, so any other text, including
            // "TRUE", gives false.
            return ((String) experiment.d().a(TEST_IS_USE_OFFLINE_PARAM_NAME, (Object) "false")).equals("true");
        } else {
            return false;
        }
    }

    public static boolean isAllowDisplayMapLog() {
        return a_2.a("gray_map_logo_view").c();
    }

}

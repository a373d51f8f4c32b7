/*
 * Forwards a flag to the location client's FLP setting only when the config switch enables FLP and
 * a context is given; otherwise it does nothing.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didichuxing.bigdata.dp.locsdk.LocSdkClient;

final class FlpHelper {

    // 配置开关打开时，设置定位SDK是否使用FLP
    static void setFlpEnabled(boolean userMock, Context context) {
        if (!HawaiiApolloConfig.isUseFlp() || context == null) {
            return;
        }
        HWLog.log("hw", "flp use " + userMock);
        LocSdkClient locSdkClient = LocSdkClient.getInstance(context);
        locSdkClient.setUseFlp(userMock);
    }
}

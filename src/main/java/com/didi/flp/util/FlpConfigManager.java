/*
 * A singleton created at class load; getConfigs reads the GNSS shade settings afresh on each call
 * and packs them into a seven-element array.
 */
package com.didi.flp.util;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;

/**
 * 融合定位的远程配置：GNSS 遮挡识别的参数。开关关闭时为 null（识别器用自己的默认值，不开启）。
 */
public final class FlpConfigManager {

    private static final FlpConfigManager INSTANCE = new FlpConfigManager();

    private FlpConfigManager() {
    }

    public static FlpConfigManager getInstance() {
        return INSTANCE;
    }

    /** 开关、识别时长(秒)、有效时长(秒)、绝对阈值、相对阈值、相对方向阈值、方向线角度阈值。 */
    public int[] getConfigs() {
        l toggle = a_2.a("flpsdk_gnss_shade_identify");
        if (!toggle.c()) {
            return null;
        }
        j params = toggle.d();
        // Index 0 holds the "enable" entry, so a non-null array does not by itself mean the
        // feature is on; the order follows the javadoc list above.
        return new int[]{
                params.a("enable", 1), params.a("identify_time", 30), params.a("valid_time", 2),
                params.a("absolute_threshold", 5), params.a("relative_threshold", 4),
                params.a("relative_change_interval", 10), params.a("line_angle", 1)};
    }
}

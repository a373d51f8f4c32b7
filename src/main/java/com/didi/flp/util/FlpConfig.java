/*
 * Reads two remote settings afresh at each call, with no caching in this class; the single
 * instance is created when the class loads.
 */
package com.didi.flp.util;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;

/**
 * 融合定位的远程配置：用蓝牙定位过滤 GPS 的参数（开关关闭时为 null，不过滤），传感器轨迹的参考时间。
 */
public final class FlpConfig {

    private static final FlpConfig INSTANCE = new FlpConfig();

    private FlpConfig() {
    }

    public static FlpConfig getInstance() {
        return INSTANCE;
    }

    /** 次数上限、速度上限、HDOP 上限、连线角度变化上限、连线点数、角度上限。 */
    public int[] getBtFilterConfig() {
        l toggle = a_2.a("flpsdk_filter_gps_using_bt_loc");
        if (!toggle.c()) {
            return null;
        }
        j params = toggle.d();
        // The order of this literal fixes the array: index 0 is "count" and index 5 is "angle", so
        // reordering changes what each index means to readers.
        return new int[]{
                params.a("count", 3), params.a("speed", 20), params.a("hdop", 5),
                params.a("line_angle", 30), params.a("line_count", 3), params.a("angle", 60)};
    }

    /** 传感器轨迹记录的参考时间（毫秒）；开关关闭时为 0，不记录。 */
    public long getSensorTraceRefTime() {
        l toggle = a_2.a("flpsdk_sensor_trace");
        return toggle.c() ? toggle.d().a("ref_time", 0L) : 0L;
    }
}

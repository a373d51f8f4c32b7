/*
 * Every line is tagged FLP in logcat. The strategy builders join fixed keys and values with commas
 * and no spaces, writing numbers through formatValue and booleans through flag as 1 or 0.
 */
package com.didi.flp.util;

import android.util.Log;

import android.location.Location;

import com.didi.flp.FlpLogger;
import com.didi.flp.data_structure.FlpLocation;
import com.didi.flp.v2.entity.InternalLocation;
import com.didi.vdr.entity.DidiVDRLocation;

import java.util.Locale;

/**
 * 融合定位的日志：写入 logcat，并交给引擎设置的日志出口（FlpEngine.setLogger）。
 * log 只写 logcat 的调试级别；forceLog、logInfo、logError 也交给日志出口。
 * 定位结果带的“策略”是得出它的输入，写成 key:value 逗号分隔的一行。
 */
public final class LocationStrategyUtil {

    private static final String TAG = "FLP";

    /** 引擎的日志出口，未设置时为 null。 */
    public static volatile FlpLogger logger;

    private LocationStrategyUtil() {
    }

    public static void log(String msg) {
        // Debug level and logcat only; the logger field is never read here.
        Log.d(TAG, msg);
    }

    /**
     * Identical to logInfo.
     */
    public static void forceLog(String msg) {
        logInfo(msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
        // Reading the volatile field once means a logger cleared on another thread between the
        // check and the call cannot cause a null dereference.
        FlpLogger current = logger;
        if (current != null) {
            current.logInfo(msg);
        }
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
        FlpLogger current = logger;
        if (current != null) {
            current.logError(msg);
        }
    }

    /** 保留 digits 位小数，例如 formatValue(116.3974, 2) 为 "116.40"。 */
    public static String formatValue(double value, int digits) {
        // Locale.US keeps a dot as the decimal separator whatever the device's locale, so the
        // lines read the same everywhere; formatValue(3, 1) gives "3.0".
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    /** 直接输出或融合输出的定位点的策略：来源、VDR 角度与静止状态、single/fused 标记。 */
    public static String buildStrategy(FlpLocation location, boolean single, boolean fusedSingle, boolean fused) {
        // With single true and the other two flags false, the line ends
        // single:1,fsingle:0,fused:0; vb carries one decimal.
        return "prd:" + location.getProvider() + ",vb:" + formatValue(location.getVdrBearing(), 1)
                + ",vs:" + location.getStaticStatus() + ",rs:" + location.getVdrRecallState()
                + ",single:" + flag(single) + ",fsingle:" + flag(fusedSingle) + ",fused:" + flag(fused);
    }

    /** 发给服务端的精简策略：来源、目标来源、是否单点。 */
    public static String buildSimplifiedStrategy(FlpLocation location, boolean single, int targetProvider) {
        return "prd:" + location.getProvider() + ",dst:" + targetProvider + ",single:" + flag(single);
    }

    /** 融合引擎输出点的策略：来源、坐标系、策略版本、VDR 角度与静止状态。 */
    public static String buildStrategy(InternalLocation location) {
        return "prd:" + location.getProviderString() + ",coor:" + location.getCoordinateType()
                + ",ver:" + location.getFlpStrategyVersion() + ",vb:" + formatValue(location.getVdrBearing(), 1)
                + ",vs:" + location.getStaticStatus() + ",rs:" + location.getVdrRecallState();
    }

    /** 融合引擎输出点发给服务端的精简策略：目标来源、级别、GPS 精度与是否有 GPS、VDR 状态。 */
    public static String buildSimplifiedStrategy(InternalLocation location, int destProvider, int strategyLevel,
                                                 Location gpsLocation, float gpsAccuracy, DidiVDRLocation vdrLocation,
                                                 int vdrRecallState) {
        // gps and vdr record only whether each input was passed, but gacc is written even when no
        // GPS location was passed; the recall state comes from the argument, not from location.
        return "prd:" + location.getProviderString() + ",dst:" + destProvider + ",lv:" + strategyLevel
                + ",gps:" + flag(gpsLocation != null) + ",gacc:" + formatValue(gpsAccuracy, 1)
                + ",vdr:" + flag(vdrLocation != null) + ",rs:" + vdrRecallState;
    }

    private static int flag(boolean value) {
        return value ? 1 : 0;
    }
}

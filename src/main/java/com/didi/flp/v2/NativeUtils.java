/*
 * Collects static helpers that take plain parameter types. Logging passes through
 * LocationStrategyUtil, events go to Omega, and Apollo experiments are flattened into an allow
 * flag and a String map. The remaining helpers forward to NlpScheduler, BadGpsFusion and a timed
 * FishboneQuery. Reading experiment parameters tries a reflected mParamMap field first and then a
 * getAllParam method, and reports to Omega only when both fail.
 */
package com.didi.flp.v2;

import android.text.TextUtils;

import com.didi.flp.util.CoordTransform;
import com.didi.flp.util.LocationStrategyUtil;
import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.v2.fusion.BadGpsFusion;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.EmptyExperimentBase;
import com.didichuxing.apollo.sdk.ExperimentBase;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class NativeUtils {
    public static void logNative(String log) {
        LocationStrategyUtil.log(log);
    }

    public static void omegaNative(String event, Map<String, String> params) {
        // A null or empty event name is dropped without tracking; null or empty params still send
        // the bare event.
        if (TextUtils.isEmpty(event)) return;

        Event omega = new Event(event);
        if (params != null && params.size() > 0) {
            omega.putAllAttrs((Map) params);
        }
        OmegaSDK.trackEvent(omega);
    }

    public static void forceLogNative(String log) {
        LocationStrategyUtil.forceLog(log);
    }

    // JNI 中使用 apollo 实验
    public static class ApolloToggleNative {
        public boolean allow;
        public Map<String, String> params;

        ApolloToggleNative(String fieldName) {
            params = new HashMap<>();
            ApolloExperiment experiment = ApolloSdk.getExperiment(fieldName);
            ExperimentBase experimentBase = experiment.getExperimentBase();
            // allow is read before any parameter parsing, so it holds even when the parameters
            // cannot be read.
            allow = experiment.allow();
            // An empty experiment leaves params empty and is not treated as an error.
            if (experimentBase instanceof EmptyExperimentBase) {
                return;
            }
            boolean failed = false;
            StringBuilder errMsg = new StringBuilder();
            try {
                // getField only finds public fields, including inherited ones; a non-public or
                // absent field throws and moves on to the fallback.
                Field field = experimentBase.getClass().getField("mParamMap");
                field.setAccessible(true);
                Object mParamMap = field.get(experimentBase);
                if(mParamMap instanceof Map) {
                    Map<String, Object> paramMap = (Map<String, Object>) mParamMap;
                    if (paramMap != null) {
                        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                            // Values go through String.valueOf, so a null value becomes the string
                            // "null".
                            params.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                } else {
                    errMsg.append("Experiment.mParamMap not instanceof Map; ");
                    failed = true;
                }
            } catch (Exception e) {
                errMsg.append(e.getMessage() + ";");
                failed = true;
            }

            // 字段读取失败时改用 getAllParam()
            if (failed) {
                try {
                    // getMethod likewise needs a public method; success here clears failed, so
                    // nothing is reported.
                    Method method = experimentBase.getClass().getMethod("getAllParam");
                    method.setAccessible(true);
                    Object oParam = method.invoke(experimentBase);
                    if(oParam instanceof Map) {
                        Map<String, Object> paramMap = (Map<String, Object>) oParam;
                        if (paramMap != null) {
                            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                                params.put(entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                        failed = false;
                    } else {
                        errMsg.append("Experiment.getAllParam() return object not instanceof Map; ");
                        failed = true;
                    }
                } catch (Exception e) {
                    errMsg.append(e.getMessage() + ";");
                    failed = true;
                }
            }
            // failed is still set only when both the field route and the method route failed; the
            // messages from both go into one event and one log line.
            if (failed) {
                Map<String, Object> attrs = new HashMap<>();
                attrs.put("reason", errMsg.toString());
                OmegaSDK.trackEvent("tech_locsdk_get_apollo_exception", attrs);
                LocationStrategyUtil.forceLog("[ERROR] : get apollo exception : "+errMsg.toString());
            }
        }
    }

    /**
     * Builds a new toggle on each call, so Apollo is queried every time.
     */
    public static ApolloToggleNative apolloNative(String fieldName) {
        return new ApolloToggleNative(fieldName);
    }

    // 更新NLP查询的间隔
    public static void updateNlpQueryInterval(long interval) {
        // NlpScheduler reads the interval only when its request task reschedules, so a new value
        // applies from the next cycle.
        NlpScheduler.getInstance().setPostInterval(interval);
    }

    // 获取 Bad gps 融合定位
    public static GPSInternalWrapper getBadGpsFuseLoc() {
        return BadGpsFusion.getInstance().getFuseLocation();
    }

    // 鱼骨网络查询
    public static LinkBrief[] queryFishbone(double x, double y, int rectanglePixelWidth) {
        // toRect gives four values that are passed on as level, row, col and span, or null, in
        // which case no query is made and null is returned.
        int[] rec = CoordTransform.toRect(x, y, rectanglePixelWidth, "gcj");
        LinkBrief[] links = null;
        if (rec != null) {
            FishboneQuery fishboneQuery = new FishboneQuery();
            // Waits at most 100 ms for the main-thread query; a timeout also yields null.
            links = fishboneQuery.queryWithTimeout(rec[0], rec[1], rec[2], rec[3], 100);
        }
        return links;
    }

    // 清除 Badgps历史信息
    public static void clearBadGpsFuseHistory() {
        BadGpsFusion.getInstance().clearHistory();
    }
}

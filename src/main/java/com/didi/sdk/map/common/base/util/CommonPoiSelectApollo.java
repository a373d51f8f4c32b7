/*
 * Supplies map zoom levels and drag-adsorb ratios for point selection. Each getter looks up an
 * object by a fixed key through a_2.a. When that object's c() returns true, the getter reads a
 * value from its d(), with a local constant as the fallback; otherwise it returns the constant
 * directly. The adsorb getters pick one of three keys by drag count and log the result through
 * CommonPoiSelectUtil.log.
 */
package com.didi.sdk.map.common.base.util;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;

public class CommonPoiSelectApollo {


    public static final String TAG = CommonPoiSelectApollo.class.getSimpleName();

    public static final String MIN_MAP_LEVEL_PARAM = "min_maplevel";

    public static final String END_COLLISION_LEVEL_PARAM = "show_poi_maplevel";
    public static final String NORMAL_MAP_LEVEL_PARAM = "normal_maplevel";
    private static final float DESTIANTION_DEFAULT_LEVEL_VAL = 17f;
    public static final float MIN_LEVEL_VAL = 14.0f;
    public static final float END_COLLISION_MIN_LEVEL_VAL = 15.0f;


    /**
     * roam_mapPickUpTitle_foldStrategy 开关是否打开
     */
    public static boolean roamRecommendTitleFoldStrategy() {
        l roamMapPickUpTitleFoldStrategy = a_2.a("roam_mapPickUpTitle_foldStrategy");
        return roamMapPickUpTitleFoldStrategy.c();
    }

    /**
     * Null or empty input returns 17. Otherwise the base is 17 for "normal_maplevel" in any letter
     * case and 14 for anything else. When c() is true, the input string itself is the key passed
     * to d().a, with that base as its default. For example, "Normal_MapLevel" with c() false gives
     * 17, and "close" gives 14.
     */
    public static float getDestinationBestLevelVal(String mapLevelParamVal) {
        if (TextUtils.isEmpty(mapLevelParamVal)) {
            return DESTIANTION_DEFAULT_LEVEL_VAL;
        }


        float val = 14.0f;
        if (NORMAL_MAP_LEVEL_PARAM.equalsIgnoreCase(mapLevelParamVal)) {//维持现在的层级
            val = DESTIANTION_DEFAULT_LEVEL_VAL;
        }

        l mapdropoffbestViewLevelToggle = a_2.a("map_dropoff_confirm_bestview_maplevel_Android");
        if (mapdropoffbestViewLevelToggle.c()) {
            val = mapdropoffbestViewLevelToggle.d().a(mapLevelParamVal, val);
            return val;
        }
        return val;
    }


    /**
     * Returns 15 unless c() is true, in which case the value under show_poi_maplevel is used, with
     * 15 as its default.
     */
    public static float getDestinationColisionMinLevel() {
        l apolloExperiment = a_2.a("map_dropoff_confirm_overlay_maplevel_Android");
        if (apolloExperiment.c()) {
            return (float) apolloExperiment.d().a(END_COLLISION_LEVEL_PARAM, END_COLLISION_MIN_LEVEL_VAL);
        }
        return END_COLLISION_MIN_LEVEL_VAL;
    }

    private static final float DEFAULT_NEAREST_RATE = 0.05f;

    /**
     * Drag count 0 reads max_range, 1 reads middle_range and above 1 reads min_range; each is
     * parsed from a string with defaults "0.05", "0.01" and "0.01". Negative counts or c() false
     * keep 0.05. A non-numeric string makes Float.parseFloat throw NumberFormatException, which is
     * not caught here.
     */
    public static float getAdosorbRate(int mapdragTimes) {

        float nearestRate = DEFAULT_NEAREST_RATE;
        l toggle = a_2.a("map_dropoff_confirm_dragmap");
        if (toggle.c()) {
            // 开实验情况下
            if (mapdragTimes == 0) {
                String rateStr = toggle.d().a("max_range", "0.05");
                nearestRate = Float.parseFloat(rateStr);

            } else if (mapdragTimes == 1) {
                String rateStr = toggle.d().a("middle_range", "0.01");
                nearestRate = Float.parseFloat(rateStr);
            } else if (mapdragTimes > 1) {
                String rateStr = toggle.d().a("min_range", "0.01");
                nearestRate = Float.parseFloat(rateStr);
            }
        }
        CommonPoiSelectUtil.log(TAG, "getAdosorbRate-toggle.allow()=" + toggle.c() + "--nearestRate=" + nearestRate + "--mapdragTimes=" + mapdragTimes);
        return nearestRate;
    }


    /**
     * Uses the same selection as getAdosorbRate under a different key, except that min_range
     * defaults to "0.00". After two or more drags the default ratio is therefore zero.
     */
    public static float get510AdosorbRate(int mapdragTimes) {
        float nearestRate = DEFAULT_NEAREST_RATE;
        l toggle = a_2.a("map_alter_pickup_point_510");
        if (toggle.c()) {
            // 开实验情况下
            if (mapdragTimes == 0) {
                String rateStr = toggle.d().a("max_range", "0.05");
                nearestRate = Float.parseFloat(rateStr);
            } else if (mapdragTimes == 1) {
                String rateStr = toggle.d().a("middle_range", "0.01");
                nearestRate = Float.parseFloat(rateStr);
            } else if (mapdragTimes > 1) {
                String rateStr = toggle.d().a("min_range", "0.00");
                nearestRate = Float.parseFloat(rateStr);
            }
        }

        CommonPoiSelectUtil.log(TAG, "getSyncDepartureAdosorbRate-toggle.allow()=" + toggle.c() + "--nearestRate=" + nearestRate + "--mapdragTimes=" + mapdragTimes);
        return nearestRate;
    }

}

/*
 * Reads remote experiment switches and parameters from the ApolloSdk and turns them into feature
 * flags, map zoom levels and snap rates for departure point selection. Each method looks up its
 * experiment by name on every call, so results follow the current remote configuration and nothing
 * is cached here. Most numeric getters return a parameter only when the experiment is allowed and
 * fall back to a local constant otherwise. The two flags backed by the reset-control experiment
 * read their integer parameter without checking whether it is allowed.
 */
package com.didi.sdk.map.mappoiselect.util;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

public class DepartureApollo {

    public static final String TAG=DepartureApollo.class.getSimpleName();
    public final static String DISABLE_FIX_MOVE_MAP_TO_RGEO = "map_disable_fix_startbiz_move_map_to_rgeo";
    private static final String REMOVE_FENCE_BEFORE_REQUEST = "remove_fence_before_request";
    private static final String REMOVE_REGO_REPLACE = "remove_rego_replace";
    private static final String MAP_HOMEPAGE_BESTVIEW_MAPLEVEL_ANDROID = "map_homepage_bestview_maplevel_android";
    private static final String MAP_FIRSTPAGE_ANDROID_TOPLIMIT = "map_firstpage_android_viewlevel_toplimit";
    private static final String MAP_BUG_FIX_RESET_CONTROL = "map_bug_fix_reset_control";
    private static final String MAP_CONFIRMSTART_BESTVIEW_MAPLEVEL_ANDROID = "map_confirmstart_bestview_maplevel_android";
    /**
     * Parameter keys read inside the zoom experiments; the "_widget" variants are chosen only when
     * the caller is a widget.
     */
    private static final String MIN_LEVEL = "min_level";
    private static final String MIN_LEVEL_V6X_MIN = "min_maplevel_widget";
    private static final String NORMAL_MAPLEVEL = "normal_maplevel";
    private static final String NORMAL_MAPLEVEL_V6X_MIN = "normal_maplevel_widget";

    private static final String ROAM_RECOMMEND_TITLE_FOLD_STRATEGY = "roam_mapPickUpTitle_foldStrategy";

    /**
     * Snap rate returned by getAdosorbRate when the drag experiment is off or the drag count is
     * negative; it matches the "0.05" string defaults used there.
     */
    private static final float DEFAULT_NEAREST_RATE = 0.05f;

    /**
     * Fallback zoom levels: 18 for the pickup confirmation page, 17 for the home page, and 14 as
     * the minimum level.
     */
    private static final float CONFIRM_DEFAULT_LEVEL_VAL = 18f;

    public static final float DEFAULT_LEVEL_VAL = 17f;

    private static final float MIN_LEVEL_VAL = 14f;

    /**
     * SqureView正方形标注上、下、左、右是否显示三敲两的动画
     */
    public static boolean isFixModifyThreeKnockAgainstTwo() {
        return ApolloSdk.getExperiment( "mappoiselect_square_three_knock_against_two").isAllowed();
    }


    public static float getMinLevelVal() {
        final ApolloExperiment experiment = ApolloSdk.getExperiment( MAP_FIRSTPAGE_ANDROID_TOPLIMIT);
        if (experiment.isAllowed()) {
            // The parameter default is also MIN_LEVEL_VAL, so an allowed experiment without a
            // "min_level" entry still yields 14.
            return experiment.getParams().getParam(MIN_LEVEL, MIN_LEVEL_VAL);
        }
        return MIN_LEVEL_VAL;

    }

    /**
     * 分业务放大比例控制
     *
     * @param pageName 页面名称
     * @param isWidget 是否为组件
     */
    public static float getMinLevelValVersion(String pageName, boolean isWidget) {
        // Example: with pageName "homepage", isWidget true and the experiment allowed,
        // "min_maplevel_widget" is read. "homepage_v8" always reads "min_level" whatever isWidget
        // is. If the homepage experiment is off, the pickup check below cannot match, so 14 is
        // returned.
        if ("homepage".equals(pageName) || "homepage_v8".equals(pageName)) {
            final ApolloExperiment experiment = ApolloSdk.getExperiment(MAP_HOMEPAGE_BESTVIEW_MAPLEVEL_ANDROID);
            if (experiment.isAllowed()) {
                return (("homepage_v8".equals(pageName)) ? experiment.getParams().getParam(MIN_LEVEL, MIN_LEVEL_VAL) : experiment.getParams().getParam((isWidget ? MIN_LEVEL_V6X_MIN : MIN_LEVEL), MIN_LEVEL_VAL));
            }
        }

        if ("pickupconfirm".equals(pageName)) {
            final ApolloExperiment experiment = ApolloSdk.getExperiment(MAP_CONFIRMSTART_BESTVIEW_MAPLEVEL_ANDROID);
            if (experiment.isAllowed()) {
                return experiment.getParams().getParam(MIN_LEVEL, MIN_LEVEL_VAL);
            }
        }
        return MIN_LEVEL_VAL;
    }


    /**
     * 分业务放大比例控制
     */
    public static float getDefaultLevelValVersion() {
        // Always uses the confirmation page experiment, since there is no page argument.
        final ApolloExperiment experiment = ApolloSdk.getExperiment(MAP_CONFIRMSTART_BESTVIEW_MAPLEVEL_ANDROID);
        if (experiment.isAllowed()) {
            return experiment.getParams().getParam(NORMAL_MAPLEVEL, CONFIRM_DEFAULT_LEVEL_VAL);
        }
        return CONFIRM_DEFAULT_LEVEL_VAL;

    }

    /**
     * 首页地图放大比例
     *
     * @param isWidget 是否为组件
     * @param isV8 是否为v8首页
     */
    public static float getAnyCarMainPageMapDefaultLevel(boolean isWidget, boolean isV8) {
        final ApolloExperiment experiment = ApolloSdk.getExperiment(MAP_HOMEPAGE_BESTVIEW_MAPLEVEL_ANDROID);
        if (experiment.isAllowed()) {
            // isV8 takes precedence: with isV8 true, "normal_maplevel" is read even when isWidget
            // is true. Only a non-V8 widget reads "normal_maplevel_widget".
            return experiment.getParams().getParam((isV8 ? NORMAL_MAPLEVEL : (isWidget ? NORMAL_MAPLEVEL_V6X_MIN : NORMAL_MAPLEVEL)), DEFAULT_LEVEL_VAL);
        }
        return DEFAULT_LEVEL_VAL;

    }

    public static boolean roamRecommendTitleFoldStrategy() {
        return ApolloSdk.getExperiment(ROAM_RECOMMEND_TITLE_FOLD_STRATEGY).isAllowed();
    }

    /**
     * 开启以驾驶位置为主附近指定距离内有poi的，当前地图中心点瞬移到第一个poi 的移动
     *
     * @return true开启
     */
    public static boolean isEnableDistanceAdsorbAfterPoi() {
        return ApolloSdk.getExperiment( "android_enable_distance_adsorb_after_poi").isAllowed();
    }

    /**
     * 消除 SUG 透传兜底逻辑开关
     *
     * @return true开启
     */
    public static boolean isDisableKeepRevealInNative() {
        return ApolloSdk.getExperiment("sug_uncommon_safe").isAllowed();
    }

    /**
     * 根据不同拖动次数获取吸附概率
     *
     * @param reserverTime 拖动次数
     */
    public static float getAdosorbRate(int reserverTime) {
        ApolloExperiment experiment = ApolloSdk.getExperiment( "drag_map_5-1-0");
        if (experiment.isAllowed()) {
            // Drag counts map to three tiers: 0 reads "max_range", 1 reads "middle_range", and 2
            // or more reads "min_range", each defaulting to "0.05". A negative count matches no
            // tier and falls through to DEFAULT_NEAREST_RATE. A non-numeric parameter makes
            // Float.parseFloat throw NumberFormatException.
            if (reserverTime == 0) {
                return Float.parseFloat(experiment.getParams().getParam("max_range", "0.05"));
            } else if (reserverTime == 1) {
                return Float.parseFloat(experiment.getParams().getParam("middle_range", "0.05"));
            } else if (reserverTime > 1) {
                return Float.parseFloat(experiment.getParams().getParam("min_range", "0.05"));
            }
        }
        return DEFAULT_NEAREST_RATE;
    }

    /**
     * 是否在发送er_rgeo前置空fence信息
     */
    public static boolean isRemoveFenceBeforeRequest() {
        //不透传时，remove_fence_before_request = 0，此时不删除fence信息；透传时 remove_fence_before_request = 1，此时删除fence信息
        ApolloExperiment experiment = ApolloSdk.getExperiment( MAP_BUG_FIX_RESET_CONTROL);
        // Only the value 1 turns the flag on; a missing key gives 0, and any other value counts as
        // off. isAllowed is not consulted.
        if (experiment.getParams().getParam(REMOVE_FENCE_BEFORE_REQUEST, Integer.valueOf(0)) == 1) {
            return true;
        }
        return false;
    }

    /**
     * 是否删除geopostion信息
     */
    public static boolean isRemoveGeoReplace() {
        ApolloExperiment experiment = ApolloSdk.getExperiment( MAP_BUG_FIX_RESET_CONTROL);
        // Same rule as the fence flag, read from the same experiment under a different key.
        if (experiment.getParams().getParam(REMOVE_REGO_REPLACE, Integer.valueOf(0)) == 1) {
            return true;
        }
        return false;
    }


    /**
     * 开启手机图标点位置容错修复，开启后不会移动到反地址位置当前位置
     */
    public static boolean isMoveRgeoPosition() {
        return ApolloSdk.getExperiment( DISABLE_FIX_MOVE_MAP_TO_RGEO).isAllowed();
    }

}

/*
 * Answers navigation feature switches and tuning values by looking up a string key through a_2
 * (statically or on apolloClient). When the returned object's c() is true, it reads named
 * parameters from d() with a fallback default. Values held in static fields are read once during
 * class initialization and then served by getters, while the remaining methods repeat the lookup
 * on every call and so follow whatever it returns at that moment. Static initializers run in
 * declaration order, so loaders that read gpsTipsEnable or apolloClient must stay below those
 * fields. Several keys are shared by methods that each pull a different parameter.
 */
package com.didi.hawiinav.common.utils;

import android.util.Pair;

import com.didi.hawaii.log.HWLog;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;

import java.util.HashMap;

public final class HawaiiApolloConfig {

    /**
     * The private constructor prevents instances; every member is static.
     */
    private HawaiiApolloConfig() {
    }

    /**
     * Snapshot taken at class load; getNaviDynamicFlag returns it unchanged, so later changes to
     * the lookup are not seen until the process restarts.
     */
    private static final int naviDynamicFlag = loadNaviDynamicFlag();

    /**
     * Snapshot served by getDynamicRouteExclusive, "1" when the lookup's c() is false or the
     * parameter is absent.
     */
    private static final String dynamicRouteExclusive = loadDynamicRouteExclusive();

    private static final boolean routeSearchRestrict = loadRouteSearchRestrict();
    private static final boolean sweetVoice = loadSweetVoice();
    /**
     * Filled once from the public isTrafficIconSdk, which repeats the lookup on every call, so
     * this field and that method can disagree if the lookup result changes after class load.
     */
    public static final boolean trafficIconSdk = isTrafficIconSdk();
    public static final boolean enlargeImgCrossServer = loadEnlargeImgCrossServer();

    /**
     * Must be initialized before gpsToastContent and gpsVoiceContent, whose loaders compare it
     * with 1; declaring it below them would make those loaders see 0 and return null.
     */
    private static final int gpsTipsEnable = loadGpsTipsEnable();
    private static final String gpsToastContent = loadGpsToastContent();
    private static final String gpsVoiceContent = loadGpsVoiceContent();

    /**
     * Public and not final, so code elsewhere may overwrite the loaded value; readers see the
     * latest assignment, not necessarily the lookup result.
     */
    public static boolean zhongyanSwitch = loadZhongyanSwitch();

    /**
     * Public mutable like zhongyanSwitch; isNoParkBubbleOpen returns whatever value is currently
     * assigned here.
     */
    public static boolean noParkBubbleOpen = loadNoParkBubbleOpen();
    /**
     * Snapshot served by getGpsDelayInterval; 3000 when the lookup's c() is false.
     */
    private static final long gpsDelayInterval = loadGpsDelayInterval();
    private static boolean mainSideYawSelfDrive = loadMainSideYawSelfDrive();
    /**
     * loadRouteParseSwitch and loadRequestRouteStateCallback call methods on this instance during
     * class initialization, so their fields must stay declared after it; otherwise they would run
     * while it is still null and class initialization would fail with a NullPointerException.
     */
    private static final a_2 apolloClient = new a_2();

    public static boolean mjoBindVp = loadMjoBindVp();

    /**
     * Same once-at-load copy of a public method's result as trafficIconSdk.
     */
    public static final boolean collisionMainRoute = isCollisionMainRoute();

    public static final boolean sctxNewAnimation = loadSctxNewAnimation();
    /**
     * Public mutable; isVectorPic returns the current assignment.
     */
    public static boolean vectorPic = loadVectorPic();

    public static boolean routeParseSwitch = loadRouteParseSwitch();

    /**
     * Built once; getBlueBubbleConfig returns this same instance each time, so a caller that
     * writes its fields changes what every other caller sees.
     */
    private static BubbleDistanceConfig blueBubbleConfig = loadBlueBubbleConfig();
    private static boolean requestRouteStateCallback = loadRequestRouteStateCallback();

    /**
     * Mutable holder whose field defaults (disabled, distance 500) are also the result when the
     * lookup's c() is false.
     */
    public static class BubbleDistanceConfig {
        public boolean enabled = false;

        public int distance = 500;

    }

    private static boolean loadEnlargeImgCrossServer() {
        l s = a_2.a("gray_map_navi_enlargeimg_crossserver");
        return s.c();
    }

    private static boolean loadSctxNewAnimation() {
        l s = a_2.a("hawaii_sctx_new_animation");
        return s.c();
    }

    private static boolean loadNoParkBubbleOpen() {
        l s = a_2.a("hawaii_nopark_bubble_open");
        return s.c();
    }

    private static boolean loadMjoBindVp() {
        l s = a_2.a("hawaii_navi_mjo_bindvp");
        return s.c();
    }

    public static boolean isNgPackStrategy() {
        l apolloExperiment = a_2.a("hawaii_ng_pack_strategy");
        return apolloExperiment.c();
    }

    public static boolean isCollisionMainRoute() {
        l apolloExperiment = a_2.a("hawaii_collision_main_route");
        return apolloExperiment.c();
    }

    /**
     * Shares its key with isNgPackStrategy and isHoldTraffic. Any nonzero firstMjoEnable counts as
     * enabled, so a value of 2 yields true, unlike the checks elsewhere that require exactly 1.
     */
    public static boolean isFirstMjoEnable() {
        l apolloExperiment = a_2.a("hawaii_ng_pack_strategy");
        int firstMjoEnable = 0;
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            firstMjoEnable = (int) params.a("firstMjoEnable", 0);
        }
        return firstMjoEnable != 0;
    }

    public static boolean isPlayTts() {
        l apolloExperiment = a_2.a("hawaii_android_navi_play_tts");
        return apolloExperiment.c();
    }

    /**
     * 打点数据是否上传语音包开关
     */
    public static boolean isVoiceUpload() {
        l apolloExperiment = a_2.a("didi_nav_voice_upload");
        return apolloExperiment.c();
    }

    private static boolean loadRouteSearchRestrict() {
        l apolloExperiment = a_2.a("hawaii_navi_routesearch_restrict");
        return apolloExperiment.c();
    }

    public static boolean isRouteSearchRestrictEnabled() {
        return routeSearchRestrict;
    }

    /**
     * The parameter is cast to int and then widened to long; 2000 is returned both when c() is
     * false and when the "time" parameter is missing.
     */
    public static long getTimeFilterMillis() {
        l apolloExperiment = a_2.a("hawaii_is_doing_way_request_timefilter");
        if (apolloExperiment.c()) {
            j param = apolloExperiment.d();
            long time = (int) param.a("time", 2000);
            return time;
        }
        return 2000;
    }

    /**
     * Same int-to-long pattern as getTimeFilterMillis, defaulting to 3000 in both fallback paths.
     */
    private static long loadGpsDelayInterval() {
        l apolloExperiment = a_2.a("hawaii_android_gps_delay_interval");
        if (apolloExperiment.c()) {
            j param = apolloExperiment.d();
            long interval = (int) param.a("interval", 3000);
            return interval;
        }
        return 3000;
    }

    public static long getGpsDelayInterval() {
        return gpsDelayInterval;
    }

    public static boolean isMmForFishbone() {
        l apolloExperiment = a_2.a("hawaii_android_navi_mm_for_fishbone");
        boolean isMmForFishbone = apolloExperiment.c();
        return isMmForFishbone;
    }

    public static boolean isMultiRoute() {
        l apolloExperiment = a_2.a("hawaii_android_navi_multi_route");
        boolean isMultiRoute = apolloExperiment.c();
        return isMultiRoute;
    }

    /**
     * Reads the same key as isMultiRoute; returns 2 when c() is false or "chooseOldLimit" is
     * absent.
     */
    public static int getChooseOldLimit(){
        l apolloExperiment = a_2.a("hawaii_android_navi_multi_route");
        if (apolloExperiment.c()) {
            j jo = apolloExperiment.d();
            return (int) jo.a("chooseOldLimit", 2);
        }
        return 2;
    }

    public static boolean isDynamicRoute() {
        l apolloExperiment = a_2.a("hawaii_android_navi_dynamic_route");
        boolean isDynamicRoute = apolloExperiment.c();
        return isDynamicRoute;
    }

    public static boolean isTrafficEvent() {

        l apolloExperiment = a_2.a("hawaii_android_traffic_event");
        boolean isTrafficEvent = apolloExperiment.c();
        // Logs the result on every call, not only when it changes.
        HWLog.b("hw", "hawaii_android_traffic_event  allow = " + isTrafficEvent);
        return isTrafficEvent;
    }

    /**
     * Shares its key with isTrafficEvent; only an event_point of exactly 1 counts, so the logged
     * flag is 0 whenever c() is false.
     */
    public static boolean isTrafficEventPointEnabled() {
        l apolloExperiment = a_2.a("hawaii_android_traffic_event");
        int flag = 0;
        if (apolloExperiment.c()) {
            j jo = apolloExperiment.d();
            flag = (int) jo.a("event_point", 0);

        }
        HWLog.b("hw", "hawaii_android_traffic_event  flag = " + flag);
        return flag == 1;
    }

    /**
     * DLMalloc 开关
     */
    public static boolean isStatisticMalloc() {
        l apolloExperiment = a_2.a("hawaii_use_statistic_malloc");
        boolean isStatisticMalloc = apolloExperiment.c();
        return isStatisticMalloc;
    }

    /**
     * 轨迹加载so库开关
     */
    public static boolean isTrackLoadLib() {
        l apolloExperiment = a_2.a("hawaii_android_track_load_lib");
        boolean isTrackLoadLib = apolloExperiment.c();
        return isTrackLoadLib;
    }

    /**
     * The same key as isStatisticMalloc supplies this mode; 0 is returned when c() is false.
     */
    public static int getStatisticMallocMode() {
        l apolloExperiment = a_2.a("hawaii_use_statistic_malloc");
        if (apolloExperiment.c()) {
            j jo = apolloExperiment.d();
            return (int) jo.a("isUseDLMallocApollo", 0);
        }
        //默认使用android原生
        return 0;
    }

    /**
     * A new array is built on each call, so callers may modify it freely. Index 0 holds
     * NavOutWayDis and index 1 holds NavAccLimit, and -1 in either slot means the value was not
     * supplied.
     */
    public static int[] getNavConfigThresholds() {
        int[] navThresholds = new int[]{-1, -1};
        //偏航距离和累积偏航阈值
        l apolloExperiment = a_2.a("hw_android_navi_config");
        if (apolloExperiment.c()) {
            j param = apolloExperiment.d();
            int NavOutWayDis = (int) param.a("NavOutWayDis", -1);
            int NavAccLimit = (int) param.a("NavAccLimit", -1);
            navThresholds[0] = NavOutWayDis;
            navThresholds[1] = NavAccLimit;
        }
        return navThresholds;
    }

    /**
     * Third reader of the hawaii_use_statistic_malloc key; 50 when c() is false or the parameter
     * is missing.
     */
    public static int getInitSpaceSize(){
        l apolloExperiment = a_2.a("hawaii_use_statistic_malloc");
        if(apolloExperiment.c()){
            j jo = apolloExperiment.d();
            int initSpaceSize = (int)jo.a("initSpaceSizeApollo", 50);
            return initSpaceSize;
        }
        return 50;
    }

    /**
     * 内录日志开关
     */
    public static boolean isWritePbLog() {
        l apolloExperiment = a_2.a("hawaii_android_write_pb_log");
        boolean isWritePbLog = apolloExperiment.c();
        return isWritePbLog;
    }

    /**
     * 内录交通码流日志开关
     */
    public static boolean isWriteTrafficPbLog() {
        l apolloExperiment = a_2.a("hawaii_android_write_traffic_pb_log");
        boolean isWriteTrafficPbLog = apolloExperiment.c();
        return isWriteTrafficPbLog;
    }

    /**
     * The caller's defaultValue is used both when c() is false and when android_acc_limit is
     * absent, so the caller controls the fallback.
     */
    public static int getSimulatedAccLimit(int defaultValue) {
        l apolloExperiment = a_2.a("hawaii_simulated_navi_config");
        int accLimit = defaultValue;
        if (apolloExperiment.c()) {
            j jo = apolloExperiment.d();
            accLimit = (int) jo.a("android_acc_limit", defaultValue);
        }
        return accLimit;
    }
    public static boolean isTrackEraseLinePassenger() {
        l apolloExperiment = a_2.a("hawaii_track_erase_line_passenger");
        boolean isTrackEraseLinePassenger = apolloExperiment.c();
        return isTrackEraseLinePassenger;
    }

    public static boolean isSctxCarFix() {
        l apolloExperiment = a_2.a("hawaii_sctx_car_fix");
        boolean flag = apolloExperiment.c();
        return flag;
    }

    /**
     * Shares its key with isMmForFishbone; 0 is the fallback in both paths.
     */
    public static int getFishboneMode() {
        l apolloExperiment = a_2.a("hawaii_android_navi_mm_for_fishbone");
        if (apolloExperiment.c()) {
            j jo = apolloExperiment.d();
            int fishbone = (int) jo.a("fishbone", 0);
            return fishbone;
        }
        return 0;
    }

    /**
     * Returns 0 when c() is false or dia_version is missing.
     */
    public static int getDiaVersion() {
        l apolloExperiment = a_2.a("hw_navi_mm_config");
        if (apolloExperiment.c()) {
            j jo = apolloExperiment.d();
            int dia_version = (int) jo.a("dia_version", 0);
            return dia_version;
        }
        return 0;
    }

    /**
     * 偏航时开启超时机制开关
     */
    public static boolean isOffRouteTimeOut() {
        l apolloExperiment = a_2.a("hawaii_sdk_off_route_time_out");
        return apolloExperiment.c();
    }

    /**
     * @return 返回偏航超时时间
     */
    public static int getOffRouteTimeOutSeconds() {
        // getOffRouteTimeOutSeconds and getOffRouteRetryCount read parameters of the key that
        // isOffRouteTimeOut checks, falling back to 10 and 3 respectively.
        l apolloExperiment = a_2.a("hawaii_sdk_off_route_time_out");
        int timeOutSeconds = 10;
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            timeOutSeconds = (int) params.a("time", 10);
        }
        return timeOutSeconds;
    }

    /**
     * @return 返回偏航重试次数
     */
    public static int getOffRouteRetryCount() {
        l apolloExperiment = a_2.a("hawaii_sdk_off_route_time_out");
        int retry = 3;
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            retry = (int) params.a("retry", 3);
        }
        return retry;
    }

    public static boolean isTrafficIconSdk() {
        l apolloExperiment = a_2.a("hawii_traffic_icon_sdk");
        return apolloExperiment.c();
    }

    /**
     * Only a rainbowenable of exactly 1 gives true; any other number, including 2, gives false.
     */
    public static boolean isRainbowEnabled() {
        l apolloExperiment = a_2.a("hawaii_android_nav_traffic_push");
        int rainbowEnable = 0;
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            rainbowEnable = (int) params.a("rainbowenable", 0);
        }
        return rainbowEnable == 1;
    }

    public static boolean isDolphinShortTtl() {
        l apolloExperiment = a_2.a("hawii_dolphin_short_ttl");
        return apolloExperiment.c();
    }

    /**
     * Defaults to 1 when c() is false or the flag parameter is missing, so the unset state is
     * indistinguishable from an explicit 1.
     */
    private static int loadNaviDynamicFlag() {
        l apolloExperiment = a_2.a("hw_navi_dynamic_flag");
        int DynamicFlag = 1;
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            DynamicFlag = (int) params.a("flag", 1);
        }
        return DynamicFlag;
    }

    /**
     * The exclusive value is kept as a String; "1" is the default in both paths.
     */
    private static String loadDynamicRouteExclusive() {
        l apolloExperiment = a_2.a("gray_map_navi_dynamicroute_params");
        String exclusive = "1";
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            exclusive = params.a("exclusive", "1");
        }
        return exclusive;
    }

    public static String getDynamicRouteExclusive() {
        return dynamicRouteExclusive;
    }

    public static int getNaviDynamicFlag() {
        return naviDynamicFlag;
    }

    public static boolean isCircleDottedLineToggle() {
        l apolloExperiment = a_2.a("hawaiisdk_circle_dottedline_toggle");
        return apolloExperiment.c();
    }

    public static boolean isPassengerCarUpdateControl() {
        l apolloExperiment = a_2.a("passgner_car_update_control");
        return apolloExperiment.c();
    }

    public static boolean isSweetVoice() {
        return sweetVoice;
    }

    /**
     * Logs only on the true branch, so a missing log line means the flag was read as false at
     * class load.
     */
    private static boolean loadSweetVoice() {
        l apolloExperiment = a_2.a("gray_map_navi_guide_sweet");
        if (apolloExperiment.c()) {
            HWLog.b("hw", "UseSweetVoice");
            return true;
        }
        return false;
    }

    /**
     * @return 返回语音超时时间，单位毫秒
     */
    public static int getSweetVoiceTimeOutMillis() {
        // The parameter is in seconds and is converted to whole milliseconds by truncation: with
        // the default 0.3 the result is 300. When c() is false, timeOut stays 0 and the method
        // returns 0, not 300.
        l apolloExperiment = a_2.a("gray_map_navi_guide_sweet");
        double timeOut = 0D;
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            timeOut = (double) params.a("time_out", 0.3);
        }
        return (int)(timeOut * 1000);
    }

    /**
     * The two confidence getters share one key; the defaults are 90 for confidence1 and 75 for
     * confidence2.
     */
    public static int getMainSideYawConfidence1(){
        l apolloExperiment = a_2.a("hw_navi_main_side_yaw_config");
        if(apolloExperiment.c()){
            j jo = apolloExperiment.d();
            return (int)jo.a("confidence1", 90);
        }

        return 90;
    }

    public static int getMainSideYawConfidence2(){
        l apolloExperiment = a_2.a("hw_navi_main_side_yaw_config");
        if(apolloExperiment.c()){
            j jo = apolloExperiment.d();
            return (int)jo.a("confidence2", 75);
        }

        return 75;
    }

    /**
     * Only a tips_enable of exactly 1 enables the tips; 0 is used when c() is false.
     */
    public static boolean isYawRetrogradeTips(){
        l apolloExperiment = a_2.a("map_navi_yaw_retrograde");
        int yaw = 0;
        if(apolloExperiment.c()){
            j params = apolloExperiment.d();
            yaw = (int) params.a("tips_enable" , 0);
        }
        return yaw == 1;
    }

    public static boolean isNewMatchRoute(){
        l apolloExperiment = a_2.a("map_navi_new_match_route");
        return apolloExperiment.c();
    }

    private static boolean loadZhongyanSwitch() {
        l avoidUnderGroundSwitch = a_2.a("hawaii_zhongyan_switch");
        return avoidUnderGroundSwitch.c();
    }

    //gps弱提醒
    private static int loadGpsTipsEnable(){
        // The integer is kept rather than turned into a boolean; the other GPS tips loaders
        // compare it with 1.
        l apolloExperiment = a_2.a("gray_map_navi_gps_tips");
        int tipsEnable = 0;
        if(apolloExperiment.c()){
            j gpsParams = apolloExperiment.d();
            tipsEnable = (int) gpsParams.a("tips_enable" , 0);
        }
        return tipsEnable;
    }

    public static String getGpsToastContent(){
        return gpsToastContent;
    }

    private static String loadGpsToastContent(){
        // Null means no toast. That happens when c() is false, when gpsTipsEnable is not 1, or
        // when the configured text is "0", which acts as an off value. The built-in Chinese text
        // is used only when the parameter is absent.
        l apolloExperiment = a_2.a("gray_map_navi_gps_tips");
        if(apolloExperiment.c()){
            if(gpsTipsEnable != 1){
                return null;
            }
            j params = apolloExperiment.d();
            String content = params.a("toast_content" , "手机GPS信号弱，请谨慎驾驶");
            if(content != null && !content.equals("0")){
                return content;
            }
        }
        return null;
    }

    public static String getGpsVoiceContent(){
        return gpsVoiceContent;
    }

    private static String loadGpsVoiceContent(){
        // Same rules as loadGpsToastContent, with a different parameter name and default text.
        l apolloExperiment = a_2.a("gray_map_navi_gps_tips");
        if(apolloExperiment.c()){
            if(gpsTipsEnable != 1){
                return null;
            }
            j gpsParams = apolloExperiment.d();
            String content = gpsParams.a("voice_content" , "手机GPS信号弱，位置更新可能延迟，请谨慎驾驶");
            if(content != null && !content.equals("0")){
                return content;
            }
        }
        return null;
    }

    public static int getGpsTipsTimeInterval(){
        // Returns 20 in every fallback case: c() false, gpsTipsEnable not 1, or time_interval
        // missing.
        l apolloExperiment = a_2.a("gray_map_navi_gps_tips");
        if(apolloExperiment.c()){
            if(gpsTipsEnable != 1){
                return 20;
            }
            j params = apolloExperiment.d();
            int timeInterval = (int) params.a("time_interval" , 20);
            return timeInterval;
        }
        return 20;
    }

    /**
     * The "enabled" entry is always present and is "0" when c() is false. The five limit entries
     * appear only when c() is true, so when c() is false the map holds exactly one entry. All
     * values are strings and are parsed by the caller.
     */
    public static HashMap<String, String> getInertialStrategy(){
        HashMap<String, String> map = new HashMap<>();
        l experiment = a_2.a("vdrsdk_strategy_inertial");
        String enable = "0";
        if(experiment.c()){
            j params = experiment.d();
            enable = params.a("enabled" , "0");
            String quitLimit = params.a("acclimit_for_quit" , "50");
            String androidLimit = params.a("android_acc_limit" , "70");
            String quitCount = params.a("cnt_for_quit" , "3");
            String minSpeed = params.a("min_speed" , "40");
            String iosLimit = params.a("ios_acc_limit" , "65");

            map.put("acclimit_for_quit" , quitLimit);
            map.put("android_acc_limit" , androidLimit);
            map.put("cnt_for_quit" , quitCount);
            map.put("min_speed" , minSpeed);
            map.put("ios_acc_limit" , iosLimit);
        }
        map.put("enabled" , enable);
        return map;
    }

    public static boolean isMainSideYawSelfDrive(){
        return  mainSideYawSelfDrive;
    }

    private static boolean loadMainSideYawSelfDrive(){
        // Only an is_enable of exactly 1 sets the self-drive flag.
        l apolloExperiment = a_2.a("gray_map_navi_mainsideyaw_selfdrive");
        int isEnable = 0;
        if(apolloExperiment.c()){
            j params = apolloExperiment.d();
            isEnable = (int)params.a("is_enable" , 0);
        }
        return isEnable == 1;
    }

    private static boolean loadVectorPic(){
        // True only when the vector parameter equals 1.
        l apolloExperiment = a_2.a("ab_map_navi_pic_shiliang");
        if(apolloExperiment.c()){
            j jo = apolloExperiment.d();
            int vector = (int)jo.a("vector" , 0);
            return vector == 1;
        }

        return false;
    }

    /**
     * 是否展示多路线
     */
    public static boolean isShowMultiRoute(){
        // A null lookup result is treated the same as c() false and gives false.
        l apolloExperiment = apolloClient.a("map_navi_hmi_light_choose_route");
        int isShowMultiRoute = 0;
        if(apolloExperiment != null && apolloExperiment.c()){
            j params = apolloExperiment.d();
            isShowMultiRoute = (int) params.a("showMultiRoute" , 0);
        }
        return isShowMultiRoute == 1;
    }

    /**
     * The first element reports whether c() was true; the second is the configured distance, or
     * 100 when it is missing. When c() is false, the result is (false, 100).
     */
    public static Pair<Boolean, Integer> getViewOutJumpDistance(){
        l apolloExperiment = a_2.a("vdr_view_out_jump");
        if(apolloExperiment.c()){
            j params = apolloExperiment.d();
            Integer distance = params.a("distance" , 100);
            return new Pair<>(true , distance);
        }
        return new Pair<>(false , 100);
    }

    public static boolean isRequestRetryDisabled(){
        l apolloExperiment = a_2.a("map_navi_request_retry_disabled");
        return apolloExperiment.c();
    }

    /**
     * apollo ab实验是否绕过小区
     * @return boolean
     */
    public static boolean isYawResidential() {
        // Shares its key with getYawResidentialTimes; exactly 1 is required for true.
        l apolloExperiment = apolloClient.a("gray_map_navi_yaw_residential");
        int isEnable = 0;
        if(apolloExperiment.c()){
            j params = apolloExperiment.d();
            isEnable = (int)params.a("is_enable" , 0);
        }
        return isEnable == 1;
    }
    /**
     * Public although it also initializes routeParseSwitch at class load; every call repeats the
     * lookup and writes a log line.
     */
    public static boolean loadRouteParseSwitch(){
        l apolloExperiment = apolloClient.a("hawaii_route_parse_switch");
        boolean isAllow = apolloExperiment.c();
        HWLog.b("changeRouteParseGc","isAllow ="+isAllow);
        return isAllow;
    }

    public static int getYawResidentialTimes(){
        l apolloExperiment = apolloClient.a("gray_map_navi_yaw_residential");
        if(apolloExperiment.c()){
            j params = apolloExperiment.d();
            // 3 is both the parameter default and the result when c() is false.
            return (int)params.a("times" , 3);
        }
        return 3;
    }
    public static boolean isNoParkBubbleOpen() {
        return noParkBubbleOpen;
    }

    public static boolean isVectorPic(){
        return vectorPic;
    }

    public static boolean isSelfDrivingDidiRouteUrl(){
        // Equivalent to returning c() directly.
        l apolloExperiment = apolloClient.a("hawaii_navi_selfdriving_didiroute_url");
        if(apolloExperiment.c()){
            return true;
        }
        return false;
    }

    public static boolean isUseFlp() {
        l apolloExperiment = apolloClient.a("gray_navi_android_nav_sdk_useflp");
        return apolloExperiment.c();
    }

    public static boolean isBigModeCalculateMaxScale() {
        l apolloExperiment = apolloClient.b("hawaii_map_bestview_bigmode_calculate_max_scale");
        return apolloExperiment.c();
    }

    public static boolean isBestView15AsMinScale() {
        l apolloExperiment = apolloClient.b("map_navi_bestview_15_as_min_scale");
        return apolloExperiment.c();
    }

    public static boolean isAccidentBubbleShow() {
        l apolloExperiment = a_2.a("hawaii_accident_bubble_show");
        return apolloExperiment.c();
    }

    /**
     * @return 返回事故气泡的两行文案
     */
    public static String[] getAccidentBubbleLines() {
        // When c() is false, both lines are empty strings. The two default phrases apply only when
        // c() is true but a line parameter is missing.
        l apolloExperiment = a_2.a("hawaii_accident_bubble_show");
        String[] lines = new String[]{"", ""};
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            String line1 = params.a("bubble_default_line1", "前方发生");
            String line2 = params.a("bubble_default_line2", "交通事故");
            lines[0] = line1;
            lines[1] = line2;
        }
        return lines;
    }

    /**
     * enabled becomes true whenever c() is true, even if distance is absent; distance then stays
     * 500.
     */
    private static BubbleDistanceConfig loadBlueBubbleConfig() {
        BubbleDistanceConfig bubbleDistanceConfig = new BubbleDistanceConfig();
        l apolloExperiment = a_2.a("hawaii_blue_bubble_show_distance_interval");
        if (apolloExperiment.c()) {
            bubbleDistanceConfig.enabled = true;
            j param = apolloExperiment.d();
            int dis = (int) param.a("distance", 500);
            bubbleDistanceConfig.distance = dis;
        }
        return bubbleDistanceConfig;
    }

    public static BubbleDistanceConfig getBlueBubbleConfig() {
        return blueBubbleConfig;
    }

    /**
     * 导航静止时转向箭头是否用最大长度展示在画布
     */
    public static boolean isUseMaxTurnArrowLength() {
        l apolloExperiment = apolloClient.b("hawaii_use_max_turnarrow_length");
        return apolloExperiment.c();
    }

    /**
     * 电子眼是否使用缓存
     */
    public static boolean isUseCacheForCamera() {
        l apolloExperiment = a_2.a("hawaii_android_use_cache_for_camera");
        return apolloExperiment.c();
    }

    /**
     * v3引擎开关
     */
    public static boolean isNavSdkV3Engine() {
        // The engine and search switches read separate parameters of the same key, so either can
        // be on without the other.
        l apolloExperiment = apolloClient.b("hawaii_navi_sdk_v3");
        int flag = 0;
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            flag = (int) params.a("engine", 0);
        }
        return flag == 1;
    }

    /**
     * v3搜索开关
     */
    public static boolean isNavSdkV3Search() {
        l apolloExperiment = apolloClient.b("hawaii_navi_sdk_v3");
        int flag = 0;
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            flag = (int) params.a("search", 0);
        }
        return flag == 1;
    }

    /**
     * 风险路线开关
     */
    public static boolean isRiskRoute() {
        l apolloExperiment = apolloClient.b("gray_hawaii_map_risk_route");
        // A null result is treated as off.
        return apolloExperiment != null && apolloExperiment.c();
    }

    /**
     * 交通码流采用保持策略
     */
    public static boolean isHoldTraffic() {
        // Reads the key used by isNgPackStrategy and isFirstMjoEnable, but unlike isFirstMjoEnable
        // it requires holdTraffic to be exactly 1.
        l apolloExperiment = apolloClient.b("hawaii_ng_pack_strategy");
        int holdTraffic = 0;
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            holdTraffic = (int) params.a("holdTraffic", 0);
        }
        return holdTraffic == 1;
    }

    //请求路线状态回调开关
    private static boolean loadRequestRouteStateCallback(){
        // Read once at class load and logged; isRequestRouteStateCallback serves this snapshot.
        l apolloExperiment = apolloClient.b("hawaii_request_route_state_callback");
        boolean isAllow = apolloExperiment.c();
        HWLog.b("RRS" , "apollo:"+isAllow);
        return isAllow;
    }

    public static boolean isRequestRouteStateCallback(){
        return requestRouteStateCallback;
    }
    /**
     * 是否处理乘客生态
     */
    public static boolean isPassengerOrderEcologyControl(){
        // The same key backs the bubble, collision, scale-level and show-time getters below, each
        // reading its own parameter.
        l apolloExperiment = apolloClient.b("map_passenger_order_ecology_control");
        return apolloExperiment.c();
    }
    /**
     * 气泡是否显示
     */
    public static boolean isPassengerBubbleShow(){
        // True only when bubble_show is exactly 1.
        l apolloExperiment = apolloClient.b("map_passenger_order_ecology_control");
        int bubbleShow = 0;
        if(apolloExperiment.c()){
            j params = apolloExperiment.d();
            bubbleShow = (int)params.a("bubble_show" , 0);
        }
        return bubbleShow == 1;
    }

    /**
     * 事件气泡碰撞
     */
    public static boolean isInfoWindowCollisionEnable() {
        l apolloExperiment = apolloClient.b("map_passenger_order_ecology_control");
        int collisionEnable = 0;
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            collisionEnable = (int) params.a("info_window_collision_enable", 0);
        }
        return collisionEnable == 1;
    }

    /**
     * @return 交通状态气泡是否展示
     */
    public static boolean isTrafficBubbleShow() {
        l apolloExperiment = apolloClient.b("map_passenger_order_ecology_control");
        int trafficBubbleShow = 0;
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            trafficBubbleShow = (int) params.a("traffic_bubble_show", 0);
        }
        return trafficBubbleShow == 1;
    }

    /**
     * @return 交通气泡地图缩放显示级别，小于该级别不展示气泡
     */
    public static int getTrafficBubbleScaleLevel() {
        // Returns 10 when c() is false or the parameter is missing.
        l apolloExperiment = apolloClient.b("map_passenger_order_ecology_control");
        int scaleLevel = 10;
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            scaleLevel = (int) params.a("traffic_bubblesw_scalelevel", 10);
        }
        return scaleLevel;
    }

    /**
     * @return 事件气泡展示时长
     */
    public static int getEventBubbleShowTime() {
        // Defaults to 3 in both fallback paths.
        l apolloExperiment = apolloClient.b("map_passenger_order_ecology_control");
        int showTime = 3;
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            showTime = (int) params.a("event_bubble_show_time", 3);
        }
        return showTime;
    }

    public static String getBriefVoiceFileName(String defaultValue) {
        // The file name, URL and MD5 getters share one key, and each returns the caller's default
        // when c() is false or its parameter is missing.
        String fileName = defaultValue;
        l apolloExperiment = apolloClient.b("gray_map_navi_brief_voice_pkg_cfg");
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            fileName = params.a("fileName", defaultValue);
        }
        return fileName;
    }

    public static String getBriefVoiceFileUrl(String defaultUrl) {
        String fileUrl = defaultUrl;
        l apolloExperiment = apolloClient.b("gray_map_navi_brief_voice_pkg_cfg");
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            fileUrl = params.a("fileUrl", defaultUrl);
        }
        return fileUrl;
    }

    public static String getBriefVoiceFileMd5(String defaultMd5) {
        String fileMd5 = defaultMd5;
        l apolloExperiment = apolloClient.b("gray_map_navi_brief_voice_pkg_cfg");
        if (apolloExperiment.c()) {
            j params = apolloExperiment.d();
            fileMd5 = params.a("fileMd5", defaultMd5);
        }
        return fileMd5;
    }

    public static int getVdrStatusVdr(int defaultStatus){
        // The two VDR status getters read different parameters of the same key and fall back to
        // the caller's value.
        int status = defaultStatus;
        l apolloExperiment = apolloClient.b("gray_map_navi_vdr_status");
        if(apolloExperiment.c()){
            j jo = apolloExperiment.d();
            status = (int)jo.a("status_vdr" , defaultStatus);
        }
        return status;
    }

    public static int getVdrStatusTimer(int defaultStatus){
        int status = defaultStatus;
        l apolloExperiment = apolloClient.b("gray_map_navi_vdr_status");
        if(apolloExperiment.c()){
            j jo = apolloExperiment.d();
            status = (int)jo.a("status_timer", defaultStatus);
        }
        return status;
    }
}

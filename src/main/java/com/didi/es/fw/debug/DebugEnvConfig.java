/*
 * Keeps process-wide debug environment state in static fields: a debug flag, the selected
 * environment name, and a map from environment name to DebugConfig holding host and port values
 * under keys such as ES_GARMETRO_COM. initDefaultConfigs fills the map with the built-in
 * DEFAULT_ENV, ONLINE_ENV and PRE_RELEASE_00 sets, adds OFFLINE_ENV only when a check made at run
 * time allows it, and then has DebugEnvLoader add more pre-release sets through addApiConfig.
 * Because the map is keyed by name, a later add under the same name replaces the earlier entry, so
 * loaded sets can override built-in ones. Other code looks entries up by name or lists the names.
 */
package com.didi.es.fw.debug;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DebugEnvConfig {

    public static final String DEFAULT_ENV = "默认";
    public static final String OFFLINE_ENV = "线下";
    public static final String ONLINE_ENV = "线上";
    public static final String PRE_RELEASE_00 = "预发布00";
    public static final String PRE_RELEASE_01 = "预发布01";
    public static final String PRE_RELEASE_02 = "预发布02";
    public static final String PRE_RELEASE_03 = "预发布03";
    public static final String PRE_RELEASE_04 = "预发布04";
    public static final String PRE_RELEASE_05 = "预发布05";
    public static final String PRE_RELEASE_06 = "预发布06";
    public static final String PRE_RELEASE_07 = "预发布07";
    public static final String PRE_RELEASE_08 = "预发布08";
    public static final String PRE_RELEASE_09 = "预发布09";
    public final static String PRE_RELEASE_WILDCARD = "预发布*";
    /**
     * Starts empty, so isOffline and isCurrentEnv return false until setCurrentEnv stores a name.
     */
    private static String currentEnv = "";
    private static boolean debugEnabled;
    /**
     * Keyed by DebugConfig.getCurrentName(), so each name holds at most one config; as a HashMap
     * its iteration order is not insertion order.
     */
    private static Map<String,DebugConfig> apiConfigs=new HashMap<String,DebugConfig>();
    public static HashMap<String, HashMap<String, String>> hostsByEnv = new HashMap<>();

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        DebugEnvConfig.debugEnabled = debugEnabled;
    }

    public static String getCurrentEnv(){
        return currentEnv;
    }

    /**
     * Stores the name as given, without checking it against the config map; null is accepted and
     * makes isOffline and isCurrentEnv return false.
     */
    public static void setCurrentEnv(String env){
        currentEnv = env;
    }

    public static boolean isOffline() {
        // Substring match, so any name that contains OFFLINE_ENV counts, not only the exact
        // constant.
        return currentEnv != null && currentEnv.contains(OFFLINE_ENV);
    }

    public static Map<String,DebugConfig> getApiConfigs(){
        return apiConfigs;
    }

    public static void setApiConfigs(Map<String,DebugConfig> _apiConfigs){
        // Replaces the map reference itself, so later adds, lookups and clears act on the caller's
        // map.
        apiConfigs=_apiConfigs;
    }

    /**
     * Returns false for a null config, but a config whose name is null or empty throws
     * NullPointerException instead of returning false.
     */
    public static boolean addApiConfig(DebugConfig apiConfig){
        if(apiConfig==null)return false;
        if(TextUtils.isEmpty(apiConfig.getCurrentName())){
            throw new NullPointerException("apiconfig versionname not is null!");
        }
        // An existing entry with the same name is overwritten, so in initDefaultConfigs the
        // entries added last win.
        apiConfigs.put(apiConfig.getCurrentName(),apiConfig);
        return true;
    }

    public static boolean removeApiConfig(String versionName){
        if(apiConfigs==null)return false;
        if(TextUtils.isEmpty(versionName))return false;
        // Returns true even when no entry had that name, because the result of remove is not
        // checked.
        apiConfigs.remove(versionName);
        return true;
    }

    public static DebugConfig getApiConfig(String versionName){
        // A null or empty name returns null without touching the map, the same result as an
        // unknown name.
        if (TextUtils.isEmpty(versionName))return null;
        return apiConfigs.get(versionName);
    }

    /**
     * Builds a fresh list of the map's keys, so callers can change the list without changing the
     * map; the order follows HashMap iteration.
     */
    public static List<String> getApiConfigNames(){
        List<String> configVersionNames=new ArrayList<String>();
        Iterator entries = apiConfigs.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            configVersionNames.add((String)entry.getKey());
        }
        return configVersionNames;
    }

    public static void clearApiConfigs(){
        // Empties the map in place, so a map passed to setApiConfigs is cleared as well; a null
        // map is skipped.
        if(apiConfigs!=null){
            synchronized(DebugEnvConfig.class){
                apiConfigs.clear();
            }
        }
    }

    /**
     * Each call rebuilds the built-in sets and puts them under their fixed names, replacing
     * earlier entries with those names while entries with other names stay.
     */
    public static void initDefaultConfigs(){
        HashMap<String,String> defaultConfigMap=new HashMap<String,String>();
        defaultConfigMap.put("ESAPP_GARMETRO_COM", "https://app.service.example");
        defaultConfigMap.put("ESAPP_PERCEIVE_COM", "https://sense.service.example");
        defaultConfigMap.put("HTTPS_ESAPP_GARMETRO_COM", "https://app.service.example");
        defaultConfigMap.put("COMMON_ES_GARMETRO_COM", "https://shared.service.example");
        defaultConfigMap.put("COMMON_DIDITAXI_COM_CN", "https://shared.ride.example");
        defaultConfigMap.put("ES_GARMETRO_COM", "https://main.service.example");
        defaultConfigMap.put("API_MAP_DIDITAXI_COM_CN", "https://geo.ride.example");
        defaultConfigMap.put("METIS_ES_GARMETRO_COM", "https://insight.service.example");
        defaultConfigMap.put("BASE_H5_PREFIX", "https://assets.service.example/web/h5");
        defaultConfigMap.put("ESHARE_ES_GARMETRO_COM", "https://files.service.example");
        defaultConfigMap.put("ES__STATIC_GARMETRO_COM", "https://assets.service.example");
        defaultConfigMap.put("EOS_MARKETING_ES_GARMETRO_COM", "https://promo.service.example");
        defaultConfigMap.put("PUSH_IP", "gateway.ride.example");
        defaultConfigMap.put("PUSH_PORT", "25273");
        defaultConfigMap.put("ES_HOTEL_IP", "https://app.service.example");
        defaultConfigMap.put("ES_WEB_APP_COM", "https://portal.service.example");
        defaultConfigMap.put("ES_DIMINA_APOLLO_NAME","https://portal.service.example");
        // setCurrentName must run before addApiConfig, which throws when the name is still empty.
        DebugConfig defaultDebugConfig = new DebugConfig();
        defaultDebugConfig.setValues(defaultConfigMap);
        defaultDebugConfig.setCurrentName(DebugEnvConfig.DEFAULT_ENV);
        addApiConfig(defaultDebugConfig);

        // Same keys and values as the DEFAULT_ENV set, except that only DEFAULT_ENV has an
        // ES_DIMINA_APOLLO_NAME entry.
        HashMap<String, String> onlineConfigMap = new HashMap<>();
        onlineConfigMap.put("ESAPP_GARMETRO_COM", "https://app.service.example");
        onlineConfigMap.put("ESAPP_PERCEIVE_COM", "https://sense.service.example");
        onlineConfigMap.put("HTTPS_ESAPP_GARMETRO_COM", "https://app.service.example");
        onlineConfigMap.put("COMMON_ES_GARMETRO_COM", "https://shared.service.example");
        onlineConfigMap.put("COMMON_DIDITAXI_COM_CN", "https://shared.ride.example");
        onlineConfigMap.put("ES_GARMETRO_COM", "https://main.service.example");
        onlineConfigMap.put("API_MAP_DIDITAXI_COM_CN", "https://geo.ride.example");
        onlineConfigMap.put("METIS_ES_GARMETRO_COM", "https://insight.service.example");
        onlineConfigMap.put("BASE_H5_PREFIX", "https://assets.service.example/web/h5");
        onlineConfigMap.put("ESHARE_ES_GARMETRO_COM", "https://files.service.example");
        onlineConfigMap.put("ES__STATIC_GARMETRO_COM", "https://assets.service.example");
        onlineConfigMap.put("EOS_MARKETING_ES_GARMETRO_COM", "https://promo.service.example");
        onlineConfigMap.put("ES_HOTEL_IP", "https://app.service.example");
        onlineConfigMap.put("PUSH_IP", "gateway.ride.example");
        onlineConfigMap.put("PUSH_PORT", "25273");
        onlineConfigMap.put("ES_WEB_APP_COM", "https://portal.service.example");
        DebugConfig onlineDebugConfig = new DebugConfig ();
        onlineDebugConfig.setValues(onlineConfigMap);
        onlineDebugConfig.setCurrentName(DebugEnvConfig.ONLINE_ENV);
        addApiConfig(onlineDebugConfig);

        // 线下环境只在开关打开时提供
        l offlineToggle = com.didichuxing.apollo.sdk.a_2.a("es_release_flowview_toggle");
        // The offline set is added only when the looked-up object is non-null and its c() returns
        // true; otherwise this call adds no OFFLINE_ENV entry and getApiConfig(OFFLINE_ENV) finds
        // nothing new.
        boolean offlineBuild = offlineToggle != null && offlineToggle.c();
        if (offlineBuild) {
            HashMap<String, String> offlineConfigMap = new HashMap<>();
            offlineConfigMap.put("ESAPP_GARMETRO_COM", "");
            offlineConfigMap.put("HTTPS_ESAPP_GARMETRO_COM", "");
            offlineConfigMap.put("COMMON_ES_GARMETRO_COM", "");
            offlineConfigMap.put("COMMON_DIDITAXI_COM_CN", "https://shared.ride.example");
            offlineConfigMap.put("ES_GARMETRO_COM", "");
            offlineConfigMap.put("API_MAP_DIDITAXI_COM_CN", "https://geo.ride.example");
            offlineConfigMap.put("METIS_ES_GARMETRO_COM", "https://insight.service.example");
            offlineConfigMap.put("BASE_H5_PREFIX", "");
            offlineConfigMap.put("ESHARE_ES_GARMETRO_COM", "");
            offlineConfigMap.put("ES__STATIC_GARMETRO_COM", "https://assets.service.example");
            offlineConfigMap.put("EOS_MARKETING_ES_GARMETRO_COM", "https://promo.service.example");
            offlineConfigMap.put("PUSH_IP", "10.96.84.78");
            offlineConfigMap.put("PUSH_PORT", "25269");
            offlineConfigMap.put("ES_HOTEL_IP", "");
            offlineConfigMap.put("ES_WEB_APP_COM", "https://portal.service.example");
            DebugConfig offlineDebugConfig = new DebugConfig ();
            offlineDebugConfig.setValues(offlineConfigMap);
            offlineDebugConfig.setCurrentName(DebugEnvConfig.OFFLINE_ENV);
            addApiConfig(offlineDebugConfig);
        }

        // Registered under PRE_RELEASE_00 by the setCurrentName call below, whatever the variable
        // name says; unlike the default set it has no ES_HOTEL_IP key.
        HashMap<String,String> preReleaseConfigMap01=new HashMap<String,String>();
        preReleaseConfigMap01.put("ESAPP_GARMETRO_COM", "https://staging-app.service.example");
        preReleaseConfigMap01.put("ESAPP_PERCEIVE_COM", "https://sense.service.example");
        preReleaseConfigMap01.put("HTTPS_ESAPP_GARMETRO_COM", "https://staging-app.service.example");
        preReleaseConfigMap01.put("COMMON_ES_GARMETRO_COM", "https://shared.service.example/staging");
        preReleaseConfigMap01.put("COMMON_DIDITAXI_COM_CN", "https://shared.ride.example");
        preReleaseConfigMap01.put("ES_GARMETRO_COM", "https://staging-main.service.example");
        preReleaseConfigMap01.put("API_MAP_DIDITAXI_COM_CN", "https://geo.ride.example");
        preReleaseConfigMap01.put("METIS_ES_GARMETRO_COM", "https://insight.service.example");
        preReleaseConfigMap01.put("BASE_H5_PREFIX", "https://staging-assets.service.example/web/h5");
        preReleaseConfigMap01.put("ESHARE_ES_GARMETRO_COM", "http://100.70.164.32:8888");
        preReleaseConfigMap01.put("ES__STATIC_GARMETRO_COM", "https://staging-assets.service.example");
        preReleaseConfigMap01.put("EOS_MARKETING_ES_GARMETRO_COM", "https://promo.service.example/staging");
        preReleaseConfigMap01.put("PUSH_IP", "gateway.ride.example");
        preReleaseConfigMap01.put("PUSH_PORT", "25273");
        preReleaseConfigMap01.put("ES_WEB_APP_COM", "https://staging00-portal.service.example");
        DebugConfig preReleaseDebugConfig01=new DebugConfig ();
        preReleaseDebugConfig01.setValues(preReleaseConfigMap01);
        preReleaseDebugConfig01.setCurrentName(DebugEnvConfig.PRE_RELEASE_00);
        addApiConfig(preReleaseDebugConfig01);

        // Runs last, so a loaded environment whose name matches a built-in one replaces it; for
        // example, networkEnv "00" produces the name PRE_RELEASE_00.
        DebugEnvLoader.getInstance().loadDebugEnvs();
    }

    /**
     * Exact match against five fixed names, so names produced by DebugEnvLoader return true only
     * when they equal PRE_RELEASE_00 or PRE_RELEASE_01.
     */
    public static boolean isKnownEnv(String env){
        if(TextUtils.isEmpty(env))return false;
        return env.equals(DebugEnvConfig.DEFAULT_ENV)
                || env.equals(DebugEnvConfig.OFFLINE_ENV)
                || env.equals(DebugEnvConfig.PRE_RELEASE_00)
                || env.equals(DebugEnvConfig.PRE_RELEASE_01)
                || env.equals(DebugEnvConfig.ONLINE_ENV);
    }

    public static boolean isCurrentEnv(String env){
        // False whenever either name is null or empty, so an unset currentEnv matches nothing.
        if(TextUtils.isEmpty(env)||TextUtils.isEmpty(currentEnv))return false;
        return env.equals(currentEnv);
    }
}

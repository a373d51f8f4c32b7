/*
 * Builds extra pre-release environments from a parameter map read at run time, and answers
 * mini-app questions for the selected environment. loadDebugEnvs parses each parameter value as
 * JSON into MiniAppConfig and substitutes its networkEnv into URL templates. It registers the
 * resulting DebugConfig in DebugEnvConfig under PRE_RELEASE_WILDCARD with the asterisk replaced,
 * and keeps the parsed object in that config's callback field. currentConfig is public and is not
 * assigned in this class; isCustomEnv, getCurrentApiConfig and getRenderType read it.
 */
package com.didi.es.fw.debug;

import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single shared instance created lazily by getInstance; its fields keep state across calls.
 */
public class DebugEnvLoader {
    public static class MiniAppBusiness {
        /**
         * The JSON key miniAppId is read into businessName, which getRenderType compares with the
         * requested id.
         */
        @SerializedName("miniAppId")
        public String businessName;
        /**
         * Left at 0 when absent from the JSON, which getRenderType treats like any value other
         * than 1.
         */
        @SerializedName("degrade")
        public int degrade;
    }
    public static class MiniAppConfig {
        /**
         * Required: loadDebugEnvs skips configs without it, so they are never registered.
         */
        @SerializedName("network_env")
        public String networkEnv;
        @SerializedName("miniapp")
        private List<MiniAppBusiness> businessList;

        // 获取业务id在当前配置中的加载方式
        public String getRenderType(String businessId) {
            // The first entry whose businessName equals businessId decides, and null entries or
            // entries with an empty name are ignored; for example [{miniAppId:"a",degrade:1}]
            // gives "h5" for "a" and "" for "b".
            if (businessList != null) {
                for (MiniAppBusiness miniAppBusiness : businessList) {
                    if (miniAppBusiness == null || StringUtils2.isEmpty(miniAppBusiness.businessName)) {
                        continue;
                    }
                    if (miniAppBusiness.businessName.equals(businessId)) {
                        // degrade 1 selects "h5"; 0, 2 or any other value selects "dimina".
                        if (miniAppBusiness.degrade == 1) {
                            return "h5";
                        } else {
                            return "dimina";
                        }
                    }
                }
            }
            // Returns an empty string, not null, when the list is missing or no entry matches.
            return "";
        }
    }
    private static DebugEnvLoader instance;
    private static final Object lock = new Object();
    public DebugConfig currentConfig;
    public ArrayList<MiniAppConfig>  configs = new ArrayList<MiniAppConfig>();
    public MiniAppConfig miniAppConfig;

    /**
     * Double-checked locking on lock, so concurrent first calls still create just one instance.
     */
    public static DebugEnvLoader getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DebugEnvLoader();
                }
            }
        }

        return instance;
    }

    /**
     * Each call appends to configs again, so repeated calls add duplicate entries to the list,
     * while DebugEnvConfig keeps one entry per name.
     */
    public void loadDebugEnvs() {
        l toggle = com.didichuxing.apollo.sdk.a_2.a("enterprise_miniapp_debug_env");
        boolean debugEnv = toggle.c();
        if (!debugEnv) {
            return;
        }

        j param = toggle.d();
        if (param == null) {
            return;
        }
        try {
            // Requires the parameter object to be an f; any other type throws ClassCastException,
            // which the outer catch handles, and then no environments are added.
            Map<String, Object> paramMap1 = ((com.didichuxing.apollo.sdk.f)param).mParamMap;
            if (paramMap1 == null) {
                return;
            }
            // 每个参数项描述一个预发布环境
            for (Map.Entry<String,Object> entry : paramMap1.entrySet()) {
                // Empty keys are filtered out, but the environment name comes from networkEnv in
                // the value, not from the key.
                if (StringUtils2.isEmpty(entry.getKey())) {
                    continue;
                }

                if (entry.getValue() == null) {
                    continue;
                }

                // Each value is passed through String.valueOf and must be JSON shaped like
                // MiniAppConfig. A malformed value is logged and skipped, and the remaining
                // entries are still processed.
                Gson gson = new Gson();
                MiniAppConfig config;
                try {
                    // Example value {"network_env":"3","miniapp":[{"miniAppId":"x","degrade":1}]}
                    // yields networkEnv "3" and one business entry.
                    config = gson.fromJson(String.valueOf(entry.getValue()), MiniAppConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Gson returns null for empty input; both that case and a missing network_env skip
                // the entry.
                if (config == null || config.networkEnv == null) {
                    continue;
                }
                // configs collects every accepted MiniAppConfig; the DebugConfig registered below
                // also holds the same object as its callback.
                configs.add(config);

                HashMap<String,String> defaultConfigMap=new HashMap<String,String>();
                // Each asterisk becomes networkEnv, so for "3", "staging-*" turns into
                // "staging-3". Entries without networkEnv were skipped above.
                defaultConfigMap.put("ESAPP_GARMETRO_COM", "https://app.service.example/staging-*"
                        .replace("*", config.networkEnv));
                defaultConfigMap.put("ESAPP_PERCEIVE_COM", "https://sense.service.example/staging-*"
                        .replace("*", config.networkEnv));
                defaultConfigMap.put("HTTPS_ESAPP_GARMETRO_COM", "https://app.service.example/staging-*"
                        .replace("*", config.networkEnv));
                defaultConfigMap.put("COMMON_ES_GARMETRO_COM", "https://shared.service.example/staging-*"
                        .replace("*", config.networkEnv));
                // This key, API_MAP_DIDITAXI_COM_CN, METIS_ES_GARMETRO_COM, ESHARE_ES_GARMETRO_COM
                // and the push keys have the same value for every networkEnv.
                defaultConfigMap.put("COMMON_DIDITAXI_COM_CN", "https://shared.ride.example");
                defaultConfigMap.put("ES_GARMETRO_COM", "https://staging*-main.service.example"
                        .replace("*", config.networkEnv));
                defaultConfigMap.put("API_MAP_DIDITAXI_COM_CN", "https://geo.ride.example");
                defaultConfigMap.put("METIS_ES_GARMETRO_COM", "https://insight.service.example");
                defaultConfigMap.put("BASE_H5_PREFIX", "https://assets-staging*.service.example/web/h5"
                        .replace("*", config.networkEnv));
                defaultConfigMap.put("ESHARE_ES_GARMETRO_COM", "https://100.70.164.32:8888");
                defaultConfigMap.put("ES__STATIC_GARMETRO_COM", "https://assets-staging*.service.example"
                        .replace("*", config.networkEnv));
                defaultConfigMap.put("EOS_MARKETING_ES_GARMETRO_COM", "https://promo.service.example/staging-*"
                        .replace("*", config.networkEnv));
                defaultConfigMap.put("PUSH_IP", "gateway.ride.example");
                defaultConfigMap.put("PUSH_PORT", "25273");
                defaultConfigMap.put("ES_HOTEL_IP", "https://app.service.example/staging-*"
                        .replace("*", config.networkEnv));
                defaultConfigMap.put("ES_WEB_APP_COM", "https://staging*-portal.service.example"
                        .replace("*", config.networkEnv));
                DebugConfig defaultDebugConfig =new DebugConfig();
                // Links the registered environment to its parsed MiniAppConfig, so getRenderType
                // can consult it once this config is current.
                defaultDebugConfig.callback = config;
                defaultDebugConfig.setValues(defaultConfigMap);
                // networkEnv "00" produces a name equal to PRE_RELEASE_00, so this set replaces
                // the built-in set with that name.
                defaultDebugConfig.setCurrentName(DebugEnvConfig.PRE_RELEASE_WILDCARD
                        .replace("*", config.networkEnv));
                DebugEnvConfig.addApiConfig(defaultDebugConfig);
            }
        } catch (Exception e) {
            // Any exception outside the per-value parse stops the loop, and environments added
            // before it stay registered.
            e.printStackTrace();

        }
    }

    /**
     * A null currentConfig counts as custom; otherwise only DEFAULT_ENV, ONLINE_ENV, OFFLINE_ENV
     * and PRE_RELEASE_00 are not custom, so every loaded environment except one named
     * PRE_RELEASE_00 is custom.
     */
    public boolean isCustomEnv() {
        if (currentConfig == null) {
            return true;
        }

        if (currentConfig.getCurrentName().equals(DebugEnvConfig.DEFAULT_ENV)) {
            return false;
        }

        if (currentConfig.getCurrentName().equals(DebugEnvConfig.ONLINE_ENV)) {
            return false;
        }

        if (currentConfig.getCurrentName().equals(DebugEnvConfig.OFFLINE_ENV)) {
            return false;
        }

        if (currentConfig.getCurrentName().equals(DebugEnvConfig.PRE_RELEASE_00)) {
            return false;
        }

        return true;
    }

    public MiniAppConfig getCurrentApiConfig() {
        if (currentConfig != null) {
            // Null for configs built by initDefaultConfigs, which do not set callback.
            return currentConfig.callback;
        }
        return null;
    }

    public String getRenderType(String key) {
        // No selection or no callback gives "", the same result as a key with no match.
        if  (currentConfig != null && currentConfig.callback != null) {
            return currentConfig.callback.getRenderType(key);
        }

        return "";
    }
}

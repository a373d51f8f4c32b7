/*
 * Lets a debug settings page point the app's backend endpoints at alternative environments,
 * persisting the choices in a JSON file in the app directory. init checks a remote toggle, sets up
 * the file path, loads saved entries into DebugEnvConfig and applies the selected one through
 * applyConfig. applyConfig copies each non-empty value onto EndpointConfig's static fields and
 * then derives the env string from the entry's name. saveApiConfigs serializes the entries the
 * user added and overwrites the same file, so whatever loadApiConfigs reads on the next init is
 * what was last saved.
 */
package com.didi.es.fw.debug;

import android.text.TextUtils;

import com.didi.es.fw.EndpointConfig;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.FileUtil2;
import com.didichuxing.apollo.sdk.l;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebugEnvManager {
    /**
     * Environment suffix read elsewhere; "-1" means no numbered pre-release environment is
     * selected, and setEnv restores it for any entry whose name has no marker.
     */
    public static String env = "-1";
    private static final String debugDirName = "debug";
    private static final String debugConfigFileName = "debug.in";
    /**
     * Both are filled lazily by init or writeDebugConfigFile; the other methods read them as they
     * are.
     */
    private static File debugDir;
    private static File debugConfigFile;

    public DebugEnvManager() {
    }

    /**
     * Nothing happens unless abHandle is non-null and its c() check passes, so with the toggle off
     * no file is read and EndpointConfig keeps its current values.
     */
    public static void init() {
        // Only active when the remote toggle is switched on
        l abHandle = com.didichuxing.apollo.sdk.a_2.a("es_release_flowview_toggle");
        if (null == abHandle || !abHandle.c()) {
            return;
        }

        // The path must be set before loadApiConfigs, because readDebugConfigFile dereferences
        // debugConfigFile directly.
        if (null == debugConfigFile) {
            debugDir = FileUtil2.getAppDir(ActivityTracker.getInstance().getContext());
            debugConfigFile = new File(debugDir, "debug.in");
        }

        loadApiConfigs();
        DebugEnvConfig.initDefaultConfigs();
        Map<String, DebugConfig> apiConfigs = DebugEnvConfig.getApiConfigs();
        // An empty current env falls back to "默认" and is then looked up by name; if no entry has
        // that name, get returns null and applyConfig installs the built-in defaults instead.
        if (DebugEnvConfig.isDebugEnabled() && null != apiConfigs && !apiConfigs.isEmpty()) {
            if (TextUtils.isEmpty(DebugEnvConfig.getCurrentEnv())) {
                DebugEnvConfig.setCurrentEnv("默认");
            }
            applyConfig(apiConfigs.get(DebugEnvConfig.getCurrentEnv()));
        }

    }

    /**
     * Overrides only the keys that hold a non-empty value, so a partial entry keeps every other
     * endpoint at its previous value; a null config resets all endpoints to applyDefaultConfig and
     * leaves env unchanged.
     */
    public static void applyConfig(DebugConfig config) {
        if (config != null) {
            DebugEnvLoader.getInstance().currentConfig = config;
            if (!TextUtils.isEmpty(config.getValue("ESAPP_GARMETRO_COM"))) {
                EndpointConfig.setAppRootUrl(config.getValue("ESAPP_GARMETRO_COM"));
            }
            if (!TextUtils.isEmpty(config.getValue("ESAPP_PERCEIVE_COM"))) {
                EndpointConfig.perceiveBaseUrl = config.getValue("ESAPP_PERCEIVE_COM");
            }
            if (!TextUtils.isEmpty(config.getValue("HTTPS_ESAPP_GARMETRO_COM"))) {
                EndpointConfig.appBaseUrl = config.getValue("HTTPS_ESAPP_GARMETRO_COM");
            }
            if (!TextUtils.isEmpty(config.getValue("COMMON_DIDITAXI_COM_CN"))) {
                EndpointConfig.commonBaseUrl = config.getValue("COMMON_DIDITAXI_COM_CN");
            }
            if (!TextUtils.isEmpty(config.getValue("COMMON_ES_GARMETRO_COM"))) {
                EndpointConfig.commonEsBaseUrl = config.getValue("COMMON_ES_GARMETRO_COM");
            }
            if (!TextUtils.isEmpty(config.getValue("ES_GARMETRO_COM"))) {
                EndpointConfig.esBaseUrl = config.getValue("ES_GARMETRO_COM");
            }
            if (!TextUtils.isEmpty(config.getValue("API_MAP_DIDITAXI_COM_CN"))) {
                EndpointConfig.mapBaseUrl = config.getValue("API_MAP_DIDITAXI_COM_CN");
            }
            if (!TextUtils.isEmpty(config.getValue("METIS_ES_GARMETRO_COM"))) {
                EndpointConfig.metisBaseUrl = config.getValue("METIS_ES_GARMETRO_COM");
            }
            if (!TextUtils.isEmpty(config.getValue("BASE_H5_PREFIX"))) {
                EndpointConfig.h5BaseUrl = config.getValue("BASE_H5_PREFIX");
            }
            if (!TextUtils.isEmpty(config.getValue("ESHARE_ES_GARMETRO_COM"))) {
                EndpointConfig.shareBaseUrl = config.getValue("ESHARE_ES_GARMETRO_COM");
            }
            if (!TextUtils.isEmpty(config.getValue("ES__STATIC_GARMETRO_COM"))) {
                EndpointConfig.staticBaseUrl = config.getValue("ES__STATIC_GARMETRO_COM");
            }
            if (!TextUtils.isEmpty(config.getValue("EOS_MARKETING_ES_GARMETRO_COM"))) {
                EndpointConfig.marketingBaseUrl = config.getValue("EOS_MARKETING_ES_GARMETRO_COM");
            }
            if (!TextUtils.isEmpty(config.getValue("PUSH_IP"))) {
                EndpointConfig.gwaHost = config.getValue("PUSH_IP");
            }
            if (!TextUtils.isEmpty(config.getValue("PUSH_PORT"))) {
                EndpointConfig.appId = config.getValue("PUSH_PORT");
            }
            if (!TextUtils.isEmpty(config.getValue("ES_WEB_APP_COM"))) {
                EndpointConfig.openBaseUrl = config.getValue("ES_WEB_APP_COM");
            }
            // Runs after all fields are assigned, so anything derived from them sees the final set
            // of values.
            EndpointConfig.refreshEndpoints();

        } else {
            applyDefaultConfig();
        }
        // Derives env from the entry name by deleting the marker, checking the longer marker
        // first: "预发布03" becomes "3", "预发布12" becomes "12", and a name without either marker gives
        // "-1". getCurrentName must be non-null here.
        if (null != config) {
            String versionName = config.getCurrentName();
            if (versionName.contains("预发布0")) {
                setEnv(versionName.replace("预发布0", ""));
            } else if (versionName.contains("预发布")) {
                setEnv(versionName.replace("预发布", ""));
            } else {
                setEnv("-1");
            }
        }

    }

    public static void setEnv(String env){
        DebugEnvManager.env = env;
        AppLogger.logFormat("setENV ENV=%s",env);
    }


    /**
     * Resets every endpoint field and refreshes, giving the same state as applyConfig(null).
     */
    public static void applyDefaultConfig() {
        EndpointConfig.setAppRootUrl("https://app.service.example");
        EndpointConfig.appBaseUrl = "https://app.service.example";
        EndpointConfig.commonEsBaseUrl = "https://common.service.example";
        EndpointConfig.h5BaseUrl = "https://static.service.example/static/web/app_v2/h5_blue";
        EndpointConfig.commonBaseUrl = "https://common.ride.example";
        EndpointConfig.mapBaseUrl = "https://api.map.ride.example";
        EndpointConfig.metisBaseUrl = "https://metis.service.example";
        EndpointConfig.h5BaseUrl = "https://static.service.example/static/web/app_v2/h5_blue";
        EndpointConfig.shareBaseUrl = "https://eshare.service.example";
        EndpointConfig.staticBaseUrl = "https://static.service.example";
        EndpointConfig.marketingBaseUrl = "https://marketing.service.example";
        EndpointConfig.gwaHost = "gwa.ride.example";
        EndpointConfig.appId = "25273";
        EndpointConfig.openBaseUrl = "https://open.service.example";
        EndpointConfig.refreshEndpoints();
    }

    /**
     * If serializeConfig fails it returns an empty string, and in that case the existing file is
     * left untouched rather than overwritten.
     */
    public static void saveApiConfigs(Map<String, DebugConfig> configMap) {
        String configJson = serializeConfig(configMap, DebugEnvConfig.isDebugEnabled());
        if (!TextUtils.isEmpty(configJson)) {
            writeDebugConfigFile(configJson);
        }

    }

    /**
     * Debug is set enabled first and cleared again only when the file is missing or empty; an
     * empty file also forces the current env to "默认". Entries are added one by one, so if parsing
     * throws partway, the entries already added stay registered and the error is only logged.
     */
    public static void loadApiConfigs() {
        try {
            boolean isOpen = true;
            DebugEnvConfig.setDebugEnabled(isOpen);
            String configJson = readDebugConfigFile();
            if (TextUtils.isEmpty(configJson)) {
                DebugEnvConfig.setDebugEnabled(false);
                DebugEnvConfig.setCurrentEnv("默认");
                return;
            }
            JSONObject json = new JSONObject(configJson);
            // A missing "offOn" defaults to "true"; any other stored text, such as "false" or "1",
            // disables debug.
            DebugEnvConfig.setDebugEnabled(json.optString("offOn", "true").equals("true"));
            DebugEnvConfig.setCurrentEnv(json.optString("selected_version", "默认"));
            JSONArray array = json.optJSONArray("config");
            if (array == null || array.length() < 1) {
                return;
            }
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject configJson2 = array.getJSONObject(i);
                if (configJson2 == null) {
                    continue;
                }
                // Keys or values that are empty are dropped, so they can never blank out an
                // endpoint in applyConfig.
                Map<String, String> values = new HashMap<String, String>();
                Iterator<String> keys = configJson2.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = configJson2.getString(key);

                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }

                    values.put(key, value);
                }
                DebugConfig config = new DebugConfig();
                config.setValues(values);
                // The entry's name comes from its own versionKey value and is null if that key is
                // absent; applyConfig would then fail on the null name.
                config.setCurrentName(values.get(DebugConfig.versionKey));

                DebugEnvConfig.addApiConfig(config);
            }
        } catch (Throwable t) {
            TraceLogger.log(DebugEnvManager.class.getName(), "queryApiConfigSettings Exception", t.toString());
            t.printStackTrace();
        }

    }

    /**
     * Writes offOn as the string "true" or "false", matching the string comparison in
     * loadApiConfigs. A null or empty map still yields a document with just offOn and
     * selected_version, for example {"offOn":"true","selected_version":"默认"}.
     */
    private static String serializeConfig(Map<String, DebugConfig> configMap, boolean isOpen) {
        String configJson = "";
        try {
            JSONObject json = new JSONObject();
            json.put("offOn", "" + isOpen);
            json.put("selected_version", DebugEnvConfig.getCurrentEnv());
            if (null == configMap || configMap.isEmpty()) {
                return json.toString();
            }
            JSONArray array = new JSONArray();

            for (Map.Entry<String, DebugConfig> entry : configMap.entrySet()) {
                String versionName = entry.getKey();
                // Entries DebugEnvConfig reports as known are skipped, so only user-added entries
                // reach the file.
                if (DebugEnvConfig.isKnownEnv(versionName)) {
                    continue;
                }

                JSONObject configJson2 = new JSONObject();
                // The map key is written first, so a versionKey inside the entry's own values
                // replaces it in the copy loop below.
                configJson2.put(DebugConfig.versionKey, versionName);
                for (Map.Entry<String, String> entry2 : entry.getValue().getValues().entrySet()) {
                    configJson2.put(entry2.getKey(), entry2.getValue());
                }

                array.put(configJson2);
            }
            json.put("config", array);
            configJson = json.toString();
        } catch (Exception e) {
            TraceLogger.log(DebugEnvManager.class.getName(), "serialization Exception", e.toString());
        }
        AppLogger.d("debugapi serialization configjson=" + configJson);
        return configJson;
    }

    /**
     * Returns "" when the file does not exist or reading fails, which loadApiConfigs treats as
     * debug disabled.
     */
    private static String readDebugConfigFile() {
        FileInputStream fis = null;
        String configJsonStr = "";
        try {
            File file = debugConfigFile;
            AppLogger.e("debugConfigFile======" + debugConfigFile.getAbsolutePath());
            if (!file.exists()) {
                return configJsonStr;
            }


            // The whole file is read into a buffer sized from its length in a single read call and
            // then decoded as UTF-8.
            int configJsonSize = Long.valueOf(file.length()).intValue();
            byte[] buffer = new byte[configJsonSize];
            fis = new FileInputStream(file);
            fis.read(buffer);
            // The stream is closed here and closed again in finally on every path.
            fis.close();
            configJsonStr = new String(buffer, StandardCharsets.UTF_8);
        } catch (FileNotFoundException e1) {
            TraceLogger.log(DebugEnvManager.class.getName(), "readDebugConfigFromFile FileNotFoundException", e1.toString());
            e1.printStackTrace();
        } catch (IOException e2) {
            TraceLogger.log(DebugEnvManager.class.getName(), "readDebugConfigFromFile IOException", e2.toString());
            e2.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    TraceLogger.log(DebugEnvManager.class.getName(), "readDebugConfigFromFile IOException", e.toString());
                    e.printStackTrace();
                }
            }
        }

        return configJsonStr;
    }

    private static void writeDebugConfigFile(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        // Saving from the settings page also works when init found the remote toggle off.
        if (null == debugConfigFile) {
            debugDir = FileUtil2.getAppDir(ActivityTracker.getInstance().getContext());
            debugConfigFile = new File(debugDir, "debug.in");
        }
        try {
            File dir = debugDir;
            // Creates the app directory if it does not exist yet, because FileOutputStream cannot
            // create missing parent directories.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Append is false, so each save replaces the whole file rather than adding to it.
            fos = new FileOutputStream(debugConfigFile, false);
            osw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
            osw.write(configJson);
            // Flushing pushes the writer's buffered characters into fos before the streams are
            // closed in finally.
            osw.flush();
            TraceLogger.log(DebugEnvManager.class.getName(), "writeDebugConfigToFile ", "file=" + debugConfigFile.getAbsolutePath());
        } catch (FileNotFoundException e1) {
            TraceLogger.log(DebugEnvManager.class.getName(), "writeDebugConfigToFile FileNotFoundException", e1.toString());
            e1.printStackTrace();
        } catch (IOException e2) {
            TraceLogger.log(DebugEnvManager.class.getName(), "writeDebugConfigToFile IOException", e2.toString());
            e2.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                    if (null != osw) {
                        osw.close();
                    }
                } catch (IOException e) {
                    TraceLogger.log(DebugEnvManager.class.getName(), "writeDebugConfigToFile IOException", e.toString());
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Holds one named debug configuration: an enabled flag, a display name and a string-to-string map
 * of settings, alongside shared key-name constants. The settings page builds new instances as
 * disabled, with an empty map, and names them from user input. Reads go through getValue, and
 * writes go through putValue or setValues.
 */
package com.didi.es.fw.debug;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 调试配置数据.
 */
public class DebugConfig {

  public static final String ESAPP_HOST = "ESAPP_GARMETRO_COM";

  public static final String PERCEIVE_HOST = "ESAPP_PERCEIVE_COM";

  public static final String HTTPS_ESAPP_HOST = "HTTPS_ESAPP_GARMETRO_COM";

  public static final String COMMON_TAXI_HOST = "COMMON_DIDITAXI_COM_CN";

  public static final String COMMON_ES_HOST = "COMMON_ES_GARMETRO_COM";

  public static final String ES_HOST = "ES_GARMETRO_COM";

  public static final String API_MAP_HOST = "API_MAP_DIDITAXI_COM_CN";

  public static final String METIS_HOST = "METIS_ES_GARMETRO_COM";

  public static final String BASE_H5_PREFIX_KEY = "BASE_H5_PREFIX";

  public static final String ESHARE_HOST = "ESHARE_ES_GARMETRO_COM";
  //静态域名
  public static final String STATIC_HOST = "ES__STATIC_GARMETRO_COM";
  //Eos域名
  public static final String EOS_MARKETING_HOST = "EOS_MARKETING_ES_GARMETRO_COM";

  public static final String PUSH_IP_KEY = "PUSH_IP";
  public static final String PUSH_PORT_KEY = "PUSH_PORT";

  /**
   * Unlike the other key constants, these two are not final, so any code can reassign them at
   * runtime.
   */
  public static String versionKey = "version";
  public static String offOnKey = "offon";

  public static final String hotelIpKey = "ES_HOTEL_IP";
  public static final String webAppHost = "ES_WEB_APP_COM";
  public static final String diminaApolloKey = "ES_DIMINA_APOLLO_NAME";

  public DebugEnvLoader.MiniAppConfig callback;

  private boolean enabled = false;
  private String currentName = "";
  /**
   * The reference is final, so setValues refills this same map instead of replacing it, and a map
   * handed out by getValues keeps tracking later changes.
   */
  final Map<String, String> values = new HashMap<>(); // 具体的 Key -> Value.

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public String getCurrentName() {
    return currentName;
  }

  public void setCurrentName(String currentName) {
    this.currentName = currentName;
  }

  /**
   * An empty key or an empty map yields an empty string. In a non-empty map a missing key yields
   * null, because the lookup is a plain HashMap get.
   */
  public String getValue(String key) {
    if (TextUtils.isEmpty(key) || !hasValues()) {
      return "";
    }

    return values.get(key);
  }

  /**
   * Either argument being null or empty is rejected with false and the map is left untouched.
   * Otherwise an existing key is overwritten.
   */
  public boolean putValue(String key, String value) {
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
      return false;
    }

    ensureLoaded();
    values.put(key, value);

    return true;
  }

  /**
   * Returns the live internal map, so edits made by callers change this configuration directly.
   */
  public Map<String, String> getValues() {
    ensureLoaded();
    return values;
  }

  /**
   * Copies the entries of the argument into the internal map, so later changes to the argument are
   * not seen. A null argument makes putAll throw.
   */
  public void setValues(Map<String, String> values) {
    this.values.clear();
    this.values.putAll(values);
  }

  private void ensureLoaded() {
  }

  private boolean hasValues() {
    return !values.isEmpty();
  }
}

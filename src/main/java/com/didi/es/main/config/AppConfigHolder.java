package com.didi.es.main.config;

/**
 * Where the user is, under the name its callers use; see
 * {@link com.didi.es.main.manager.AppConfigHolder}.
 */
public class AppConfigHolder extends com.didi.es.main.manager.AppConfigHolder {
}

/*
 * Stores update-related string settings under fixed keys through PrefsStore's file. It keeps its
 * own singleton, separate from PrefsStore.getInstance, so both objects can exist and share one
 * preferences file. Each getter defaults to an empty string.
 */
package com.didi.es.fw.appupdate;

import com.didi.es.fw.PrefsStore;

public class AppUpdatePrefs extends PrefsStore {

    private static volatile AppUpdatePrefs instance4;

    /**
     * Double-checked locking on AppUpdatePrefs.class, with instance4 volatile, builds the object
     * once.
     */
    public static AppUpdatePrefs getInstance4() {
        if (instance4 == null) {
            synchronized (AppUpdatePrefs.class) {
                if (instance4 == null) {
                    instance4 = new AppUpdatePrefs();
                }
            }
        }
        return instance4;
    }

    /**
     * 版本更新信息
     */
    public void setUpdateVersion(String value) {
        putString("update_ver", value);
    }

    public String getUpdateVersion() {
        return getStringWithDefault("update_ver", "");
    }

    public void setAppVersion(String value) {
        putString("app_version", value);
    }

    public String getAppVersion() {
        return getStringWithDefault("app_version", "");
    }

    public String getUpdateNoticeDate() {
        return getStringWithDefault("app_update_notice_date", "");
    }

    public void setUpdateNoticeDate(String value) {
        putString("app_update_notice_date", value);
    }
}

/*
 * Holds the two names an explicit Intent needs to target one component; both are final and are set
 * only by the constructor.
 */
package com.didi.es.push;

/**
 * 推送打开的入口页面: 应用包名和入口 Activity 类名
 */
public class EntryInfo {

    private final String appPackageName;
    private final String entryActivityName;

    public EntryInfo(String appPackageName, String entryActivityName) {
        this.appPackageName = appPackageName;
        this.entryActivityName = entryActivityName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getEntryActivityName() {
        return entryActivityName;
    }
}

package com.didi.es.biz.appupdate.info;

import android.app.Activity;
import android.content.Context;

import com.didi.es.fw.appupdate.helper.AppUpdateHelper;

/**
 * The release the update check offered, as the download service reads it.
 */
public final class UpdateInfo {

    private final String version;

    private UpdateInfo(String version) {
        this.version = version;
    }

    /** The offered release; its version is empty before a check answered. */
    public static UpdateInfo getInstance(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        return new UpdateInfo(AppUpdateHelper.getInstance(activity).getRemoteVersion());
    }

    public String getVersion() {
        return version;
    }
}

package com.didi.es.psngr.esbase.push.out.util;

import android.content.Context;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.AppInfoUtil;

import java.io.File;

/**
 * The app facts under the name the push and update modules use; see {@link AppInfoUtil}.
 */
public class AppInfo extends AppInfoUtil {

    /** 应用的外部存储目录 (没有时为内部目录), 以分隔符结尾 */
    public static String getStoragePath() {
        Context context = ActivityTracker.getInstance().getApplication();
        File dir = context == null ? null : context.getExternalFilesDir(null);
        if (dir == null && context != null) {
            dir = context.getFilesDir();
        }
        return dir == null ? "" : dir.getAbsolutePath() + File.separator;
    }
}

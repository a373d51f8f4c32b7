package com.didi.es.comm.helper;

import com.didi.biz.config.ConfigManager;

/** Who is logged in, for crash reports and usage statistics. */
public class UserHelper {

    /** The user's id, or "" when nobody has logged in. */
    public static String getUserId() {
        long uid = ConfigManager.getInstance().getUid();
        return uid == 0 ? "" : String.valueOf(uid);
    }
}

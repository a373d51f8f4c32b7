/*
 * Holds the logged-in user's system push parameters in one process-wide instance. init builds them
 * from phone, token and uid, getBusinessParams reads them, and clear sets them back to null.
 */
package com.didi.es.psngr.esbase.push.out;

import android.content.Context;

import com.didi.es.psngr.esbase.push.out.config.AppBusinessParams;
import com.didi.es.psngr.esbase.push.out.http.HttpUploadHelper;

/**
 * 系统推送 (个推, 小米) 的业务参数: 登录后设置, 上传推送 id 时带上, 退出时清除
 */
public final class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /**
     * Volatile, so a read on any thread sees the latest params set by init or the null set by
     * clear.
     */
    private volatile AppBusinessParams businessParams;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** 以登录用户初始化 */
    public static void init(Context context, String phone, String token, long uid, boolean useTestUrl) {
        // This flag is static on HttpUploadHelper, so it holds for every upload after this call.
        HttpUploadHelper.useTestUrl = useTestUrl;
        // The uid is turned into its decimal text, so 42 becomes "42".
        INSTANCE.businessParams = new AppBusinessParams.Builder()
                .setPhone(phone)
                .setToken(token)
                .setUserId(String.valueOf(uid))
                .setAppType(AppBusinessParams.APP_TYPE)
                .build();
    }

    public AppBusinessParams getBusinessParams() {
        return businessParams;
    }

    public void clear() {
        businessParams = null;
    }
}

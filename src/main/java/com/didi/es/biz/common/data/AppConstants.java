/*
 * Holds app-wide identifiers: fixed keys, the URL scheme, the locate channel, the modules to
 * preload and a provider authority. It also has a few mutable static strings. APP_CHANNEL is read
 * from the application context held by ActivityTracker when this class is first initialized, so
 * that context must already exist before any field here is first touched.
 */
package com.didi.es.biz.common.data;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.AppInfoUtil;

/**
 * Description: 包含app常量信息
 *
 */

public class AppConstants {

    /**
     * 应用唯一id
     */
    public static final String APP_ID = "YOUR_APP_ID";

    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * 微信开放平台ID
     */
    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String APP_SCHEME = "didi_es";

    /**
     * 小程序id（原始id）
     */
    public static String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";


    /**
     * 实时定位渠道号
     */
    public static final String LOCATE_CHANNEL = "didieslocate";

    /**
     * 渠道号
     */
    public static String APP_CHANNEL = AppInfoUtil.getChannel(ActivityTracker.getInstance().getAppContext());


    /**
     * 启动时需要预加载的module
     */
    public static final String[] PRELOAD_MODULES = {"framework", "didimap"};

    /**
     * Used as a content-provider authority, so it has to match, character for character, the
     * authority the file provider is registered under.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.didi.es.psngr.es.biz.common.fileprovider";

}

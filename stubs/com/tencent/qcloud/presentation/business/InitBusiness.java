// Stand-in for the Tencent IM demo layer's start-up: sets up the IM manager with a log level.
package com.tencent.qcloud.presentation.business;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

public class InitBusiness {

    public static void start(Context context, int logLevel) {
        TIMLogLevel[] levels = TIMLogLevel.values();
        TIMManager.getInstance().setLogLevel(levels[Math.max(0, Math.min(logLevel, levels.length - 1))]);
        TIMManager.getInstance().init(context);
    }
}

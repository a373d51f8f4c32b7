// Stand-in for the IM module's start-up: sets up the IM manager.
package com.didi.im.utils;

import android.content.Context;

import com.tencent.TIMManager;

public class IMHelper {

    public static void init(Context context) {
        TIMManager.getInstance().init(context);
    }
}

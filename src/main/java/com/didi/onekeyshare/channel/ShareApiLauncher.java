/*
 * Checks that both a context and share info were given, logging and returning early otherwise. It
 * then passes the request and callback directly to ShareApi.show.
 */
package com.didi.onekeyshare.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.onekeyshare.ShareApi;

import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

public final class ShareApiLauncher {
    private final static String TAG = ShareApiLauncher.class.getSimpleName();

    public static void show(Context context, OneKeyShareInfo shareInfo, ShareCallbacks.ShareListener2 callback) {
        if (context == null || shareInfo == null) {
            Log.e(TAG, "context or shareInfo maybe is null");
            return;
        }
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        ShareApi.show((Activity) context, shareInfo, callback);
    }
}

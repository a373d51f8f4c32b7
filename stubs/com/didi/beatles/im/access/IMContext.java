// Stand-in for com.didi.beatles.im.access.IMContext: the IM SDK's engine and its context (outside code).
package com.didi.beatles.im.access;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

/**
 * What IM learns from the app: the user, the app and its settings.
 */
public abstract class IMContext {

    public abstract long getUid();

    public abstract String getToken();

    public abstract boolean isLoginNow();

    public abstract String getCurrenLoginUser();

    public abstract String getDeviceId();

    public abstract String getVersionName();

    public abstract Class<?> getAppMainClass();

    public abstract boolean isMainActivityAlive();

    public abstract ArrayList<String> getQuickReplyList(int replyType);

    public abstract boolean getIMBottomConfig(int productId);

    public abstract Uri getNotificationSoundUri();

    public abstract int getAppChannel();

    public abstract String getWebActivityScheme();

    /**
     * Opens a link of a message; false when IM should leave it alone.
     */
    public boolean handLink(Context context, String url) {
        return false;
    }
}

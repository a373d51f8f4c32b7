// Stand-in for com.didi.sdk.push.PushNoticeListener: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

import android.content.Context;

/**
 * Hears the notices (notification messages) the push components receive.
 */
public interface PushNoticeListener {

    void onNotice(byte[] data, Context context);
}

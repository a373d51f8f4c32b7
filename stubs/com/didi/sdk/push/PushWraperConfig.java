// Stand-in for com.didi.sdk.push.PushWraperConfig: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

import android.content.Context;

import com.didi.es.psngr.esbase.push.out.config.PushKeyStore;

/**
 * The push SDK's view of the app's push settings.
 */
public class PushWraperConfig {

    /**
     * The client id that the vendor push channel of the key ("push_getui_key" ...) last reported,
     * or "" before it reported one.
     */
    public static String getPushId(Context context, String pushType) {
        return PushKeyStore.getKey(context, pushType);
    }
}

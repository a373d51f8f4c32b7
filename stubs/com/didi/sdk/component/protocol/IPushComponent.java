// Stands in for the component protocol of a push channel (a vendor push SDK's adapter).
package com.didi.sdk.component.protocol;

import android.content.Context;

import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.manager.DPushLisenter;

public interface IPushComponent {

    void initPushConfig(Context context);

    /**
     * Starts the channel; its client id, or null while it has none.
     */
    PushInfo startPush();

    void stopPush();

    void registerPush(DPushLisenter listener);

    void unregisterPush(DPushLisenter listener);

    PushInfo getPushInfo(Context context);
}

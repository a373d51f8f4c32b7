// Stand-in for the Tencent IM SDK's listener of messages that arrive while the app is offline.
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}

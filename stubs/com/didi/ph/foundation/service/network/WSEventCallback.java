// Stands in for the platform foundation SDK's web socket events.
package com.didi.ph.foundation.service.network;

public interface WSEventCallback {

    void onOpen();

    void onClose(int code, String reason);

    void onError(String msg);

    void onMessage(String text);
}

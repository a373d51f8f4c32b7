// Stands in for the platform foundation SDK's web socket service.
package com.didi.ph.foundation.service.network;

public interface WebSocketService {

    void connect(String url, WSEventCallback listener);

    void close(int code, String reason);

    void destroy();

    void send(String text);
}

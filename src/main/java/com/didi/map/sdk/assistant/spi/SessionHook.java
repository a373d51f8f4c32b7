/*
 * Service-provider interface with start and stop lifecycle calls, handed out by
 * SpiLoader.getSessionHook.
 */
package com.didi.map.sdk.assistant.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface SessionHook {
    /**
     * 开启
     */
    void start();

    /**
     * 停止
     */
    void stop();
}

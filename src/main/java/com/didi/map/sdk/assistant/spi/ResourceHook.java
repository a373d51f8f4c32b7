/*
 * Service-provider interface that pairs a prepare call with a matching release call for resources.
 */
package com.didi.map.sdk.assistant.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface ResourceHook {
    /**
     * 准备资源
     */
    void prepare();

    /**
     * 释放资源
     */
    void release();
}

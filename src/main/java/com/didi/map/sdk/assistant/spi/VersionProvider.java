/*
 * Service-provider interface supplying an int version. SpiLoader.getVersion returns -1 when none
 * is registered.
 */
package com.didi.map.sdk.assistant.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 获取版本号
 */

@ServiceProviderInterface
public interface VersionProvider {

    int getVersion();
}

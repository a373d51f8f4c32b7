/*
 * Describes a location source through four text attributes: its name, SDK version, identifier and
 * description. It is declared as a service provider interface.
 */
package com.didichuxing.bigdata.dp.locsdk.provider;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface LocationProvider {

    /**
     * 获取渠道名称
     */
    String getProviderName();

    /**
     * 获取渠道 sdk的版本
     */
    String getProviderVersion();

    /**
     * 获取渠道标记
     */
    String getProviderId();

    /**
     * 获取描述
     */
    String getProviderDescription();

}

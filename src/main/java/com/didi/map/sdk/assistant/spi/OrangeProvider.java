/*
 * Service-provider interface, fetched through SpiLoader.getOrangeProvider, that builds an
 * OrangePresenter from a context, an operation id and a parameter bundle.
 */
package com.didi.map.sdk.assistant.spi;

import android.content.Context;
import android.os.Bundle;

import com.didi.map.sdk.assistant.orange.OrangePresenter;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface OrangeProvider {
    /**
     * 创建config
     */
    OrangePresenter createConfig(Context context, String operationId, Bundle params);

}

package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.internal.MapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * ProviderLoader finds implementations through ServiceLoader, and findProvider picks one by
 * matching getVendor against the requested vendor.
 */
@ServiceProviderInterface
public interface MapProvider {

    /**
     * 创建地图
     *
     * @param context       context对象
     * @param isDesignMode  是否为开发者模式
     * @return              给外部调用者使用的IMapDelegate接口
     */
    MapDelegate createMapDelegate(Context context, boolean isDesignMode);

    /**
     * @return The map vendor which this provider supports
     */

    MapVendor getVendor();

}

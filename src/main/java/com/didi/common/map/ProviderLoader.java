/*
 * Process-wide singleton that finds the MapProvider registered for a MapVendor through the SPI
 * ServiceLoader. getInstance creates the instance lazily, using a double-checked lock on the
 * class.
 */
package com.didi.common.map;

import com.didichuxing.foundation.spi.ServiceLoader;

public class ProviderLoader {
    private static ProviderLoader instance;

    private ProviderLoader() {
    }

    public static ProviderLoader getInstance() {
        if (instance == null) {
            synchronized (ProviderLoader.class) {
                if (instance == null) {
                    instance = new ProviderLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 按地图供应商查找MapProvider
     *
     * @return MapProvider，找不到时为null
     */
    public MapProvider findProvider(MapVendor vendor) {
        // A new ServiceLoader is built on each call, so nothing is cached. The first non-null
        // provider whose vendor matches wins, and null means none matched.
        ServiceLoader<MapProvider> serviceLoader = ServiceLoader.load(MapProvider.class);
        MapProvider targetMapProvider = null;
        for (MapProvider mapProvider : serviceLoader) {
            if (mapProvider != null && mapProvider.getVendor() == vendor) {
                targetMapProvider = mapProvider;
                break;
            }
        }
        return targetMapProvider;
    }
}

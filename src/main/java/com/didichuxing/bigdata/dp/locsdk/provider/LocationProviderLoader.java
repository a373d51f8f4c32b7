/*
 * Holds one process-wide LocationProvider, chosen once when the class loads. A built-in fallback
 * is set first, then replaced by providers found through the service loader, and getProvider
 * returns whichever one is held.
 */
package com.didichuxing.bigdata.dp.locsdk.provider;

import com.didichuxing.foundation.spi.ServiceLoader;

public class LocationProviderLoader {

    private static LocationProvider provider;

    static {
        provider = new DefaultLocationProvider();
        try {
            // Each non-null provider overwrites the previous one, so the last one the loader
            // yields wins. An exception during iteration keeps whatever was set before it.
            for (LocationProvider locationProvider : ServiceLoader.load(LocationProvider.class)) {
                if (locationProvider != null) {
                    provider = locationProvider;
                }
            }
        } catch (Exception e) {

        }
    }

    public static LocationProvider getProvider() {
        return provider;
    }

    private static final class DefaultLocationProvider implements LocationProvider {
        @Override
        public String getProviderName() {
            return "";
        }

        @Override
        public String getProviderVersion() {
            return "";
        }

        @Override
        public String getProviderId() {
            return "";
        }

        @Override
        public String getProviderDescription() {
            return "";
        }

    }
}

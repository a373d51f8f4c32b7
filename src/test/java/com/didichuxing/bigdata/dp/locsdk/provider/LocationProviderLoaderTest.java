/*
 * Declares two location providers through the ServiceProvider annotation, First at priority 2 and
 * Last at priority 1, and checks that LocationProviderLoader.getProvider returns the one named
 * last. The shared abstract base fixes the version and takes id and description from the provider
 * name, so each subclass only supplies its name.
 */
package com.didichuxing.bigdata.dp.locsdk.provider;

import static org.junit.Assert.assertEquals;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.junit.Test;

public class LocationProviderLoaderTest {

    public abstract static class Named implements LocationProvider {
        @Override
        public String getProviderVersion() {
            return "1";
        }

        @Override
        public String getProviderId() {
            return getProviderName();
        }

        @Override
        public String getProviderDescription() {
            return getProviderName();
        }
    }

    @ServiceProvider(value = LocationProvider.class, priority = 2)
    public static class First extends Named {
        @Override
        public String getProviderName() {
            return "first";
        }
    }

    @ServiceProvider(value = LocationProvider.class, priority = 1)
    public static class Last extends Named {
        @Override
        public String getProviderName() {
            return "last";
        }
    }

    @Test
    public void theLastProviderInLoadOrderIsUsed() {
        assertEquals("last", LocationProviderLoader.getProvider().getProviderName());
    }
}

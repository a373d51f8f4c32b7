// Stands in for the data SDK's loader: a data source is the app's provider of its interface.
package com.didi.sdk.data;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class DataLoadUtil {

    private DataLoadUtil() {
    }

    /**
     * The first provider of the interface that the app declares (@ServiceProvider), or null.
     */
    public static <T> T loadGenerator(Class<T> type) {
        return ServiceLoader.load(type).get();
    }
}

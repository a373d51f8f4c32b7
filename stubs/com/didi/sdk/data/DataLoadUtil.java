// Stands in for the data SDK's loader: a data source is the app's provider of its interface, else,
// for what the device and the installed app are, the SDK's own (DeviceData).
package com.didi.sdk.data;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class DataLoadUtil {

    private DataLoadUtil() {
    }

    /**
     * The first provider of the interface that the app declares (@ServiceProvider), else the
     * SDK's own, else null.
     */
    public static <T> T loadGenerator(Class<T> type) {
        T generator = ServiceLoader.load(type).get();
        if (generator == null && type.isInstance(DeviceData.INSTANCE)) {
            generator = type.cast(DeviceData.INSTANCE);
        }
        return generator;
    }
}

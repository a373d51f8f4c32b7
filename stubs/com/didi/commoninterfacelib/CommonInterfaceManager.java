// Stand-in for the common-interface library's lookup of the app's implementation of an interface.
package com.didi.commoninterfacelib;

import com.didichuxing.foundation.spi.ServiceLoader;

public class CommonInterfaceManager {
    private static final CommonInterfaceManager INSTANCE = new CommonInterfaceManager();

    public static CommonInterfaceManager getInstance() {
        return INSTANCE;
    }

    /** The first implementation, or null when the app has none. */
    public <T> T getInterface(Class<T> type) {
        return ServiceLoader.load(type).get();
    }
}

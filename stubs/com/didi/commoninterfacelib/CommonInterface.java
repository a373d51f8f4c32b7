// Stand-in for the common-interface library's lookup of the app's implementations of an
// interface: its @ServiceProvider classes, as the SPI ServiceLoader finds them.
package com.didi.commoninterfacelib;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class CommonInterface {
    private static final CommonInterface INSTANCE = new CommonInterface();

    public static CommonInterface getInstance() {
        return INSTANCE;
    }

    public <T> Iterator<T> createIterator(Class<T> type) {
        return ServiceLoader.load(type).iterator();
    }
}

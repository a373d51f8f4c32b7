// Stand-in for the common-interface library's registry of the app's implementations of an interface.
package com.didi.commoninterfacelib;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public <T> Iterator<T> load(Class<T> type) {
        return ServiceLoader.load(type).iterator();
    }
}

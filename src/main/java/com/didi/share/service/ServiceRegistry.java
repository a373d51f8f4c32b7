/*
 * Process-wide singleton that resolves service implementations through the foundation
 * ServiceLoader. getService keeps the first implementation found for each type in a concurrent
 * map. getServices always runs a fresh lookup.
 */
package com.didi.share.service;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {

    private static ServiceRegistry instance = new ServiceRegistry();

    public static ServiceRegistry getInstance() {
        return instance;
    }

    private ServiceRegistry() {
        super();
    }

    private Map<Class, Object> serviceCache = new ConcurrentHashMap<>();

    @SuppressWarnings({"unchecked"})
    public <S> S getService(Class<S> serviceType) {
        Object o = serviceCache.get(serviceType);
        // On a cache miss the first provider found is cached and returned. When there is none,
        // nothing is cached and null is returned, so the lookup runs again on the next call.
        if (o == null) {
            ServiceLoader<S> loader = ServiceLoader.load(serviceType);
            Iterator<S> it = loader.iterator();
            if (it.hasNext()) {
                o = it.next();

                serviceCache.put(serviceType, o);
            }
        }

        return (S) o;
    }

    /**
     * Skips the cache and returns a new iterator over every provider on each call.
     */
    public <S> Iterator<S> getServices(Class<S> serviceType) {
        return ServiceLoader.load(serviceType).iterator();
    }
}

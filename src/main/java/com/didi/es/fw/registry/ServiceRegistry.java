package com.didi.es.fw.registry;

/**
 * Name-keyed store of shared Lifecycle2 services. get returns whatever type the caller assigns it
 * to.
 */
public interface ServiceRegistry {

    /**
     * Register a service, which will be shared across the whole application.
     *
     * @param name the name of the service
     * @param service service
     */
    void register(String name, Lifecycle2 service);

    /**
     * Unregister a service, which is previously registered in this registry.
     *
     * @param name the name of the service
     */
    void unregister(String name);

    /**
     * Try to retrieve a shared service according to the given name.
     *
     * @param name the name of the service
     * @return the service instance, or null if none is registered.
     */
    <T extends Lifecycle2> T get(String name);
}

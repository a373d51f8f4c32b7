/*
 * Process-wide name-to-component map behind the ServiceRegistry interface, with every access
 * synchronized on the one registry instance. Registering an existing name replaces the earlier
 * component.
 */
package com.didi.es.fw.registry;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry implements ServiceRegistry {

    private final Map<String, Lifecycle2> components = new HashMap<>();
    private static ServiceRegistry instance;

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ComponentRegistry();
        }
        return instance;
    }

    @Override
    public synchronized void register(String name, Lifecycle2 component) {
        components.put(name, component);
    }

    @Override
    public synchronized void unregister(String name) {
        components.remove(name);
    }

    @Override
    public synchronized <T extends Lifecycle2> T get(String name) throws NullPointerException {
        // The cast to T is unchecked, so a wrong type argument surfaces as ClassCastException at
        // the caller's assignment; an unknown name returns null.
        final Lifecycle2 component = components.get(name);
        if (component != null) {
            return (T) component;
        }
        return null;
    }
}

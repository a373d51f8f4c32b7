// Stand-in for the page component framework's component registry: the app registers each
// component class under a name, and pages and group components build components by that name.
package com.didi.component.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class ComponentFactory {
    private static final ComponentFactory INSTANCE = new ComponentFactory();
    private final ComponentRegistry registry = new ComponentRegistry();

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    public void register(String name, Class<?> componentClass) {
        synchronized (registry.mComponentMap) {
            registry.mComponentMap.put(name, componentClass);
        }
    }

    public ComponentRegistry getRegistry() {
        return registry;
    }

    /** A new component of the registered name (not yet initialised), or null if none is registered. */
    public IComponent newComponent(String name) {
        Class<?> c;
        synchronized (registry.mComponentMap) {
            c = registry.mComponentMap.get(name);
        }
        if (c == null) {
            return null;
        }
        try {
            return (IComponent) c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("component " + name, e);
        }
    }

    /** The registered components, by name. */
    public static class ComponentRegistry {
        final Map<String, Class> mComponentMap = new LinkedHashMap<>();
    }
}

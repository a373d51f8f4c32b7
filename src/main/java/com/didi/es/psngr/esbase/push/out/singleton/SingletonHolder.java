/*
 * Gives one shared instance per class, made on first use by reflection and kept in a concurrent
 * map for the rest of the process.
 */
package com.didi.es.psngr.esbase.push.out.singleton;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance a class for the whole process, made on first use through the class's no-argument
 * constructor (a private one too).
 */
public final class SingletonHolder {

    private static final ConcurrentHashMap<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private SingletonHolder() {
    }

    public static <T> T getInstance(Class<T> type) {
        // Fast path: after the first creation a lookup takes no lock.
        Object instance = INSTANCES.get(type);
        if (instance == null) {
            // Checking again under the lock stops two racing threads from both building an
            // instance.
            synchronized (INSTANCES) {
                instance = INSTANCES.get(type);
                if (instance == null) {
                    try {
                        Constructor<T> constructor = type.getDeclaredConstructor();
                        // Opens a private constructor to reflection.
                        constructor.setAccessible(true);
                        instance = constructor.newInstance();
                    } catch (ReflectiveOperationException e) {
                        // A missing no-argument constructor or a throwing one caches nothing, so a
                        // later call tries again.
                        throw new IllegalStateException("cannot create " + type.getName(), e);
                    }
                    INSTANCES.put(type, instance);
                }
            }
        }
        return type.cast(instance);
    }
}

// Stand-in for com.didi.payment.thirdpay.util.ChannelRegistry, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.thirdpay.util;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/** Holds one instance of each pay channel manager, created on first use through its private constructor. */
public final class ChannelRegistry {

    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private ChannelRegistry() {
    }

    public static synchronized <T> T get(Class<T> type) {
        Object instance = INSTANCES.get(type);
        if (instance == null) {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            INSTANCES.put(type, instance);
        }
        return type.cast(instance);
    }

    public static synchronized void remove(Class<?> type) {
        INSTANCES.remove(type);
    }
}

// Stand-in for the Hummer engine's JavaScript value handle; protect keeps the value from the script's garbage collector.
package com.didi.hummer.core.engine;

import java.util.HashMap;
import java.util.Map;

public interface JSValue {
    void protect();

    /** A member object of this value, made empty on first use. */
    default JSValue getJSValue(String key) {
        throw new UnsupportedOperationException("no members");
    }

    default void set(String key, Object value) {
        throw new UnsupportedOperationException("no members");
    }

    /** The value as a Java object of the given type (a Map for an object). */
    default <T> T jsonValueOf(Class<T> type) {
        return null;
    }

    /** Calls a member function of the value; no script defines any here. */
    default Object callFunction(String name, Object... args) {
        return null;
    }

    /** A script object over a map of its members. */
    static JSValue of(final Map<String, Object> members) {
        return new JSValue() {
            @Override
            public void protect() {
            }

            @Override
            public JSValue getJSValue(String key) {
                Object value = members.get(key);
                if (!(value instanceof Map)) {
                    value = new HashMap<String, Object>();
                    members.put(key, value);
                }
                return of((Map<String, Object>) value);
            }

            @Override
            public void set(String key, Object value) {
                members.put(key, value);
            }

            @Override
            public <T> T jsonValueOf(Class<T> type) {
                return type.isInstance(members) ? type.cast(members) : null;
            }
        };
    }
}

// Stand-in for the foundation I/O library's deserializer base: keeps the result type it reads.
package com.didichuxing.foundation.io;

import java.lang.reflect.Type;

public abstract class AbstractDeserializer<T> implements Deserializer<T> {
    private final Type type;

    public AbstractDeserializer(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}

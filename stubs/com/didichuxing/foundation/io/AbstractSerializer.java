// Stand-in for the foundation I/O library's serializer base: turns a request's body parameters
// into the bytes that go on the wire.
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractSerializer<T> {
    /**
     * The body. An RPC service hands it a map of its body parameters (name to value, in the order
     * of the method's parameters).
     */
    public abstract InputStream serialize(T t) throws IOException;
}

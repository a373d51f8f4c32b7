// Stand-in for the foundation I/O library's deserializer: reads a response body. An RPC service
// builds the one its method names with a constructor taking the java.lang.reflect.Type of the
// result its callback expects, or else with no arguments.
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

public interface Deserializer<T> {
    T deserialize(InputStream in) throws IOException;
}

// Stand-in for the foundation I/O library's raw deserializer: the whole body as bytes.
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

public class ByteArrayDeserializer implements Deserializer<byte[]> {
    @Override
    public byte[] deserialize(InputStream in) throws IOException {
        return Streams.readFully(in);
    }
}

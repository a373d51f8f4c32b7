// Stand-in for the foundation net library's message content: a request's or a response's body.
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface HttpEntity extends Closeable {
    MimeType getContentType();

    /** The length in bytes, or -1 when unknown. */
    long getContentLength();

    InputStream getContent() throws IOException;

    @Override
    void close() throws IOException;
}

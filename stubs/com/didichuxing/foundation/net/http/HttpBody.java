// Stand-in for the foundation net library's request body: bytes of a given media type.
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public abstract class HttpBody implements HttpEntity {

    public static HttpBody newInstance(String mimeType, String content) {
        return newInstance(MimeType.parse(mimeType), content.getBytes(StandardCharsets.UTF_8));
    }

    public static HttpBody newInstance(MimeType mimeType, String content) {
        return newInstance(mimeType, content.getBytes(StandardCharsets.UTF_8));
    }

    public static HttpBody newInstance(final MimeType mimeType, final byte[] content) {
        return new HttpBody() {
            @Override
            public MimeType getContentType() {
                return mimeType;
            }

            @Override
            public long getContentLength() {
                return content.length;
            }

            @Override
            public InputStream getContent() {
                return new ByteArrayInputStream(content);
            }
        };
    }

    @Override
    public void close() {
    }
}

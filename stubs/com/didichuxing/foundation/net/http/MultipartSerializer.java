// Stand-in for the foundation net library's multipart serializer: each body parameter becomes a
// form-data part; a File goes as a file part.
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

public class MultipartSerializer extends AbstractSerializer<Object> {
    private final String boundary = UUID.randomUUID().toString();

    /** multipart/form-data with the boundary that serialize writes. */
    public MimeType getContentType() {
        return MimeType.parse("multipart/form-data; boundary=" + boundary);
    }

    @Override
    public InputStream serialize(Object params) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM);
        int parts = 0;
        if (params instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                Object value = e.getValue();
                String name = String.valueOf(e.getKey());
                if (value == null) {
                    continue;
                }
                if (value instanceof File) {
                    File file = (File) value;
                    builder.addFormDataPart(name, file.getName(),
                            RequestBody.create(MediaType.get("application/octet-stream"), file));
                } else if (value instanceof byte[]) {
                    builder.addFormDataPart(name, name,
                            RequestBody.create(MediaType.get("application/octet-stream"), (byte[]) value));
                } else {
                    builder.addFormDataPart(name, String.valueOf(value));
                }
                parts++;
            }
        }
        if (parts == 0) {
            return new ByteArrayInputStream(new byte[0]);
        }
        Buffer buffer = new Buffer();
        builder.build().writeTo(buffer);
        return buffer.inputStream();
    }
}

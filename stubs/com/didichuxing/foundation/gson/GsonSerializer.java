// Stand-in for the foundation library's Gson serializer: the body as JSON, written by Gson (served).
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GsonSerializer<T> extends AbstractSerializer<T> {
    private static final Gson GSON = new Gson();

    @Override
    public InputStream serialize(T t) {
        return new ByteArrayInputStream(GSON.toJson(t).getBytes(StandardCharsets.UTF_8));
    }
}

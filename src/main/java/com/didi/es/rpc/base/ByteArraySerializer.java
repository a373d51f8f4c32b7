/*
 * Turns a request body into a stream of raw bytes, taken from the byte array stored under BYTE_KEY
 * in a LinkedHashMap.
 */
package com.didi.es.rpc.base;

import android.support.annotation.Keep;

import com.didi.hotpatch.Hack;
import com.didichuxing.foundation.io.AbstractSerializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

@Keep
public final class ByteArraySerializer extends AbstractSerializer<Object> {
    public static final String BYTE_KEY = "byte_key";

    public ByteArraySerializer() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public ByteArrayInputStream serialize(Object object) throws IOException {
        try {
            if (object instanceof LinkedHashMap) {
                LinkedHashMap map = (LinkedHashMap) object;
                if (!map.isEmpty()) {
                    // A missing key gives null, which makes the stream constructor throw; that, or
                    // a failed cast, is caught below.
                    byte[] data = (byte[]) (map.get(BYTE_KEY));
                    ByteArrayInputStream bais = new ByteArrayInputStream(data);
                    return bais;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Used for non-map input, an empty map and every caught failure, so callers always get a
        // stream, possibly of zero bytes.
        return new ByteArrayInputStream(new byte[0]);
    }
}

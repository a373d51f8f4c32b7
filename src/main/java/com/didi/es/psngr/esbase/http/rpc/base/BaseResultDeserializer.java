package com.didi.es.psngr.esbase.http.rpc.base;

import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;

import java.lang.reflect.Type;

/**
 * The reply reader under the name its callers use; see {@link ModelDeserializer}.
 */
public class BaseResultDeserializer<T> extends ModelDeserializer<T> {
    public BaseResultDeserializer(Type type) {
        super(type);
    }
}

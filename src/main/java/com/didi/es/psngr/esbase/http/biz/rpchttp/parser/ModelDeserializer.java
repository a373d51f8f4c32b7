package com.didi.es.psngr.esbase.http.biz.rpchttp.parser;

import java.lang.reflect.Type;

/**
 * The reply reader under the name its callers use; see
 * {@link com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer}.
 */
public class ModelDeserializer<T> extends com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer<T> {
    public ModelDeserializer(Type type) {
        super(type);
    }
}

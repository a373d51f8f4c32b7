package com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer;

import java.lang.reflect.Type;

/**
 * The reply reader of the form POSTs and the profile and app-home requests; they reply as the
 * other requests do, so it reads as {@link ModelDeserializer}.
 */
public class HomeDeserializer<T> extends ModelDeserializer<T> {
    public HomeDeserializer(Type type) {
        super(type);
    }
}

/*
 * Registers no interceptors: load leaves the given interceptor map unchanged.
 */
package com.didi.drouter.loader.host;

import com.didi.drouter.store.BaseLoader;

import java.util.Map;

public class InterceptorLoader extends BaseLoader {

    @Override
    public void load(Map interceptorMap) {
    }
}

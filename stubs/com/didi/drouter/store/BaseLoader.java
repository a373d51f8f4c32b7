// Stand-in for the router SDK's base of the generated route, service and interceptor tables
// (com.didi.drouter.loader.host.*): load fills the table that the router hands in.
package com.didi.drouter.store;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class BaseLoader {

    public abstract void load(Map data);

    /** Adds meta to the entries under key: a service type may have several implementations. */
    @SuppressWarnings("unchecked")
    protected void put(Class<?> key, Object meta, Map data) {
        Set<Object> metas = (Set<Object>) data.get(key);
        if (metas == null) {
            metas = new LinkedHashSet<>();
            data.put(key, metas);
        }
        metas.add(meta);
    }
}

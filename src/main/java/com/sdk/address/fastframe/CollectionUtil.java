/*
 * A one-method wrapper; the call has to be fully qualified because this class has the same simple
 * name as its target.
 */
package com.sdk.address.fastframe;

import java.util.Collection;

/**
 * 地址页用的集合判空，交给 CollectionUtil：null 与空集合都算空。
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return com.didi.sdk.util.collection.CollectionUtil.isEmpty(collection);
    }
}

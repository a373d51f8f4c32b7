/*
 * Both methods forward unchanged to the imported CollectionUtil, which can be imported without
 * qualification because this class is named CollectionUtils.
 */
package com.sdk.address.fastframe;

import com.didi.sdk.util.collection.CollectionUtil;

import java.util.Collection;

/**
 * 地址页用的集合判空与计数，交给 CollectionUtil：null 与空集合都算空，null 的大小为 0。
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtil.isEmpty(collection);
    }

    public static int size(Collection<?> collection) {
        return CollectionUtil.size(collection);
    }
}

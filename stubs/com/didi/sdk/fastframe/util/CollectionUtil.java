// Stands in for the fast-frame SDK's collection helper.
package com.didi.sdk.fastframe.util;

import java.util.Collection;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** 0 for null. */
    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }
}

/*
 * Static null-or-empty checks for collections, maps and int arrays; the private constructor keeps
 * the class from being instantiated.
 */
package com.didi.common.map.util;

import java.util.Collection;
import java.util.Map;

/**
 * 集合判空。null 与空集合都算空。
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Runs the same check as isEmpty(int[]) under another name.
     */
    public static boolean isEmptyArray(int[] array) {
        return isEmpty(array);
    }
}

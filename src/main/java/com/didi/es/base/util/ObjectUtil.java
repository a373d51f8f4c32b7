package com.didi.es.base.util;

/**
 * Null checks of the card views.
 */
public class ObjectUtil {

    public static boolean isNull(Object object) {
        return object == null;
    }
}

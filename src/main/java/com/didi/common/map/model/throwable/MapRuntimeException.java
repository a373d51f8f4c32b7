/*
 * Unchecked wrapper that keeps the original checked exception as its cause.
 */
package com.didi.common.map.model.throwable;

/**
 * 把地图接口的受检异常转成运行时异常向上抛出。
 */
public class MapRuntimeException extends RuntimeException {

    public MapRuntimeException(Throwable cause) {
        super(cause);
    }
}

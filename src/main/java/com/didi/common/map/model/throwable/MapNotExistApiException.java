/*
 * Unchecked exception raised when the active map provider lacks the called API; the message is
 * optional.
 */
package com.didi.common.map.model.throwable;

/**
 * 当前地图服务商不支持所调用的接口时抛出。
 */
public class MapNotExistApiException extends RuntimeException {

    public MapNotExistApiException() {
        super();
    }

    public MapNotExistApiException(String message) {
        super(message);
    }
}

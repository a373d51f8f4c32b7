/*
 * Delivers one request's outcome, either the parsed data or the IOException from the network.
 */
package com.sdk.poibase.model;

import java.io.IOException;

/**
 * POI 服务一次请求的结果：成功时的数据，或网络失败。
 */
public interface ModelCallback<T> {

    void onSuccess(T data);

    void onFail(IOException exception);
}

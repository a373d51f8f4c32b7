/*
 * A failure carries only an IOException and no response data.
 */
package com.sdk.poibase;

import java.io.IOException;

/**
 * 地址组件一次请求的结果：成功时的数据，或失败。
 */
public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onFail(IOException e);
}

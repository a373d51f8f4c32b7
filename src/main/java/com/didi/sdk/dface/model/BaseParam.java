/*
 * Serializable base for call parameters, holding only the user token.
 */
package com.didi.sdk.dface.model;

import java.io.Serializable;

/**
 * 基础调用参数类。
 */
public class BaseParam implements Serializable {
    public String token; //用户token。

    public String getToken() {
        return token;
    }
}

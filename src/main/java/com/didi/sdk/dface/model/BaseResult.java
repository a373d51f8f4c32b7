/*
 * Serializable base for response data: API code, API message and token.
 */
package com.didi.sdk.dface.model;

import java.io.Serializable;

/**
 * 基础请求返回数据
 */
public class BaseResult implements Serializable {
    public int apiCode;
    public String apiMsg;
    public String token;

    @Override
    public String toString() {
        // Prints only apiCode and apiMsg; the token is left out.
        return "BaseResult{" +
                "apiCode=" + apiCode +
                ", apiMsg='" + apiMsg + '\'' +
                '}';
    }
}

/*
 * Common fields of a POI service reply: errno 0 means success, and any other value comes with
 * errmsg.
 */
package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * POI 服务应答的公共部分：错误码（0 为成功）和错误信息。
 */
public class HttpResultBase implements Serializable {

    public int errno;
    public String errmsg;
}

package com.didi.es.psngr.esbase.http.rpc.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * A server answer of the order services: errcode and errmsg with the payload under "data".
 */
public class ESResult<T> extends RpcBaseResult {

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ESResult{errcode=" + getErrcode() + ", errmsg=" + getErrmsg() + ", data=" + data + "}";
    }
}

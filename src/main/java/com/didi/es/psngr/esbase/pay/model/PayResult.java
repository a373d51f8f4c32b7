/*
 * Mutable outcome of one payment: an int code, a message and a typed payload, all unset until the
 * setters run. In the WeChat flow, code 0 comes back on success. The negative codes defined in
 * WxPayProcessor mark failures found before or while sending the request.
 */
package com.didi.es.psngr.esbase.pay.model;

/**
 *
 * composite pay result
 *
 */
public class PayResult<T> {

    private int resultCode;

    private String resultMsg;

    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", data=" + data +
                '}';
    }
}

/*
 * Mutable holder pairing an int flag with a typed payload for one payment request. Both fields
 * start as 0 and null. WxPayProcessor.pay reads only the payload and passes it to its background
 * task.
 */
package com.didi.es.psngr.esbase.pay.model;

/**
 *
 * Composite pay Param
 *
 */
public class PayParam2<T> {


    /**
     * Pay flag
     */
    private int paramFlag;

    /**
     * param content
     */
    private T paramData;


    public int getParamFlag() {
        return paramFlag;
    }

    public void setParamFlag(int paramFlag) {
        this.paramFlag = paramFlag;
    }

    public T getParamData() {
        return paramData;
    }

    public void setParamData(T paramData) {
        this.paramData = paramData;
    }

    @Override
    public String toString() {
        return "PayParam{" +
                "paramFlag=" + paramFlag +
                ", paramData=" + paramData +
                '}';
    }
}

package com.didi.es.psngr.esbase.push.out.model;

/**
 * What an outside push carries: its payload type and its data as the push service handed it on.
 */
public class PushPayload {

    private String payloadType;
    private String data;

    public String getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(String payloadType) {
        this.payloadType = payloadType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

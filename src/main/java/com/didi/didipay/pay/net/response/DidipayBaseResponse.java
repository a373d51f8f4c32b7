package com.didi.didipay.pay.net.response;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The pay server's reply: error_code 0 is success, else error_msg tells why.
 */
public class DidipayBaseResponse implements Serializable {

    public int error_code;

    public String error_msg;

    public boolean isSuccess() {
        return error_code == 0;
    }

    /**
     * Reads the subclass's own fields of the reply.
     */
    protected void parse(JSONObject jo) throws Exception {
    }
}

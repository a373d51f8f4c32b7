/*
 * Prepay reply whose parse reads nothing from the JSON body.
 */
package com.didi.didipay.pay.net.response;

import org.json.JSONObject;

public class DidipayPrepayResponse extends DidipayBaseResponse {

    @Override
    protected void parse(JSONObject jo) {

    }
}

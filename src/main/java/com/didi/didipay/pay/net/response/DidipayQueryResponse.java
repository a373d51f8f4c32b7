/*
 * Order query reply whose parse ignores the JSON and keeps no fields of its own.
 */
package com.didi.didipay.pay.net.response;

import org.json.JSONObject;

/**
 * Description:查询订单接口返回
 */

public class DidipayQueryResponse extends DidipayBaseResponse {

    @Override
    protected void parse(JSONObject jo) {

    }
}

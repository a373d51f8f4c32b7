package com.didi.es.psngr.esbase.pay.alipay.model;

import java.util.Map;

/**
 * Alipay's answer to a payment, as PayManager hands it on in the PayResult.
 */
public class AliPayResponse {

    private String result;
    private String resultStatus;
    private String memo;

    public AliPayResponse() {
    }

    /** From the map that Alipay's pay task answers with. */
    public AliPayResponse(Map<String, String> answer) {
        if (answer != null) {
            result = answer.get("result");
            resultStatus = answer.get("resultStatus");
            memo = answer.get("memo");
        }
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}

package com.didi.payment.creditcard.global.model.bean;

import com.didi.payment.base.net.PayBaseResponse;

/** The payment service's answer to a card sign's cancel: errNo (0 cancelled) and its hint. */
public class SignCancelResult extends PayBaseResponse {
    public String hingMsg;
}

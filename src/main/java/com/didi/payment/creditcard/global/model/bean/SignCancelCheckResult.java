package com.didi.payment.creditcard.global.model.bean;

import com.didi.payment.base.net.PayBaseResponse;

/**
 * The payment service's check of a card sign's cancel: errNo 10602 when it may be cancelled after the
 * user confirms, with the dialog's texts and the order it concerns.
 */
public class SignCancelCheckResult extends PayBaseResponse {
    public String dialogContent;
    public String dialogFaqTip;
    public String dialogFaqUrl;
    public String outTradeId;
    public String encodeOid;
    public String productId;
}

/*
 * Serializable options put into an Intent extra for CreditCardAddActivity, which reads the safe
 * message, OCR support, apolloName, bind type and order fields from it. Every field has a default
 * (empty strings, false, or a bindType of 5), so none starts null.
 */
package com.didi.payment.creditcard.feature.china.model;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

/**
 * 调用 CreditCardAddActivity 需要的参数
 */
public class AddCardActivityParam implements Serializable {

    public int bindType = 5;

    public String apolloName = "";

    public String noticeMsg = "";

    public boolean isSupportOcr = false;

    public String orderId = "";

    public String productLine = "";

    public boolean isSignAfterOrder = false;

    public boolean isSupportOcrVerify = false;

    public boolean isNeedQueryResult = false;

    public String safeMsg = "";

    public AddCardActivityParam() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}

/*
 * Holds a payment outcome as two ints, a status and a settlement type; PayPresenter fills one and
 * publishes it with the "event_on_pay_call_back" event.
 */
package com.didi.es.comp.compPay.model;

public class PayCallbackModel {
    private int payStatus;
    private int settlementType;

    public int getPayStatus() {
        return payStatus;
    }
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
    public int getSettlementType() {
        return settlementType;
    }
    public void setSettlementType(int settlementType) {
        this.settlementType = settlementType;
    }
}

/*
 * Pairs each payment label with its numeric type: PAY_WAIT is 1 and PAY_OVER is 2.
 */
package com.didi.es.comp.compPay.model;

public enum PayModel {
    PAY_WAIT("待支付",1),
    PAY_OVER("已支付",2);

    public String name;
    public int type;
    PayModel(String name, int type) {
        this.name = name;
        this.type=type;
    }
}

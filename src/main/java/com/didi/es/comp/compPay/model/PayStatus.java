/*
 * Maps integer payment status codes from -1 to 5 onto named constants, each keeping its code in a
 * public field.
 */
package com.didi.es.comp.compPay.model;

public enum PayStatus {
    /**
     * 支付状态标记
     */
    UNKNOW(-1),//未知
    WAIT(1),//等待支付
    SUCCESS(2),//支付成功
    FAILURE(3),//支付失败
    PAYING(4),//支付中
    FREESECRET_PAYING(5); //免密代扣支付中

    public int payStatus;

    private PayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches, or
     * UNKNOW when none does. For example, from(4) returns PAYING, and from(0) or from(9) returns
     * UNKNOW.
     */
    public static PayStatus from(int payStatus) {
        PayStatus payStatusEnum = UNKNOW;
        for (PayStatus status : PayStatus.values()) {
            if (payStatus == status.value()) {
                payStatusEnum = status;
                break;
            }
        }
        return payStatusEnum;
    }

    public int value() {
        return payStatus;
    }
}

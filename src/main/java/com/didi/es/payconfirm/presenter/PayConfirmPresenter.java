/*
 * States whether a finished order needs the passenger to confirm its fee and payment method.
 */
package com.didi.es.payconfirm.presenter;

import com.didi.es.model.EOrderInfoCommonMsg;
import com.didi.es.pay.model.Settlement;

/**
 * 支付确认：订单结束后是否需要乘客确认费用及支付方式
 */
public interface PayConfirmPresenter {

    void setPayInfo(String orderId, EOrderInfoCommonMsg.PayConfirm payConfirm, String totalPrice, Settlement settlement);

    boolean needConfirm();
}

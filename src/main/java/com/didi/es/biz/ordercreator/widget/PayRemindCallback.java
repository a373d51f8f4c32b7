/*
 * Three callbacks: a PayRemind arrives, a dismissal, a business id and pay channel chosen.
 */
package com.didi.es.biz.ordercreator.widget;

import com.didi.es.travel.core.order.response.PayRemind;

public interface PayRemindCallback {

    void onPayRemind(PayRemind payRemind);

    void onDismiss();

    void onSelected(String businessId, String payChannel);
}

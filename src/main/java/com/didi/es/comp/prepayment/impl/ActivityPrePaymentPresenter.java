/*
 * Pre-payment presenter that turns payment requests into an EsPrePaymentActivity launch and
 * reports the outcome back as an event. A start-payment listener, passed to a on add and to b on
 * remove, calls startPrePayment. The base class's result handling then calls the three outcome
 * methods. Each of them publishes event_pre_payment_result with the pay code it was dispatched
 * for: 1 success, 2 cancelled, 3 failed.
 */
package com.didi.es.comp.prepayment.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.core.f;
import com.didi.es.biz.common.pay.EsPrePaymentActivity;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.travel.core.order.response.OrderPrePaymentInfo;
import com.didi.unifiedPay.sdk.net.Util;

public class ActivityPrePaymentPresenter extends AbsPrePaymentPresenter {

    private static final String TAG = ActivityPrePaymentPresenter.class.getSimpleName();

    public ActivityPrePaymentPresenter(f componentContext) {
        super(componentContext);
    }

    @Override
    public void onPaymentSuccess() {
        a(
                "event_pre_payment_result", new Integer(1)
        );
    }

    @Override
    protected void onPaymentFailed() {
        a(
                "event_pre_payment_result", new Integer(3)
        );
    }

    @Override
    protected void onPaymentCancelled() {
        a(
                "event_pre_payment_result", new Integer(2)
        );
    }


    private final BaseEventPublisher.b_2<OrderPrePaymentInfo> startPaymentListener = new BaseEventPublisher.b_2<OrderPrePaymentInfo>() {
        @Override
        public void onEvent(String key, OrderPrePaymentInfo paymentOrderModel2) {
            // Guarded because presenterContext.a is read just below.
            if (presenterContext == null) {
                return;
            }

            startPrePayment(presenterContext.a, paymentOrderModel2, REQUEST_CODE_PAY);
        }
    };

    @Override
    protected void a(Bundle bundle) {
        super.a(bundle);

        a("event_start_pre_payment", startPaymentListener);
    }

    @Override
    protected void e() {
        super.e();
        b("event_start_pre_payment", startPaymentListener);
    }

    @Override
    public void startPrePayment(Context context, OrderPrePaymentInfo paymentOrderModel2, int requestCode) {
        TraceLogger.log(TAG, "startPrePayment", "paymentInfo=" + paymentOrderModel2 + ",pageId="+presenterContext.e);
        // Invalid info, meaning null or an empty outTradeId, is dropped after logging. Valid info
        // is stored in paymentInfo before the launch. The listener's request code,
        // REQUEST_CODE_PAY, is what lets the base class handle the result.
        if (isPaymentInfoValid(paymentOrderModel2)) {
            paymentInfo = paymentOrderModel2;
            Intent intent = new Intent(context, EsPrePaymentActivity.class);
            intent.putExtra("pay_param", Util.jsonFromObject(buildPayParam(paymentOrderModel2)));
            a(intent, requestCode);
        }
    }
}

/*
 * Stores an order waiting for payment whose judgeInfo carries an objection page URL, builds the
 * pay card on a bare FragmentActivity, and publishes "event_on_order_info_ready". The card is
 * expected to start PayFusionActivity, which is then built from that same intent so the URL its
 * WebView loads can be checked. The order is stored and the card created before the event is
 * published.
 */
package com.didi.es.comp.compPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.didi.biz.hybird.HybridInitializer;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compPay.presenter.PayFusionActivity;
import com.didi.es.data.OrderStore;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A trip waiting for payment whose fare the passenger may object to: once the order info is ready, the pay card opens the objection page in the pay web page. */
@RunWith(RobolectricTestRunner.class)
public class PayFusionActivityTest {

    @Test
    public void orderInfoWithAnObjectionUrlOpensTheObjectionPage() {
        HybridInitializer.init(RuntimeEnvironment.getApplication());
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"7002\",\"status\":14,"
                + "\"settlementType\":1,\"thirdPartyPay\":\"31\"},\"judgeInfo\":{\"objectionPageUrl\":"
                + "\"https://h5.es.example/pay/objection?oid=7002\"}}", EOrderInfoModel.class));
        FragmentActivity trip = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.context = trip;
        context.activity = trip;
        PayComponent card = new PayComponent();
        card.init(context, null);
        card.getPresenter().performCreate(null);

        // Published with no payload, so all the card uses here comes from the order stored above.
        BaseEventPublisher.getPublisher().publish("event_on_order_info_ready");

        // Read right after publishing, with no looper idle, so the activity has to be started
        // within the publish call.
        Intent opened = shadowOf(trip).getNextStartedActivity();
        assertEquals(PayFusionActivity.class.getName(), opened.getComponent().getClassName());
        PayFusionActivity page = Robolectric.buildActivity(PayFusionActivity.class, opened).setup().get();
        Uri loaded = Uri.parse(shadowOf(page.getWebView()).getLastLoadedUrl());
        assertEquals("/pay/objection", loaded.getPath());
        assertEquals("7002", loaded.getQueryParameter("oid"));
        // The path and the order id are kept from the objection URL, and a token parameter is
        // added; only the token's presence is checked, not its value.
        assertTrue(loaded.getQueryParameterNames().contains("token"));
    }
}

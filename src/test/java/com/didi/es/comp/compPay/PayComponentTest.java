/*
 * Builds the pay card component on a bare FragmentActivity from an order stored in OrderStore as
 * Gson-parsed JSON. It checks the price the card shows and the event its pay button publishes.
 * Each call to payCard creates a new page and component, so the order is stored before calling it.
 */
package com.didi.es.comp.compPay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The pay card ("pay") of a trip waiting for payment: it shows what the passenger pays, and the pay button opens the pay confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PayComponentTest {

    @Test
    public void waitingOrderShowsThePersonalPriceAndPayOpensTheConfirmation() {
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"7001\",\"status\":14,"
                + "\"settlementType\":1,\"thirdPartyPay\":\"23.5\"}}", EOrderInfoModel.class));
        // An order in status 14 with settlementType 1 gives a visible card, and the thirdPartyPay
        // value "23.5" is shown as given.
        View card = payCard();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("23.5", ((TextView) card.findViewById(R.id.tv_personal_price)).getText().toString());

        List<String> sent = new ArrayList<>();
        // Subscribed after the card is built. The count of 1 means the click publishes
        // "event_show_pay_confirm" once and at once, with no looper idle.
        BaseEventPublisher.getPublisher().subscribe("event_show_pay_confirm",
                (BaseEventPublisher.OnEventListener<Object>) (key, event) -> sent.add(key));
        card.findViewById(R.id.btn_pay).performClick();
        assertEquals(1, sent.size());
    }

    @Test
    public void cardPaidTripShowsTheSumToTheCent() {
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"7002\",\"status\":6,"
                + "\"settlementType\":0,\"subSettlementType\":6,\"companyCardPay\":\"16.9\",\"personalRealPay\":\"3\"}}", EOrderInfoModel.class));

        // 16.9 + 3, not 19.89 from flooring 16.9 * 100 = 1689.999...
        assertEquals("19.9", ((TextView) payCard().findViewById(R.id.tv_personal_price)).getText().toString());
    }

    /** The pay card of the stored order, created on a page as the order page creates it. */
    private static View payCard() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        PayComponent component = new PayComponent();
        component.init(context, null);
        // The presenter's create step runs before the view is returned, because callers check the
        // card's state right away.
        component.getPresenter().performCreate(null);
        return component.getView().getView();
    }
}

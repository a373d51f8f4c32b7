/*
 * Builds the booking countdown component by hand on a bare FragmentActivity, with an order in
 * status 3 stored in OrderStore, and starts its presenter. It then publishes a booking push on the
 * shared event publisher and checks the countdown bar and ring. The order is stored and the
 * presenter started before the push is published.
 */
package com.didi.es.comp.compBookTime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compBookTime.view.BookTimeView;
import com.didi.es.comp.compBookTime.view.CircleProgressBar;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The booked order's countdown ("book_time"): a booking push with ten minutes left shows the ring counting down. */
@RunWith(RobolectricTestRunner.class)
public class BookTimeComponentTest {

    @Test
    public void bookingPushStartsTheCountdownRing() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EOrderInfoModel order = new EOrderInfoModel();
        EOrderInfoModel.OrderDetail detail = new EOrderInfoModel.OrderDetail();
        detail.setStatus(3);
        order.setOrderDetail(detail);
        OrderStore.getInstance().setOrderInfo(order);
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        BookTimeComponent component = new BookTimeComponent();
        component.init(context, null);
        component.getPresenter().performStart();

        BaseEventPublisher.getPublisher().publish("event_on_triping_push_message_receive", new ESPublicInClientReq.Builder()
                .msg_scene("book_info").msg_content("{\"oid\":\"4000001\",\"last_time\":600}").build());
        // Runs the tasks the push posted to the main thread before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        BookTimeView panel = (BookTimeView) component.getView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rlBookTimeBar).getVisibility());
        CircleProgressBar ring = panel.findViewById(R.id.cpb_count_down);
        // last_time 600 is in seconds: 600 / 60 gives 10 minutes and 0 seconds, shown as "10:00".
        assertEquals("10:00", ring.getText());
        // The progress is expected at one third, 33.33, within 0.5, so values from 32.83 to 33.83
        // pass.
        assertEquals(100f / 3, ring.getProgress(), 0.5f);
    }
}

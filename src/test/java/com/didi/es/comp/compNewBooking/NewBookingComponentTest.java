package com.didi.es.comp.compNewBooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IView;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compNewBooking.model.BookingAssignInfoV2;
import com.didi.es.comp.compNewBooking.view.CancelOrderActivity;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The new booking card ("type_new_booking"): its cancel button opens the cancel-order page, whose confirm cancels the order. */
@RunWith(RobolectricTestRunner.class)
public class NewBookingComponentTest {

    @Test
    public void cancelButtonOpensCancelPageAndConfirmCancelsOrder() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderStore.getInstance().setOrderId("5000001");
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        NewBookingComponent component = new NewBookingComponent();
        component.init(context, null);
        List<IView> shown = new ArrayList<>();
        ((com.didi.es.comp.xpanel.XPanelItem) component.getView()).setXPanelDelegate(new XPanelListener() {
            @Override
            public void show(IView view) {
                shown.add(view);
            }

            @Override
            public void hide(IView view) {
            }
        });
        component.getPresenter().performCreate(null);
        List<Object> cancelSteps = new ArrayList<>();
        BaseEventPublisher.getPublisher().subscribe("event_on_request_cancel_order_directly",
                (BaseEventPublisher.OnEventListener<Integer>) (key, step) -> cancelSteps.add(step));

        BaseEventPublisher.getPublisher().publish("event_new_booking_info_got", new BookingAssignInfoV2().parseJson(new JSONObject(
                "{\"title\":\"正在为您预约\",\"cancel_info\":{\"button_text\":\"取消预约\",\"url\":\"https://cancel.example/rule\"}}")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown.size());
        android.widget.TextView cancel = component.getView().getView().findViewById(R.id.new_booking_card_root_cancel_order);
        assertEquals("取消预约", cancel.getText().toString());
        cancel.performClick();

        ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
        Intent started = forResult.intent;
        assertEquals(CancelOrderActivity.class.getName(), started.getComponent().getClassName());
        CancelOrderActivity cancelPage = Robolectric.buildActivity(CancelOrderActivity.class, started).setup().get();
        ((Button) cancelPage.findViewById(R.id.btn_cancel)).performClick();
        assertTrue(cancelPage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cancelPage).getResultCode());

        component.getPresenter().performActivityResult(forResult.requestCode, Activity.RESULT_OK, null);
        assertEquals(1, cancelSteps.get(0));
    }
}

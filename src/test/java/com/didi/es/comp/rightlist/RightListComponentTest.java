/*
 * Checks, in a Robolectric activity, that the rights list component shows nothing for an order
 * without rights. After the order gets rights and the order-info-ready event is published, it must
 * show the rights title and one row per right. The test sets the shared OrderStore singleton
 * before init, then sets it again before publishing the event.
 */
package com.didi.es.comp.rightlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.rightlist.view.RightListViewImpl;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order's rights card ("type_right_list"): shown once the order info carries rights, hidden while it has none. */
@RunWith(RobolectricTestRunner.class)
public class RightListComponentTest {

    @Test
    public void orderWithRightsShowsTheList() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderStore.getInstance().setOrderInfo(new EOrderInfoModel());
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        RightListComponent component = new RightListComponent();
        // No container is passed, and performAdd(null) runs the presenter's add step. After that,
        // an order model with no rights must leave the list with no visible items.
        component.init(context, null);
        component.getPresenter().performAdd(null);
        RightListViewImpl item = (RightListViewImpl) component.getView();
        assertFalse(item.hasVisibleItems());

        // The JSON carries one title and two rights, so the list below must show that title and
        // hold exactly 2 rows.
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"rightInfos\":{\"title\":\"您的专属权益\","
                + "\"rightList\":[{\"title\":\"免费等待\"},{\"title\":\"优先派车\"}]}}", EOrderInfoModel.class));
        // The assertions follow this publish with no looper idle in between, so the view must
        // already be updated when the call returns.
        BaseEventPublisher.getPublisher().publish("event_on_order_info_ready");

        assertTrue(item.hasVisibleItems());
        assertEquals("您的专属权益", ((TextView) item.getView().findViewById(R.id.new_booking_body_title)).getText().toString());
        assertEquals(2, ((RecyclerView) item.getView().findViewById(R.id.new_booking_body_right_list)).getAdapter().getItemCount());
    }
}

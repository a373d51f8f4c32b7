/*
 * Builds single components of the waiting and trip pages on a bare FragmentActivity through
 * ComponentFactory, then checks what they publish, show or start. create registers the class under
 * the name, fills a ComponentContext with page id 1006 and inits the component with a new
 * FrameLayout. The trip-share test builds its context by hand instead, because it needs a host
 * fragment and passes no container. Where order data matters, OrderStore is seeded from JSON
 * before the component is created.
 */
package com.didi.es.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.web.activity.ComplainFusionActivity;
import com.didi.es.comp.compCancelOrder.CancelOrderComponent;
import com.didi.es.comp.compService.ServiceComponent;
import com.didi.es.comp.tripshare.TripShareComponent;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Components of the waiting and trip pages, built by their registered names: the cancel entry and the customer service entry of the panels (1005, 1006, 10055), the trip share ("share_trip"). */
@RunWith(RobolectricTestRunner.class)
public class WaitPageCardsTest {

    /**
     * Registering inside create means a test needs no separate setup step. The container is a
     * fresh FrameLayout that is never attached to the activity's window.
     */
    private static BaseComponent<?, ?> create(String name, Class<?> type, FragmentActivity page) {
        ComponentFactory.getInstance().register(name, type);
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        context.pageId = 1006;
        BaseComponent<?, ?> component = (BaseComponent<?, ?>) ComponentFactory.getInstance().newComponent(name);
        component.init(context, new FrameLayout(page));
        return component;
    }

    @Test
    public void cancelEntryAsksToCancelAndHidesWhileTheLineupShows() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseComponent<?, ?> card = create(ComponentIds.CANCEL_ORDER, CancelOrderComponent.class, page);
        View entry = card.getView().getView();
        // The component's view is an XPanelItem, and its hasVisibleItems reports the show or hide
        // state checked below.
        XPanelItem item = (XPanelItem) card.getView();
        List<String> heard = new ArrayList<>();
        // The subscriber records each key it hears, so the list size counts the cancel requests.
        BaseEventPublisher.getPublisher().subscribe("event_on_request_cancel_order", (key, event) -> heard.add(key));

        entry.performClick();
        // Idling first lets a publish that was posted to the main looper arrive before the count
        // is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());

        // The lineup event hides the entry; event_show_cancel_component with true brings it back.
        BaseEventPublisher.getPublisher().publish("event_lineup_comp_is_showing");
        ShadowLooper.idleMainLooper();
        assertFalse(item.hasVisibleItems());
        BaseEventPublisher.getPublisher().publish("event_show_cancel_component", true);
        ShadowLooper.idleMainLooper();
        assertTrue(item.hasVisibleItems());
    }

    @Test
    public void serviceEntryOpensTheComplaintPageForTheOrder() {
        // The checked extras come from these fields: orderId 7005 becomes oid, status 4 gives
        // is_finished "0", and userFunc 2 becomes user_func "2", all as strings.
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"7005\",\"status\":4,\"userFunc\":2}}",
                EOrderInfoModel.class));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View entry = create(ComponentIds.CUSTOMER_SERVICE, ServiceComponent.class, page).getView().getView();

        // The tap goes to bt_service inside the entry, not to the entry's root view.
        entry.findViewById(R.id.bt_service).performClick();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ComplainFusionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7005", opened.getStringExtra("oid"));
        assertEquals("0", opened.getStringExtra("is_finished"));
        assertEquals("2", opened.getStringExtra("user_func"));
    }

    @Test
    public void tripShareOfAnOrderWithoutStatusShowsTheErrorSheet() {
        // A status of 0 is expected to bring up the error sheet instead of a share sheet.
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"7006\",\"status\":0}}",
                EOrderInfoModel.class));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        // commitNow attaches the host fragment at once, so it is already added when it is put into
        // the context below.
        page.getSupportFragmentManager().beginTransaction().add(host, "page").commitNow();
        ComponentFactory.getInstance().register(ComponentIds.SHARE_TRIP, TripShareComponent.class);
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        // No pageId is set here, and init below receives a null container.
        context.fragment = host;
        ((BaseComponent<?, ?>) ComponentFactory.getInstance().newComponent(ComponentIds.SHARE_TRIP)).init(context, null);

        BaseEventPublisher.getPublisher().publish("event_show_trip_share");
        ShadowLooper.idleMainLooper();

        // The sheet is looked up on the activity's manager by tag; the first child of its root
        // view holds the title, which is compared with the error-title string resource.
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("route_share_bottom_dlg");
        assertEquals(page.getString(R.string.oc_onekey_share_error_dialog_title),
                ((TextView) ((ViewGroup) sheet.getView()).getChildAt(0)).getText().toString());
    }
}

/*
 * Checks the order pages' form cards and operation panel by creating them through ComponentFactory
 * under their registered names, either inside a launched home page (10001) or, for the panel, on a
 * bare FragmentActivity with a hand-built ComponentContext. Home-page tests go through homeFlow,
 * and registerHomeForms must run before the page is built so that the page can create its cards by
 * name. Assertions read the views, FormStore, the intents Robolectric records and the page's child
 * fragment manager. Only the first test starts AppServer; the others work from seeded stores,
 * published events or an injected activity result.
 */
package com.didi.es.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.flight.FlightSearchActivity;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.comp.compFormNormal.NormalOrderComponent;
import com.didi.es.comp.compFormPickAtAirport.PickupAirportFactory;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.comp.compOperationPanel.OperationPanelComponent;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.orderflow.page.home.DNL_HomeFragment;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.v6.confirm.V6_ConfirmFragment;
import com.google.gson.Gson;
import com.sdk.address.address.view.AddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The order pages' form cards (dnl_form_normal, dnl_form_pick_up_airport) and operation panel
 * (OperationPanel), created by their registered names as the pages create them.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPageFormAndPanelTest {

    /**
     * Keeps only fragment 0 and drops the controller, so the activity's lifecycle cannot be driven
     * afterwards; the flight test therefore calls homeFlow itself.
     */
    private static OrderFlowFragment<?> homePage() {
        return (OrderFlowFragment<?>) homeFlow().get().getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * The mapping of 10001 to DNL_HomeFragment is in place before the launch and the build. setup
     * leaves the controller's activity resumed.
     */
    private static ActivityController<OrderFlowActivity> homeFlow() {
        IPresenter.PAGE_MAP.put(10001, DNL_HomeFragment.class);
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10001, new Bundle());
        return Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /** The home page's panel and its form cards, as CarComponentRegistry registers them. */
    private static void registerHomeForms() {
        // Seven names are registered on the factory singleton. dnl_form_pick_up_airport maps to
        // PickupAirportFactory, and each of the other six maps to a component class.
        ComponentFactory f = ComponentFactory.getInstance();
        f.register("x_panel", com.didi.es.comp.xpanel.XPanelComponent.class);
        f.register("dnl_form_tab_top", com.didi.es.comp.compFormTabTop.TopTabComponent.class);
        f.register("dnl_form_main", com.didi.es.comp.compForm.FormComponent.class);
        f.register("dnl_form_tab_second", com.didi.es.comp.compFormTabSecond.SecondTabComponent.class);
        f.register("dnl_form_pick_up_airport", PickupAirportFactory.class);
        f.register("form_pickup_method", com.didi.es.comp.compFormPickCheck.compFormPickAtAirport.PickupAirportComponent.class);
        f.register("dnl_form_normal", NormalOrderComponent.class);
    }

    @Test
    public void theFormShowsTheMapsPickUpAndOpensTheTimePicker() throws InterruptedException {
        // Registration comes before homePage, so the page finds every card name when it builds
        // itself.
        registerHomeForms();
        // Location on, so that the home map's own pick-up state never tells the form "定位未开启".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The server is started after the permission is granted and before the page is built, so
        // it is up when the map's first lookup goes out.
        AppServer.start();
        OrderFlowFragment<?> page = homePage();
        // The page's own form card listens before the map's first answer can come in.
        View form = (View) page.getView().findViewById(R.id.tv_time_root).getParent();
        // The map locates the passenger and the server names the place; the form shows it as the pick-up.
        TextView from = form.findViewById(R.id.tv_valid_addr_from);
        // Each round sleeps 50 ms of real time, which gives work off the main thread a chance to
        // post back, and then drains the main looper. With at most 300 rounds the wait is bounded
        // at about 15 s.
        for (int i = 0; i < 300 && !"从中关村软件园上车".equals(from.getText().toString()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The label puts 从 before the place name and 上车 after it, while FormStore keeps the bare
        // display name.
        assertEquals("从中关村软件园上车", from.getText().toString());
        assertEquals("中关村软件园", FormStore.getInstance().getFromAddress().getDisplayname());

        // A second on: the view drops a tap within its repeat-tap interval of the last one counted.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        form.findViewById(R.id.tv_time_root).performClick();
        // Runs the pending child-fragment transaction now, so findFragmentByTag sees the time
        // picker without an extra idle.
        page.getChildFragmentManager().executePendingTransactions();
        assertNotNull(page.getChildFragmentManager().findFragmentByTag("form_time_picker"));
    }

    @Test
    public void theAirportPickupFormTakesTheFlightFromTheFlightSearch() {
        // Only the airport factory is registered, and the card is added by hand to the page's root
        // view instead of being built by the page.
        ComponentFactory.getInstance().register("dnl_form_pick_up_airport", PickupAirportFactory.class);
        // The controller is kept so that the activity can be paused, stopped and brought back
        // around the flight search.
        ActivityController<OrderFlowActivity> flow = homeFlow();
        OrderFlowFragment<?> page = (OrderFlowFragment<?>) flow.get().getSupportFragmentManager().getFragments().get(0);
        page.addComponent("dnl_form_pick_up_airport", (ViewGroup) page.getView(), null);
        View form = page.getView();
        assertEquals("接机用车 请填写航班号", ((TextView) form.findViewById(R.id.tv_flight_tip)).getText().toString());

        form.findViewById(R.id.ll_flight_tip).performClick();
        // The recorded search intent is reused as the request that receiveResult answers.
        Intent search = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(FlightSearchActivity.class.getName(), search.getComponent().getClassName());
        flow.pause().stop(); // under the flight search
        // The result carries a FlightInfoModel under KEY_FLIGHT_RESULT, with flight_no beside it;
        // the model holds the number, arrival airport, arrival time, destination coordinates and
        // city id.
        FlightInfoModel flight = new FlightInfoModel();
        flight.setFlightNo("CA1234");
        flight.setAirportArrivedName("首都国际机场T3航站楼");
        flight.setAirArrivedTime("2026-12-16 09:30:00");
        flight.setToLat("40.0537");
        flight.setToLng("116.6103");
        flight.setCityId("1");
        // Restart and start come before the result and resume comes after it, matching Android,
        // which delivers onActivityResult before onResume.
        flow.restart().start();
        shadowOf(page.getActivity()).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("flight_no", "CA1234").putExtra("KEY_FLIGHT_RESULT", flight));
        flow.resume();

        assertEquals("CA1234", ((TextView) form.findViewById(R.id.tv_flight_number)).getText().toString());
        // The arrival time string is reformatted to month, day and hour:minute with 到达 appended;
        // the year and the seconds are dropped.
        assertEquals("12月16日 09:30 到达", ((TextView) form.findViewById(R.id.tv_flight_des)).getText().toString());
        // FormStore's airport destination takes its name from airportArrivedName.
        assertEquals("首都国际机场T3航站楼", FormStore.getInstance().getAirportTo().getAirportName());
    }

    @Test
    public void theHomePagesFormCardShowsTheSectionsOfTheTabPicked() {
        registerHomeForms();
        OrderFlowFragment<?> page = homePage();
        // Idling lets the cards' posted work settle before the tab events are published.
        ShadowLooper.idleMainLooper();

        View form = page.getView();
        // Each section is found as the parent of a view it holds: tv_time_root for the normal card
        // and ll_flight_tip for the pickup card.
        View normal = (View) form.findViewById(R.id.tv_time_root).getParent();
        View pickup = (View) form.findViewById(R.id.ll_flight_tip).getParent();

        // The airport-pickup tab hides the normal section and shows the pickup one; the realtime
        // tab below reverses this, which checks the switch in both directions.
        BaseEventPublisher.getPublisher().publishData("event_form_tab_clicked", DNL_TabItem.TAB_MAIN_AIRPORT_PICKUP);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, normal.getVisibility());
        assertEquals(View.VISIBLE, pickup.getVisibility());

        BaseEventPublisher.getPublisher().publishData("event_form_tab_clicked", DNL_TabItem.TAB_MAIN_REALTIME);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, normal.getVisibility());
        assertEquals(View.GONE, pickup.getVisibility());
    }

    @Test
    public void thePanelOfAnOrderWithADriverCallsTheDriver() {
        // A status-3 order with a driver phone is seeded. The panel is then built on a bare
        // FragmentActivity with pageId 1010, outside any order page.
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"status\":3,\"orderId\":\"7001\"},"
                + "\"driverInfo\":{\"phone\":\"13900000000\"}}", EOrderInfoModel.class));
        ComponentFactory.getInstance().register("OperationPanel", OperationPanelComponent.class);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(page);
        page.setContentView(content);
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        context.pageId = 1010;
        BaseComponent<?, ?> panel = (BaseComponent<?, ?>) ComponentFactory.getInstance().newComponent("OperationPanel");
        panel.init(context, content);
        // The test adds the panel's view to content itself, so the RecyclerView is in the window
        // and lays out its children before they are read.
        content.addView(panel.getView().getView());
        ShadowLooper.idleMainLooper();

        RecyclerView cells = content.findViewById(R.id.horizon_recyler_view);
        // This order yields five cells; index 1 is the one expected to read 联系司机.
        assertEquals(5, cells.getAdapter().getItemCount());
        View call = cells.getChildAt(1);
        assertEquals("联系司机", ((TextView) call.findViewById(R.id.es_operation_cell_text)).getText().toString());
        call.performClick();

        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is tel: followed by driverInfo.phone.
        assertEquals("tel:13900000000", dial.getData().toString());
    }
}

/*
 * Opens order-flow pages through OrderFlowActivity.launch and checks the components their
 * presenters hold: the home page starting location, the confirm page's passenger ban card and its
 * link, a picked passenger reaching the form, and the reimbursement page's back button. Page ids
 * and component names are registered once for the class in IPresenter.PAGE_MAP and
 * ComponentFactory, both static, so every test depends on that setup. Singletons such as
 * OrderStore, FormStore and the event publisher carry data between each test's steps.
 */
package com.didi.es.orderflow.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.contact.activity.PassengerSelectActivity;
import com.didi.es.comp.compPassengerForbid.PassengerForbidComponent;
import com.didi.es.comp.djccontact.DjcContactComponent;
import com.didi.es.comp.dnllocation.DnlLocationComponent;
import com.didi.es.comp.navbar.NavBarComponent;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.orderflow.page.budgetcenter.ReimbursementDetailFragment;
import com.didi.es.orderflow.page.confirm.DNL_ConfirmFragment;
import com.didi.es.orderflow.page.home.DNL_HomeFragment;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/** Pages of the order flow, opened as the app opens them, with the components they name. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowComponentsTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
        // As CarComponentRegistry registers them.
        IPresenter.PAGE_MAP.put(10001, DNL_HomeFragment.class);
        IPresenter.PAGE_MAP.put(10030, DNL_ConfirmFragment.class);
        IPresenter.PAGE_MAP.put(1048, ReimbursementDetailFragment.class);
        // Pages name their components by these keys, and the factory maps each key to the class it
        // creates.
        ComponentFactory.getInstance().register("dnl_location", DnlLocationComponent.class);
        ComponentFactory.getInstance().register("passenger_ban", PassengerForbidComponent.class);
        ComponentFactory.getInstance().register("nav_bar", NavBarComponent.class);
        ComponentFactory.getInstance().register("dnl_form_djc_contact", DjcContactComponent.class);
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static OrderFlowActivity launch(int pageId) {
        return flow(pageId).get();
    }

    private static ActivityController<OrderFlowActivity> flow(int pageId) {
        // launch fires its intent from the application context; that intent is taken from the
        // start queue to build the activity, so the extras launch writes are the ones used.
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), pageId, new Bundle());
        return Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    private static <T> T component(OrderFlowActivity activity, Class<T> presenterType) {
        // The first fragment is taken as the page; its presenter's children are the components'
        // presenters, searched in order for the first of the wanted type.
        OrderFlowFragment<?> page = (OrderFlowFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        for (Object child : ((IPresenter<?>) page.getPresenter()).getChildren()) {
            if (presenterType.isInstance(child)) {
                return presenterType.cast(child);
            }
        }
        // A missing component fails with its type's name instead of a null or cast error.
        throw new AssertionError("no " + presenterType.getSimpleName() + " on the page");
    }

    @Test
    public void theHomePageLocatesTheUser() {
        // The permission is granted and any running location is stopped first, so isLocating can
        // be true only if the page started it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager2.getInstance().stopLocation();

        launch(10001);

        assertTrue(LocationManager2.getInstance().isLocating());
    }

    @Test
    public void theConfirmPageShowsThePassengersBanAndOpensItsPage() {
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"status\":3,\"orderId\":\"7001\"},"
                + "\"ban_info\":{\"ban_status\":1,\"content\":\"您的账号已被限制叫车\",\"link\":\"https://help.example/ban\","
                + "\"btn_title\":\"查看详情\",\"name\":\"限制说明\"}}", EOrderInfoModel.class));
        OrderFlowActivity activity = launch(10030);

        View ban = component(activity, PassengerForbidComponent.PassengerForbidPresenter.class).getView().getView();
        assertEquals(View.VISIBLE, ban.getVisibility());
        assertEquals("您的账号已被限制叫车", ((TextView) ban.findViewById(R.id.comp_passenger_forbid_message)).getText().toString());
        ban.findViewById(R.id.comp_passenger_forbid_link).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(EsFusionWebActivity.class.getName(), web.getComponent().getClassName());

        // The new order info has no ban_info; after the ready event the card must hide, so the
        // component reads the store again when that event is published.
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"status\":3}}", EOrderInfoModel.class));
        BaseEventPublisher.getPublisher().publish("event_on_order_info_ready");
        assertEquals(View.GONE, ban.getVisibility());
    }

    @Test
    public void thePickedPassengerBecomesTheFormsPassenger() {
        ActivityController<OrderFlowActivity> flow = flow(10030);
        OrderFlowActivity activity = flow.get();
        // As the confirm page's form card builds its passenger row.
        OrderFlowFragment<?> page = (OrderFlowFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        page.addComponent("dnl_form_djc_contact", (ViewGroup) page.getView(), null);
        List<String> heard = new ArrayList<>();
        // The subscription is made before the click, so it records every
        // event_djc_contact_selected published from here on and the final count shows it fired
        // once.
        BaseEventPublisher.getPublisher().subscribe("event_djc_contact_selected", (key, event) -> heard.add(key));

        activity.findViewById(R.id.comp_djc_contact).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PassengerSelectActivity.class.getName(), picker.getComponent().getClassName());
        // The result is delivered after restart but before resume, the order in which Android
        // delivers activity results.
        flow.pause().stop().restart().start(); // under the passenger page and back
        // receiveResult matches the picker's intent to the request it was started with, so the
        // component receives the name and phone extras.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("name", "王小明").putExtra("phone", "13800000001"));
        flow.resume();

        assertEquals("13800000001", FormStore.getInstance().getCreatorBean().phone);
        assertEquals("王小明", ((TextView) activity.findViewById(R.id.comp_djc_contact_name)).getText().toString());
        assertEquals(1, heard.size());
    }

    @Test
    public void theReimbursementPageTitleBarGoesBack() {
        OrderFlowActivity activity = launch(1048);

        // The nav bar's back click must finish the hosting activity.
        activity.findViewById(R.id.comp_nav_bar_back).performClick();

        assertTrue(activity.isFinishing());
    }
}

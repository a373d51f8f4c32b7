package com.didi.es.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.biz.config.ConfigManager;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.v6.waitrsp.CarHailingWaitFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The home page (10001) asks the server whether an order may be made each time its order check
 * ("dnl_check_is_make_order") is added: a user with an unfinished order is offered to recover it,
 * and 查看行程 opens that order's page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageOrderCheckTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static OrderFlowActivity openHomePage(String phone) throws Exception {
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10001, new Bundle());
        return Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String latestDialogMessage() {
        Dialog latest = ShadowDialog.getLatestDialog();
        TextView message = latest == null || !latest.isShowing() ? null : latest.findViewById(R.id.fw_dialog_message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void anUnfinishedOrderIsOfferedForRecoveryElseAnOrderMayBeMade() throws Exception {
        AtomicInteger canMake = new AtomicInteger();
        BaseEventPublisher.getPublisher().subscribe("EVENT_CAN_MAKE_ORDER_AND_CHECK_LOCATION_PERMISSION",
                (BaseEventPublisher.OnEventListener<Object>) (category, event) -> canMake.incrementAndGet());

        // No unfinished order: the page may make one, and no recovery is offered.
        openHomePage("13500001111");
        waitUntil(() -> canMake.get() == 1);
        assertEquals(null, latestDialogMessage());

        // The user sends an order from the confirm page; a home page opened later offers it back.
        String orderId = sendOrder("13500002222");
        OrderFlowActivity home = openHomePage("13500002222");
        waitUntil(() -> "您有一个未完成的行程".equals(latestDialogMessage()));
        assertEquals(1, canMake.get());
        TextView view = ShadowDialog.getLatestDialog().findViewById(R.id.fw_dialog_first);
        assertEquals("查看行程", view.getText().toString());

        // 查看行程 opens the order's page in its state: the waiting page while no driver has it
        // (the server moves an order on 4 s after its last change), else the trip page.
        view.performClick();
        Intent[] trip = new Intent[1];
        waitUntil(() -> shownPage(home) instanceof CarHailingWaitFragment
                || trip[0] != null || (trip[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        @SuppressWarnings("unchecked")
        int status = (Integer) ((Map<String, Map<String, Object>>) AppServer.state.get("shell.orders")).get(orderId).get("status");
        if (status <= 1) {
            assertEquals(orderId, shownPage(home).getArguments().getString("oid"));
        } else {
            assertEquals(1010, trip[0].getIntExtra(OrderFlowActivity.EXTRA_PAGE_ID, 0));
            assertEquals(orderId, trip[0].getBundleExtra(OrderFlowActivity.EXTRA_ARGS).getString("oid"));
        }
    }

    /** The user's order, sent as the confirm page sends it (the form holds its two ends). */
    private static String sendOrder(String phone) throws Exception {
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        PushConnectionManager.init(); // as the home page does before an order is sent
        OrderStore.getInstance().setOrderId(null);
        FormStore.getInstance().setFromAddress(place("国贸商城", 39.9094, 116.4590));
        FormStore.getInstance().setToAddress(place("北京南站", 39.8652, 116.3786));
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10060, new Bundle());
        OrderFlowActivity confirm = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView send = confirm.findViewById(R.id.ch_send_order_title);
        waitUntil(() -> "呼叫快车".contentEquals(send.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS); // past the button's fast-tap guard
        ((View) send.getParent()).performClick();
        waitUntil(() -> OrderStore.getInstance().getOrderID() != null);
        String orderId = OrderStore.getInstance().getOrderID();
        confirm.finish();
        return orderId;
    }

    private static Address place(String name, double lat, double lng) {
        Address address = new Address();
        address.setCityId("1");
        address.setDisplayname(name);
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    private static Fragment shownPage(FragmentActivity flow) {
        Fragment shown = null;
        for (Fragment f : flow.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        return shown;
    }
}

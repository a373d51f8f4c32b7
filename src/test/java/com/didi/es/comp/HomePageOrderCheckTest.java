package com.didi.es.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The home page (10001) asks the server whether an order may be made each time its order check
 * ("dnl_check_is_make_order") is added: a user with an unfinished order is offered to recover it.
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

    private static void openHomePage(String phone) throws Exception {
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10001, new Bundle());
        Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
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

    @SuppressWarnings("unchecked")
    @Test
    public void anUnfinishedOrderIsOfferedForRecoveryElseAnOrderMayBeMade() throws Exception {
        AtomicInteger canMake = new AtomicInteger();
        BaseEventPublisher.getPublisher().subscribe("EVENT_CAN_MAKE_ORDER_AND_CHECK_LOCATION_PERMISSION",
                (BaseEventPublisher.OnEventListener<Object>) (category, event) -> canMake.incrementAndGet());

        // No unfinished order: the page may make one, and no recovery is offered.
        openHomePage("13500001111");
        waitUntil(() -> canMake.get() == 1);
        assertEquals(null, latestDialogMessage());

        // A driver is on the way to this user's order: the check is refused and the order offered.
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", "7100001");
        order.put("phone", "13500002222");
        order.put("status", 1);
        ((Map<String, Object>) AppServer.state.computeIfAbsent("shell.orders", k -> new ConcurrentHashMap<>())).put("7100001", order);
        openHomePage("13500002222");
        waitUntil(() -> "您有一个未完成的行程".equals(latestDialogMessage()));
        assertEquals("查看行程", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fw_dialog_first)).getText().toString());
        assertEquals(1, canMake.get());
    }
}

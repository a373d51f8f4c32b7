package com.didi.biz.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.biz.activity.WaitForCarArriveActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.main.MainActivity;
import com.didi.es.model.Passenger;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * The driver page of an order made on the ride form stays up as it runs: without a push connection (the
 * push engine's library is not here, ShadowPushContext stands in) it asks for the route and the order over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverPageTripTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** Lets the page run (its clock with the server's) until the page of the class is started from it. */
    private static Intent next(android.app.Activity from, Class<?> page) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null && page.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void theDriverPageStaysUpAsItRefreshes() throws Exception {
        String phone = "13600003939";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        // The main page, which sets up the push connection, opens the ride form.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RealtimeActivity.start(main);
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class, next(main, RealtimeActivity.class)).setup().get();
        form.onOrderRequest(OrderSteps.orderRequest(OrderSteps.address("西二旗", 40.053, 116.30),
                OrderSteps.address("望京", 39.99, 116.47), new Passenger("李四", "13900003939"), "1"));
        WaitForCarResponseActivity waiting = Robolectric.buildActivity(WaitForCarResponseActivity.class,
                next(form, WaitForCarResponseActivity.class)).setup().get();

        WaitForCarArriveActivity page = Robolectric.buildActivity(WaitForCarArriveActivity.class,
                next(waiting, WaitForCarArriveActivity.class)).setup().get();
        // A minute of the page's life: it refreshes the driver's route every 10 s and polls the order every 30 s.
        for (int i = 0; i < 120; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        }

        assertFalse(page.isFinishing());
        assertEquals("司机正在赶来", ((TextView) page.findViewById(R.id.titleBar).findViewById(R.id.title_bar_text)).getText().toString());
        assertEquals("王师傅", ((TextView) page.findViewById(R.id.driver_name)).getText().toString());
    }
}

package com.didi.es.comp.tripshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The trip page's 分享行程: the share panel, whose message carries the trip's places and page from the server. */
@RunWith(RobolectricTestRunner.class)
public class TripShareComponentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static View sharePanel(OrderFlowActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The trip page's panel of cards. */
    private static RecyclerView cardPanel(View root) {
        if (root instanceof RecyclerView && root.getClass().getName().endsWith("PanelRecyclerView")) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = cardPanel(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void shareOfARideUnderWaySendsItsPlaces() throws Exception {
        String phone = "13300004748";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        PushConnectionManager.init(); // as the home page does before any order page opens
        // A ride with a driver coming, kept as the app keeps the order it opens.
        String id = AppOrders.make("国贸大厦", 39.909, 116.459, "中关村", 39.984, 116.307, "0");
        AppOrders.serverOrder(id, 3, true);
        AppOrders.keep(id);
        // The trip page, as the app opens an order under way (UseCarService.openOrder).
        Bundle args = new Bundle();
        args.putString("oid", id);
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 1010, args);
        OrderFlowActivity page = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        // The user swipes the card panel up to the trip's operations, below the driver's card.
        waitUntil(() -> {
            RecyclerView panel = cardPanel(page.getWindow().getDecorView());
            panel.scrollToPosition(panel.getAdapter().getItemCount() - 1);
            return OrderSteps.showing(page.getWindow().getDecorView(), "分享行程") != null;
        });
        OrderSteps.tap(page, "分享行程");
        waitUntil(() -> sharePanel(page) != null);
        OrderSteps.showing(sharePanel(page), "短信").performClick();

        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("从国贸大厦到中关村，点击查看我的实时行程 https://sharing.example/trip?oid=" + id, sms.getStringExtra("sms_body"));
    }
}

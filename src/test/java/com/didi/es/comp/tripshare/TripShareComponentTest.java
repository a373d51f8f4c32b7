package com.didi.es.comp.tripshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EarlierTaps;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The trip page's 分享行程: the share panel, whose message carries the trip's places and page from the server; its 一键报警 and 没上车. */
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

    @Before
    public void noEarlierTap() throws Exception {
        EarlierTaps.forget();
    }

    /** The ride that tripPage made. */
    private static String ride;

    /** The trip page of the user's ride that the server holds at the status, as the app opens an order under way (UseCarService.openOrder). */
    private static OrderFlowActivity tripPage(String phone, int status) throws Exception {
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        PushConnectionManager.init(); // as the home page does before any order page opens
        // A ride, kept as the app keeps the order it opens.
        ride = AppOrders.make("国贸大厦", 39.909, 116.459, "中关村", 39.984, 116.307, "0");
        AppOrders.serverOrder(ride, status, true);
        AppOrders.keep(ride);
        Bundle args = new Bundle();
        args.putString("oid", ride);
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 1010, args);
        return Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Swipes the page's card panel up until the text shows. */
    private static void swipeTo(OrderFlowActivity page, String text) throws InterruptedException {
        waitUntil(() -> {
            RecyclerView panel = cardPanel(page.getWindow().getDecorView());
            panel.scrollToPosition(panel.getAdapter().getItemCount() - 1);
            return OrderSteps.showing(page.getWindow().getDecorView(), text) != null;
        });
    }

    @Test
    public void shareOfARideUnderWaySendsItsPlaces() throws Exception {
        // A ride with a driver coming; the user swipes the card panel up to the trip's operations, below the driver's card.
        OrderFlowActivity page = tripPage("13300004748", 3);
        swipeTo(page, "分享行程");
        OrderSteps.tap(page, "分享行程");
        waitUntil(() -> sharePanel(page) != null);
        OrderSteps.showing(sharePanel(page), "短信").performClick();

        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("从国贸大厦到中关村，点击查看我的实时行程 https://sharing.example/trip?oid=" + ride, sms.getStringExtra("sms_body"));
    }

    @Test
    public void alarmOfTheShareGuideOpensTheSafetyPageOfTheOrder() throws Exception {
        OrderFlowActivity page = tripPage("13300004749", 5); // in trip
        // The share guide's 一键报警, under the pay card (the operation panel has one of its own).
        waitUntil(() -> {
            RecyclerView panel = cardPanel(page.getWindow().getDecorView());
            panel.scrollToPosition(panel.getAdapter().getItemCount() - 1);
            return page.findViewById(R.id.recyclerViewButtons) != null
                    && OrderSteps.showing(page.findViewById(R.id.recyclerViewButtons), "一键报警") != null;
        });
        View alarm = OrderSteps.showing(page.findViewById(R.id.recyclerViewButtons), "一键报警");
        while (!alarm.isClickable()) {
            alarm = (View) alarm.getParent();
        }
        alarm.performClick();

        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://h5.example/general/pages/safety-care/index.html?oid=" + ride,
                ((EsWebModel) web.getSerializableExtra("data_model")).url);
    }

    @Test
    public void notBoardedDialogsGreyButtonSaysItOnlyCloses() throws Exception {
        // In trip: 没上车 asks to end the trip; its grey button closes the dialog and leaves the order as it was.
        OrderFlowActivity page = tripPage("13300004750", 5);
        swipeTo(page, "没上车");
        OrderSteps.tap(page, "没上车");
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("close_order_dlg")).getView();
        assertTrue(OrderSteps.showing(dialog, "确认结束行程？") != null && OrderSteps.showing(dialog, "联系司机") != null);
        OrderSteps.showing(dialog, "取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, page.getSupportFragmentManager().findFragmentByTag("close_order_dlg"));
        assertEquals(5, AppOrders.serverOrder(ride, -1, true).get("status"));
    }
}

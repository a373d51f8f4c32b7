/*
 * Opens OrderFlowActivity with a page id and an argument Bundle in its intent, and checks what
 * each page does: the home page copies its scene and service type into FormStore, the waiting page
 * consumes the back key, and the trip page of an ended order moves on to the end-service page.
 * Order data and its id are put into OrderStore before a page opens, and push is initialised
 * before each test.
 */
package com.didi.es.orderflow.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;


import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.page.endservice.EndServiceFragment;
import com.didi.es.orderflow.page.home.HomeFragment;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import server.AppServer;

/** The order flow's pages as OrderFlowActivity opens them under the page ids that the app's start registers (ComponentRegistry). */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowPagesTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Before
    public void connectPush() {
        PushConnectionManager.init(); // as the home page does before any order page opens
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * The intent is built by hand with the activity's own extra keys, so the page id and arguments
     * reach it exactly as given.
     */
    private static OrderFlowActivity open(int pageId, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFlowActivity.class);
        intent.putExtra(OrderFlowActivity.EXTRA_PAGE_ID, pageId);
        intent.putExtra(OrderFlowActivity.EXTRA_ARGS, args);
        return Robolectric.buildActivity(OrderFlowActivity.class, intent).setup().get();
    }

    @Test
    public void theHomePageFillsTheFormWithTheSceneItWasOpenedFor() {
        Bundle args = new Bundle();
        // Both values go in as Serializable extras, and FormStore must report the same values once
        // the page has read them.
        args.putSerializable("sceneTypeId", SceneId.TRAVEL);
        args.putSerializable("key_service_type", ServiceType.Booking);

        OrderFlowActivity page = open(1001, args);

        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertEquals(SceneId.TRAVEL, FormStore.getInstance().getSceneId());
        assertEquals(ServiceType.Booking, FormStore.getInstance().getServiceType());
        // A newly opened home page leaves the form with no addresses.
        assertTrue(FormStore.getInstance().getAddressList().isEmpty());
    }

    @Test
    public void theWaitingPageKeepsTheBackKey() {
        // As the app keeps the order it has just sent.
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"1000001\",\"status\":0,\"realtime\":1}}",
                EOrderInfoModel.class));
        OrderStore.getInstance().setOrderId("1000001");
        Bundle args = new Bundle();
        args.putString("oid", "1000001");

        OrderFlowActivity page = open(1005, args);

        // true from onKeyDown means the page consumed the back key, so the activity must stay
        // open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
    }

    @Test
    public void theTripPageOfAnEndedTripOpensTheEndPage() throws Exception {
        // The order carries its addresses, coordinates and a driver alongside its status, for the
        // trip page to read from the store.
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"8806\",\"status\":6,"
                + "\"addrFrom\":\"国贸大厦\",\"latFrom\":39.909,\"lngFrom\":116.459,\"addrTo\":\"中关村\",\"latTo\":39.984,"
                + "\"lngTo\":116.307},\"driverInfo\":{\"driverId\":5506}}", EOrderInfoModel.class));
        OrderStore.getInstance().setOrderId("8806");
        Bundle args = new Bundle();
        args.putString("oid", "8806");

        OrderFlowActivity page = open(1010, args);

        // The trip page's order service (order_service) hands an ended trip on to the end page.
        for (int i = 0; i < 300 && !showsEndPage(page); i++) {
            // Each round runs everything due on the main looper, then sleeps 50 ms of real time;
            // 300 rounds cap the wait at about 15 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The fragment list is the failure message, showing which pages were up if the end page
        // never came.
        assertTrue(page.getSupportFragmentManager().getFragments().toString(), showsEndPage(page));
    }

    private static boolean showsEndPage(OrderFlowActivity page) {
        // Any fragment in the manager counts, so the end page is found whether it replaced the
        // trip page or was added beside it.
        return page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EndServiceFragment);
    }
}

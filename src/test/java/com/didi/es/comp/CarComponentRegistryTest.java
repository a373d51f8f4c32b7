/*
 * Each test puts an order into OrderStore from JSON and starts OrderFlowActivity with a page id
 * and an args bundle carrying the order id as "oid". It then waits for that page's map to show the
 * order's ends. The first test hears the markers through the event publisher's
 * "event_show_map_marker" and reads the route from the map's "GROUP_DEFAULT" elements. The second
 * finds the bubble markers by their BubbleStyle tags. Both waits poll up to 750 rounds of a looper
 * idle and a 20 ms sleep, at least fifteen seconds, and fail by assertion when nothing shows.
 */
package com.didi.es.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapmarker.model.MarkerOptionsModel;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.v6.waitrsp.CarHailingWaitFragment;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.AppServer;

/**
 * The car pages' registry (CarComponentRegistry) that the app's start loads: the waiting page of a
 * sent order (10055) opens under it and its map service (mapservice_v6) marks the order's two ends
 * once the page's map is ready. The car registry loads second, so the map names that both registries
 * register ("mapmark", "mapservice", "maproute") get its classes on every page.
 */
@RunWith(RobolectricTestRunner.class)
public class CarComponentRegistryTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void theWaitingPageMarksTheOrdersEndsOnItsMap() throws Exception {
        // The two ends given here, with their coordinates and the start's name, are what the
        // markers and the route are checked against.
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"7300055\",\"status\":1,\"realtime\":1,"
                + "\"addrFrom\":\"国贸大厦\",\"latFrom\":39.909,\"lngFrom\":116.459,\"addrTo\":\"中关村\",\"latTo\":39.984,\"lngTo\":116.307}}",
                EOrderInfoModel.class));
        OrderStore.getInstance().setOrderId("7300055");
        PushConnectionManager.init(); // as the home page does before an order is sent
        // A copy-on-write list, so adds from whatever thread the publisher delivers on do not
        // clash with the test's reads.
        List<MarkerOptionsModel> marked = new CopyOnWriteArrayList<>();
        // Subscribes before the page is built, so no marker event published during setup is
        // missed.
        BaseEventPublisher.getPublisher().subscribe("event_show_map_marker",
                (BaseEventPublisher.OnEventListener<MarkerOptionsModel>) (category, marker) -> marked.add(marker));

        Bundle args = new Bundle();
        args.putString("oid", "7300055");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFlowActivity.class);
        // Page id 10055 selects the waiting page, checked below as CarHailingWaitFragment.
        intent.putExtra(OrderFlowActivity.EXTRA_PAGE_ID, 10055);
        intent.putExtra(OrderFlowActivity.EXTRA_ARGS, args);
        OrderFlowActivity page = Robolectric.buildActivity(OrderFlowActivity.class, intent).setup().get();
        // Runs the work the page posted to the main looper, so the markers are published before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof CarHailingWaitFragment);
        // At least two markers, and only the first two are checked: the start (position and name),
        // then the end.
        assertTrue(marked.size() >= 2);
        assertEquals(new LatLng(39.909, 116.459), marked.get(0).getPosition());
        assertEquals("国贸大厦", marked.get(0).getName());
        assertEquals(new LatLng(39.984, 116.307), marked.get(1).getPosition());
        // Its route ("maproute", the car registry's RouteComponent) joins the two ends.
        List<LatLng> route = waitForRoute(page);
        // The first and last points of the polyline must be the order's start and end.
        assertEquals(new LatLng(39.909, 116.459), route.get(0));
        assertEquals(new LatLng(39.984, 116.307), route.get(route.size() - 1));
        // Finishes the page so its components stop when the test ends.
        page.finish();
    }

    /**
     * The ended trip's page (1015, as the recovery opens a finished order): "mapmark" and "mapservice",
     * which both registries name and the car registry's classes serve, mark where the trip began and ended.
     */
    @Test
    public void theEndedTripPageMarksWhereTheTripBeganAndEnded() throws Exception {
        // The same ends as the first test, with status 6 and a different order id.
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"7301015\",\"status\":6,\"realtime\":1,"
                + "\"addrFrom\":\"国贸大厦\",\"latFrom\":39.909,\"lngFrom\":116.459,\"addrTo\":\"中关村\",\"latTo\":39.984,\"lngTo\":116.307}}",
                EOrderInfoModel.class));
        OrderStore.getInstance().setOrderId("7301015");
        PushConnectionManager.init();
        Bundle args = new Bundle();
        args.putString("oid", "7301015");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFlowActivity.class);
        // Page id 1015 opens the ended trip's page, as the recovery does for a finished order.
        intent.putExtra(OrderFlowActivity.EXTRA_PAGE_ID, 1015);
        intent.putExtra(OrderFlowActivity.EXTRA_ARGS, args);
        OrderFlowActivity page = Robolectric.buildActivity(OrderFlowActivity.class, intent).setup().get();

        // The start is looked for under the tag of WAIT_RES_ADDR_BUBBLE_VIEW and the end under
        // that of ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW.
        List<MapElement> from = waitForTag(page, BubbleStyle.WAIT_RES_ADDR_BUBBLE_VIEW.getTagStr());
        assertEquals(new LatLng(39.909, 116.459), ((MapMarker) from.get(0)).getPosition());
        List<MapElement> to = waitForTag(page, BubbleStyle.ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW.getTagStr());
        assertEquals(new LatLng(39.984, 116.307), ((MapMarker) to.get(0)).getPosition());
        page.finish();
    }

    /**
     * Returns the map's elements under the tag, polling while the list is null or empty; the final
     * assertion fails the test if none appear.
     */
    private static List<MapElement> waitForTag(OrderFlowActivity page, String tag) throws InterruptedException {
        List<MapElement> elements = page.getMapView().getMap().getElementsByTag(tag);
        for (int i = 0; i < 750 && (elements == null || elements.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            elements = page.getMapView().getMap().getElementsByTag(tag);
        }
        assertTrue(elements != null && !elements.isEmpty());
        return elements;
    }

    /**
     * Returns the points of the first PolylineWrapper among the "GROUP_DEFAULT" elements, treating
     * a null list as empty, and throws AssertionError after 750 rounds without one.
     */
    private static List<LatLng> waitForRoute(OrderFlowActivity page) throws InterruptedException {
        for (int i = 0; i < 750; i++) {
            List<MapElement> elements = page.getMapView().getMap().getElementsByTag("GROUP_DEFAULT");
            for (MapElement element : elements == null ? new ArrayList<MapElement>() : elements) {
                if (element instanceof PolylineWrapper) {
                    return ((PolylineWrapper) element).getPoints();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError("no route on the page's map");
    }
}

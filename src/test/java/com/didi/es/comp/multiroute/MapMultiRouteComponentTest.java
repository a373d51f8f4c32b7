/*
 * Drives the multi-route component the way a page does: it registers the class under
 * "map_multi_route", builds it through ComponentFactory and publishes the estimate-update event.
 * The addresses and the selected route id go into the FormStore and EstimateStore singletons
 * beforehand, and the route list and picked id are read back from EstimateStore afterwards. The
 * routes come from the local AppServer off the main thread, so waitForLines polls the MapView for
 * polylines tagged ROUTE_TAG. Removing the component must take every one of those lines off the
 * map.
 */
package com.didi.es.comp.multiroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.data.FormStore;
import com.didi.es.v6.store.EstimateStore;
import com.didi.map.outer.model.RoutePolyline;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServer;
import server.MapSceneRoutes;

/**
 * The multi-route component ("map_multi_route"), made by its registered name as a page makes it:
 * once the estimate is updated it draws the routes the route service planned for the estimate's
 * route, the recommended one highlighted; a tap on another route makes it the picked route.
 */
@RunWith(RobolectricTestRunner.class)
public class MapMultiRouteComponentTest {
    /**
     * Tag the component gives each route polyline; lines() collects the map's elements under it.
     */
    private static final String ROUTE_TAG = "mapflow_carRoute_route_tag";

    @BeforeClass
    public static void startServer() {
        // Starts the local test server that answers the route requests for the whole class.
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Clears the override property the server relies on, so later test classes do not reach
        // it.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void anEstimateDrawsItsRoutesAndATapPicksOne() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.mapView = mapView;
        FormStore.getInstance().setFromAddress(address(39.90, 116.40));
        FormStore.getInstance().setToAddress(address(39.98, 116.31));
        // The id of the route the test server plans between these two points; selecting it in
        // EstimateStore makes it the estimate's route that the component draws around.
        long routeId = MapSceneRoutes.estimateRoute(39.90, 116.40, 39.98, 116.31);
        EstimateStore.Companion.getInstance().selectRoute(routeId);

        ComponentFactory.getInstance().register("map_multi_route", MapMultiRouteComponent.class);
        BaseComponent component = (BaseComponent) ComponentFactory.getInstance().newComponent("map_multi_route");
        component.init(context, new FrameLayout(activity));
        // The estimate-update event is what starts the component's route fetch; without it no
        // lines appear.
        BaseEventPublisher.getPublisher().publish("event_on_estimate_price_update", Boolean.TRUE);

        List<PolylineWrapper> lines = waitForLines(mapView, 2);
        assertEquals(2, lines.size());
        // The route list holds the selected id first and then the alternative, whose id is routeId
        // * 10 + 2; for a routeId of 5 that is 52.
        assertEquals(Arrays.asList(routeId, routeId * 10 + 2), EstimateStore.Companion.getInstance().getRouteList());
        // the recommended (straight, highlighted) route is drawn last, above the other
        assertEquals(11, lines.get(1).getPoints().size());
        assertFalse(mapView.getMap().getElementsByTag("mapflow_carRoute_route_label_marker_tag").isEmpty());

        // The detour is found as the line with more than 11 points; if several qualify, the loop
        // keeps the last one, and if none does, detour stays null and the click below throws.
        PolylineWrapper detour = null;
        for (PolylineWrapper line : lines) {
            if (line.getPoints().size() > 11) {
                detour = line;
            }
        }
        ((RoutePolyline) detour.getDelegate()).performClick(null);
        // The click on the detour's underlying RoutePolyline must make its id the store's picked
        // route.
        assertEquals(routeId * 10 + 2, EstimateStore.Companion.getInstance().getRouteId());

        // After remove, lines() must find nothing under ROUTE_TAG.
        component.remove();
        assertTrue(lines(mapView).isEmpty());
    }

    /**
     * Sets a city id of "1" along with the coordinates.
     */
    private static Address address(double lat, double lng) {
        Address address = new Address();
        address.setLat(lat);
        address.setLng(lng);
        address.setCityId("1");
        return address;
    }

    /**
     * Polls at most 100 times, sleeping 50 ms and idling the main looper each round (about 5 s in
     * all), and stops early once count lines exist. It returns whatever lines are on the map at
     * that point, even if there are fewer than count, so the caller's assertion reports the
     * shortfall.
     */
    private static List<PolylineWrapper> waitForLines(MapView mapView, int count) throws InterruptedException {
        for (int i = 0; i < 100 && lines(mapView).size() < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return lines(mapView);
    }

    private static List<PolylineWrapper> lines(MapView mapView) {
        List<PolylineWrapper> lines = new ArrayList<>();
        List<MapElement> elements = mapView.getMap().getElementsByTag(ROUTE_TAG);
        // A null from getElementsByTag is taken as no lines.
        if (elements != null) {
            for (MapElement element : elements) {
                // Every element under the tag is cast, so an element of another type would throw
                // ClassCastException.
                lines.add((PolylineWrapper) element);
            }
        }
        return lines;
    }
}

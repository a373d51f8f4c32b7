/*
 * Drives the order confirm route component against the test server's route service and checks what
 * it draws and reports through a fake route callback. attach gives the component the user info and
 * callback, and onRouteIdChanged with an estimate's route id starts loading. waitForLines then
 * idles the main looper until the polylines under the route tag appear. The instance fields
 * collect the callback's reports, and JUnit makes a new instance for each test, so they start
 * empty every time. Each test ends with onDestroy and clearRouteCache so that the static cache
 * does not carry routes into the next one.
 */
package com.didi.map.flow.component.carroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.map.flow.scene.order.confirm.OrderConfirmRouteData;
import com.didi.map.flow.scene.user.SceneUserInfo;
import com.didi.map.outer.model.RoutePolyline;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.AppServer;
import server.MapSceneRoutes;

/**
 * The order confirm map's car routes: told the estimate's route id, the component draws the routes
 * that the route service planned (the recommended one selected, on top), tells the page, and a tap
 * on another selectable route selects it.
 */
@RunWith(RobolectricTestRunner.class)
public class CarRouteBubbleManagerTest {
    private static final String ROUTE_TAG = "mapflow_carRoute_route_tag";

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private final List<CarRouteData> loaded = new ArrayList<>();
    /**
     * Stays -1 until onRouteSelected reports an id.
     */
    private final long[] selected = {-1};
    private final List<String> destTexts = new ArrayList<>();

    @Test
    public void anEstimateDrawsItsRoutesAndATapSelectsAnother() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        // The returned id is what the component is then told through onRouteIdChanged.
        long routeId = MapSceneRoutes.estimateRoute(39.90, 116.40, 39.98, 116.31);
        OrderConfirmRouteData data = routeData();
        CarRouteBubbleManager routes = new CarRouteBubbleManager(mapView, "ORDER_CONFIRM_SCENE");
        routes.attach(data);

        routes.onRouteIdChanged(data.userInfo, null, null, routeId);
        List<PolylineWrapper> lines = waitForLines(mapView, 2);
        assertEquals(2, lines.size());
        assertEquals(2, loaded.size());
        assertEquals(routeId, loaded.get(0).getRouteId());
        assertTrue(loaded.get(0).isSelected());
        // the selected (recommended, straight) route is drawn last, above the other
        assertEquals(11, lines.get(1).getPoints().size());
        assertFalse(mapView.getMap().getElementsByTag("mapflow_carRoute_route_label_marker_tag").isEmpty());

        PolylineWrapper detour = lines.get(0);
        ((RoutePolyline) detour.getDelegate()).performClick(null);
        // The detour's id is derived from the estimate's id: with route id 5 it would be 52.
        assertEquals(routeId * 10 + 2, selected[0]);
        assertTrue(loaded.get(1).isSelected());
        assertFalse(loaded.get(0).isSelected());

        routes.onDestroy();
        CarRouteBubbleManager.clearRouteCache();
        assertTrue(lines(mapView).isEmpty());
    }

    @Test
    public void aDestTextSetBeforeTheRoutesLoadReachesThePageWithThem() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        OrderConfirmRouteData data = routeData();
        CarRouteBubbleManager routes = new CarRouteBubbleManager(mapView, "ORDER_CONFIRM_SCENE");
        routes.attach(data);

        // The text is set before onRouteIdChanged, so the component has to keep it until the
        // routes load and then pass it on exactly once.
        routes.setDestText("约25分钟");
        routes.onRouteIdChanged(data.userInfo, null, null, MapSceneRoutes.estimateRoute(39.90, 116.40, 39.98, 116.31));
        waitForLines(mapView, 2);
        assertEquals(2, loaded.size());
        assertEquals(Collections.singletonList("约25分钟"), destTexts);

        routes.onDestroy();
        CarRouteBubbleManager.clearRouteCache();
    }

    /**
     * Builds route data with fixed user details and a callback that records the loaded routes, the
     * selected id and the destination texts into this instance's fields.
     */
    private OrderConfirmRouteData routeData() {
        OrderConfirmRouteData data = new OrderConfirmRouteData();
        data.userInfo = new SceneUserInfo() {
            public String getToken() {
                return "token";
            }

            public String getPassengerId() {
                return "42";
            }

            public String getPhone() {
                return "13800000000";
            }
        };
        data.routeCallback = new OrderConfirmRouteData.RouteCallback() {
            public int getRouteMode() {
                return 2;
            }

            public void onDestBubbleText(String text) {
                destTexts.add(text);
            }

            public void onRouteSelected(long id) {
                selected[0] = id;
            }

            public void onRoutesLoaded(List<CarRouteData> routes) {
                loaded.addAll(routes);
            }
        };
        return data;
    }

    private static List<PolylineWrapper> waitForLines(MapView mapView, int count) throws InterruptedException {
        // Runs up to 100 rounds of a 50 ms sleep plus a main-looper idle. It returns whatever
        // lines are drawn by then, so callers must assert the count themselves.
        for (int i = 0; i < 100 && lines(mapView).size() < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return lines(mapView);
    }

    /**
     * Every element under the route tag is cast to PolylineWrapper, and a null element list gives
     * an empty result.
     */
    private static List<PolylineWrapper> lines(MapView mapView) {
        List<PolylineWrapper> lines = new ArrayList<>();
        List<MapElement> elements = mapView.getMap().getElementsByTag(ROUTE_TAG);
        if (elements != null) {
            for (MapElement element : elements) {
                lines.add((PolylineWrapper) element);
            }
        }
        return lines;
    }
}

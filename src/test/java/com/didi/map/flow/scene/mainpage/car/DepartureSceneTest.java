/*
 * Checks that an entered departure scene registers a DeparturePin under DEPARTURE_ID in its
 * component factory. It also checks that one three-point fence is drawn as one polygon tagged
 * businessFencePolygon, and that leave removes those polygons. The param carries the context, the
 * map, product info and a passenger provider. The same factory instance is passed to the scene and
 * then queried, which is how the test sees the component the scene made.
 */
package com.didi.map.flow.scene.mainpage.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonProxy;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.component.departure.DeparturePin;
import com.didi.map.flow.component.departure.DepartureParamProvider;
import com.didi.map.flow.scene.common.SceneProductInfo;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The home page's departure scene puts its pin on the map and draws the business fences it is given until it leaves. */
@RunWith(RobolectricTestRunner.class)
public class DepartureSceneTest {

    @Test
    public void enteredSceneHasItsPinAndDrawsFencesUntilItLeaves() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        ShadowLooper.idleMainLooper();
        MainPageSceneParam param = new MainPageSceneParam();
        param.context = activity;
        // The param takes its map from the view, so the scene and the assertions work on the same
        // map object.
        param.map = mapView.getMap();
        // This matches the product id that bizInfo returns below.
        param.businessId = 260;
        param.bizInfo = new SceneProductInfo() {
            @Override
            public int getProductId() {
                return 260;
            }

            @Override
            public String getAccKey() {
                return "car";
            }
        };
        // Passenger details with departure turned on and recommendation turned off.
        param.departureParamProvider = new DepartureParamProvider() {
            @Override
            public String getToken() {
                return "token";
            }

            @Override
            public String getUid() {
                return "1";
            }

            @Override
            public String getPhone() {
                return "13800000000";
            }

            @Override
            public long getDepartureTime() {
                return 0;
            }

            @Override
            public boolean isDepartureEnabled() {
                return true;
            }

            @Override
            public boolean isRecommendEnabled() {
                return false;
            }
        };
        // Kept in a local variable so the test can later ask this same factory which component the
        // scene registered.
        ComponentFactory2 factory = new ComponentFactory2();
        DepartureScene scene = new DepartureScene(param, mapView, factory);

        scene.enter();
        ShadowLooper.idleMainLooper();
        // The pin is looked up by its id in the factory, not on the map, so this checks
        // registration rather than drawing.
        assertTrue(factory.getComponent("DEPARTURE_ID") instanceof DeparturePin);

        FenceInfo fence = new FenceInfo();
        fence.polygon = new ArrayList<>();
        // Three corners, each a latitude then a longitude, copied into FenceLatLng fields in that
        // order.
        for (double[] p : new double[][]{{39.90, 116.40}, {39.90, 116.41}, {39.91, 116.41}}) {
            FenceLatLng point = new FenceLatLng();
            point.lat = p[0];
            point.lng = p[1];
            fence.polygon.add(point);
        }
        // No looper idle follows, so the polygon must already be on the map when drawFences
        // returns.
        scene.drawFences(Collections.singletonList(fence));
        List<MapElement> drawn = mapView.getMap().getElementsByTag("businessFencePolygon");
        assertEquals(1, drawn.size());
        // The third bound point must be the third corner, (39.91, 116.41); this shows the polygon
        // keeps both the fence's point order and its lat/lng pairing.
        assertEquals(new LatLng(39.91, 116.41), ((PolygonProxy) drawn.get(0)).getBoundPoints().get(2));

        scene.leave();
        List<MapElement> left = mapView.getMap().getElementsByTag("businessFencePolygon");
        // This is read straight after leave without idling, so the fence polygons must be gone
        // synchronously.
        assertTrue(left == null || left.isEmpty());
    }
}

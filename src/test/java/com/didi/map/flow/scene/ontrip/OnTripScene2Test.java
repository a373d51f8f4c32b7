/*
 * Checks an on-trip scene set to pin-style car sliding, with both a start and an end POI given. It
 * must show one sliding car marker at the driver position, and among the markers tagged
 * GROUP_DEFAULT it must show the start point but not the end. After the scene leaves, the car
 * marker must be gone. Positions are compared with LatLng equality, so every check is on exact
 * coordinates.
 */
package com.didi.map.flow.scene.ontrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.ontrip.param.CarSlidingParam;
import com.didi.map.flow.scene.ontrip.param.CarSlidingType;
import com.didi.map.flow.scene.ontrip.param.OnTripSceneParam;
import com.didi.map.flow.scene.ontrip.param.StartOnTripType;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The on-trip map scene, sliding the car to a pick-up pin, shows the car and the pick-up point only. */
@RunWith(RobolectricTestRunner.class)
public class OnTripScene2Test {

    @Test
    public void pinCarSlidingShowsTheCarAndTheStartOnly() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        ShadowLooper.idleMainLooper();
        LatLng driver = new LatLng(39.909, 116.459);
        StartEndMarkerModel points = new StartEndMarkerModel();
        points.startPoi = poi(39.915, 116.404, "国贸");
        points.endPoi = poi(39.990, 116.310, "中关村");
        CarSlidingParam sliding = new CarSlidingParam();
        sliding.setLatLng(driver);
        // This is the sliding type under test; the start-only check below holds for this type.
        sliding.setCarSlidingType(CarSlidingType.PIN_CAR_SLIDING);
        OnTripSceneParam param = new OnTripSceneParam();
        param.setStartOnTripType(StartOnTripType.CAR_SLIDING);
        param.setCarSlidingParam(sliding);
        param.setStartEndMarkerModel(points);
        OnTripScene2 scene = new OnTripScene2(param, mapView, new ComponentFactory2());

        scene.enter();
        ShadowLooper.idleMainLooper();
        List<MapElement> cars = mapView.getMap().getElementsByTag("CAR_SLIDING_MARKER_TAG");
        assertEquals(1, cars.size());
        assertEquals(driver, ((MapMarker) cars.get(0)).getPosition());
        // Collects the positions of the MapMarker elements in GROUP_DEFAULT; other element kinds
        // in that group are skipped, since only a marker's position is read.
        List<LatLng> drawn = new ArrayList<>();
        for (MapElement e : mapView.getMap().getElementsByTag("GROUP_DEFAULT")) {
            if (e instanceof MapMarker) {
                drawn.add(((MapMarker) e).getPosition());
            }
        }
        assertTrue(drawn.contains(new LatLng(39.915, 116.404)));
        // The end POI at (39.990, 116.310) was set on the model but must not appear as a marker in
        // this mode.
        assertTrue(!drawn.contains(new LatLng(39.990, 116.310)));

        scene.leave();
        ShadowLooper.idleMainLooper();
        List<MapElement> left = mapView.getMap().getElementsByTag("CAR_SLIDING_MARKER_TAG");
        assertTrue(left == null || left.isEmpty());
    }

    /**
     * Builds a base info with only latitude, longitude and display name set; the coordinate type
     * is left unset.
     */
    private static RpcPoiBaseInfo poi(double lat, double lng, String name) {
        RpcPoiBaseInfo poi = new RpcPoiBaseInfo();
        poi.lat = lat;
        poi.lng = lng;
        poi.displayname = name;
        return poi;
    }
}

/*
 * Drives a whole MapFlowView inside a Robolectric activity. The shared helper sets up the map, has
 * the presenter create the main page overlay and fires a departure change. It then checks that the
 * capacity requester was asked once and that its answer became one sliding car marker. One test
 * resets the scene through the presenter and expects the marker gone. The other takes the view
 * through pause, stop, start and resume and expects the map still ready with the marker kept. Each
 * step that posts work is followed by idling the main looper, because the checks read state that
 * posted tasks produce.
 */
package com.didi.map.flow.scene.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.Padding2;
import com.didi.map.flow.component.departure.DepartureParamProvider;
import com.didi.map.flow.scene.common.SceneProductInfo;
import com.didi.map.flow.MapFlowView;
import com.didi.map.flow.scene.mainpage.car.AnyCarMainPageScene;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A page's map flow builds the main page scene through its presenter; the scene's cars leave with the scene, and stay while the page is in the background. */
@RunWith(RobolectricTestRunner.class)
public class MapFlowViewMainPageTest {

    @Test
    public void mainPageSceneFromThePresenterSlidesCarsUntilTheSceneIsReset() {
        MapFlowView mapFlowView = mapWithASlidingCar();

        // The reset goes through the presenter, so this tests the presenter's own scene teardown
        // rather than a direct leave on the scene.
        mapFlowView.getPresenter().resetScene();
        ShadowLooper.idleMainLooper();
        List<MapElement> left = mapFlowView.getMapView().getMap().getElementsByTag("CAR_SLIDING_MARKER_TAG");
        assertTrue(left == null || left.isEmpty());
    }

    @Test
    public void aPageThatGoesToTheBackgroundAndBackKeepsItsMapAndScene() {
        MapFlowView mapFlowView = mapWithASlidingCar();

        // The lifecycle calls come in the order Android gives them when a page goes to the
        // background and comes back.
        mapFlowView.onPause();
        mapFlowView.onStop();
        mapFlowView.onStart();
        mapFlowView.onResume2();
        ShadowLooper.idleMainLooper();
        assertTrue(mapFlowView.isMapReady());
        assertEquals(1, mapFlowView.getMapView().getMap().getElementsByTag("CAR_SLIDING_MARKER_TAG").size());
    }

    /**
     * Asserts as it builds, so a broken setup step fails the calling test at its cause rather than
     * at a later check.
     */
    private static MapFlowView mapWithASlidingCar() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFlowView mapFlowView = new MapFlowView(activity);
        // The view is set as the content view before initMap, so it is already in the activity's
        // window when the map starts.
        activity.setContentView(mapFlowView);
        List<Boolean> ready = new ArrayList<>();
        mapFlowView.initMap(MapVendor.DIDI, map -> ready.add(true));
        ShadowLooper.idleMainLooper();
        // After idling, the ready callback must have fired exactly once; an empty list means the
        // map never reported ready.
        assertEquals(1, ready.size());

        LatLng car = new LatLng(39.910, 116.460);
        List<LatLng> asked = new ArrayList<>();
        MainPageSceneParam param = new MainPageSceneParam();
        param.context = activity;
        param.paddingGetter = () -> new Padding2(0, 0, 0, 0);
        param.departureParamProvider = new Passenger();
        param.bizInfo = new SceneProductInfo() {
            public int getProductId() { return 260; }
            public String getAccKey() { return "key"; }
        };
        // Records every position it is asked about and answers at once with one car at a fixed
        // spot, so the later checks can count the asks and match the marker to the answer.
        param.capacityRequester = (position, callback) -> {
            asked.add(position);
            callback.animate(1, car, null);
        };
        // The cast is needed to reach the departure listener, and it throws if the presenter
        // builds some other scene type for this param.
        AnyCarMainPageScene scene = (AnyCarMainPageScene) mapFlowView.getPresenter().createMainPageOverlay(param);
        ShadowLooper.idleMainLooper();

        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.lat = 39.909;
        poi.base_info.lng = 116.459;
        poi.base_info.displayname = "国贸";
        poi.base_info.coordinate_type = "gcj02";
        // Feeds the listener a departure at the POI built above, as if the pin had settled there;
        // after this the requester must have been asked exactly once in total.
        scene.sceneDepartureListener.onDepartureAddressChanged(new DepartureAddress(poi, false, "国贸"));
        ShadowLooper.idleMainLooper();

        assertEquals(1, asked.size());
        List<MapElement> cars = mapFlowView.getMapView().getMap().getElementsByTag("CAR_SLIDING_MARKER_TAG");
        // One tagged marker at the answered position ties the requester's reply to what the map
        // shows.
        assertEquals(1, cars.size());
        assertEquals(car, ((MapMarker) cars.get(0)).getPosition());
        return mapFlowView;
    }

    /**
     * Fixed passenger details for the departure component, with departure turned on and
     * recommendation turned off.
     */
    private static class Passenger implements DepartureParamProvider {
        public String getToken() { return "token"; }
        public String getUid() { return "1"; }
        public String getPhone() { return "13800000000"; }
        public long getDepartureTime() { return 0; }
        public boolean isDepartureEnabled() { return true; }
        public boolean isRecommendEnabled() { return false; }
    }
}

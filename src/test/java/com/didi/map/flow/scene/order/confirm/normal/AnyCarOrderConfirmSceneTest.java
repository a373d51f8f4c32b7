/*
 * Checks the any-car order confirm scene, started through SceneRecord.switchScene. The requester
 * is asked about the start and its answer becomes one sliding car. A departure-selected broadcast
 * moves the departure pin and rewrites the param's start POI, and leave removes the car. A second
 * test enters, leaves and enters the same scene again, and expects the broadcast to still update
 * the start. Broadcasts are sent with sendBroadcastSync, which delivers to registered local
 * receivers before it returns, so the checks can follow at once.
 */
package com.didi.map.flow.scene.order.confirm.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.map.flow.R;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.component.departure.DepartureManager;
import com.didi.map.flow.scene.SceneRecord;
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

/** The order confirm scene slides the nearby cars around the order's start and takes a departure picked in the picker as the new start. */
@RunWith(RobolectricTestRunner.class)
public class AnyCarOrderConfirmSceneTest {

    @Test
    public void entersWithCarsAroundTheStartAndTakesThePickedDeparture() {
        MapView mapView = mapView();
        LatLng car = new LatLng(39.9101, 116.4601);
        List<LatLng> asked = new ArrayList<>();
        OrderConfirmSceneParam param = new OrderConfirmSceneParam(poi("国贸", 39.909, 116.459), R.drawable.map_icon_start_pin,
                poi("首都机场", 40.08, 116.59), R.drawable.map_icon_end_pin, null, null,
                (latLng, callback) -> {
                    asked.add(latLng);
                    callback.animate(0, car, null);
                }, null, null, null, 1500, false, null);
        AnyCarOrderConfirmScene scene = new AnyCarOrderConfirmScene(param, mapView, new ComponentFactory2());

        // Enters the scene through SceneRecord rather than by calling enter directly, with null as
        // the first argument.
        SceneRecord.switchScene(null, scene);
        ShadowLooper.idleMainLooper();
        assertEquals(new LatLng(39.909, 116.459), asked.get(0));
        List<MapElement> cars = mapView.getMap().getElementsByTag("CAR_SLIDING_MARKER_TAG");
        assertEquals(1, cars.size());
        assertEquals(car, ((MapMarker) cars.get(0)).getPosition());

        RpcPoi departure = poi("建外SOHO", 39.905, 116.458);
        // The action string, a code of -1 and a DepartureAddress under addr make up the broadcast.
        // The POI differs from the start, so the change can be seen.
        Intent picked = new Intent("sdk_address_departure_selected_action")
                .putExtra("code", -1).putExtra("addr", new DepartureAddress(departure, false, "建外SOHO"));
        LocalBroadcastManager.getInstance(mapView.getContext()).sendBroadcastSync(picked);
        // The pin position is read from the DepartureManager singleton, so this state is shared by
        // every test in the same process.
        assertEquals(new LatLng(39.905, 116.458), DepartureManager.getInstance().getPinLatLng());
        // The broadcast changes the start POI held in the param, so the result is read from the
        // very param the test passed in.
        assertEquals("建外SOHO", param.startEndModel.startPoi.displayname);

        scene.leave();
        ShadowLooper.idleMainLooper();
        List<MapElement> left = mapView.getMap().getElementsByTag("CAR_SLIDING_MARKER_TAG");
        assertTrue(left == null || left.isEmpty());
    }

    @Test
    public void aSceneEnteredAgainStillTakesThePickedDeparture() {
        MapView mapView = mapView();
        // This requester never answers, because this test is only about the broadcast.
        OrderConfirmSceneParam param = new OrderConfirmSceneParam(poi("国贸", 39.909, 116.459), R.drawable.map_icon_start_pin,
                poi("首都机场", 40.08, 116.59), R.drawable.map_icon_end_pin, null, null,
                (latLng, callback) -> { }, null, null, null, 1500, false, null);
        AnyCarOrderConfirmScene scene = new AnyCarOrderConfirmScene(param, mapView, new ComponentFactory2());
        SceneRecord.switchScene(null, scene);
        // Leaves and then switches in again; the broadcast below only has an effect if a receiver
        // is registered after re-entry.
        scene.leave();
        SceneRecord.switchScene(null, scene);

        Intent picked = new Intent("sdk_address_departure_selected_action")
                .putExtra("code", -1).putExtra("addr", new DepartureAddress(poi("建外SOHO", 39.905, 116.458), false, "建外SOHO"));
        LocalBroadcastManager.getInstance(mapView.getContext()).sendBroadcastSync(picked);
        assertEquals("建外SOHO", param.startEndModel.startPoi.displayname);
        scene.leave();
    }

    /**
     * Shared setup: a map view on a new activity, with the vendor set and the queued main-thread
     * work run.
     */
    private static MapView mapView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        ShadowLooper.idleMainLooper();
        return mapView;
    }

    private static RpcPoi poi(String name, double lat, double lng) {
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.displayname = name;
        info.lat = lat;
        info.lng = lng;
        RpcPoi poi = new RpcPoi();
        poi.base_info = info;
        return poi;
    }
}

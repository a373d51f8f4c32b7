/*
 * Checks the carpool start point scene. Attaching it with a fresh factory must fire the params'
 * callback and create two route markers and two station markers. Tapping the second station's dot
 * must report the first station to the station listener, move the first route marker to that
 * station and show two bubbles. Release must then clear the markers and the bubbles. Results come
 * back through single-slot arrays that the lambdas write, because a lambda can only capture
 * effectively final locals.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.travel.psnger.model.response.FlierPoolStationModel;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * Picking a carpool start point: the scene draws the route's start, end and station dots; a tap
 * picks a station (the first when none stands at the start), moves the start there, shows the
 * stations' bubbles and tells the page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPointSelectSceneTest {

    @Test
    public void aTapPicksAStationAndMovesTheStartThere() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        ShadowLooper.idleMainLooper();
        ConfirmParams params = new ConfirmParams();
        params.routeInfo = new ConfirmParams.RouteInfo();
        params.routeInfo.startPoi = poi(39.900, 116.400);
        params.routeInfo.endPoi = poi(39.980, 116.310);
        FlierPoolStationModel east = station("东门", 39.901, 116.401);
        FlierPoolStationModel north = station("北门", 39.902, 116.399);
        params.stations = Arrays.asList(east, north);
        // The route info and the params share one list object for the stations.
        params.routeInfo.stations = params.stations;
        FlierPoolStationModel[] picked = {null};
        params.stationListener = (bubble, station) -> picked[0] = station;
        boolean[] ready = {false};
        params.callback = () -> ready[0] = true;
        StartPointSelectScene scene = new StartPointSelectScene(mapView, params);

        // Checked right after attach without idling, so the callback must fire during attach
        // itself.
        scene.attach(new ComponentFactory2());
        assertTrue(ready[0]);
        // Two route markers, matching the start and end given, and two station dots, one for each
        // station.
        assertEquals(2, scene.component.getMarkers().size());
        assertEquals(2, scene.component.getStationMarkers().size());

        // Taps the dot at index 1 through its own click listener. Neither station sits exactly at
        // the start (39.900, 116.400), so the pick is east, the first in the list, even though the
        // second dot was tapped.
        MapMarker dot = (MapMarker) scene.component.getStationMarkers().get(1);
        dot.getMarkerClickListener().onMarkerClick(dot);
        ShadowLooper.idleMainLooper();
        assertSame(east, picked[0]);
        // Route marker 0 now sits at east's coordinates, (39.901, 116.401).
        assertEquals(new LatLng(39.901, 116.401), ((MapMarker) scene.component.getMarkers().get(0)).getPosition());
        // One bubble for each of the two stations.
        assertEquals(2, scene.bubbleWidget.getBubbles().size());

        scene.release();
        assertTrue(scene.component.getMarkers().isEmpty());
        assertTrue(scene.bubbleWidget.getBubbles().isEmpty());
    }

    private static RpcPoiBaseInfo poi(double lat, double lng) {
        RpcPoiBaseInfo poi = new RpcPoiBaseInfo();
        poi.lat = lat;
        poi.lng = lng;
        return poi;
    }

    private static FlierPoolStationModel station(String name, double lat, double lng) {
        FlierPoolStationModel station = new FlierPoolStationModel();
        station.name = name;
        station.lat = lat;
        station.lng = lng;
        return station;
    }
}

/*
 * Sets up MapMarkComponent over a DIDI MapView for form page 1001 and feeds it MarkerOptionsModel
 * events on "event_show_map_marker". One test checks that a named pick-up gives the component's
 * from marker and one label marker at the same place. The other stores a carpool estimate with one
 * unselected station and checks that the station gets marker options while no station is chosen.
 * That test saves the FormStore values and a static field it touches and restores them in a
 * finally block.
 */
package com.didi.es.comp.mapmarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.MapMarker;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.mapmarker.model.MarkerOptionsModel;
import com.didi.es.comp.mapmarker.view.MapMarkerView2;
import com.didi.es.data.FormStore;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The map marker component ("mapmark") puts the form's pick-up pin and its name label on the map. */
@RunWith(RobolectricTestRunner.class)
public class MapMarkComponentTest {

    @Test
    public void aPickUpWithItsNameShowsThePinAndTheLabelThere() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        MapMarkComponent component = markersOn(activity, mapView);

        MarkerOptionsModel pickUp = new MarkerOptionsModel();
        pickUp.setMarkerType(MarkerOptionsModel.MarkerType.FROM_ADDR_NAME);
        pickUp.setTitle("from");
        pickUp.setName("国贸大厦");
        pickUp.setPosition(new LatLng(39.909, 116.459));
        BaseEventPublisher.getPublisher().publish("event_show_map_marker", pickUp);
        ShadowLooper.idleMainLooper();

        // The component's view is a MapMarkerView2, which holds the pick-up pin it placed.
        MapMarker pin = ((MapMarkerView2) component.getView()).getFromMarker();
        assertNotNull(pin);
        assertEquals(pickUp.getPosition(), pin.getPosition());
        // Only one element is tagged "GROUP_DEFAULT", and it sits at the pick-up, so the name
        // label is a separate marker at that point.
        List<MapElement> labels = mapView.getMap().getElementsByTag("GROUP_DEFAULT");
        assertEquals(1, labels.size());
        assertTrue(labels.get(0) instanceof MapMarker);
        assertEquals(pickUp.getPosition(), ((MapMarker) labels.get(0)).getPosition());
    }

    @Test
    public void carpoolStationsWithNoneSelectedAreShownWithoutARoute() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapMarkComponent component = markersOn(activity, new MapView(activity));

        // No station is stored and none in the list is flagged selected.
        ECarpoolStationInfo station = new ECarpoolStationInfo();
        station.setPoiId("s1");
        station.setLat(39.909);
        station.setLng(116.459);
        ArrayList<ECarpoolStationInfo> stations = new ArrayList<>();
        stations.add(station);
        ECarpoolInfo carpool = new ECarpoolInfo();
        carpool.setCarpoolStationList(stations);
        EstimatePrice price = new EstimatePrice();
        // comboType 4 goes with the station list on the stored estimate.
        price.comboType = 4;
        price.carpoolInfo = carpool;
        // The static selectMode field is read by reflection so the finally block can put back its
        // value from before this test.
        Field mode = Class.forName("com.didi.es.biz.ordercreator.cartype2.CarTypesListManager")
                .getDeclaredField("selectMode");
        mode.setAccessible(true);
        int oldMode = mode.getInt(null);
        // FormStore is shared, so the station and estimate are saved before being replaced.
        ECarpoolStationInfo oldStation = FormStore.getInstance().getCarpoolStationInfo();
        EstimatePrice oldPrice = FormStore.getInstance().getEstimatePrice();
        FormStore.getInstance().setCarpoolStationInfo(null);
        FormStore.getInstance().setEstimatePrice(price);
        try {
            MarkerOptionsModel stationsEvent = new MarkerOptionsModel();
            stationsEvent.setMarkerType(MarkerOptionsModel.MarkerType.CARPOOL_STATION);
            BaseEventPublisher.getPublisher().publish("event_show_map_marker", stationsEvent);
            ShadowLooper.idleMainLooper();

            // No station was selected, so none may be stored for the order.
            assertNull(FormStore.getInstance().getCarpoolStationInfo());
            // The station object itself (matched by identity) must appear in the marker options
            // map, meaning it was given a marker.
            assertTrue(FormStore.getInstance().getMarkerOptionsMap().values().stream()
                    .anyMatch(m -> m.getStationInfo() == station));
        } finally {
            FormStore.getInstance().setEstimatePrice(oldPrice);
            FormStore.getInstance().setCarpoolStationInfo(oldStation);
            // Removing through values() drops the matching entries from the backing map.
            FormStore.getInstance().getMarkerOptionsMap().values().removeIf(m -> m.getStationInfo() == station);
            mode.setInt(null, oldMode);
            component.remove();
        }
    }

    /** The component on the form page (1001) of the activity, over the given map. */
    private static MapMarkComponent markersOn(FragmentActivity activity, MapView mapView) {
        mapView.setMapVendor(MapVendor.DIDI);
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.mapView = mapView;
        // Page 1001 is the form page the component is meant to run on.
        context.pageId = 1001;
        MapMarkComponent component = new MapMarkComponent();
        component.init(context, new FrameLayout(activity));
        // Runs the main looper so work posted during init finishes before any event is published.
        ShadowLooper.idleMainLooper();
        return component;
    }
}

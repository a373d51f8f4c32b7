package com.didi.common.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didi.common.map.adapter.didiadapter.DidiMapProvider;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The map SDK's MapProvider SPI: a map page's MapView set to the DiDi vendor (as the hotel location page does)
 * gets its map from the provider that the service loader finds by its @ServiceProvider annotation.
 */
@RunWith(RobolectricTestRunner.class)
public class MapProviderTest {

    @Test
    public void theDidiVendorsMapComesFromDidiMapProvider() {
        assertTrue(ProviderLoader.getInstance().findProvider(MapVendor.DIDI) instanceof DidiMapProvider);
        assertNull(ProviderLoader.getInstance().findProvider(MapVendor.GOOGLE));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        activity.setContentView(mapView);

        Map map = mapView.getMap();
        assertEquals(MapVendor.DIDI, map.getMapVendor());
        map.moveCamera(CameraUpdateFactory.newCenterZoom(new LatLng(39.9087, 116.3975), 15f));
        assertEquals(39.9087, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(116.3975, map.getCameraPosition().target.longitude, 1e-6);
    }
}

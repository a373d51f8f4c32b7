package com.didi.es.comp.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.internal.MapElement;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The radar a waiting page draws on its map while a car is sought. */
@RunWith(RobolectricTestRunner.class)
public class RadarComponentTest {

    @Test
    public void theRadarGrowsAtThePublishedPositionUntilTheComponentGoes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.mapView = mapView;
        RadarComponent component = new RadarComponent();
        component.init(context, new FrameLayout(activity));

        BaseEventPublisher.getPublisher().publish("event_show_map_radar_anima", new LatLng(39.9042, 116.4074));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        List<MapElement> elements = mapView.getMap().getElementsByTag("GROUP_DEFAULT");
        assertEquals(1, elements.size());
        CircleWrapper radar = (CircleWrapper) elements.get(0);
        assertEquals(39.9042, radar.getCenter().latitude, 1e-6);
        assertTrue(radar.getRadius() > 0);

        component.remove();
        List<MapElement> left = mapView.getMap().getElementsByTag("GROUP_DEFAULT");
        assertTrue(left == null || left.isEmpty());
    }
}

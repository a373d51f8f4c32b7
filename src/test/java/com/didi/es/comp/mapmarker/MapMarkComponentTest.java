package com.didi.es.comp.mapmarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The map marker component ("mapmark") puts the form's pick-up pin and its name label on the map. */
@RunWith(RobolectricTestRunner.class)
public class MapMarkComponentTest {

    @Test
    public void aPickUpWithItsNameShowsThePinAndTheLabelThere() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.mapView = mapView;
        context.pageId = 1001;
        MapMarkComponent component = new MapMarkComponent();
        component.init(context, new FrameLayout(activity));
        ShadowLooper.idleMainLooper();

        MarkerOptionsModel pickUp = new MarkerOptionsModel();
        pickUp.setMarkerType(MarkerOptionsModel.MarkerType.FROM_ADDR_NAME);
        pickUp.setTitle("from");
        pickUp.setName("国贸大厦");
        pickUp.setPosition(new LatLng(39.909, 116.459));
        BaseEventPublisher.getPublisher().publish("event_show_map_marker", pickUp);
        ShadowLooper.idleMainLooper();

        MapMarker pin = ((MapMarkerView2) component.getView()).getFromMarker();
        assertNotNull(pin);
        assertEquals(pickUp.getPosition(), pin.getPosition());
        List<MapElement> labels = mapView.getMap().getElementsByTag("GROUP_DEFAULT");
        assertEquals(1, labels.size());
        assertTrue(labels.get(0) instanceof MapMarker);
        assertEquals(pickUp.getPosition(), ((MapMarker) labels.get(0)).getPosition());
    }
}

/*
 * Checks, under Robolectric, that the map service component marks the form's pick-up and
 * destination on a shared MapView only after both addresses are in the FormStore singleton. A
 * marker component and the service are built on one ComponentContext, so the service's pick-up
 * mark can be read back from the marker component's view, and the destination mark can be found on
 * the map by tag. The destination is picked up when the presenter resumes, and the main looper is
 * idled after each step so that posted work runs before the checks.
 */
package com.didi.es.comp.mapservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapmarker.MapMarkComponent;
import com.didi.es.comp.mapmarker.view.MapMarkerView2;
import com.didi.es.data.FormStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The map service component ("mapservice") marks the form's pick-up and destination on the confirm page's map. */
@RunWith(RobolectricTestRunner.class)
public class MapServiceComponentTest {

    @Test
    public void theConfirmPageMapMarksTheFormsTwoAddressesOnceBothAreSet() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.mapView = mapView;
        context.pageId = 10030;
        // The marker component is set up before the service on the same context, which lets the
        // test read the pick-up marker from its view afterwards.
        MapMarkComponent markers = new MapMarkComponent();
        markers.init(context, new FrameLayout(activity));
        FormStore.getInstance().setFromAddress(address(39.909, 116.459, "国贸大厦"));
        // FormStore is a process-wide singleton, so the destination is cleared explicitly; a value
        // left by another test would otherwise make the first check meaningless.
        FormStore.getInstance().setToAddress(null);

        MapServiceComponent service = new MapServiceComponent();
        service.init(context, new FrameLayout(activity));
        // Runs the tasks that init posted to the main thread before the first check.
        ShadowLooper.idleMainLooper();
        // Without a destination the page waits: nothing is marked.
        assertNull(((MapMarkerView2) markers.getView()).getFromMarker());

        FormStore.getInstance().setToAddress(address(39.984, 116.307, "中关村"));
        // Setting the store alone is not what the test relies on to redraw; performResume makes
        // the presenter read both addresses again.
        service.getPresenter().performResume();
        ShadowLooper.idleMainLooper();

        MapMarker from = ((MapMarkerView2) markers.getView()).getFromMarker();
        assertNotNull(from);
        assertEquals(new LatLng(39.909, 116.459), from.getPosition());
        // The destination is looked up on the map by the bubble style's tag rather than through
        // the marker view, and exactly one element must carry it.
        List<MapElement> to = mapView.getMap().getElementsByTag(BubbleStyle.TO_ADDRESS_BUBBLE_VIEW.getTagStr());
        assertEquals(1, to.size());
        assertEquals(new LatLng(39.984, 116.307), ((MapMarker) to.get(0)).getPosition());
    }

    /**
     * Fills only the coordinates and display name; every other Address field keeps its default.
     */
    private static Address address(double lat, double lng, String name) {
        Address address = new Address();
        address.setLat(lat);
        address.setLng(lng);
        address.setDisplayname(name);
        return address;
    }
}

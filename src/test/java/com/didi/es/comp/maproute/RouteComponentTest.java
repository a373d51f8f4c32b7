/*
 * Creates MapRouteComponent over a DIDI MapView, publishes an origin and destination on
 * "event_show_route" and runs the main looper. Exactly one polyline must then be tagged
 * "GROUP_DEFAULT", starting at the origin and ending at the destination. Removing the component
 * must clear it.
 */
package com.didi.es.comp.maproute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.maproute.model.RoutePoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The route component ("maproute") draws the planned route between the form's two points. */
@RunWith(RobolectricTestRunner.class)
public class RouteComponentTest {

    @Test
    public void aRouteEventDrawsTheRouteFromOriginToDestination() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.mapView = mapView;
        // Declared as RouteComponent, with MapRouteComponent as the class that handles the event.
        RouteComponent component = new MapRouteComponent();
        component.init(context, new FrameLayout(activity));

        RoutePoints points = new RoutePoints();
        points.origin = new LatLng(39.90, 116.40);
        points.destination = new LatLng(39.98, 116.31);
        BaseEventPublisher.getPublisher().publish("event_show_route", points);
        // Route drawing is posted to the main looper, so it has to run before the map is read.
        ShadowLooper.idleMainLooper();

        List<PolylineWrapper> lines = lines(mapView);
        // Only the end points are checked, so any points the route passes through in between are
        // allowed.
        assertEquals(1, lines.size());
        List<LatLng> drawn = lines.get(0).getPoints();
        assertEquals(points.origin, drawn.get(0));
        assertEquals(points.destination, drawn.get(drawn.size() - 1));

        // Removing the component must take its polyline off the map.
        component.remove();
        assertTrue(lines(mapView).isEmpty());
    }

    private static List<PolylineWrapper> lines(MapView mapView) {
        List<PolylineWrapper> lines = new ArrayList<>();
        // A null result means nothing is tagged, and the method returns an empty list.
        List<MapElement> elements = mapView.getMap().getElementsByTag("GROUP_DEFAULT");
        if (elements != null) {
            for (MapElement element : elements) {
                // Markers and other elements share the tag, so only polylines are kept.
                if (element instanceof PolylineWrapper) {
                    lines.add((PolylineWrapper) element);
                }
            }
        }
        return lines;
    }
}

package com.didi.es.v6.confirm;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.MapMarker;
import com.didi.es.biz.common.home.v3.home.MainV3ActivityTest;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.map.flow.utils.MapUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import server.AppServer;

/**
 * The confirm page that the approval card opens draws the trip's routes that the route service plans for the
 * estimate, with the congestion words (congestion.tsv) where a route passes a congested place, and the area around
 * the trip's end that the place service gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class V6ConfirmRouteTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void theConfirmPageShowsTheTripsRoutesWithTheirCongestion() throws Exception {
        // To 国贸商城, by 国贸桥 (congestion.tsv).
        ActivityController<OrderFlowActivity> page = V6_ConfirmFragmentTest.confirmFromApproval("13600017788", "国贸商城");
        MapView map = page.get().getMapFlowView().getMapView();
        MainV3ActivityTest.waitUntil(() -> size(map.getMap().getElementsByTag("mapflow_carRoute_route_tag")) == 2
                && size(map.getMap().getElementsByTag("mapflow_carRoute_route_bubble_marker_tag")) > 0);
        List<MapElement> words = map.getMap().getElementsByTag("mapflow_carRoute_route_bubble_marker_tag");
        for (MapElement each : words) {
            assertTrue(((MapMarker) each).getIcon().getBitmap().sameAs(bubble("国贸桥拥堵")));
        }
        // At the end, the place service's area around 国贸商城 (aois.tsv).
        MainV3ActivityTest.waitUntil(() -> size(map.getMap().getElementsByTag("BUBBLE_END_AOI_ZOOM_OVER_16")) == 1);
        List<com.didi.common.map.model.LatLng> area = ((com.didi.common.map.model.PolygonProxy) map.getMap()
                .getElementsByTag("BUBBLE_END_AOI_ZOOM_OVER_16").get(0)).getOptions().getPoints();
        assertTrue(area.toString(), area.size() == 4 && area.get(0).latitude == 39.9100 && area.get(2).longitude == 116.4600);
        page.pause().stop().destroy();
    }

    /** The route bubble that says the words, as the map draws it. */
    private static Bitmap bubble(String words) {
        View bubble = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.car_route_bubble, null);
        ((TextView) bubble.findViewById(R.id.car_route_bubble_content)).setText(words);
        return MapUtils.captureViewBitmap(bubble);
    }

    private static int size(List<MapElement> elements) {
        return elements == null ? 0 : elements.size();
    }
}

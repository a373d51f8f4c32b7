/*
 * Builds a map view inside a Robolectric activity and gives a waiting-for-response scene a start
 * point and an end point through its param object. The test enters the scene, then checks the
 * markers drawn on the map and the camera target. The main looper is idled after the vendor is set
 * and again after enter(), so the map setup and the scene's drawing, both posted to it, have run
 * before anything is read.
 */
package com.didi.map.flow.scene.waitRsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.waitRsp.view.enums.ViewTypeEnum;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The waiting-for-driver map scene draws the order's start and end and turns the camera to the start. */
@RunWith(RobolectricTestRunner.class)
public class WaitRspSceneTest {

    @Test
    public void enteringDrawsTheStartAndEndAndFramesTheStart() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        // Runs the setup that setMapVendor posted before the scene calls getMap().
        ShadowLooper.idleMainLooper();
        StartEndMarkerModel points = new StartEndMarkerModel();
        points.startPoi = poi(39.915, 116.404, "国贸");
        points.endPoi = poi(39.990, 116.310, "中关村");
        WaitRspSceneParam param = new WaitRspSceneParam();
        param.setViewType(ViewTypeEnum.START_NORMAL);
        param.setStartEndMarkerModel(points);
        param.setOrderId("order-1");
        WaitRspScene scene = new WaitRspScene(param, mapView, new ComponentFactory2());

        scene.enter();
        // The drawing queued by enter() runs only when the looper is idled, so the marker scan
        // below reads the state after that work.
        ShadowLooper.idleMainLooper();
        List<LatLng> drawn = new ArrayList<>();
        // Only elements in the group tagged "GROUP_DEFAULT" are scanned, and the instanceof check
        // skips everything in it that is not a marker.
        for (MapElement e : mapView.getMap().getElementsByTag("GROUP_DEFAULT")) {
            if (e instanceof MapMarker) {
                drawn.add(((MapMarker) e).getPosition());
            }
        }
        assertTrue(drawn.contains(new LatLng(39.915, 116.404)));
        assertTrue(drawn.contains(new LatLng(39.990, 116.310)));
        LatLng target = mapView.getMap().getCameraPosition().target;
        // The target must sit within 1e-3 degrees of the start point, so 39.9154 passes; the end
        // point's 39.990 fails by 0.075.
        assertEquals(39.915, target.latitude, 1e-3);
        assertEquals(116.404, target.longitude, 1e-3);
        // Pairs the enter() above with leave() before the test ends.
        scene.leave();
    }

    /**
     * Sets only the coordinates and the display name; every other field keeps the model's default.
     */
    private static RpcPoiBaseInfo poi(double lat, double lng, String name) {
        RpcPoiBaseInfo poi = new RpcPoiBaseInfo();
        poi.lat = lat;
        poi.lng = lng;
        poi.displayname = name;
        return poi;
    }
}

/*
 * Checks, under Robolectric, that a lock-screen scene whose param asks for car sliding puts one
 * marker tagged CAR_SLIDING_MARKER_TAG at the given driver position on enter, and that leave
 * removes it. The test builds an activity and a map view, then builds the param and scene. It
 * calls enter and then leave, running the main looper after each before it reads the map's tagged
 * elements.
 */
package com.didi.map.flow.scene.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.scene.ontrip.param.CarSlidingParam;
import com.didi.map.flow.scene.ontrip.param.StartOnTripType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The lock-screen map scene slides the driver's car while the trip is not synced, and takes it off when it leaves. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenSceneTest {

    @Test
    public void carSlidingShowsTheCarWhereTheDriverIsUntilTheSceneLeaves() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        // Runs the tasks that the vendor switch queued on the main looper, so the map exists
        // before the scene is built on it.
        ShadowLooper.idleMainLooper();
        LatLng driver = new LatLng(39.909, 116.459);
        CarSlidingParam sliding = new CarSlidingParam();
        sliding.setLatLng(driver);
        LockScreenSceneParam param = new LockScreenSceneParam();
        param.setStartOnTripType(StartOnTripType.CAR_SLIDING);
        param.setCarSlidingParam(sliding);
        LockScreenScene scene = new LockScreenScene(param, mapView, new ComponentFactory2());

        scene.enter();
        ShadowLooper.idleMainLooper();
        List<MapElement> cars = mapView.getMap().getElementsByTag("CAR_SLIDING_MARKER_TAG");
        assertEquals(1, cars.size());
        // The check uses LatLng equality, so the marker must sit exactly at the given coordinates,
        // not merely near them.
        assertEquals(driver, ((MapMarker) cars.get(0)).getPosition());

        scene.leave();
        ShadowLooper.idleMainLooper();
        List<MapElement> left = mapView.getMap().getElementsByTag("CAR_SLIDING_MARKER_TAG");
        // Once nothing carries the tag, the lookup may give null or an empty list, and both count
        // as removed.
        assertTrue(left == null || left.isEmpty());
    }
}

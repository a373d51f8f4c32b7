/*
 * Checks that a parking scene left while its icon picture is still loading never draws that icon,
 * while a second scene entered meanwhile does. The test writes a small PNG to the files folder and
 * has ChangedAnswer point the parkline reply's icon at that file for the span of the block. It
 * enters one scene whose points-loaded callback leaves it and enters the other. It then waits for
 * the other map's markers and checks that the left map has none.
 */
package com.didi.map.element.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.map.element.draw.model.ParkLineListener;
import com.didi.map.element.draw.model.ParkLineModel;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.ChangedAnswer;

/** The parking scene of a departure draws the icon that the place service names, once its picture has loaded. */
@RunWith(RobolectricTestRunner.class)
public class MapElementDrawSceneTest {

    @Test
    public void aSceneLeftWhileItsIconLoadsDrawsNoIcon() throws Exception {
        AppServer.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(page.getFilesDir(), "parking_icon.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 PNG is enough for the icon to load from a local path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The override holds only while the block runs, so every check happens inside it.
        ChangedAnswer.during("poi-map.example/poi/parkline", reply -> {
            reply.put("iconPosition", java.util.Map.of("base_info", java.util.Map.of("lat", 39.9, "lng", 116.4)));
            reply.put("iconUrl", picture.getAbsolutePath());
            reply.put("iconText", "停车区");
        }, () -> {
            Map left = mapOn(page);
            Map kept = mapOn(page);
            MapElementDrawScene leaving = new MapElementDrawScene(left, "homepage");
            MapElementDrawScene staying = new MapElementDrawScene(kept, "homepage");
            // the page leaves the scene as soon as the parking answer is in, while the icon's picture loads;
            // a scene that stays then draws the same icon, and once it shows, the left scene's picture has come too
            leaving.enter(model(page, () -> {
                leaving.leave2();
                staying.enter(model(page, () -> { }));
            }));
            waitUntil(() -> markers(kept) > 0);
            // Idling runs whatever the left scene's loaded picture queued on the main looper,
            // before that map's markers are counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, markers(left));
        });
    }

    private static Map mapOn(Activity page) {
        MapView mapView = new MapView(page);
        mapView.setMapVendor(MapVendor.DIDI);
        return mapView.getMap();
    }

    private static int markers(Map map) {
        // Counts the elements under the parking tag; a map with no such group returns null, which
        // counts as 0.
        List<MapElement> drawn = map.getElementsByTag("departure_parking_group");
        return drawn == null ? 0 : drawn.size();
    }

    private static ParkLineModel model(Activity page, Runnable onLoaded) {
        ParkLineModel model = new ParkLineModel();
        model.context = page;
        // The address matches the reply's iconPosition of 39.9 and 116.4.
        model.parkLineParam = new ParkLineParam();
        model.parkLineParam.address = new RpcPoiBaseInfo();
        model.parkLineParam.address.lat = 39.9;
        model.parkLineParam.address.lng = 116.4;
        model.listener = new ParkLineListener() {
            public void onPointsLoaded(List<MapElement> list) {
                onLoaded.run();
            }

            public void onCleared() {
            }
        };
        return model;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds of a 50 ms sleep plus 50 ms of looper time, about 15 s of wall
        // clock, then fails if the condition still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }
}

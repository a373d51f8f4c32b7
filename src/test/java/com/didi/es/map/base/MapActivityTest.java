/*
 * Opens the waiting-for-car page from the intent its own start helper fires, and checks that the
 * map view inside it moves between lifecycle states with the page. The map's private state field
 * is read by reflection, so the test relies on MapView declaring a field named state whose string
 * form names the state.
 */
package com.didi.es.map.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.model.Address;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import server.AppServer;

/** The map pages' base: the waiting page, as an order opens it, runs its map with its own lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static String mapState(MapActivity page) throws Exception {
        // getDeclaredField finds only fields declared on MapView itself, not inherited ones, and
        // throws NoSuchFieldException if the name is absent.
        Field state = com.didi.common.map.MapView.class.getDeclaredField("state");
        state.setAccessible(true);
        return String.valueOf(state.get(page.mapView));
    }

    @Test
    public void theWaitingPagesMapFollowsThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start launches from an activity; the intent it fires is then read back from the
        // application's start queue.
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        Address from = new Address();
        from.setLat(39.9042);
        from.setLng(116.4074);
        from.setCityId("1");
        from.setAddress("北京站");
        Address to = new Address();
        to.setLat(39.9087);
        to.setLng(116.3975);
        to.setCityId("1");
        to.setAddress("天安门");
        WaitForCarResponseActivity.start(order, "order-1", "13812345678", "张三", "现在", from, to, "", 1, 600, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();

        ActivityController<WaitForCarResponseActivity> controller = Robolectric.buildActivity(WaitForCarResponseActivity.class, intent).setup();
        WaitForCarResponseActivity page = controller.get();
        assertFalse(page.isFinishing());
        assertEquals("STATE_RESUMED", mapState(page));

        controller.pause();
        assertEquals("STATE_PAUSED", mapState(page));
        // finish comes before stop and destroy, so the page tears down with isFinishing true, as
        // it does when the user leaves it.
        page.finish();
        controller.stop().destroy();
    }
}

/*
 * Logs a test user in, opens the business-trip list with the travel scene, and waits until the
 * server's trips are bound to the RecyclerView. Clicking the first row must start
 * ScheduleDetailActivity. The test then builds that page from the started intent, polls until its
 * city list has an adapter, and checks the trip's name, its status and its two cities. Because
 * waitUntil pumps the main looper between polls, both pages' server answers are delivered during
 * the waits.
 */
package com.didi.es.biz.travel.traveldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.travel.travellist.TravelListActivity;
import com.didi.es.car.model.SceneModel;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The user's business trips: the trip list shows each approved requisition, and one opens its schedule by city. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailActivityTest {

    /**
     * Starts the app server before any test of the class sends requests.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    /**
     * Clears the JVM-wide property named by AppServer.OVERRIDE so it does not leak into test
     * classes run later.
     */
    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Runs up to 300 rounds, each a 50 ms real sleep followed by a 50 ms advance of the paused
     * main looper. That is about 15 s before the final assert fails the test.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A user of 企业6271有限公司, whose requisitions the server's data holds (company_requisitions.tsv). */
    @Test
    public void aTripOfTheListOpensItsScheduleByCity() throws Exception {
        // The login token is stored in ConfigManager before the page is built, since the page asks
        // the server for the logged-in user's trips.
        ConfigManager.getInstance().setToken(LoginTestUsers.login("13300006271", null));
        // The list page reads its scene from the "sceneModel" extra; here that is the travel
        // scene.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelListActivity.class)
                .putExtra("sceneModel", new SceneModel(SceneId.TRAVEL.getScenId(), "差旅"));
        TravelListActivity list = Robolectric.buildActivity(TravelListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycleView);
        // The first row is the user's trip only once the server's answer is bound.
        waitUntil(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.approvalNameTV) != null);
        assertEquals("上海出差申请", ((TextView) rows.getChildAt(0).findViewById(R.id.approvalNameTV)).getText().toString());

        // Clicking the row view itself must start the detail page; getNextStartedActivity takes
        // that intent off the queue.
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the started intent, so the detail page receives what the list passed for this
        // trip.
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, opened).setup().get();
        ListView cities = detail.findViewById(R.id.shedule_list);
        waitUntil(() -> cities.getAdapter() != null); // set with the schedule the server sends

        assertEquals("上海出差申请", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("审批中", ((TextView) detail.findViewById(R.id.status)).getText().toString());
        // The schedule holds two cities. getView(1, null, cities) inflates the second row on its
        // own, without layout, and that city is 杭州.
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("杭州", ((TextView) cities.getAdapter().getView(1, null, cities).findViewById(R.id.schedule_city_name)).getText().toString());
    }
}

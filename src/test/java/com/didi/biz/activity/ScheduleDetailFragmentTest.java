/*
 * Exercises the business-trip list and its schedule page against a local AppServer started once
 * for the class. Each test signs a user in through ConfigManager (phone, then the token from
 * LoginTestUsers), builds an activity from an intent and polls with waitUntil until the server's
 * answer is bound. The first test goes from the list row to the schedule page the row starts and
 * reads its second city by binding a holder by hand. The second rebuilds the schedule page and
 * counts its fragments. The AfterClass clears the system property named by AppServer.OVERRIDE.
 */
package com.didi.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.model.SceneModel;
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

/** The main page's business-trip list (the older one, opened from its approval notice): a trip of the server opens its schedule, a use-car row a city. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailFragmentTest {

    /**
     * BeforeClass, so one server serves both tests of the class.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Only the property is cleared here, so later test classes do not pick up this class's
        // server address.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Up to 300 rounds of 50 ms real sleep plus 50 ms of main-looper clock, about 15 s of each.
     * Background requests get real time while posted and delayed main-thread tasks still advance.
     * The final assert fails the test if the condition never held, rather than letting it go on.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A user of 企业6271有限公司, whose requisitions the server's data holds (company_requisitions.tsv). */
    @SuppressWarnings("rawtypes")
    @Test
    public void aTripOfTheListShowsItsCitiesToRideIn() throws Exception {
        // Both tests use the same user. setPhone comes before saveToken, and the token comes from
        // logging that phone in.
        String phone = "13300006271";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelListActivity.class)
                .putExtra("sceneModel", new SceneModel(3, "出差"));
        TravelListActivity list = Robolectric.buildActivity(TravelListActivity.class, intent).setup().get();
        // Both conditions are checked because a child row can exist before the server's trip is
        // bound into it.
        RecyclerView rows = list.findViewById(R.id.recycleView);
        // The first row is the user's trip only once the server's answer is bound.
        waitUntil(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.approvalNameTV) != null);
        assertEquals("上海出差申请", ((TextView) rows.getChildAt(0).findViewById(R.id.approvalNameTV)).getText().toString());

        // getNextStartedActivity returns the intent the list started on the click and takes it off
        // the shadow's queue.
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The schedule page is built from that very intent, so every extra the list put in it
        // reaches the page.
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, opened).setup().get();
        RecyclerView cities = detail.findViewById(R.id.shedule_list);
        waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() > 0); // the schedule the server sends

        // The header joins the trip name and the fee_note_chuchai string with " · ".
        assertEquals("上海出差申请 · " + detail.getString(R.string.fee_note_chuchai), ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals(2, cities.getAdapter().getItemCount());
        // Creating and binding a fresh holder for position 1 reads the second city without
        // depending on the RecyclerView having laid that row out as a child.
        RecyclerView.Adapter rows2 = cities.getAdapter();
        RecyclerView.ViewHolder second = rows2.createViewHolder(cities, rows2.getItemViewType(1));
        rows2.bindViewHolder(second, 1);
        assertEquals("杭州", ((TextView) second.itemView.findViewById(R.id.tvName)).getText().toString());
    }

    /** Turning the phone recreates the schedule page: it still shows one schedule, not a second one over the first. */
    @Test
    public void aRecreatedScheduleShowsItOnce() throws Exception {
        String phone = "13300006271";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        // The travel_id extra is given directly, so this test does not go through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity.class).putExtra("travel_id", "RQ-6271-2");
        // recreate destroys and rebuilds the activity from its saved state. If the page added its
        // fragment again on top of the restored one, the manager would hold two.
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Counts every fragment in the manager, so exactly one fragment of any kind must remain.
        assertEquals(1, detail.getSupportFragmentManager().getFragments().size());
    }
}

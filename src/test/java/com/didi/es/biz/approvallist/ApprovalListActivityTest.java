/*
 * Drives the approval list page against the test server. Each test logs a user in, stores the
 * token in ConfigManager, builds ApprovalListActivity with a business SceneModel extra, and then
 * sleeps and steps the main looper until the server's answer has filled the RecyclerView or the
 * empty view. The assertions then read the first row's texts, the intent that the row's click
 * starts, the last request that AppServer recorded, or the empty view's message.
 */
package com.didi.es.biz.approvallist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.car.model.SceneModel;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The user's applications (the trip list's business scene): each from the server, and one opens its application page. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalListActivityTest {

    /**
     * JUnit runs this once, before the first test of the class, so all three tests share the
     * started server.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // System properties are global to the JVM, so clearing this one keeps it from leaking into
        // test classes that run later.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** A user of 企业6271有限公司, whose requisitions the server's data holds (company_requisitions.tsv). */
    @Test
    public void applicationsOfTheUserShowAndOneOpensItsPage() throws Exception {
        // The token is set before the activity is built because setup() runs the page's lifecycle,
        // during which it may already load its list.
        ConfigManager.getInstance().setToken(LoginTestUsers.login("13300006271", null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApprovalListActivity.class)
                .putExtra("sceneModel", new SceneModel(SceneId.BUSINESS.getScenId(), "公务"));
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist before findViewById.
        ApprovalListActivity page = Robolectric.buildActivity(ApprovalListActivity.class, intent).setup().get();
        RecyclerView rows = page.findViewById(R.id.recycleView);
        // The first row is the user's application only once the server's answer is bound.
        for (int i = 0; i < 200 && (rows.getChildCount() == 0 || rows.getChildAt(0).findViewById(R.id.approvalNameTV) == null); i++) {
            // The real sleep lets work off the main thread make progress, and idleFor then runs
            // what that work posted to the paused main looper. The loop gives up after 200 rounds,
            // about 10 seconds.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // If the wait ran out, getChildAt(0) or the TextView lookup is null here, so the test
        // fails with an exception instead of hanging.
        assertEquals("上海出差申请", ((TextView) rows.getChildAt(0).findViewById(R.id.approvalNameTV)).getText().toString());
        assertEquals("审批中", ((TextView) rows.getChildAt(0).findViewById(R.id.statusNameTV)).getText().toString());
        rows.getChildAt(0).performClick();
        // The shadow only records the intent; nothing is launched.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(EsFusionWebActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** Coming back from an application's page, the list asks the server for that application again. */
    @Test
    public void backFromAnApplicationsPageItIsReloaded() throws Exception {
        ConfigManager.getInstance().setToken(LoginTestUsers.login("13300006271", null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApprovalListActivity.class)
                .putExtra("sceneModel", new SceneModel(SceneId.BUSINESS.getScenId(), "公务"));
        ApprovalListActivity page = Robolectric.buildActivity(ApprovalListActivity.class, intent).setup().get();
        RecyclerView rows = page.findViewById(R.id.recycleView);
        for (int i = 0; i < 200 && (rows.getChildCount() == 0 || rows.getChildAt(0).findViewById(R.id.approvalNameTV) == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        // This feeds RESULT_OK for the recorded intent back to the list page, as if the
        // application page had just closed.
        shadowOf(page).receiveResult(opened, Activity.RESULT_OK, null);
        String asked = null;
        // This loop stops at the first recorded eTravelList request that has a requisition_id.
        // AppServer.state is keyed by "last " plus the request's host and path.
        for (int i = 0; i < 200 && asked == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            AppServer.Request last = (AppServer.Request) AppServer.state.get("last esapp.service.example/esapp/eTravelList");
            asked = last == null ? null : last.param("requisition_id");
        }
        // A null here means no such request was seen within 200 rounds.
        assertEquals("RQ-6271-1", asked);
    }

    /** A user who has made no application is told so under the page's title. */
    @Test
    public void aUserWithoutApplicationsIsToldThereAreNone() throws Exception {
        ConfigManager.getInstance().setToken(LoginTestUsers.login("13300007778", null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApprovalListActivity.class)
                .putExtra("sceneModel", new SceneModel(SceneId.BUSINESS.getScenId(), "公务"));
        ApprovalListActivity page = Robolectric.buildActivity(ApprovalListActivity.class, intent).setup().get();
        View empty = page.findViewById(R.id.emptyDataPayge);
        // isShown() is true only when the view and all its ancestors are visible and attached to a
        // window.
        for (int i = 0; i < 200 && !empty.isShown(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // A positive height also requires a layout pass to have given the empty view room.
        assertTrue(empty.isShown() && empty.getHeight() > 0);
        // The message is read from the empty view's first child, so both casts depend on that
        // layout.
        assertEquals("暂无审批单", ((TextView) ((ViewGroup) empty).getChildAt(0)).getText().toString());
    }
}

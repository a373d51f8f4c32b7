/*
 * Tests the waiting page's safety convoy component against the local test server. Each test sets
 * its own order id in the shared order store and builds the component in a bare activity with
 * tripPage. It then either inspects the shield view or taps it through openDashboard to get the
 * dashboard fragment. Started activities are read from the application's shadow and awaited with
 * waitUntil, because the dashboard fills in and reacts only after background work. The server is
 * started once for the class, and its override property is cleared afterwards.
 */
package com.didi.es.comp.compSafetyConvoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compSafetyConvoy.view.SafetyConvoyView;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.sdk.safety.onealarm.SafetyOneAlarmActivity;
import com.didi.sdk.safety.share.SafetyAutoShareTravelActivity;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.ui.passenger.PsgSafeReportDialog;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.NzPsgMainDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.AppServer;

/** The waiting page's safety convoy ("safety_convoy"): the version-2 shield, told the current order and the page's events; its tap opens the dashboard that the app's start (SafetyManager) set up. */
@RunWith(RobolectricTestRunner.class)
public class SafetyConvoyComponentTest {

    @BeforeClass
    public static void startServer() {
        // Starts the local server that the dashboard's requests reach.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Removes the property naming this server, so the override does not carry into later test
        // classes.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Polls up to 750 times, idling the main looper and then sleeping 20 ms each time, so about 15
     * seconds at most. It returns as soon as the condition holds and fails the assertion if the
     * condition never does.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds a bare activity as the trip page and gives the component a context naming it as both
     * context and activity. There is no fragment and no parent view, so a caller that needs the
     * shield on screen attaches it itself.
     */
    private static FragmentActivity tripPage(SafetyConvoyComponent component) {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        component.init(context, null);
        return page;
    }

    /** Taps the shield and waits until the dashboard shows the view that its data brings. */
    private static NzPsgMainDialog openDashboard(FragmentActivity page, SafetyConvoyComponent component, int shownId) throws InterruptedException {
        // Puts the shield in the page's content so it is attached to the page before the tap.
        SafetyConvoyView shield = (SafetyConvoyView) component.getView();
        page.setContentView(shield);
        shield.findViewById(R.id.default_safety_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the dashboard as the first fragment of the page, so nothing else may be added to
        // the page's fragment manager before the tap.
        NzPsgMainDialog dashboard = (NzPsgMainDialog) page.getSupportFragmentManager().getFragments().get(0);
        // The dialog's contents come after its data loads; waiting for shownId also proves which
        // layout that data picked.
        waitUntil(() -> dashboard.getDialog().findViewById(shownId) != null);
        return dashboard;
    }

    @Test
    public void shieldGuardsTheCurrentOrder() {
        // Each test uses its own order id, so the id checked cannot be left over from another
        // test.
        OrderStore.getInstance().setOrderId("3000001");
        SafetyConvoyComponent component = new SafetyConvoyComponent();
        tripPage(component);

        SafetyConvoyView shield = (SafetyConvoyView) component.getView();
        assertEquals(SafetyGuardView.VERSION_2, shield.getViewVersion());
        // The shield's parameters callback hands over the order id set in the order store.
        assertEquals("3000001", shield.getParametersCallback().getOrderId());
        assertNotNull(shield.getSceneEventListener());
    }

    /** The server's board brings the report button: the dashboard shows it beside the share and the alarm, and both work. */
    @Test
    public void dashboardButtonsReportAndRaiseTheAlarm() throws Exception {
        OrderStore.getInstance().setOrderId("3000002");
        SafetyConvoyComponent component = new SafetyConvoyComponent();
        FragmentActivity page = tripPage(component);
        // The centre button comes only with the three-button row that the loaded data picks.
        NzPsgMainDialog dashboard = openDashboard(page, component, R.id.bottom_btn_center);

        assertTrue(dashboard.getDialog().isShowing());
        TextView report = dashboard.getDialog().findViewById(R.id.bottom_btn_lf);
        // Waiting for a positive height makes sure the button has been laid out, not just added.
        waitUntil(() -> report.isShown() && report.getHeight() > 0);
        assertEquals("安全上报", report.getText().toString());
        assertEquals("一键报警", ((TextView) dashboard.getDialog().findViewById(R.id.btn_rt_txt)).getText().toString());
        dashboard.getDialog().findViewById(R.id.bottom_btn_rt).performClick();
        // Peeking leaves the intent queued for the next line to take.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent alarm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SafetyOneAlarmActivity.class.getName(), alarm.getComponent().getClassName());

        // Back from the alarm page, the dashboard still shows: the report button opens the questions.
        report.performClick();
        // The report dialog appears later under the tag "safeReportDialog", so the test polls for
        // it by that tag.
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("safeReportDialog") != null);
        Fragment questionsPage = page.getSupportFragmentManager().findFragmentByTag("safeReportDialog");
        assertTrue(questionsPage instanceof PsgSafeReportDialog);
        assertTrue(((PsgSafeReportDialog) questionsPage).getDialog().isShowing());
        android.widget.LinearLayout questions = ((PsgSafeReportDialog) questionsPage).getDialog().findViewById(R.id.content);
        // The count of 7 is three question rows, each with its divider, plus one divider at the
        // top.
        assertEquals("三个问题，各带分隔线，加顶部一条", 7, questions.getChildCount());
    }

    /** The dashboard's 行程分享 on the trip page opens the trip share page. */
    @Test
    public void dashboardsTripShareOpensTheSharePage() throws Exception {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // this test's application, as in a process of its own
        OrderStore.getInstance().setOrderId("3000003");
        SafetyConvoyComponent component = new SafetyConvoyComponent();
        FragmentActivity page = tripPage(component);
        NzPsgMainDialog dashboard = openDashboard(page, component, R.id.bottom_btn_center);

        View share = dashboard.getDialog().findViewById(R.id.bottom_btn_center);
        // Uses the same layout wait as for the report button before tapping.
        waitUntil(() -> share.isShown() && share.getHeight() > 0);
        share.performClick();
        // The share page starts only after the click's work runs, so the test waits for it before
        // reading the intent.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(SafetyAutoShareTravelActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric test of the order form's rule handling against the shared AppServer. A signed-in
 * main page opens the airport form with a scene and no rules. Confirming the order with no rule
 * chosen brings up a RulePopup listing the rules the server returned. The test then checks that
 * picking an entry in that list becomes the form's ruleId. The local idle and waitUntil helpers
 * pair real sleeps with main-looper time, so server answers on other threads can arrive and their
 * callbacks run.
 */
package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.biz.ui.popwindow.RulePopup;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EarlierTaps;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The order form's use-car rules, as the server keeps them per company. */
@RunWith(RobolectricTestRunner.class)
public class CreatorRuleTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Before
    public void noEarlierTap() throws Exception {
        EarlierTaps.forget();
    }

    /**
     * 30 rounds of a 25 ms real sleep and 50 ms of looper time: about 0.75 s of wall time and 1.5
     * s of looper time, whatever the state of the page.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Stops as soon as done holds, or after 400 rounds (about 10 s real time). The final check
     * fails the test if the condition never became true.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The form opened with a scene and no rules (as the approval message's 接送机 link opens it) asks
     * eGetRuleList for the scene; 确认叫车 opens the picker over the company's rules, and the one
     * picked is the order's rule.
     */
    @Test
    public void formWithASceneFetchesTheCompanysRulesAndTakesThePickedOne() throws Exception {
        String phone = "13900008002";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        // The "isrecover" extra is passed to the main page as it stands.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        idle();
        // Discards the pages the main page opened on its own, so the next call returns the form
        // started below.
        opened(main);
        CreatorMainActivity.startCreator(main, ServiceType.PickupAtAirport.mId, SceneId.PICKUP_OR_SEND, true, null);
        CreatorMainActivity form = Robolectric.buildActivity(CreatorMainActivity.class, opened(main)).setup().get();
        idle();

        // Tapping confirm while the form holds no rule is what makes it open the rule picker.
        form.findViewById(R.id.btn_create_order).performClick();
        waitUntil(() -> form.getSupportFragmentManager().findFragmentByTag("tag") != null); // over the rules of the server's answer
        RulePopup popup = (RulePopup) form.getSupportFragmentManager().findFragmentByTag("tag");
        ListView list = popup.getView().findViewById(R.id.lv_listView);
        // List views under Robolectric have no child views until populated, so the name loop would
        // otherwise see none.
        shadowOf(list).populateItems();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(List.of("日常用车", "接送机用车"), names);

        // Position 1 is 接送机用车, per the order asserted above.
        shadowOf(list).performItemClick(1);
        idle();
        BaseFragment fragment = (BaseFragment) form.getSupportFragmentManager().findFragmentById(R.id.order_creator_main_fragment_container);
        // The picked rule's id is read from the fragment's own rule list, so the check does not
        // depend on the server's id format.
        assertEquals(fragment.getRules().get(1).getRuleId(), fragment.ruleId);
    }

    /** The next page that the activity opened, past the permission requests of the main page's IM login. */
    private static Intent opened(android.app.Activity activity) {
        // Skips intents with no component, such as the permission requests; returns null when the
        // queue runs out.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }
}

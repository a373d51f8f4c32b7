/*
 * Opens the ride form for the REPLACE scene with both addresses filled, goes to its passenger page
 * and registers a new passenger there. It then reopens the page and waits until the list includes
 * that name. The form's passenger row starts the page each time, and listed reads every adapter
 * row's text to check the list. AppServer runs for the class and its override property is cleared
 * afterwards.
 */
package com.didi.biz.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.SceneId;
import com.didi.biz.order.creator.FragmentFormInput;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The ride form's passenger page lists the user's common passengers from the server, among them one registered there. */
@RunWith(RobolectricTestRunner.class)
public class PassengerRegisterActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Polls up to 300 times, sleeping 50 ms and advancing the main looper 50 ms per round, about
     * 15 s of each; it returns without asserting when time runs out, so callers check the
     * condition themselves.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Walks the view tree depth first, appending each TextView's text, EditText included, followed
     * by '|'; views that are neither TextViews nor ViewGroups add nothing.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** What the rows of the page's list show. */
    private static String listed(PassengerRegisterActivity page) {
        ListView list = page.findViewById(R.id.lvCommonPassenger);
        ListAdapter adapter = list.getAdapter();
        StringBuilder names = new StringBuilder();
        // Builds each row fresh through getView with no recycled view, so rows off screen are read
        // too; a missing adapter gives an empty string.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, list), names);
        }
        return names.toString();
    }

    /** The passenger page, as the form's passenger row opens it. */
    private static PassengerRegisterActivity openFromTheForm(RealtimeActivity form) {
        form.findViewById(R.id.rtPassengerInfo).performClick();
        Intent opened = shadowOf(form).getNextStartedActivity();
        return Robolectric.buildActivity(PassengerRegisterActivity.class, opened).setup().get();
    }

    @Test
    public void aPassengerRegisteredOnThePageIsListedTheNextTime() throws Exception {
        String phone = "13500003939";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        ConfigManager.getInstance().setCanServiceOther(1); // as the user's profile allows
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class,
                new Intent().putExtra("sceneTypeId", SceneId.REPLACE.getScenId())).setup().get();
        // As the address page does once both addresses are picked.
        Intent picked = form.getIntent().putExtra("from", OrderSteps.address("西二旗", 40.053, 116.30)).putExtra("to", OrderSteps.address("望京", 39.99, 116.47));
        // Shows the form input fragment with the picked intent; the wait below holds until its
        // passenger row exists.
        form.openFragment(FragmentFormInput.class.getName(), picked, FragmentFormInput.class);
        await(() -> form.findViewById(R.id.rtPassengerInfo) != null);

        PassengerRegisterActivity page = openFromTheForm(form);
        ((EditText) page.findViewById(R.id.etPassengerName)).setText("张三");
        ((EditText) page.findViewById(R.id.etPassengerPhone)).setText("13800001111");
        // The title bar's right button submits the new passenger.
        page.findViewById(R.id.title_bar_textview_right).performClick();
        await(page::isFinishing);
        // await does not assert, so finishing is checked here.
        assertTrue(page.isFinishing());

        PassengerRegisterActivity again = openFromTheForm(form);
        await(() -> listed(again).contains("张三"));
        // The listed text is the failure message, so a failing run shows what the page did list.
        assertTrue(listed(again), listed(again).contains("张三"));
    }
}

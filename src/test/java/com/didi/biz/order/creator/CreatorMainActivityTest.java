package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.ui.popwindow.RulePopup;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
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

/** The main page's 接送机 entry opens the order form for an airport pickup, whose choices show on screen and whose checks answer. */
@RunWith(RobolectricTestRunner.class)
public class CreatorMainActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The names of the car type tiles that show (none before the car types' answer). */
    private static List<String> cars(CreatorMainActivity form) {
        List<String> cars = new ArrayList<>();
        LinearLayout carTypes = form.findViewById(R.id.carTypesLayout);
        for (int i = 0; i < carTypes.getChildCount(); i++) {
            TextView name = carTypes.getChildAt(i).findViewById(R.id.car_style_name);
            if (name != null && shown(name)) {
                cars.add(name.getText().toString());
            }
        }
        return cars;
    }

    /** Whether the view and every parent up to the window show and take room. */
    private static boolean shown(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE || v.getHeight() == 0 || v.getWidth() == 0) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void pickupEntryShowsTheFormsChoices() throws Exception {
        String phone = "13900008001";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        idle();
        LinearLayout entries = main.findViewById(R.id.callTypesLayout);
        View pickup = entries.getChildAt(1);
        assertEquals("接送机", ((TextView) pickup.findViewById(R.id.callTypeTxt)).getText().toString());
        pickup.performClick();
        Intent opened = opened(main);
        assertEquals(CreatorMainActivity.class.getName(), opened.getComponent().getClassName());

        CreatorMainActivity form = Robolectric.buildActivity(CreatorMainActivity.class, opened).setup().get();
        waitUntil(() -> !cars(form).isEmpty());

        assertEquals("接机", ((TextView) form.findViewById(R.id.title_bar_text)).getText().toString());
        assertTrue(form(form) instanceof FragmentPickAtAirport);
        assertTrue(shown(form.findViewById(R.id.bookTab)));
        assertTrue(shown(form.findViewById(R.id.nowTab)));
        assertTrue(shown(form.findViewById(R.id.noteTV)));
        assertEquals(List.of("快车", "专车", "豪华车"), cars(form));
        assertTrue(shown(form.findViewById(R.id.btn_create_order)));

        // 确认叫车 with nothing filled: the first empty row, the rule, opens its picker; no order is sent
        form.findViewById(R.id.btn_create_order).performClick();
        waitUntil(() -> form.getSupportFragmentManager().findFragmentByTag("tag") != null); // over the rules of the server's answer
        assertTrue(form.getSupportFragmentManager().findFragmentByTag("tag") instanceof RulePopup);
        assertNull(opened(form));
    }

    private static Object form(CreatorMainActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.order_creator_main_fragment_container);
    }

    /** The next page that the activity opened, past the permission requests of the main page's IM login. */
    private static Intent opened(android.app.Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }
}

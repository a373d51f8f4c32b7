package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The main page's 预约用车 and 包车 entries and an airport approval message each open their order form. */
@RunWith(RobolectricTestRunner.class)
public class CreatorEntriesTest {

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

    private static Object form(CreatorMainActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.order_creator_main_fragment_container);
    }

    /** 预约用车 and 包车 open their forms; the airport form that an approval message opens switches between pickup and send-to by its title's tabs. */
    @Test
    public void eachEntryOpensItsForm() throws Exception {
        String phone = "13900008004";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        idle();
        LinearLayout entries = main.findViewById(R.id.callTypesLayout);
        entries.getChildAt(0).performClick();
        Intent bookingIntent = opened(main);
        CreatorMainActivity.startCreatorByType(main, com.didi.biz.order.ServiceType.RentCar.value()); // as 包车 does with the car power (RentEntryTest)
        Intent rentIntent = opened(main);
        CreatorMainActivity.startCreator(main, com.didi.biz.order.ServiceType.PickupAtAirport.mId, com.didi.biz.order.SceneId.PICKUP_OR_SEND, true, null);
        CreatorMainActivity booking = Robolectric.buildActivity(CreatorMainActivity.class, bookingIntent).setup().get();
        CreatorMainActivity rent = Robolectric.buildActivity(CreatorMainActivity.class, rentIntent).setup().get();
        CreatorMainActivity airport = Robolectric.buildActivity(CreatorMainActivity.class, opened(main)).setup().get();
        idle();

        assertTrue(form(booking) instanceof FragmentBooking);
        assertEquals("预约用车", ((TextView) booking.findViewById(R.id.title_bar_text)).getText().toString());
        assertTrue(form(rent) instanceof FragmentRent);
        assertEquals("包车", ((TextView) rent.findViewById(R.id.title_bar_text)).getText().toString());
        assertTrue(form(airport) instanceof FragmentPickAtAirport);
        airport.findViewById(R.id.tv_tab_right).performClick();
        idle();
        assertTrue(form(airport) instanceof FragmentSendToAirport);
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

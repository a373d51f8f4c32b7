/*
 * Finds a flight by number on the flight search page against the local AppServer. The number is
 * typed, 确定 opens a date wheel, and confirming the wheel sends the search. The page is then
 * expected to close with the found flight and the chosen date as its result. A test user is logged
 * in first, and the test waits for the answer in short real sleeps.
 */
package com.didi.es.biz.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.didi.biz.config.ConfigManager;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The airport pickup form's flight entry: a flight number, 确定 and today's date find the flight on the server, which goes back to the form. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchActivityTest {

    @BeforeClass
    public static void startServer() {
        // Set before the server starts and before today is formatted, so the test and the app
        // count the same day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the app's dates are China's
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void flightOfTheDayPickedGoesBackToTheForm() throws Exception {
        String phone = "13900006666";
        // The search is sent with the token of this logged-in test user.
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        // Formatted in the default zone, which is set to Asia/Shanghai above, to compare with
        // flight_depart_date in the result.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightSearchActivity.class)
                .putExtra("KEY_SELECTED_FLIGHT_TIME_INDEX", 1);
        FlightSearchActivity page = Robolectric.buildActivity(FlightSearchActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.flight_et_input_number)).setText("mu5101");
        page.findViewById(R.id.confirmBtn).performClick(); // 确定, as the keyboard's search key
        shadowOf(Looper.getMainLooper()).idle();
        // The date wheel is a DialogFragment tagged with the activity's name; the idle above lets
        // its transaction commit so that it can be found.
        DialogFragment popup = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("FlightSearchActivity");
        popup.getView().findViewById(R.id.tv_wheel_confirm).performClick(); // today, as the form asked
        // Up to 200 rounds of a 25 ms sleep plus 25 ms of looper time, about 5 s, for the server's
        // answer to close the page.
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        FlightInfoModel picked = shadowOf(page).getResultIntent().getParcelableExtra(FlightSearchActivity.KEY_FLIGHT_RESULT);
        assertEquals("MU5101", picked.getFlightNo());
        assertEquals("北京首都国际机场T2", picked.getAirportArrivedName());
        assertEquals(today, shadowOf(page).getResultIntent().getStringExtra("flight_depart_date"));
    }
}

/*
 * Exercises RealtimeActivity, the ride form, against the started server in four tests. The first
 * opens the form from the main page at a simulated fix, moves the fix, and orders from the new
 * place. The second checks that the nearest-car pin holds steady across the form's periodic
 * re-ask. The third places an order for another passenger through onOrderRequest and reads back
 * what the server kept. The fourth round-trips a passenger entered on the passenger page back to
 * the form. Each test signs in its own phone, so orders that OrderSteps.orders finds by phone
 * belong to that test alone.
 */
package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.contact.activity.PassengerRegisterActivity;
import com.didi.biz.order.SceneId;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.main.MainActivity;
import com.didi.es.model.Passenger;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EarlierTaps;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The ride form starts from the located place; its order for a colleague goes to the server, which keeps its addresses and passenger, and the waiting page opens; its passenger entry opens the passenger page. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeActivityTest {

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

    /** The main page's 现在用车 at the phone's fix: the form opens from the located place, follows the phone's next fix, and the order leaves from there. */
    @Test
    public void theFormStartsAtTheLocatedPlace() throws Exception {
        // Granted before the main page is built, so the page may take the simulated fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        String phone = "13500007792";
        MainActivity main = OrderSteps.signedInMain(phone);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9962);
        fix.setLongitude(116.4810);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // Gives the app time and looper turns to take in the fix before the form opens.
        OrderSteps.idle();
        main.findViewById(R.id.tabOneCallBtn).performClick();
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class, OrderSteps.opened(main)).setup().get();

        // The pick-up text carries the fix's coordinates to four decimals. It appears only after
        // the form has located, so the test polls for it.
        OrderSteps.waitUntil(() -> "北京市(39.9962, 116.4810)附近".equals(((TextView) form.findViewById(R.id.tvAddrFrom)).getText().toString()));
        // The phone moves on while the form is open: the pick-up follows.
        fix.setLatitude(39.9981);
        shadowOf(locations).simulateLocation(fix);
        String here = "北京市(39.9981, 116.4810)附近";
        OrderSteps.waitUntil(() -> here.equals(((TextView) form.findViewById(R.id.tvAddrFrom)).getText().toString()));
        form.findViewById(R.id.tvAddrTo).performClick();
        // The form's destination tap opened the address page; pickPlace searches on it and returns
        // the chosen place to the form.
        OrderSteps.pickPlace(form, "国贸", "国贸商城");
        // Waits until the form shows its car-type row, which is used here as the sign that it is
        // ready to submit.
        OrderSteps.waitUntil(() -> OrderSteps.showing(form.getWindow().getDecorView(), "日常用车") != null);
        OrderSteps.idle();
        form.findViewById(R.id.btnSubmit).performClick();
        OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class);
        // orders(phone) keeps only this test's orders, so the first is the one just made. Its from
        // address must be the moved fix, not the first one.
        assertEquals(here, OrderSteps.orders(phone).get(0).get("addr_from"));
    }

    /** At 国贸, where cars are near, the time the form asks for every 30 s keeps the pin on the nearest car's minutes. */
    @Test
    public void theAskedTimeShowsTheNearestCarsMinutes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = OrderSteps.signedInMain("13500007793");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.909);
        fix.setLongitude(116.459);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        OrderSteps.idle();
        main.findViewById(R.id.tabOneCallBtn).performClick();
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class, OrderSteps.opened(main)).setup().get();
        TextView pin = form.findViewById(R.id.mapWaitArriveTimeMark);
        // The pin must first reach one minute before watching starts, so the watcher only records
        // the texts shown after that.
        OrderSteps.waitUntil(() -> "1".equals(pin.getText().toString()));

        List<String> shown = new ArrayList<>();
        // Records every text the pin takes, including short-lived ones that a final check alone
        // would miss.
        pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        // Past the next time asked (every 30 s), with the answers in.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(25);
            // Each pass moves the main looper 500 ms ahead, so 80 passes move it 40 s, past one 30
            // s interval. The 25 ms sleeps give the answers real time to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        }
        OrderSteps.idle();
        // The empty-time message must never have been shown, not even briefly while the time was
        // asked again. The recorded list is the failure message.
        assertFalse(shown.toString(), shown.contains(form.getString(R.string.wait_arriv_time_empty_msg)));
        assertEquals("1", pin.getText().toString());
    }

    @Test
    public void anOrderForAColleagueIsKeptWithItsPassengerAndOpensTheWaitingPage() throws Exception {
        String phone = "13500007777";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        // Built with no intent, and the form's first fragment is expected to be the address input.
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();
        assertTrue(form.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentAddressInput));

        // Pay style "1" is sent, and the passenger differs from the signed-in user.
        form.onOrderRequest(OrderSteps.orderRequest(OrderSteps.address("西二旗", 40.053, 116.30),
                OrderSteps.address("望京", 39.99, 116.47), new Passenger("李四", "13900001234"), "1"));
        Intent next = OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class);

        assertEquals(WaitForCarResponseActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> orders = (Map<String, Map<String, Object>>) AppServer.state.get("shell.orders");
        Map<String, Object> order = orders.values().iterator().next();
        assertEquals("西二旗", order.get("addr_from"));
        // The passenger's name and phone are kept as fields of their own, apart from the ordering
        // user's phone.
        assertEquals("李四", order.get("passenger_name"));
        assertEquals("13900001234", order.get("passenger_phone"));
    }

    /**
     * Twenty passes of 50 ms each move the main looper 1 s and also wait about 1 s of real time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The passenger entered on the passenger page (opened for the form's scene) comes back to the form, which shows it. */
    @Test
    public void thePassengerEnteredOnThePassengerPageIsShownOnTheForm() throws Exception {
        String phone = "13500007778";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        ConfigManager.getInstance().setCanServiceOther(1); // as the user's profile allows
        // The scene id is read by the form and later handed on to the passenger page.
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class,
                new Intent().putExtra("sceneTypeId", SceneId.REPLACE.getScenId())).setup().get();
        // As the address page does once both addresses are picked.
        Intent picked = form.getIntent().putExtra("from", OrderSteps.address("西二旗", 40.053, 116.30)).putExtra("to", OrderSteps.address("望京", 39.99, 116.47));
        // The form's own intent, now carrying both addresses, is given to the input fragment, as
        // it would be after the address page.
        form.openFragment(FragmentFormInput.class.getName(), picked, FragmentFormInput.class);
        settle();
        // Drains every start the form made while settling, so the next getNextStartedActivity
        // returns the passenger page alone.
        while (shadowOf(form).getNextStartedActivity() != null) {
        }

        form.findViewById(R.id.rtPassengerInfo).performClick();
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(PassengerRegisterActivity.class.getName(), opened.getComponent().getClassName());
        // The form passes its scene on to the passenger page.
        assertEquals(SceneId.REPLACE, opened.getSerializableExtra("sceneTypeId"));
        PassengerRegisterActivity page = Robolectric.buildActivity(PassengerRegisterActivity.class, opened).setup().get();
        ((EditText) page.findViewById(R.id.etPassengerName)).setText("王五");
        ((EditText) page.findViewById(R.id.etPassengerPhone)).setText("13900005678");
        // The title bar's right button submits the entered passenger.
        page.findViewById(R.id.title_bar_textview_right).performClick();
        // The passenger is saved as a frequent one first: the page closes on the server's answer.
        for (int i = 0; i < 300 && !page.isFinishing(); i++) {
            // Up to 300 passes of 50 ms, about 15 s of looper time, stopping as soon as the page
            // finishes.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(page.isFinishing());

        // The two activities were built separately, so the page's result is delivered to the form
        // by hand.
        shadowOf(form).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王五", ((TextView) form.findViewById(R.id.tvPassenger)).getText().toString());
        // Only the phone's last four digits are compared, so the check holds whatever the form
        // shows before them.
        assertTrue(((TextView) form.findViewById(R.id.tvPassengerPhone)).getText().toString().endsWith("5678"));
    }
}

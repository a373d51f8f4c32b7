/*
 * Checks the airport pickup form's flight and airport rows end to end against AppServer. pick logs
 * in, opens the pickup form from the main page and walks from the flight page's info fragment to
 * its flight list fragment. search then types a flight number and taps the single match, and
 * returnTo hands the flight page's result to the form. pick stores the form, its flight row and
 * the intent that opened the flight page in fields, so row and returnTo only work after pick has
 * run in the same test. The airport tests go on from the form's now tab to the airport search
 * page.
 */
package com.didi.biz.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.flight.model.FlightInfoModel;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.creator.CreatorItemView;
import com.didi.biz.ui.view.MakeOrderConditionsView;
import com.didi.biz.order.creator.CreatorMainActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The airport pickup form's flight row: a flight found by its number, or one leg of a flight with a transfer, fills the row. */
@RunWith(RobolectricTestRunner.class)
public class FlightActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Up to 200 rounds of a 25 ms real sleep plus a 25 ms looper advance, then a failing assert if
     * the condition is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Skips started intents with no explicit component and returns the next explicit one, or null
     * when none is left.
     */
    private static Intent opened(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The view under root that shows the text, or null. */
    private static View showing(View root, String text) {
        // Depth-first search for the first TextView whose text equals the string exactly; it does
        // not check visibility, so callers test isShown themselves.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = showing(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Set by pick; the other helpers and the tests read these, so pick must run first in each
     * test.
     */
    private CreatorMainActivity form;
    private CreatorItemView flightRow;
    private Intent flightIntent;

    /** Opens the pickup form from the main page, taps its flight row and then the flight number on the flight page. */
    private FlightActivity pick(String phone) throws Exception {
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        CreatorMainActivity.startCreatorByType(main, ServiceType.PickupAtAirport.value()); // as its 接送机 entry does
        form = Robolectric.buildActivity(CreatorMainActivity.class, opened(main)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 3007 is the request code under which the form keeps its flight row.
        flightRow = row(3007);
        flightRow.performClick();
        flightIntent = opened(form);
        FlightActivity flight = Robolectric.buildActivity(FlightActivity.class, flightIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The flight page starts on the fragment tagged flight_infor.
        assertTrue(flight.getSupportFragmentManager().findFragmentByTag("flight_infor") instanceof FlightInformationFragment);

        // The user taps the row that reads 航班号.
        View number = (View) showing(flight.findViewById(android.R.id.content), "航班号").getParent();
        // The tap goes to the label's parent; a zero height would mean that row was never laid
        // out.
        assertTrue(number.isShown() && number.getHeight() > 0);
        number.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the number row swaps in the fragment tagged flight_list, where numbers are
        // searched.
        assertTrue(flight.getSupportFragmentManager().findFragmentByTag("flight_list") instanceof FlightPickFrgment);
        return flight;
    }

    /** Searches the number on the flight page and taps the flight found. */
    private FlightActivity search(String phone, String number) throws Exception {
        FlightActivity flight = pick(phone);
        ((EditText) flight.findViewById(R.id.flight_search)).setText(number);
        ListView flights = flight.findViewById(R.id.flight_list);
        // Exactly one flight must match before the first one is tapped.
        await(() -> flights.getAdapter() != null && flights.getAdapter().getCount() == 1);
        flights.performItemClick(null, 0, 0);
        return flight;
    }

    /** The form's row of the request code. */
    private CreatorItemView row(int requestCode) {
        return ((MakeOrderConditionsView) form.findViewById(R.id.makeOrderConditionsView)).getRcToCreatorItemView().get(requestCode);
    }

    /** Hands the flight page's result to the form. */
    private void returnTo(FlightActivity flight) {
        // The flight page must have finished with a pick before its result intent is passed to the
        // form under the intent that opened it.
        assertTrue(flight.isFinishing());
        shadowOf(form).receiveResult(flightIntent, Activity.RESULT_OK, shadowOf(flight).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFlightFoundByItsNumberFillsTheFlightRow() throws Exception {
        FlightActivity flight = search("13900007501", "CA1501");
        returnTo(flight);

        // CA1501 appearing anywhere under the flight row shows that the pick arrived.
        assertTrue(showing(flightRow, "CA1501") != null);
    }

    /** On a device outside GMT+8 the row shows the arrival hour that the server gives (CA1501 lands at 00:45). */
    @Test
    public void theFlightRowShowsTheServersArrivalHourInAnyZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Sets a zone away from GMT+8, so a time shown in the device zone would differ from the
        // server's hour; the finally block puts the old default back for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            returnTo(search("13900007505", "CA1501"));
            String arrival = ((TextView) flightRow.findViewById(R.id.itemSubTitleTV)).getText().toString();
            assertTrue(arrival, arrival.contains("00:45 到达北京首都国际机场T3"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aFlightNotFoundSaysSo() throws Exception {
        FlightActivity flight = pick("13900007504");
        EditText box = flight.findViewById(R.id.flight_search);
        box.setText("CA15");
        View list = flight.findViewById(R.id.flight_list);
        // A partial number first lists CA1501, so the list is visible before the failing search.
        await(() -> showing(list, "CA1501") != null && list.isShown());

        box.setText("ZZ9999");
        View failed = flight.findViewById(R.id.flight_search_fail);
        // A number with no match shows the failure view while the list is hidden, and the cancel
        // button keeps reading 取消.
        await(() -> failed.isShown());
        assertTrue(showing(failed, "未查到该航班").isShown());
        assertTrue(!list.isShown());
        assertEquals("取消", ((TextView) flight.findViewById(R.id.cancelBtn)).getText().toString());
    }

    @Test
    public void aFlightWithATransferOffersItsLegs() throws Exception {
        FlightActivity flight = search("13900007502", "3U8881");
        // A flight with a transfer opens the fragment tagged flight_tran, with one list row per
        // leg.
        await(() -> flight.getSupportFragmentManager().findFragmentByTag("flight_tran") instanceof FlightTransferFragment);
        ListView legs = flight.findViewById(R.id.flight_info_list);
        assertEquals(2, legs.getAdapter().getCount());
        // Position 1 is the second leg; its model's arrival airport must be T3.
        legs.performItemClick(null, 1, 1);

        FlightInfoModel picked = shadowOf(flight).getResultIntent().getParcelableExtra("flightinfo");
        assertEquals("北京首都国际机场T3", picked.getAirportArrivedName());
        returnTo(flight);
        assertTrue(showing(flightRow, "3U8881") != null);
    }

    /** The now tab's airport row shows the airport that a flight set; one picked from the city's airports replaces it. */
    @Test
    public void anAirportPickedAfterAFlightReplacesTheFlightsAirport() throws Exception {
        returnTo(search("13900007503", "CA1501"));
        // The now tab shows the airport row with request code 3004, filled from the flight's
        // arrival airport.
        form.findViewById(R.id.nowTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = row(3004);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertTrue(showing(row, "北京首都国际机场T3") != null);

        row.performClick();
        Intent searchIntent = opened(form);
        AirPortSearchActivity search = Robolectric.buildActivity(AirPortSearchActivity.class, searchIntent).setup().get();
        ListView airports = search.findViewById(R.id.list);
        // The city's airports load as two laid-out rows.
        await(() -> airports.isShown() && airports.getChildCount() == 2);
        // Finds T2 by scanning adapter items by name, so the tap does not depend on the order in
        // which the server lists them.
        int t2 = 0;
        while (!"北京首都国际机场T2".equals(((com.didi.es.model.AirPortModel) airports.getAdapter().getItem(t2)).getAirportName())) {
            t2++;
        }
        airports.performItemClick(null, t2, t2);
        assertEquals("北京首都国际机场T2", ((com.didi.es.model.AirPortModel) shadowOf(search).getResultIntent().getParcelableExtra("airport")).getAirportName());
        // Hands the airport search's result back to the form, so the row shows T2 in place of T3.
        shadowOf(form).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(showing(row, "北京首都国际机场T2") != null);
        assertTrue(showing(row, "北京首都国际机场T3") == null);
    }

    /** A search narrows the city's airports to 北京首都国际机场T3: the row tapped is the airport the form gets. */
    @Test
    public void theAirportTappedAmongASearchsMatchesIsTheOnePicked() throws Exception {
        returnTo(search("13900007506", "CA1501"));
        form.findViewById(R.id.nowTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(3004).performClick();
        AirPortSearchActivity search = Robolectric.buildActivity(AirPortSearchActivity.class, opened(form)).setup().get();
        ListView airports = search.findViewById(R.id.list);
        await(() -> airports.isShown() && airports.getChildCount() == 2);

        ((EditText) search.findViewById(R.id.address_search_input)).setText("T3");
        // Typing T3 filters the laid-out rows down to one.
        await(() -> airports.getChildCount() == 1);
        assertTrue(showing(airports.getChildAt(0), "北京首都国际机场T3") != null);
        // The view passed is the on-screen row, so the pick must come from the filtered list
        // rather than the full one.
        airports.performItemClick(airports.getChildAt(0), 0, 0);
        assertEquals("北京首都国际机场T3", ((com.didi.es.model.AirPortModel) shadowOf(search).getResultIntent().getParcelableExtra("airport")).getAirportName());
    }
}

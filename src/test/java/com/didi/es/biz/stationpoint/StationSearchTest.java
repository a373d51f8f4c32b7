/*
 * Drives the airport and train station search pages under Robolectric against the local AppServer,
 * which is started once for the class. Each test builds its page from the intent launcherIntent
 * makes, polls with await until the server's list is bound, and taps the first row. The airport
 * test reads the result straight from the search page. The train test first follows the page into
 * EsDestinationConfirmActivity, confirms there, and hands that result back with receiveResult, so
 * the search page sets its own result only after the second page answers.
 */
package com.didi.es.biz.stationpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.didi.es.biz.addr.search.SearchConfig;
import com.didi.es.biz.flight.AirPortSearchActivity;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.biz.trainstation.TrainStationSearchActivity;
import com.didi.es.biz.trainstation.model.ETrainStationModel;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The ride forms' station searches, opened with the intent SearchLauncher builds: the airport and
 * train station lists come from the server, a pick goes back to the form; a drop-off at a station
 * with recommended points goes through the drop-off point page first.
 */
@RunWith(RobolectricTestRunner.class)
public class StationSearchTest {

    /**
     * Runs once before any test of the class, so the server is up before any page sends a request.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    /**
     * System properties are JVM-wide, so the one named by AppServer.OVERRIDE is cleared after the
     * class to keep it from reaching test classes run later in the same JVM.
     */
    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Polls done at most 200 times. Each round sleeps 25 ms of real time so answers arriving off
     * the main thread can land, then advances the paused main looper 25 ms so posted callbacks
     * run. That is about 5 s in all before the final assert fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The intent SearchLauncher's airport and train launchers send, for Beijing. */
    private static Intent launcherIntent(Class<? extends Activity> page, ServiceType serviceType, SearchConfig.AddressType type) {
        // The pages read this SearchConfig from the "search_config" extra; the service type and
        // address type choose the pickup or drop-off case, and city ID "1" is the city whose
        // stations are asked for.
        SearchConfig sc = new SearchConfig();
        sc.mServiceType = serviceType;
        sc.mAddressType = type;
        sc.mCityID = "1";
        sc.mCityName = "北京市";
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), page).putExtra("search_config", sc);
    }

    @Test
    public void airportPickupListsTheCitysAirportsAndReturnsThePick() throws Exception {
        // setup() takes the page through create, start and resume, so its list view exists before
        // it is looked up.
        AirPortSearchActivity page = Robolectric.buildActivity(AirPortSearchActivity.class,
                launcherIntent(AirPortSearchActivity.class, ServiceType.PickupAtAirport, SearchConfig.AddressType.FromPoint)).setup().get();
        ListView list = page.findViewById(R.id.list);
        // For city 1 the server's data gives two airport rows; waiting for that exact count
        // ensures the answer is bound.
        await(() -> list.getAdapter().getCount() == 2);

        // A null view with position 0 and id 0 fires the list's item listener for the first row
        // without needing a drawn row.
        list.performItemClick(null, 0, 0);

        // The pick comes back in the result intent's "airport" extra; the first row is terminal
        // T2.
        AirPortModel airport = (AirPortModel) shadowOf(page).getResultIntent().getExtras().get("airport");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("北京首都国际机场T2", airport.getAirportName());
        assertEquals("T2", airport.getTerminal());
    }

    @Test
    public void trainDropOffGoesThroughTheDropOffPointPage() throws Exception {
        // SendService with ToPoint is the drop-off case, which the class comment says goes through
        // the drop-off point page.
        TrainStationSearchActivity page = Robolectric.buildActivity(TrainStationSearchActivity.class,
                launcherIntent(TrainStationSearchActivity.class, ServiceType.SendService, SearchConfig.AddressType.ToPoint)).setup().get();
        ListView list = page.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);
        // peek leaves the started intent queued, so polling does not consume it;
        // getNextStartedActivityForResult then takes it off the queue.
        await(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(EsDestinationConfirmActivity.class.getName(), pick.getComponent().getClassName());

        // Built from the very intent the search page sent, so the confirm page gets whatever
        // extras the search page put there.
        ActivityController<EsDestinationConfirmActivity> controller = Robolectric.buildActivity(EsDestinationConfirmActivity.class, pick).setup();
        EsDestinationConfirmActivity confirm = controller.get();
        // Runs the main thread's queued tasks so the confirm page has bound its content before its
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.confirm_guide_destination).performClick();
        Intent result = shadowOf(confirm).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // receiveResult hands the confirm page's result to the search page's onActivityResult,
        // matched to the intent it started; the search page's own result is read only after this.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, result);
        // The final pick is the "trainStation" extra, with display name 北京南站 and station ID bj003.
        ETrainStationModel.TrainStationModel station = (ETrainStationModel.TrainStationModel) shadowOf(page).getResultIntent().getExtras().get("trainStation");
        assertEquals("北京南站", station.getDisplayname());
        assertEquals("bj003", station.getStation_id());
    }
}

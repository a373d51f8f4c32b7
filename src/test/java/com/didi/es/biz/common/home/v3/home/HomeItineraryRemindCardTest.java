package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.openHome;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.dimina.container.secondparty.route.RouteConfig;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.roam.SchemeDispatcher;
import com.didi.es.dimina.EsDiminaContainerActivity;
import com.didi.es.dimina.hotel.HotelLocationActivity;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * The home page's itinerary reminder: the flight and the hotel booked for the user (itineraries.tsv); the hotel's
 * place opens the map page at the hotel's coordinates; each card opens its order's page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeItineraryRemindCardTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** The text of every card of the list, each scrolled to. */
    private static String everyCard(RecyclerView cards) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            cards.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            all.append(shown(cards));
        }
        return all.toString();
    }

    @Test
    public void theUsersFlightAndHotelShowOnTheReminder() throws Exception {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // as the app's start sets it up for each new application
        MainV3Activity home = openHome("13300005454");
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        MainV3ActivityTest.waitUntil(() -> everyCard(cards).contains("北京国贸大酒店")); // the home's answer
        String shown = everyCard(cards);
        assertTrue(shown, shown.contains("行程提醒"));
        assertTrue(shown, shown.contains("CA1501"));
        assertTrue(shown, shown.contains("22:30") && shown.contains("00:45") && shown.contains("+1"));
        assertTrue(shown, shown.contains("北京首都国际机场T3"));
        assertTrue(shown, shown.contains("北京国贸大酒店") && shown.contains("北京市朝阳区建国门外大街1号"));

        // The hotel's place, on the reminder scrolled to.
        View place = null;
        for (int i = 0; i < cards.getAdapter().getItemCount() && place == null; i++) {
            cards.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            place = cards.findViewById(R.id.img_position);
        }
        place.performClick();
        Intent map = MainV3ActivityTest.started(HotelLocationActivity.class.getName());
        HotelLocationActivity page = Robolectric.buildActivity(HotelLocationActivity.class, map).setup().get();
        MainV3ActivityTest.idle();
        // The hotel's place page centres its map on the hotel (itineraries.tsv).
        LatLng hotel = ((MapView) page.findViewById(com.example.esbizdimina.R.id.map)).getMap().getCameraPosition().target;
        assertEquals(39.9097, hotel.latitude, 1e-6);
        assertEquals(116.4600, hotel.longitude, 1e-6);
    }

    @Test
    public void theFlightAndTheHotelOpenTheirOrdersPages() throws Exception {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // as the app's start sets it up for each new application
        SchemeDispatcher.getInstance().register(RuntimeEnvironment.getApplication()); // as the car part's start does (once a JVM)
        AppPreferences.getInstance().saveAgreedLegalProvisions(true); // the user agreed to the terms at the first start
        MainV3Activity home = openHome("13300005454");
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        MainV3ActivityTest.waitUntil(() -> everyCard(cards).contains("北京国贸大酒店"));
        MainV3ActivityTest.tap(cards, "CA1501");
        RouteConfig flight = (RouteConfig) MainV3ActivityTest.started(EsDiminaContainerActivity.class.getName())
                .getSerializableExtra("dimina_route_config");
        assertEquals("es_flight", flight.appId);
        assertEquals("pages/detail/detail", flight.entryPath);
        assertEquals("flight-CA1501-2026-12-20", flight.query.get("order_id"));

        MainV3ActivityTest.tap(cards, "北京国贸大酒店");
        Uri hotel = Uri.parse(((EsWebModel) MainV3ActivityTest.started(EsFusionWebActivity.class.getName())
                .getSerializableExtra("data_model")).url);
        assertEquals("/hotel/pages/detail/detail", hotel.getPath());
        assertEquals("hotel-北京国贸大酒店-2026-12-20", hotel.getQueryParameter("order_id"));
    }
}

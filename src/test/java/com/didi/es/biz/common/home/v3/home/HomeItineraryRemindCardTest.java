package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.openHome;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The home page's itinerary reminder: the flight and the hotel booked for the user (itineraries.tsv). */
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
        MainV3Activity home = openHome("13300005454");
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        MainV3ActivityTest.waitUntil(() -> everyCard(cards).contains("北京国贸大酒店")); // the home's answer
        String shown = everyCard(cards);
        assertTrue(shown, shown.contains("行程提醒"));
        assertTrue(shown, shown.contains("CA1501"));
        assertTrue(shown, shown.contains("22:30") && shown.contains("00:45") && shown.contains("+1"));
        assertTrue(shown, shown.contains("北京首都国际机场T3"));
        assertTrue(shown, shown.contains("北京国贸大酒店") && shown.contains("北京市朝阳区建国门外大街1号"));
    }
}

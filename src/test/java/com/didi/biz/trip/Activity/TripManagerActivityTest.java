package com.didi.biz.trip.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The main page's drawer entry "my trips" opens the trip list, which shows the user's orders from the server. */
@RunWith(RobolectricTestRunner.class)
public class TripManagerActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static Intent nextPage() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** An order placed on the server by its own request, as the order page sends it. */
    private static void placeOrder(String token, String from, String to) throws Exception {
        URL url = new URL(System.getProperty(AppServer.OVERRIDE) + "/esapp.service.example/esapp/eMakeOrder");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("token=" + token + "&addr_from=" + from + "&addr_to=" + to + "&service_type=1").getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().readAllBytes();
    }

    @Test
    public void drawerEntryOpensTheTrips() throws Exception {
        String phone = "13800005678";
        String token = LoginTestUsers.login(phone, null);
        placeOrder(token, "西二旗", "望京");
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        while (nextPage() != null) {
            // pages the main page opened on its own
        }

        main.findViewById(R.id.menu_trip).performClick();
        // A page that a late answer of the main page opens comes before it: passed over.
        Intent trips;
        do {
            trips = nextPage();
        } while (trips != null && !TripManagerActivity.class.getName().equals(trips.getComponent().getClassName()));
        assertNotNull(trips);
        TripManagerActivity page = Robolectric.buildActivity(TripManagerActivity.class, trips).setup().get();
        ListView list = page.findViewById(R.id.listViewTrips);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() > 0); // the server's answer
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("西二旗", ((TextView) row.findViewById(R.id.tvAddrFrom)).getText().toString());
        assertEquals("望京", ((TextView) row.findViewById(R.id.tvAddrTo)).getText().toString());
    }
}

package com.didi.biz.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.web.fragmt.MapFragment;
import com.didi.biz.web.fragmt.WebFragment;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.MapMarker;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.AppServer;

/**
 * The fellow travellers' page, as the shared-ride web page's bridge opens it: its map tab shows the
 * travellers of the user's ride, a pin tap shows one; its web tab shows the page (WebFragment) with a refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class FellowTravelerActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theMapTabShowsTheTravellersAndAPinShowsOne() throws Exception {
        String phone = "13600004321";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        // The user's ride: an order of their own and one that carries a colleague.
        Map<String, Object> orders = (Map<String, Object>) AppServer.state.computeIfAbsent("shell.orders", k -> new ConcurrentHashMap<>());
        orders.put("7500001", order("7500001", phone, phone, null, "望京SOHO", 39.9963, 116.4806));
        orders.put("7500002", order("7500002", phone, "13900001234", "李娜", "国贸大厦", 39.9087, 116.4605));

        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        FellowTravelerActivity.start(web, "https://x.service.example/x/fellow.html?trip=7");
        FellowTravelerActivity page = Robolectric.buildActivity(FellowTravelerActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        List<MapMarker> pins = new ArrayList<>();
        for (int i = 0; i < 250 && pins.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment map = page.getSupportFragmentManager().findFragmentByTag(MapFragment.class.getName());
            List<MapElement> drawn = ((MapView) map.getView().findViewById(R.id.mapView)).getMap().getElementsByTag("GROUP_DEFAULT");
            for (MapElement element : drawn == null ? new ArrayList<MapElement>() : drawn) {
                if (element instanceof MapMarker && ((MapMarker) element).getMarkerClickListener() != null) {
                    pins.add((MapMarker) element);
                }
            }
        }
        assertEquals(1, pins.size());
        assertEquals(39.9087, pins.get(0).getPosition().latitude, 1e-6);

        pins.get(0).getMarkerClickListener().onMarkerClick(pins.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment window = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("fellow_passenger");
        assertTrue(window.getDialog().isShowing());
        assertEquals("李娜", ((TextView) window.getDialog().findViewById(R.id.tvFellowPsngerName)).getText().toString());
        assertEquals("国贸大厦", ((TextView) window.getDialog().findViewById(R.id.tvAddrFrom)).getText().toString());
    }

    private static Map<String, Object> order(String id, String phone, String passenger, String name, String from, double lat, double lng) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", id);
        order.put("phone", phone);
        order.put("status", 3);
        order.put("passenger_phone", passenger);
        order.put("passenger_name", name);
        order.put("addr_from", from);
        order.put("lat_from", lat);
        order.put("lng_from", lng);
        order.put("addr_to", "首都机场T3");
        order.put("lat_to", 40.0799);
        order.put("lng_to", 116.6031);
        order.put("create_time", Long.parseLong(id));
        return order;
    }

    @Test
    public void theWebTabShowsThePage() {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        FellowTravelerActivity.start(web, "https://x.service.example/x/fellow.html?trip=7");
        FellowTravelerActivity page = Robolectric.buildActivity(FellowTravelerActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();

        page.findViewById(R.id.titleBar).findViewById(R.id.tv_tab_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = page.getSupportFragmentManager().findFragmentByTag(WebFragment.class.getName());
        assertTrue(shown instanceof WebFragment && shown.isVisible());
        // The page's bridge is live: the web view was told the page is in front.
        assertEquals("javascript:enterForeground(\"\")", shadowOf((WebView) shown.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(page.getString(R.string.refresh), ((TextView) page.findViewById(R.id.titleBar).findViewById(R.id.title_bar_textview_right)).getText().toString());
    }
}

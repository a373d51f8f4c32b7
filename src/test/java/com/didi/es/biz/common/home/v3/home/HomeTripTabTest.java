package com.didi.es.biz.common.home.v3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.triphistory.Activity.TripFragment;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The home page's trip tab (TripFragment, its second page) lists the user's trips from the server, in the state the home card shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTripTabTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void theTripTabListsTheUsersTrips() throws Exception {
        MainV3Activity home = MainV3ActivityTest.openHome("13300007171");
        TripFragment trips = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TripFragment) {
                trips = (TripFragment) fragment;
            }
        }
        ListView list = trips.getView().findViewById(R.id.listViewTrips);
        // The trip list and the home card come with their own answers.
        MainV3ActivityTest.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0
                && MainV3ActivityTest.shown(home.findViewById(R.id.main_home_recycler)).contains("司机正在赶来"));

        assertEquals(View.GONE, trips.getView().findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("首都机场T3", ((TextView) row.findViewById(R.id.tvAddrTo)).getText().toString());
        // The ride a driver took (status 3) shows one state on the home card and in the trip list.
        assertEquals("司机正在赶来", ((TextView) row.findViewById(R.id.tvTripState)).getText().toString());
        // Its driver can be called from the row, which says so.
        String rowShown = MainV3ActivityTest.shown(row);
        assertTrue(rowShown, rowShown.contains("|联系司机|"));
        String card = MainV3ActivityTest.shown(home.findViewById(R.id.main_home_recycler));
        assertTrue(card, card.contains("司机正在赶来"));
    }

    /** A user who has no trips taps 行程 and is told so in words. */
    @Test
    public void theTripTabOfAUserWithNoTripsSaysSo() throws Exception {
        String phone = "13300007172";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        MainV3Activity home = Robolectric.buildActivity(MainV3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainV3Activity.class)).setup().get();
        MainV3ActivityTest.idle();

        MainV3ActivityTest.tap(home.findViewById(R.id.line_tab), "行程");
        View tab = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TripFragment) {
                tab = fragment.getView();
            }
        }
        View trips = tab;
        MainV3ActivityTest.waitUntil(() -> MainV3ActivityTest.find(trips, "暂无行程") != null);
        assertTrue(MainV3ActivityTest.find(trips, "暂无行程").isShown());
        assertTrue(MainV3ActivityTest.find(trips, "加载中…") == null);
    }
}

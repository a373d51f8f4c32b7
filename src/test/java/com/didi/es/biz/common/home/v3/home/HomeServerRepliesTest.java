package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.allShown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.waitUntil;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.openHome;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.started;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.fw.appupdate.helper.AppUpdateHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.EarlierTaps;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/** What the home page asks beside its cards: the activity list it keeps, the menu's red dot and the update that the check offers. */
@RunWith(RobolectricTestRunner.class)
public class HomeServerRepliesTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** 企业2963有限公司's rider: the company's activities (promotions.tsv) and its safety news (company_security_news.tsv). */
    @Test
    public void homePageKeepsActivitiesShowsTheSafetyDotAndOffersTheUpdate() throws Exception {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // as the app's start sets it up for each new application
        EarlierTaps.forget(); // a class before (RealtimeOrderTest) leaves its last tap near this test's tap of 用车制度, which the guard drops
        MainV3Activity home = openHome("13300002963");
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        // Each comes with its own answer; the update check runs 5 s after the page opens.
        waitUntil(() -> AppPreferences.getInstance2().getStringWithDefault("HOME_PROMOTION_ITEM_KEY" + AppPreferences.getInstance2().getPhone(), "").contains("春季出行红包")
                && AppPreferences.getInstance2().getRedPointVersion() == 4 && dialogs().contains("发现新版本 3.7.0"));

        assertTrue(AppPreferences.getInstance2().getStringWithDefault("HOME_PROMOTION_ITEM_KEY" + AppPreferences.getInstance2().getPhone(), "").contains("春季出行红包"));
        assertEquals(4, AppPreferences.getInstance2().getRedPointVersion());
        assertEquals("3.7.0", AppUpdateHelper.getInstance(home).getRemoteVersion());
        String dialogs = dialogs();
        assertTrue(dialogs, dialogs.contains("发现新版本 3.7.0"));

        // The home lists the activities it kept once its cards change: the user opens the company's rules, the ride's
        // driver arrives meanwhile, and back on the home the activity centre shows them; one opens its page.
        allShown(cards); // the list scrolled to its end, the company's card
        tap(cards, "用车制度");
        started("com.didi.es.fw.fusion.EsFusionWebActivity");
        MainV3ActivityTest.page.pause().stop();
        AppOrders.serverOrder(MainV3ActivityTest.ride, 11, true);
        MainV3ActivityTest.page.restart().start().resume();
        waitUntil(() -> allShown(cards).contains("春季出行红包"));
        tap(cards, "春季出行红包");
        assertTrue(started("com.didi.es.fw.fusion.EsFusionWebActivity").getExtras().get("data_model").toString()
                .contains("https://promo.example/spring-rides"));
    }

    private static String dialogs() {
        String dialogs = "";
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialogs += shown(dialog.getWindow().getDecorView());
        }
        return dialogs;
    }
}

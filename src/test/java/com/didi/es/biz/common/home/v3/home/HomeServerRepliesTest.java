package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.waitUntil;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.openHome;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.fw.appupdate.helper.AppUpdateHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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

    @SuppressWarnings("unchecked")
    @Test
    public void homePageKeepsActivitiesShowsTheSafetyDotAndOffersTheUpdate() throws Exception {
        Map<String, Object> promotion = new LinkedHashMap<>();
        promotion.put("mark", "es_app_activity_center_banner");
        promotion.put("name", "春季出行红包");
        ((List<Object>) AppServer.state.computeIfAbsent("marketing.promotions", k -> new CopyOnWriteArrayList<>())).add(promotion);
        AppServer.state.put("home.security_news", 4);

        MainV3Activity home = openHome("13300007777");
        // Each comes with its own answer; the update check runs 5 s after the page opens.
        waitUntil(() -> AppPreferences.getInstance2().getStringWithDefault("HOME_PROMOTION_ITEM_KEY" + AppPreferences.getInstance2().getPhone(), "").contains("春季出行红包")
                && AppPreferences.getInstance2().getRedPointVersion() == 4 && dialogs().contains("发现新版本 3.7.0"));

        assertTrue(AppPreferences.getInstance2().getStringWithDefault("HOME_PROMOTION_ITEM_KEY" + AppPreferences.getInstance2().getPhone(), "").contains("春季出行红包"));
        assertEquals(4, AppPreferences.getInstance2().getRedPointVersion());
        assertEquals("3.7.0", AppUpdateHelper.getInstance(home).getRemoteVersion());
        String dialogs = dialogs();
        assertTrue(dialogs, dialogs.contains("发现新版本 3.7.0"));
    }

    private static String dialogs() {
        String dialogs = "";
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialogs += shown(dialog.getWindow().getDecorView());
        }
        return dialogs;
    }
}

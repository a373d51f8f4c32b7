/*
 * Exercises the older home page against the local AppServer. Some tests sign a user in through
 * LoginTestUsers and let the home load scenes or operations from the server. Others store a
 * profile JSON locally through keepProfile and drive the side menu. openHome builds the page and
 * gives the main looper a second, and polling loops then sleep and idle in 50 ms steps until the
 * awaited view state appears. Started pages are read back in order from the application's shadow,
 * so each check reads the intent started by the click just before it.
 */
package com.didi.es.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.http.model.EUserProfileModel;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.biz.main.comp.view.main.MenuDrawerComp;
import com.didi.es.biz.sidebar.DDDrawerLayout;
import com.didi.es.biz.common.home.v3.home.MainV3ActivityTest;
import com.didi.es.biz.travel.travellist.TravelListActivity;
import com.didi.es.car.model.SceneModel;
import com.didi.es.psngr.esbase.push.core.listener.JourneyFinishedListener;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;
import com.didi.es.psngr.R;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;
import server.ChangedAnswer;

/** The older home page: its side menu opens from the personal button and its entries open their pages; an admin switches to the company menu; a page it is asked to jump to opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** The signed-in user's home lists the company's scenes (the server's answer) in its bottom drawer. */
    @Test
    public void bottomDrawerShowsTheCompanysScenes() throws Exception {
        // A signed-in user whose company the server gives two scenes.
        String phone = "13300006666";
        // The request layer's token store.
        com.didi.biz.config.ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        MainActivity home = openHome();
        GridView grid = home.findViewById(R.id.bottomMenuGridView);
        View failed = home.findViewById(R.id.networkErrPage);
        // The loop ends as soon as the error page shows or the grid gets items, so a failed load
        // fails the GONE check rather than timing out.
        for (int i = 0; i < 100 && failed.getVisibility() != View.VISIBLE && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** The home's operation that the server has for the user's company pops up, is kept as seen, and its picture opens its page. */
    @Test
    public void companysOperationPopsUpAndOpensItsPage() throws Exception {
        String phone = "13300000071"; // 企业0071有限公司, whose riders the server's data offers one
        com.didi.biz.config.ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        ConfigManager.getInstance().setPhone(phone);
        MainActivity home = openHome();
        android.app.DialogFragment popup = null;
        // Polls until a fragment with this tag is attached, for up to about 5 seconds.
        for (int i = 0; i < 100 && popup == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            popup = (android.app.DialogFragment) home.getFragmentManager().findFragmentByTag("UpgradeDialogFragment");
        }
        assertTrue(popup.getDialog().isShowing());
        // The operation with id "2" must now be recorded as shown for this phone.
        assertTrue(ConfigManager.getInstance().isOperationShown(phone, "2"));
        popup.getView().findViewById(R.id.iv_img).performClick();
        // The tap on the picture starts a web page whose serialized model carries the operation's
        // link.
        Intent web = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.didi.es.biz.web.activity.WebActivity", web.getComponent().getClassName());
        assertEquals("https://promo.example/spring", ((com.didi.biz.web.models.WebViewModel) web.getSerializableExtra("data_model")).url);
    }

    /** 企业1030有限公司's rule of the 私车公用 scene (103, company_rules.tsv) is a scene of the drawer, whose list shows the company's approval under it (company_approvals.tsv). */
    @Test
    public void xSceneOpensTheListOfItsApprovals() throws Exception {
        com.didi.biz.config.ConfigManager.getInstance().setToken(LoginTestUsers.login("13300001030", null));
        MainActivity home = openHome();
        GridView grid = home.findViewById(R.id.bottomMenuGridView);
        // Waits for at least three scenes, the 103 scene among them.
        for (int i = 0; i < 100 && grid.getAdapter().getCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // Clicks the scene whose id is 103. The travel list it starts is then built from the
        // started intent.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((SceneModel) grid.getAdapter().getItem(i)).getSceneId() == 103) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        TravelListActivity list = Robolectric.buildActivity(TravelListActivity.class,
                shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View rows = list.findViewById(R.id.recycleView);
        // The text returned by MainV3ActivityTest.shown also serves as the failure message below,
        // so a miss prints what the list displayed.
        for (int i = 0; i < 100 && !MainV3ActivityTest.shown(rows).contains("私车公用审批"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(MainV3ActivityTest.shown(rows), MainV3ActivityTest.shown(rows).contains("私车公用审批"));
        assertTrue(MainV3ActivityTest.shown(rows), MainV3ActivityTest.shown(rows).contains("已通过"));
    }

    /** The profile the server last sent, as the app keeps it. */
    private static void keepProfile(String json) {
        // Sets a phone and token first, then parses the JSON with Gson and saves the model
        // together with its raw text.
        ConfigManager.getInstance().setPhone("13800001234");
        ConfigManager.getInstance().setToken("token-1");
        EUserProfileModel profile = new Gson().fromJson(json, EUserProfileModel.class);
        profile.setJson(json);
        profile.save();
    }

    private static MainActivity openHome() {
        return openHome(new Intent());
    }

    private static MainActivity openHome(Intent intent) {
        // After setup the looper gets one second, so work the page posts on creation runs before
        // any view is read.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return home;
    }

    /** Lets the drawer's slide run its frames. */
    private static void settle(DDDrawerLayout drawer) {
        // Ten rounds of 50 ms, each followed by computeScroll, give the animation about half a
        // second.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private static String nextPage() {
        // Each call takes one intent from the queue, so successive calls return pages in the order
        // they were started.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void personalButtonOpensTheMenuWhoseEntriesOpenTheirPages() {
        // A non-admin profile with one menu item of index 16, which is expected to show as the
        // wallet entry.
        keepProfile("{\"userinfo\":{\"nickname\":\"张三\",\"isAdmin\":0},"
                + "\"menuItems\":[{\"itemIdx\":\"16\",\"displayName\":\"钱包\",\"url\":\"https://h5.example/wallet\"}]}");
        MainActivity home = openHome();
        DDDrawerLayout drawer = home.findViewById(R.id.menuDrawerLayout);

        // The drawer opens with an animation, which settle runs before the open check.
        home.findViewById(R.id.personalCenterButtonView).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("张三", ((TextView) home.findViewById(R.id.user_name_tv)).getText().toString());
        // With isAdmin 0 the admin switch stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.adminswitchRg).getVisibility());

        View wallet = home.findViewById(R.id.menu_wallet_list);
        assertEquals(View.VISIBLE, wallet.getVisibility());
        wallet.performClick();
        Intent web = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.didi.es.biz.web.activity.WebActivity", web.getComponent().getClassName());

        home.findViewById(R.id.menu_trip).performClick();
        assertEquals("com.didi.es.biz.triphistory.Activity.TripManagerActivity", nextPage());

        // Back closes the open drawer and leaves the page running, as the two assertions after
        // settle check.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
    }

    @Test
    public void adminSwitchesToTheCompanyMenu() {
        // With isAdmin 1 the switch shows, and adminMenuItem holds one entry, a recharge link.
        keepProfile("{\"userinfo\":{\"nickname\":\"李四\",\"isAdmin\":1},"
                + "\"adminMenuItem\":[{\"itemIdx\":\"1\",\"displayName\":\"企业充值\",\"url\":\"https://h5.example/recharge\"}]}");
        MainActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adminswitchRg).getVisibility());

        home.findViewById(R.id.changeToAdminRadio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout adminMenu = home.findViewById(R.id.menuContainer);
        // One admin entry gives exactly one row, and clicking it must open the recharge web page.
        assertEquals(1, adminMenu.getChildCount());
        adminMenu.getChildAt(0).performClick();
        assertEquals("com.didi.es.biz.web.activity.RechargeWebActivity", nextPage());
    }

    /** After a finished journey the company menu asks the server for the profile again and shows its admin entries. */
    @Test
    public void companyMenuKeepsItsEntriesAfterAFinishedJourney() throws Exception {
        keepProfile("{\"userinfo\":{\"nickname\":\"李四\",\"isAdmin\":1},"
                + "\"adminMenuItem\":[{\"itemIdx\":\"1\",\"displayName\":\"企业充值\",\"url\":\"https://h5.example/recharge\"}]}");
        // A server token is needed as well, because after the journey the menu asks the server for
        // the profile.
        com.didi.biz.config.ConfigManager.getInstance().setToken(LoginTestUsers.login("13300006666", null));
        MainActivity home = openHome();
        home.findViewById(R.id.changeToAdminRadio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout adminMenu = home.findViewById(R.id.menuContainer);
        // The menu's listener of finished journeys, as the push channel reaches it.
        Field listeners = EsPushHelper.class.getDeclaredField("journeyFinishedListeners");
        listeners.setAccessible(true);
        JourneyFinishedListener finished = (JourneyFinishedListener) ((Map<?, ?>) listeners.get(null)).get("CompanyMenuFragment");
        // Inside this block the profile reply carries one admin entry under the server's
        // snake_case field names.
        ChangedAnswer.during("esapp.service.example/esapp/eUserProfile", reply -> reply.put("admin_menu_item",
                List.of(Map.of("item_idx", "1", "display_name", "企业充值", "url", "https://h5.example/recharge"))), () -> {
            // Emptying the menu first means a row count of one can only come from the reloaded
            // profile.
            adminMenu.removeAllViews();
            finished.onJourneyFinished(null);
            // Eight seconds of looper time let delayed work posted by the listener run before the
            // polling starts.
            shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
            for (int i = 0; i < 100 && adminMenu.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            }
        });
        assertEquals(1, adminMenu.getChildCount());
    }

    @Test
    public void pageAskedToJumpOpensTheWebPage() {
        keepProfile("{\"userinfo\":{\"nickname\":\"张三\"}}");
        openHome(new Intent().putExtra(MenuDrawerComp.JUMP_URL_KEY, "https://h5.example/notice"));
        String page;
        // The home may start other pages first, so intents are taken until one whose class name
        // ends in WebActivity appears.
        do {
            page = nextPage();
        } while (!page.endsWith("WebActivity"));
        assertEquals("com.didi.es.biz.web.activity.WebActivity", page);
    }
}

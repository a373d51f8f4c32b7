/*
 * Robolectric tests of the main page's side menu: each test seeds ConfigManager (phone, token,
 * user info or balance power) before building MainActivity, so the menu reads that state when it
 * is set up. The main looper is then idled, and every page the main page started by itself is
 * drained through nextPage. After that, a click on a menu view leaves exactly the intent under
 * test at the head of the queue. That intent is read back and its target activity is built from
 * it, so the tests check both where an entry leads and what the opened page shows.
 */
package com.didi.biz.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.didi.biz.activity.UserInfoActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.api.ApiUrls;
import com.didi.biz.web.activity.RechargeWebActivity;
import com.didi.biz.web.activity.WebActivity;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.comm.account.LoginManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.main.MainActivity;
import com.didi.es.model.UserInfo;
import com.didi.es.psngr.R;
import com.didi.es.service.AuthService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The main page's side menu: its entries open the user's page, the company's rules (a web page under its title) and the company's own entries. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    /**
     * Runs once before all tests, so every test shares the same AppServer.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    /**
     * Clears the AppServer.OVERRIDE system property after the last test, so it does not carry over
     * to other test classes in the same JVM.
     */
    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Pops the oldest intent that the application has started and not yet handed out; it returns
     * null once the queue is empty, which ends the draining loops below.
     */
    private static Intent nextPage() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Passes only if the queue was drained first; otherwise a page the main page opened on start
     * would be read instead of the clicked entry's.
     */
    @Test
    public void entriesOpenTheUserPageAndTheRules() {
        // Set before the main page is built so that the menu and the rules URL both see this phone
        // and token.
        ConfigManager.getInstance().setPhone("13800001234");
        ConfigManager.getInstance().saveToken("token-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        while (nextPage() != null) {
            // pages the main page opened on its own
        }

        main.findViewById(R.id.user_info_rl).performClick();
        Intent userPage = nextPage();
        assertEquals(UserInfoActivity.class.getName(), userPage.getComponent().getClassName());
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class, userPage).setup().get();
        // The expected text keeps the first three and last four digits of "13800001234" and masks
        // the middle four.
        assertEquals("138****1234", ((TextView) user.findViewById(R.id.user_phone_tv)).getText().toString());
        assertFalse(user.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        main.findViewById(R.id.menu_rule).performClick();
        Intent rules = nextPage();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        String url = ((WebViewModel) rules.getSerializableExtra("data_model")).url;
        // The token saved above must be appended as the first query parameter of the rules URL;
        // the URL is the failure message.
        assertTrue(url, url.startsWith(ApiUrls.RULE_URL + "?token=token-1"));
        // Only create and start run here, so the URL loaded during setup can be read before the
        // page is resumed and shown.
        ActivityController<WebActivity> rulePage = Robolectric.buildActivity(WebActivity.class, rules).create().start();
        WebView web = rulePage.get().findViewById(R.id.webView);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/rule.html?token=token-1"));
        rulePage.postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The page's frame fills the screen under the title bar (the host's web view draws nothing here),
        // and the title bar takes the page's title from the web engine.
        assertTrue(web.isShown() && ((View) web.getParent()).getHeight() > 0);
        // The shadow web view only records loads, so the test calls the page's clients itself, in
        // the order a real load would: start, title, then finish.
        shadowOf(web).getWebViewClient().onPageStarted(web, loaded, null);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用车制度");
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded);
        TextView title = (TextView) ((TitleBar) rulePage.get().findViewById(R.id.commonTitleBar)).getTitleView();
        assertTrue(title.isShown());
        assertEquals("用车制度", title.getText().toString());
    }

    /** A company whose menu holds recharge (item 9) gets the entry, which opens the recharge page. */
    @Test
    public void rechargeEntryOfTheCompanyOpensTheRechargePage() throws Exception {
        // This phone is a server test user whose company's menu includes item "9".
        String phone = "13800009009"; // of 企业9009有限公司
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        // Fetches the profile that fills MenuManager's items.
        new AuthService().requestUserProfile(null); // as the login does
        // Polls for up to 100 rounds, each a 50 ms real sleep plus 50 ms of looper time, about 5 s
        // in all. If the item never arrives, the loop ends quietly and the visibility check below
        // fails.
        for (int i = 0; i < 100 && !MenuManager.hasMenuItem("9"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // Built only after the menu data is in, so the recharge entry is shown when the menu is
        // set up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        MenuItem recharge = main.findViewById(R.id.menuCompanyRecharge);
        while (nextPage() != null) {
            // pages the main page opened on its own
        }

        assertEquals(View.VISIBLE, recharge.getVisibility());
        assertEquals("企业充值", ((TextView) recharge.findViewById(R.id.menu_item_title)).getText().toString());
        recharge.performClick();
        Intent page = nextPage();
        assertEquals(RechargeWebActivity.class.getName(), page.getComponent().getClassName());
        RechargeWebActivity rechargePage = Robolectric.buildActivity(RechargeWebActivity.class, page).create().start().get();
        String loaded = shadowOf((WebView) rechargePage.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/company/recharge?company="));
    }

    /**
     * A sign-in after a main page has gone reaches only the menu still shown: the gone page's menu
     * (whose fragment can no longer read its texts) took its sign-in listener with it.
     */
    @Test
    public void signInAfterAMainPageHasGoneRefreshesOnlyTheShownMenu() {
        ConfigManager.getInstance().setBalancePower(true);
        UserInfo info = new UserInfo();
        info.setNickname("张三");
        info.setTotalLimit("{3000}");
        info.setLeftLimit("{1200}");
        ConfigManager.getInstance().setUserInfo(info);
        // A first main page is built, idled, then taken through its whole teardown, leaving a
        // destroyed menu behind.
        ActivityController<MainActivity> gone = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        gone.pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        info.setNickname("李四");
        ConfigManager.getInstance().setUserInfo(info);
        // No looper idle follows, so the shown menu's name must change within notifyLogin itself.
        LoginManager.notifyLogin();
        assertEquals("李四", ((TextView) main.findViewById(R.id.user_name_tv)).getText().toString());
    }
}

/*
 * Runs MainActivity against the AppServer started once for the class, with a token from
 * LoginTestUsers stored in ConfigManager before the page is built. Two helpers drive time: idle
 * runs one second of 50 ms sleeps and looper steps, and waitUntil polls a condition for up to
 * fifteen seconds and then asserts it. The tests cover the drawer's entries and logout through
 * settings, which rows the user and settings pages show, and the signed-out path to the password
 * login. EarlierTaps.forget runs before each test.
 */
package com.didi.es.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.biz.activity.SettingActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.menu.MenuManager;
import com.didi.biz.web.activity.WebActivity;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.comm.login.LoginPwdActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.psngr.esbase.util.EarlierTaps;
import com.didi.es.service.AuthService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The main page as the login opens it: its order entries, the drawer, and logging out back to the login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the system property named by AppServer.OVERRIDE after the class, so it does not
        // carry into later test classes in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Before
    public void noEarlierTap() throws Exception {
        EarlierTaps.forget();
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds: each sleep gives background threads time to answer, and each idleFor
        // advances the looper by the same 50 ms.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a condition still false after 300 rounds fails here
        // instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void signedInMainShowsEntriesAndLogsOutThroughTheDrawer() throws Exception {
        String phone = "13300002222";
        // Logs in against the server to get a real token; the same token is looked up in the
        // server's state after logout.
        String token = LoginTestUsers.login(phone, null);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(token);
        // Requested with a null callback; the menu items it fills arrive asynchronously, hence the
        // wait for item "11".
        new AuthService().requestUserProfile(null); // as the login does
        waitUntil(() -> MenuManager.hasMenuItem("11")); // the profile's approval list entry
        // Built with isrecover set to true, as in the other signed-in test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("isrecover", true)).setup().get();
        idle();
        // The main page set up the order pages' push connection, which each order page opens again.
        PushConnectionManager.connect();

        // The profile's menu items show in the drawer: the approval list opens its web page.
        main.findViewById(R.id.menu_apply_list).performClick();
        // Each click is checked through the next started activity, so clicks and reads must stay
        // paired in this order.
        Intent approvals = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), approvals.getComponent().getClassName());
        // The model arrives as a Serializable extra; only that its URL contains "approvals" is
        // checked.
        assertTrue(((WebViewModel) approvals.getSerializableExtra("data_model")).url.contains("approvals"));

        LinearLayout entries = main.findViewById(R.id.callTypesLayout);
        // The first child of the call types layout must carry the expected caption.
        assertEquals("预约用车", ((TextView) entries.getChildAt(0).findViewById(R.id.callTypeTxt)).getText().toString());

        main.findViewById(R.id.menu_setting).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Built from the intent that main started, since Robolectric does not launch it by itself.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.setting_item_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // dialogBtnTwo on the latest dialog confirms the exit.
        confirm.findViewById(R.id.dialogBtnTwo).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginPwdActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // The stored token is emptied at once, while the server side is checked separately below.
        assertEquals("", ConfigManager.getInstance().getToken());
        // The logout is sent without waiting for its answer: the server drops the token when it comes.
        waitUntil(() -> ((Map<?, ?>) AppServer.state.get("shell.tokens")).get(token) == null);
    }

    /** The drawer's user page and settings show the rows they bind: no 退出企业 or 切换企业 that would do nothing. */
    @Test
    public void drawerPagesShowOnlyTheRowsTheyBind() throws Exception {
        String phone = "13300002323";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        idle();

        // Signed in, the me button opens the drawer, whose user row then starts the user page.
        main.getTitleBar().getMeDrawable().performClick();
        idle();
        main.findViewById(R.id.user_info_rl).performClick();
        // awaitOpened supplies the intent the main page started, and the user page is built from
        // it by hand.
        com.didi.biz.activity.UserInfoActivity user = Robolectric.buildActivity(com.didi.biz.activity.UserInfoActivity.class,
                com.didi.biz.order.creator.OrderSteps.awaitOpened(main, com.didi.biz.activity.UserInfoActivity.class)).setup().get();
        assertTrue(user.findViewById(R.id.user_phone_tv).isShown());
        // The exit row may exist in the layout but must not be shown.
        assertFalse(user.findViewById(R.id.user_exit_ll).isShown());

        idle();
        main.findViewById(R.id.menu_setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                com.didi.biz.order.creator.OrderSteps.awaitOpened(main, SettingActivity.class)).setup().get();
        // Only the first five and the last three rows are pinned in order; rows between them are
        // not checked.
        assertTrue(com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown(setting.getWindow().getDecorView())
                .startsWith("设置|关于我们|常用乘车人|常用地址|免密支付|"));
        assertTrue(com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown(setting.getWindow().getDecorView())
                .endsWith("|修改密码|意见反馈|退出登录|"));
    }

    /** Signed out, the main page's "me" button leads to the password login instead of the drawer. */
    @Test
    public void signedOutMeLeadsToLogin() throws Exception {
        // An empty token puts the page in the signed-out state for this test.
        ConfigManager.getInstance().setToken("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        main.getTitleBar().getMeDrawable().performClick();

        assertEquals(LoginPwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

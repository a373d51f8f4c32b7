/*
 * Signs in through the config manager and login store, opens the older main page and drains the
 * pages it opened itself. The test then taps the settings menu entry and builds the settings page
 * from the intent it started. Once the pay status reads its closed string, it compares the page's
 * visible text, taps exit and confirms. It checks that the token is cleared, both pages finish and
 * the login page comes next.
 */
package com.didi.es.biz.setting;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.main.MainActivity;
import com.didi.es.psngr.R;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.store.LoginStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The older side menu's settings entry opens the settings page, which shows the rows it binds; its exit row, confirmed, signs out, closes the pages and opens the login. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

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

    @Test
    public void menuOpensSettingsWhoseExitSignsOutToTheLogin() throws InterruptedException {
        ConfigManager.getInstance().setPhone("13800001234");
        ConfigManager.getInstance().setToken("token-1");
        // The login store gets the same token as the config manager, so both see one signed-in
        // session.
        LoginStore.getInstance().setToken("token-1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets the home page's startup posts run before its pages are
        // drained.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The empty body only pops started intents, so the next nextPage call returns the intent
        // the menu tap starts.
        while (nextPage() != null) {
            // pages the home page opened on its own
        }

        home.findViewById(R.id.menu_setting).performClick();
        Intent opened = nextPage();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        TextView status = settings.findViewById(R.id.free_secret_pay_status);
        // Waits up to 200 rounds of 25 ms, about 5 seconds. It waits for the exact closed string
        // rather than any text.
        for (int i = 0; i < 200 && !settings.getString(R.string.free_secret_close).equals(status.getText().toString()); i++) {
            Thread.sleep(25); // the pay-status reply comes on the network thread
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        // shown joins each visible text followed by | in view order. 未开通 is the pay status row's
        // text and ON the voice switch.
        assertEquals("设置|关于我们|常用乘车人|常用地址|免密支付|未开通|修改密码|语音播报|ON|退出登录|",
                shown(settings.getWindow().getDecorView()));
        assertEquals(settings.getString(R.string.free_secret_close), status.getText().toString());

        settings.findViewById(R.id.setting_item_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The first button confirms the exit. Idling the looper then runs the posted sign-out work
        // before the checks.
        confirm.findViewById(R.id.fw_dialog_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TextUtils.isEmpty(ConfigManager.getInstance().getToken()));
        assertTrue(settings.isFinishing());
        assertTrue(home.isFinishing());
        // The settings intent was already consumed, so the login page is the next intent queued.
        assertEquals(OneLoginActivity.class.getName(), nextPage().getComponent().getClassName());
    }
}

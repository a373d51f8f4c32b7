/*
 * Opens AboutActivity as a logged-in user and taps the share row. It waits until a ShareFragment
 * with a view sits in the activity's fragment manager, then taps the panel's 短信 entry and checks
 * the SENDTO intent that results.
 */
package com.didi.es.biz.common.home.about.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The newer 关于我们 page's 分享给好友: the share panel's message carries the app's share text from the server. */
@RunWith(RobolectricTestRunner.class)
public class AboutShareTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Returns the view of the first ShareFragment that has one. It returns null while the panel is
     * not yet created, which keeps the wait loop polling.
     */
    private static View sharePanel(AboutActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void shareToFriendsSendsTheAppsShareText() throws Exception {
        String phone = "13300004747";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        // As the settings page's 关于我们 opens it.
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        page.findViewById(R.id.rl_share_es_app).performClick();
        // This polls in 25 ms steps, at most 200 times or about 5 seconds. Each step sleeps for
        // real and advances the main looper by the same amount.
        for (int i = 0; i < 200 && sharePanel(page) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        // sharePanel is evaluated again here, so the entry is looked up in the panel found now.
        OrderSteps.showing(sharePanel(page), "短信").performClick();

        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The body doubles as the failure message, so a mismatch shows the whole text sent.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith("公司用车一键叫车, 费用企业支付 https://sharing.example/app/download"));
    }
}

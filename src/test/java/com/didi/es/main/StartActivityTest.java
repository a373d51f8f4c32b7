package com.didi.es.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The splash leads to the password login, or with a cached company and token to the main page. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** Runs the splash for its four seconds and returns the page it opened. */
    private static Intent nextAfterSplash(StartActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashWithoutCachedCompanyLeadsToPasswordLogin() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertEquals("com.didi.es.comm.login.LoginPwdActivity", nextAfterSplash(splash).getComponent().getClassName());
    }

    @Test
    public void splashShowsCachedCompanyAndLeadsToMain() {
        ConfigManager.getInstance().saveToken("token-1");
        ConfigManager.getInstance().saveCompanyName("1001", "测试企业有限公司");
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertEquals("测试企业有限公司", ((TextView) splash.findViewById(R.id.companyNameTV)).getText().toString());
        assertEquals("com.didi.es.main.MainActivity", nextAfterSplash(splash).getComponent().getClassName());
    }
}

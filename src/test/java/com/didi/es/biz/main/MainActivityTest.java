package com.didi.es.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.widget.TextView;

import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.main.comp.view.main.MenuDrawerComp;
import com.didi.es.biz.sidebar.DDDrawerLayout;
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

/** The older home page: the personal button opens its side menu, back closes it; a page it is asked to jump to opens. */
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

    private static MainActivity openHome(Intent intent) {
        ConfigManager.getInstance().setPhone("13800001234");
        ConfigManager.getInstance().setToken("token-1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return home;
    }

    /** Lets the drawer's slide run its frames. */
    private static void settle(DDDrawerLayout drawer) {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private static String nextPage() {
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void personalButtonOpensTheMenuAndBackClosesIt() {
        MainActivity home = openHome(new Intent());
        DDDrawerLayout drawer = home.findViewById(R.id.menuDrawerLayout);

        home.findViewById(R.id.personalCenterButtonView).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("13800001234", ((TextView) home.findViewById(R.id.menuAccountTV)).getText().toString());

        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
    }

    @Test
    public void pageAskedToJumpOpensTheWebPage() {
        openHome(new Intent().putExtra(MenuDrawerComp.JUMP_URL_KEY, "https://h5.example/notice"));
        String page;
        do {
            page = nextPage();
        } while (!page.endsWith("WebActivity"));
        assertEquals("com.didi.es.biz.web.activity.WebActivity", page);
    }
}

/*
 * Checks the rotating titles of the safety entrance on the newer home page, under Robolectric. The
 * test opens the home for a signed-in user and reads the title on show, which can be any title in
 * the list. It then advances the main looper's clock and expects the next title in the list,
 * wrapping round at the end. Last, it taps that title and checks the web page it starts. The
 * nested shadow lets the switcher's own child handling run.
 */
package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.openHome;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.started;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ViewAnimator;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The newer home's header: the safety entrance turns its titles, and a title opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeSafetyTitlesTest.DeviceViewAnimator.class)
public class HomeSafetyTitlesTest {

    /**
     * Robolectric's ShadowViewAnimator counts the shown child on its own, which ViewSwitcher.getNextView does not read
     * (every title would go into one child); here the switcher runs its own code, as on a device.
     */
    @Implements(ViewAnimator.class)
    public static class DeviceViewAnimator extends ShadowViewGroup {
    }

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // This property holds the test server's base address (ScanLoginTest reads it that way), so
        // clearing it leaves no address behind for later classes.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void safetyTitlesTurnAndOpenTheirPage() throws Exception {
        List<String> titles = Arrays.asList("信息安全", "个人信息实时保护中", "信息安全无小事，权益保障看这里", "个人信息收集与共享清单");
        View safety = openHome("13300004444").findViewById(R.id.safetyCenterView);
        // shown() puts a "|" after each visible text, so one visible title such as "信息安全|" becomes
        // "信息安全"; two visible texts would join into a string that no title matches.
        String shown = shown(safety).replace("|", "");
        assertTrue(shown, titles.contains(shown));

        // idleFor moves the looper's clock 5 s forward, which runs the rotation posted with that
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS); // its interval
        String next = shown(safety).replace("|", "");
        // The modulo wraps the last title round: if "个人信息收集与共享清单" (index 3) was shown, (3 + 1) % 4
        // = 0 expects "信息安全".
        assertEquals(titles.get((titles.indexOf(shown) + 1) % titles.size()), next);

        tap(safety, next);
        // started() skips the intents of other pages and returns the web container's intent; its
        // "data_model" extra is cast to EsWebModel.
        EsWebModel page = (EsWebModel) started(EsFusionWebActivity.class.getName()).getExtras().get("data_model");
        assertEquals("https://open.service.example/webapp/feESWebapp/index?jumpPage=personalRules", page.url);
        // The opened page carries the tapped title, not a fixed one.
        assertEquals(next, page.title);
    }
}

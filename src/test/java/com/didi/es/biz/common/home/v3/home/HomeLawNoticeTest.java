package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.waitUntil;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.openHome;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.AppServer;

/** The legal notice that the home page pops up for a user who has not accepted it yet. */
@RunWith(RobolectricTestRunner.class)
public class HomeLawNoticeTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** The notice shows its title and text; agreeing closes it and tells the server, which no longer asks. */
    @SuppressWarnings("unchecked")
    @Test
    public void pendingNoticePopsUpAndAgreeingReportsIt() throws Exception {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("title", "隐私政策更新");
        notice.put("content", "我们更新了个人信息处理规则，请阅读后同意");
        Map<String, Object> pending = (Map<String, Object>) AppServer.state.computeIfAbsent("home.law.pending", k -> new ConcurrentHashMap<>());
        pending.put("13300007002", notice);

        com.didi.unifylogin.store.LoginStore.getInstance().saveSession("law-token", "13300007002", 7002, 0);
        MainV3Activity home = openHome("13300007002");
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("law_pop_dialog") != null); // the notice's answer
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("law_pop_dialog");
        assertNotNull(dialog);
        String shown = shown(dialog.getView());
        assertTrue(shown, shown.contains("隐私政策更新"));
        assertTrue(shown, shown.contains("我们更新了个人信息处理规则，请阅读后同意"));

        // The user taps 同意 where the notice shows it.
        View agree = MainV3ActivityTest.find(dialog.getView(), "同意");
        assertTrue(agree.isShown() && agree.getWidth() > 0 && agree.getHeight() > 0);
        agree.performClick();
        waitUntil(() -> !pending.containsKey("13300007002")); // the agreement reached the server
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertFalse(pending.containsKey("13300007002"));
    }
}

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

import java.util.Map;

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

    /**
     * The notice of the user's company (企业3147有限公司, company_law_notices.tsv) shows its title and text; agreeing
     * closes it and tells the server, which no longer asks.
     */
    @Test
    public void pendingNoticePopsUpAndAgreeingReportsIt() throws Exception {
        String phone = "13300003147";
        com.didi.unifylogin.store.LoginStore.getInstance().saveSession("law-token", phone, 3147, 0);
        MainV3Activity home = openHome(phone);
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
        Map<?, ?> accepted = (Map<?, ?>) AppServer.state.get("home.law.accepted");
        waitUntil(() -> accepted.containsKey(phone)); // the agreement reached the server
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertTrue(accepted.containsKey(phone));
    }
}

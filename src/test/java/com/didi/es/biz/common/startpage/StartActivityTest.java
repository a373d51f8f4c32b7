package com.didi.es.biz.common.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.didi.es.biz.common.protocol.PrivacyProtocolDialog;
import com.didi.es.biz.common.protocol.activity.SimpleWebForVisitorActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.unifylogin.store.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The newer start page: a user who has not agreed to the terms is asked first (同意 starts it again); once it has
 * waited for the location, a signed-in user goes to the newer home page, others to the login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** The terms dialog that the start page shows, or null. */
    private static PrivacyProtocolDialog terms() {
        Dialog shown = ShadowDialog.getLatestDialog();
        return shown instanceof PrivacyProtocolDialog && shown.isShowing() ? (PrivacyProtocolDialog) shown : null;
    }

    /**
     * The newer shell's start page as a user opens it: if it asks for the terms (a user who has not agreed, walked
     * by aNewUserIsAskedForTheTermsAndGoesOnAfterAgreeing), 同意, and the start page that it starts again.
     */
    public static ActivityController<StartActivity> startPastTheTerms() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        if (terms() == null) {
            return start;
        }
        terms().findViewById(R.id.right_btn).performClick();
        start.pause().stop().destroy();
        return Robolectric.buildActivity(StartActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    private static String nextPage(StartActivity start) {
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(start.isFinishing());
        Intent next;
        String page = null;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                page = next.getComponent().getClassName();
            }
        }
        return page;
    }

    /** A fresh install: the terms dialog waits for an answer; 同意 starts the start page again, which goes on to the login and asks no more. */
    @Test
    public void aNewUserIsAskedForTheTermsAndGoesOnAfterAgreeing() {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // as the app's start sets it up for each new application
        LoginStore.getInstance().clearSession();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        PrivacyProtocolDialog dialog = terms();
        assertEquals("法律声明更新", ((TextView) dialog.findViewById(R.id.dialog_tv_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.common_content)).getText().toString().startsWith("请您在使用前仔细阅读法律声明及隐私政策"));
        assertEquals("服务协议及个人信息处理规则", ((TextView) dialog.findViewById(R.id.text_link_hint)).getText().toString());
        assertEquals("不同意", ((TextView) dialog.findViewById(R.id.left_btn)).getText().toString());
        assertFalse(start.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        dialog.findViewById(R.id.right_btn).performClick();
        assertTrue(start.isFinishing() && !dialog.isShowing());
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), again.getComponent().getClassName());
        StartActivity next = Robolectric.buildActivity(StartActivity.class, again).setup().get();
        assertNull(terms());
        assertEquals("com.didi.es.biz.login.PreLoginActivity", nextPage(next));
    }

    /** The terms' link opens them; coming back from it leaves the start page on the dialog, unanswered. */
    @Test
    public void comingBackFromTheTermsLinkAsksAgain() {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // as the app's start sets it up for each new application
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        PrivacyProtocolDialog dialog = terms();
        dialog.findViewById(R.id.text_link_hint).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleWebForVisitorActivity.class.getName(), link.getComponent().getClassName());
        start.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertFalse(start.get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }

    /** 不同意 opens the page that asks the user to reconsider, titled by the terms, and leaves the start page. */
    @Test
    public void disagreeingOpensTheRejectPage() {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // as the app's start sets it up for each new application
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        terms().findViewById(R.id.left_btn).performClick();
        assertTrue(start.isFinishing());
        Intent reject = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals("https://es.example/law/reject", reject.getStringExtra(SimpleWebForVisitorActivity.EXTRA_URL));
        SimpleWebForVisitorActivity page = Robolectric.buildActivity(SimpleWebForVisitorActivity.class, reject).setup().get();
        assertEquals("https://es.example/law/reject", shadowOf((WebView) page.findViewById(R.id.simpleWebView)).getLastLoadedUrl());
        String shown = com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("法律声明及隐私政策") && shown.contains("去同意"));
    }

    /** 不同意 is no agreement: the next start asks again. */
    @Test
    public void disagreeingAsksAgainAtTheNextStart() {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // as the app's start sets it up for each new application
        Robolectric.buildActivity(StartActivity.class).setup();
        terms().findViewById(R.id.left_btn).performClick();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(terms() != null && !again.isFinishing());
    }

    @Test
    public void signedInUserGoesToTheHomePage() {
        LoginStore.getInstance().saveSession("token-7", "13300007777", 7777L, 1);
        assertEquals("com.didi.es.biz.common.home.v3.home.MainV3Activity", nextPage(startPastTheTerms().get()));
    }

    @Test
    public void signedOutUserGoesToTheLogin() {
        LoginStore.getInstance().clearSession();
        assertEquals("com.didi.es.biz.login.PreLoginActivity", nextPage(startPastTheTerms().get()));
    }
}

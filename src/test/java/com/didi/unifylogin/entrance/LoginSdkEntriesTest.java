/*
 * Exercises the login SDK's entries outside the plain login against the local AppServer: the
 * QR-code confirmation, the cancel flow started through the facade, the problems link on the login
 * page, and recreating the login activity. Each test either builds an activity directly or takes
 * the intent the facade recorded on the shadow application. It then clicks views and idles the
 * main looper. The page helper returns the activity's first fragment once pending work has run.
 */
package com.didi.unifylogin.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.view.ConfirmQRCFragment;
import com.didi.unifylogin.view.ForgetCellFragment;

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

/** The login SDK's other entries: the QR code login's confirmation, the account cancel flow and the login problems page. */
@RunWith(RobolectricTestRunner.class)
public class LoginSdkEntriesTest {

    @BeforeClass
    public static void startServer() {
        // The server is started once for the whole class, before any test opens a page that calls
        // it.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the property named by AppServer.OVERRIDE after all tests here have run, so it
        // does not carry over into later test classes in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Polls up to 100 times, each round sleeping 50 ms and advancing the main looper by 50 ms, so
     * about five seconds at most. On timeout it returns silently and leaves the caller's assertion
     * to fail.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private static Fragment page(AbsLoginBaseActivity activity) {
        // Idling first commits any pending fragment transaction. get(0) throws
        // IndexOutOfBoundsException if the activity holds no fragment yet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** A scanned code that no login page was given is refused: the confirmation stays and says so (ScanLoginTest confirms an issued one). */
    @Test
    public void aCodeNoLoginPageWasGivenIsRefused() throws Exception {
        String cell = "13800004321";
        // A session is saved for the cell before the scan intent is built. The sign carried in the
        // intent's URI is one that no login page produced, so the expected outcome is the
        // expired-code toast.
        LoginStore.getInstance().saveSession(LoginTestUsers.login(cell, null), cell, 21L, 1);
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), AuthorizeActivity.class)
                .setData(Uri.parse("didies://native?target=com.didi.unifylogin.entrance.AuthorizeActivity&qr_code_sign=sign-77"));
        AuthorizeActivity page = Robolectric.buildActivity(AuthorizeActivity.class, scanned).setup().get();
        assertTrue(page(page) instanceof ConfirmQRCFragment);

        page.findViewById(R.id.btn_next).performClick();
        await(() -> LoginTestUsers.toastShown("二维码已失效，请重新扫码", R.id.message));

        assertTrue(LoginTestUsers.toastShown("二维码已失效，请重新扫码", R.id.message));
        // A refused code leaves the confirmation activity running rather than finishing it.
        assertFalse(page.isFinishing());
    }

    /** Without a QR code's data the confirmation closes at once. */
    @Test
    public void authorizeWithoutDataCloses() {
        // With no intent data and only onCreate run, the activity already reports that it is
        // finishing.
        AuthorizeActivity page = Robolectric.buildActivity(AuthorizeActivity.class).create().get();
        assertTrue(page.isFinishing());
    }

    /** The account cancel flow, as the SDK's caller starts it; leaving it reports the cancel to the caller's listener. */
    @Test
    public void leavingTheCancelFlowReportsItsCancel() {
        final boolean[] cancelled = {false};
        OneLoginFacade.getAuthService().startCancelActivity(RuntimeEnvironment.getApplication(), new LoginListeners.CancelListener() {
            @Override
            public void onFinish(Activity activity) {
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        // startCancelActivity only records a start on the shadow application, so the test builds
        // CancelActivity from that exact intent and the page opens with whatever the facade put in
        // it.
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CancelActivity page = Robolectric.buildActivity(CancelActivity.class, opened).setup().get();

        // Back must reach the listener's onCancel and finish the page; onFinish is left empty
        // because this path does not expect it.
        page.onBackPressed();

        assertTrue(cancelled[0]);
        assertTrue(page.isFinishing());
    }

    /** The login page's "problems" link lists them; a cell no longer in use leads to the forgotten-cell page. */
    @Test
    public void cellNoLongerInUseLeadsToTheForgottenCellPage() {
        OneLoginFacade.getAuthService().go2Login(RuntimeEnvironment.getApplication());
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OneLoginActivity login = Robolectric.buildActivity(OneLoginActivity.class, opened).setup().get();

        login.findViewById(R.id.txt_login_with_problem).performClick();
        // Idling lets the problems list opened by the first click exist before its
        // no-longer-in-use entry is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_problem_no_use).performClick();

        assertFalse(login.isFinishing());
        assertTrue(page(login) instanceof ForgetCellFragment);
    }

    /** Turned (the activity made anew), the login shows its page again in the new activity. */
    @Test
    public void aTurnedLoginShowsItsPageAgain() {
        OneLoginFacade.getAuthService().go2Login(RuntimeEnvironment.getApplication());
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<OneLoginActivity> controller = Robolectric.buildActivity(OneLoginActivity.class, opened).setup();
        Fragment before = page(controller.get());

        // recreate destroys and rebuilds the activity as a configuration change would. The
        // restored fragment must be of the same class, and its view must be showing in the new
        // instance.
        controller.recreate();

        Fragment after = page(controller.get());
        assertEquals(before.getClass(), after.getClass());
        assertTrue(after.getView().isShown());
    }
}

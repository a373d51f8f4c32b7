/*
 * Checks the change-of-cell flow opened with a masked cell and an encrypted one, where the page
 * first confirms the old cell with the server. openFor starts the flow through the facade, builds
 * SetPhoneActivity from the recorded intent and returns its ConfirmPhoneFragment. submit clicks
 * next and waits for the button's loading state to clear. After the click, the error text stays
 * invisible for a cell the server knows and shows the server's reason for one it does not.
 */
package com.didi.unifylogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.es.comm.login.LoginTestUsers;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.entrance.SetPhoneActivity;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The change of cell for an account handed in (LoginActions.startSetPhoneWithCells): the old cell is confirmed with the server first. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPhoneFragmentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static ConfirmPhoneFragment openFor(String cell) {
        // The encrypted form handed in is Base64 of the plain digits. The masked form keeps the
        // first three and last four digits, so 13800007777 becomes 138****7777.
        String encrypted = Base64.encodeToString(cell.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        OneLoginFacade.getAuthService().startSetPhoneWithCells(RuntimeEnvironment.getApplication(),
                cell.substring(0, 3) + "****" + cell.substring(7), encrypted, null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetPhoneActivity.class.getName(), opened.getComponent().getClassName());
        SetPhoneActivity page = Robolectric.buildActivity(SetPhoneActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm page is looked for among all of the activity's fragments, and the test fails
        // with an AssertionError if none is a ConfirmPhoneFragment.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmPhoneFragment) {
                return (ConfirmPhoneFragment) f;
            }
        }
        throw new AssertionError("no confirm page");
    }

    private static void submit(ConfirmPhoneFragment confirm) throws InterruptedException {
        confirm.getView().findViewById(R.id.btn_next).performClick();
        // The button must be loading right after the click. The loop then waits up to about five
        // seconds for the server's answer to end the loading, and the last assertion fails if it
        // never does.
        assertTrue(confirm.isButtonLoading());
        for (int i = 0; i < 100 && confirm.isButtonLoading(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertFalse(confirm.isButtonLoading());
    }

    @Test
    public void registeredAccountIsConfirmed() throws Exception {
        // Logging the cell in first registers it on the server, so the confirmation passes and the
        // error text stays invisible.
        LoginTestUsers.login("13800007777", null);
        ConfirmPhoneFragment confirm = openFor("13800007777");
        EditText phone = confirm.getView().findViewById(R.id.et_phone);
        assertEquals("138****7777", phone.getText().toString());
        // The field shows the masked cell handed in and cannot take focus, so the user cannot edit
        // it.
        assertFalse(phone.isFocusable());

        submit(confirm);

        assertEquals(View.INVISIBLE, confirm.getView().findViewById(R.id.login_unify_phone_error_text).getVisibility());
    }

    @Test
    public void unknownAccountShowsTheServersReason() throws Exception {
        // This cell was never logged in, so the server refuses it and the page shows the server's
        // text.
        ConfirmPhoneFragment confirm = openFor("13800008888");

        submit(confirm);

        TextView error = confirm.getView().findViewById(R.id.login_unify_phone_error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("该手机号未注册，请确认后重试", error.getText().toString());
    }
}

/*
 * Drives four pages of the login flow under Robolectric, each reached by building its host
 * activity and calling transform with a LoginState and a messenger carrying a cell, then reading
 * the top fragment's views. Every test goes through show and current: show idles the main looper
 * after transform so the fragment change has run, and current takes the last fragment the manager
 * holds. The server is started once for the class and its override property is cleared after all
 * tests. Only the identity-phone test polls, because its error text appears asynchronously after
 * the click.
 */
package com.didi.unifylogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.entrance.SetEmailActivity;
import com.didi.unifylogin.entrance.SetPhoneActivity;
import com.didi.unifylogin.utils.LoginState;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The login flow's prompt and info pages, each shown by the flow's state change as its presenters make it. */
@RunWith(RobolectricTestRunner.class)
public class LoginInfoPagesTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the system property named by AppServer.OVERRIDE after the last test, so it does
        // not carry over into other test classes run in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static Fragment current(AbsLoginBaseActivity page) {
        // The last fragment in the manager's list is taken as the page on top; with no fragments,
        // size() - 1 is -1 and get throws, failing the test.
        List<Fragment> pages = page.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    private static <A extends AbsLoginBaseActivity> A show(Class<A> host, LoginState state, String cell) {
        // setup() takes the activity through create, start and resume before transform, so the
        // host is live when the state change arrives.
        A page = Robolectric.buildActivity(host).setup().get();
        page.transform(state, new FragmentMessenger().setCell(cell));
        // transform's fragment change runs through the main looper; without this idle the caller
        // would still see the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The cell can't be changed: the page says so and its one button goes back to the page before. */
    @Test
    public void setCellErrorGoesBack() {
        SetPhoneActivity page = show(SetPhoneActivity.class, LoginState.STATE_SETCELL_ERROR, "13800001111");
        // The cast throws ClassCastException if the state put up any other page, so it doubles as
        // a check on which page opened.
        SetCellErrorFragment error = (SetCellErrorFragment) current(page);
        assertEquals("暂不能修改手机号", ((TextView) error.getView().findViewById(R.id.tv_title)).getText().toString());

        error.getView().findViewById(R.id.btn_next).performClick();
        // Idle after the click so the back navigation's fragment change has run before the top
        // page is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!(current(page) instanceof SetCellErrorFragment));
        // A count of zero shows that no back-stack entry remains after the click.
        assertEquals(0, page.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The email guide only informs: neither action shows. */
    @Test
    public void emailActionShowsNoActions() {
        SetEmailActivity page = show(SetEmailActivity.class, LoginState.STATE_EMAIL_ACTION, "13800001111");
        View view = current(page).getView();
        // GONE rather than INVISIBLE: the hidden buttons take no layout space.
        assertEquals(View.GONE, view.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_secondary_action).getVisibility());
    }

    /** The real-name page hides its notes; its button ends the login flow as done. */
    @Test
    public void nameActionEndsTheFlow() {
        OneLoginActivity page = show(OneLoginActivity.class, LoginState.STATE_NAME_ACTION, "13800001111");
        View view = current(page).getView();
        assertEquals(View.GONE, view.findViewById(R.id.tv_extra_info).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_sub_title).getVisibility());

        // No idle follows the click, so the finish and the RESULT_OK result are expected to be set
        // synchronously inside the click handler.
        view.findViewById(R.id.btn_next).performClick();

        assertTrue(page.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** The face check's phone page asks the server about the cell; one it doesn't know gets the server's reason. */
    @Test
    public void identityPhoneShowsTheServersReasonForAnUnknownCell() throws Exception {
        // The same cell seeds the messenger and is typed into the field below, so the request
        // carries this number whatever the page prefilled.
        OneLoginActivity page = show(OneLoginActivity.class, LoginState.STATE_IDENTITY_PHONE, "13800006543");
        IdentityPhoneFragment identity = (IdentityPhoneFragment) current(page);
        ((EditText) identity.getView().findViewById(R.id.et_phone)).setText("13800006543");
        identity.getView().findViewById(R.id.btn_next).performClick();
        TextView error = identity.getView().findViewById(R.id.login_unify_phone_error_text);
        // Polls at most 100 rounds, about 5 s of real time: the sleep gives the request's
        // background thread time to answer, and idleFor runs main-thread callbacks while moving
        // the looper clock 50 ms. The loop never fails by itself; the asserts after it do.
        for (int i = 0; i < 100 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        assertEquals(View.VISIBLE, error.getVisibility());
        // The expected text is the server's message for a cell it does not know, shown as sent.
        assertEquals("该手机号未注册，请确认后重试", error.getText().toString());
    }
}

/*
 * Checks the identity page for a cell with several accounts. A test user for the cell is logged in
 * and the store's cell is set before the activity is built, then transform moves the flow to
 * STATE_MULTI_IDENTITY. Filling the four digit boxes is what sends the answer, with no button
 * press, and SdkSignIn.await waits for the switch to the SMS code page. current reads the last
 * fragment the manager holds.
 */
package com.didi.unifylogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.es.comm.login.LoginTestUsers;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.entrance.SdkSignIn;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.CodeInputView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.AppServer;

/** The identity confirmation of a cell with several accounts, moved to as the login flow moves to its state. */
@RunWith(RobolectricTestRunner.class)
public class MultiIdentityFragmentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the override property after the class, so it does not leak into later test
        // classes in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static Fragment current(OneLoginActivity login) {
        // An empty fragment list makes get(-1) throw and fails the test.
        List<Fragment> pages = login.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    /** The page asks for the end of the cell's ID number; once the server confirms it, the SMS code page opens. */
    @Test
    public void confirmedIdentityGoesOnToTheCode() throws Exception {
        LoginTestUsers.login("13800007006", null);
        // The store's cell is set as well as the messenger's, both before the activity exists, so
        // both places hold the same number.
        LoginStore.getInstance().setCell("13800007006");
        OneLoginActivity login = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        login.transform(LoginState.STATE_MULTI_IDENTITY, new FragmentMessenger().setCell("13800007006"));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup top = login.findViewById(R.id.login_top_view);
        // Children 1 and 2 of the top view are read by position, so reordering that layout's
        // children breaks these checks.
        assertEquals("身份验证", ((TextView) top.getChildAt(1)).getText().toString());
        assertEquals("请确认 13800007006 的身份信息", ((TextView) top.getChildAt(2)).getText().toString());

        CodeInputView digits = login.findViewById(R.id.code_input_view);
        // Boxes 0 to 3 receive "1" to "4"; there is no submit click, so the server request starts
        // from the input itself.
        for (int i = 0; i < 4; i++) {
            digits.getEditView(i).setText(String.valueOf(i + 1));
        }
        // Both tests are needed: the condition must reject the identity page even if it also
        // counts as a VerifyCodeFragemnt.
        SdkSignIn.await(() -> current(login) instanceof VerifyCodeFragemnt && !(current(login) instanceof MultiIdentityFragment));
        assertTrue(current(login) instanceof VerifyCodeFragemnt && !(current(login) instanceof MultiIdentityFragment));
        // The code page shows the cell masked as 138 **** 7006, with the middle four digits
        // hidden.
        assertEquals("验证码已发送至 138 **** 7006", ((TextView) current(login).getView().findViewById(R.id.tv_code_input_hint)).getText().toString());
    }
}

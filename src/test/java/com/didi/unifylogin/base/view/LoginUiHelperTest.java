/*
 * Checks that LoginUiHelper.bindTopInfo sets the header's title and subtitle from the store's
 * new-user flag, with the logo, help, privacy and agreement addresses set in LoginTexts. The test
 * sets those addresses and the flag, binds one header twice in the code state, and reads the title
 * and subtitle as the header's second and third children. The @After method puts the addresses and
 * the flag back, so later tests in the same process see neither.
 */
package com.didi.unifylogin.base.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginTexts;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The header of a login page (LoginUiHelper.bindTopInfo) outside the one-key and phone pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginUiHelperTest {

    @After
    public void putBack() throws Exception {
        // LoginTexts and the LoginStore singleton keep their values from one test to the next, so
        // each address is reset to null here rather than left for the next test to inherit.
        LoginTexts.setLogoUrl(null);
        LoginTexts.setHelpUrl(null);
        LoginTexts.setPrivacyUrl(null);
        LoginTexts.setAgreementUrl(null);
        setNewUser(false);
    }

    private static void setNewUser(boolean newUser) throws Exception {
        // The store learns it from the server's answer; this sets it as that answer would.
        Field field = LoginStore.class.getDeclaredField("newUser");
        field.setAccessible(true);
        field.setBoolean(LoginStore.getInstance(), newUser);
    }

    @Test
    public void theHeaderWelcomesNewAndReturningUsersWhenTheAppGivesItsAddresses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginTexts.setLogoUrl("https://es.example/logo.png");
        LoginTexts.setHelpUrl("https://es.example/help");
        LoginTexts.setPrivacyUrl("https://es.example/privacy");
        LoginTexts.setAgreementUrl("https://es.example/agreement");
        setNewUser(true);
        LoginTopInfoView header = new LoginTopInfoView(context);

        // The same header is bound a second time below, so that call has to overwrite the texts
        // this one sets; children 1 and 2 are read back as the title and subtitle.
        LoginUiHelper.bindTopInfo(context, header, null, LoginState.STATE_CODE);

        assertEquals(context.getString(R.string.login_unify_new_title), ((TextView) header.getChildAt(1)).getText().toString());
        assertEquals(context.getString(R.string.login_unify_new_sub_title), ((TextView) header.getChildAt(2)).getText().toString());

        setNewUser(false);
        LoginUiHelper.bindTopInfo(context, header, null, LoginState.STATE_CODE);

        assertEquals(context.getString(R.string.login_unify_old_title), ((TextView) header.getChildAt(1)).getText().toString());
        assertEquals(context.getString(R.string.login_unify_old_sub_title), ((TextView) header.getChildAt(2)).getText().toString());
    }
}

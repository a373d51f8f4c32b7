package com.didi.unifylogin.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.unifylogin.store.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The login service the app finds through the facade counts a user logged in only with a stored
 * token and a uid, until the session is cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSessionTest {

    @Test
    public void sessionNeedsTokenAndUidUntilCleared() {
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        UserInfoProvider user = OneLoginFacade.getLoginService();
        assertFalse(user.isLoggedIn());

        user.saveSession("token-1", "13800000000", 0L, 1);
        assertFalse(user.isLoggedIn());
        assertFalse(user.hasPermission(-1));

        user.saveSession("token-1", "13800000000", 42L, 1);
        assertTrue(user.isLoggedIn());
        assertTrue(user.hasPermission(-1));

        LoginStore.getInstance().clearSession();
        assertFalse(user.isLoggedIn());
    }
}

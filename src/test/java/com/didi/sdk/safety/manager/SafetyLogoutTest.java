package com.didi.sdk.safety.manager;

import static org.junit.Assert.assertTrue;

import com.didi.es.biz.common.login.LoginManager;
import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.unifylogin.store.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The safety module hears of a logout through the login SDK's listener registry, as SafetyManager registers at the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SafetyLogoutTest {

    @Test
    public void logoutForgetsTheEmergencyContacts() {
        LoginStore.getInstance().saveSession("safety-token", "13900000002", 8L, 1);
        AutoShareTravelManager share = AutoShareTravelManager.getInstance(RuntimeEnvironment.getApplication());
        EmergencyContacter contact = new EmergencyContacter();
        contact.name = "家人";
        contact.phone = "13900000003";
        share.getAutoShareState().mDefaultContacter.add(contact);

        // As the settings page signs out.
        LoginManager.logout(false);

        assertTrue(share.getAutoShareState().mDefaultContacter.isEmpty());
    }
}

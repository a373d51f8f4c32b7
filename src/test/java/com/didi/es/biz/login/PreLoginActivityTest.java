/*
 * Checks that the pre-login page reacts to login-complete events on the shared publisher. A false
 * value shows a loading dialog and a true value hides it. Once the page is destroyed, a further
 * false event creates no new dialog.
 */
package com.didi.es.biz.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.didi.component.core.event.BaseEventPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The pre-login page: it shows the loading while a login completes, and only while it lives. */
@RunWith(RobolectricTestRunner.class)
public class PreLoginActivityTest {

    @Test
    public void loginInProgressShowsTheLoadingOnlyOnALivePage() {
        ActivityController<PreLoginActivity> controller = Robolectric.buildActivity(PreLoginActivity.class).setup();

        BaseEventPublisher.getPublisher().publish("EVENT_LOGIN_COMPLETE", false);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != null && loading.isShowing());
        // True marks the login as finished, so the same dialog must now be hidden.
        BaseEventPublisher.getPublisher().publish("EVENT_LOGIN_COMPLETE", true);
        assertFalse(loading.isShowing());

        controller.pause().stop().destroy();
        BaseEventPublisher.getPublisher().publish("EVENT_LOGIN_COMPLETE", false);
        // The latest dialog is still the old one, which shows that the destroyed page no longer
        // reacts.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }
}

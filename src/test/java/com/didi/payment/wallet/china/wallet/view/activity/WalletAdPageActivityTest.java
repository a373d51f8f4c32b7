/*
 * Checks the once-only launch of WalletAdPageActivity and its tap-through. launchIfNotShown on a
 * plain activity starts the cover page the first time and starts nothing the second time. The
 * started page stays open through two taps on its container and finishes on the third.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.payment.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet's cover pages open once for a user, and each tap shows the next cover until the last closes them. */
@RunWith(RobolectricTestRunner.class)
public class WalletAdPageActivityTest {

    @Test
    public void coversOpenOnceAndCloseAfterTheThird() {
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        WalletAdPageActivity.launchIfNotShown(wallet);
        Intent started = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WalletAdPageActivity.class.getName(), started.getComponent().getClassName());

        // Even with coverAdShown reset to false, the second call starts nothing, so the test
        // expects the shown-once record to outlive that field.
        WalletAdPageActivity.coverAdShown = false;
        WalletAdPageActivity.launchIfNotShown(wallet);
        assertNull(shadowOf(wallet).getNextStartedActivity());

        WalletAdPageActivity covers = Robolectric.buildActivity(WalletAdPageActivity.class, started).setup().get();
        covers.findViewById(R.id.adContainer).performClick();
        covers.findViewById(R.id.adContainer).performClick();
        assertFalse(covers.isFinishing());
        covers.findViewById(R.id.adContainer).performClick();
        assertTrue(covers.isFinishing());
    }
}

/*
 * Opens the card-added page with an intent that carries no extras, as card binding starts it. It
 * checks the title the page puts in the shared title bar, then moves the main looper's clock to
 * show that the page finishes itself on a timer.
 */
package com.didi.payment.creditcard.feature.china.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.payment.creditcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The card-added page, started as the card binding starts it, shows its title and closes itself after three seconds. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardAddSuccessActivityTest {

    @Test
    public void closesItselfAfterThreeSeconds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditCardAddSuccessActivity.class);
        CreditCardAddSuccessActivity page = Robolectric.buildActivity(CreditCardAddSuccessActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.title_bar).findViewById(com.didi.sdk.base.privatelib.R.id.mapsdk_title_text);
        assertEquals(page.getString(R.string.one_payment_creditcard_pagetitle), title.getText().toString());

        // 2900 ms leaves the page open and another 200 ms, 3100 in all, closes it, so the delay
        // lies after 2.9 s and no later than 3.1 s; idleFor runs each main-looper post that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertTrue(page.isFinishing());
    }
}

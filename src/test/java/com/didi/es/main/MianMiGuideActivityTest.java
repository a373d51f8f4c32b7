/*
 * Opens the password-free guide from a finished trip's pay view hosted by a plain Activity, then
 * builds the guide from the started intent. It checks that the title bar shows the guide's title
 * string, and that the guide's button starts the sign page, compared by class name, while the
 * guide finishes.
 */
package com.didi.es.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.biz.ui.view.OrderFinishWaitPay;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The trip's pay view opens the password-free guide, whose button opens the contract page and closes the guide. */
@RunWith(RobolectricTestRunner.class)
public class MianMiGuideActivityTest {

    @Test
    public void payViewOpensGuideAndGuideOpensContractPage() {
        Activity trip = Robolectric.buildActivity(Activity.class).setup().get();
        new OrderFinishWaitPay(trip).openMianMiGuide();
        // Half a second of looper time lets a posted or delayed start of the guide run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        Intent opened = shadowOf(trip).getNextStartedActivity();
        assertEquals(MianMiGuideActivity.class.getName(), opened.getComponent().getClassName());

        MianMiGuideActivity guide = Robolectric.buildActivity(MianMiGuideActivity.class, opened).setup().get();
        assertEquals(guide.getString(R.string.mianmi_guide_main_title),
                ((TextView) ((TitleBar) guide.findViewById(R.id.titleBar)).getTitleView()).getText().toString());

        guide.findViewById(R.id.goMianmiButton).performClick();
        // Compared as a string, so the sign page's class is never referenced here.
        assertEquals("com.didi.biz.pay.FreeSecretSignActivity",
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Starting the sign page also finishes the guide.
        assertTrue(guide.isFinishing());
    }
}

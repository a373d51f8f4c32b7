/*
 * Robolectric test that signs in as a company user, waits for the main page's banner to show the
 * 代叫车 text, and checks that tapping it opens the ride form. It then opens the form's input
 * fragment with both addresses and checks that the passenger row leads to the passenger
 * registration page.
 */
package com.didi.approval;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The main page's banner of a company with the 代叫车 rule, which opens the ride form for others. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceRuleBannerTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the system property named by AppServer.OVERRIDE so that later test classes don't
        // pick it up.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Polls up to 200 times, each round sleeping 25 ms and then advancing the main looper by 25
     * ms, about five seconds in all; the final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Takes started intents in order and returns the first one aimed at the given class, throwing
     * away any earlier ones; running out of intents fails the test.
     */
    private static Intent next(Activity activity, Class<?> page) {
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(page.getName())) {
                return intent;
            }
        }
        throw new AssertionError(page.getName() + " not opened");
    }

    /** A company with the 代叫车 rule (company_rules.tsv) is told so, and the banner opens the ride form for others, whose passenger row shows. */
    @Test
    public void theReplaceRuleBannerOpensTheFormForOthers() throws Exception {
        MainActivity main = com.didi.biz.order.creator.OrderSteps.signedInMain("13900007007");
        View banner = main.findViewById(R.id.approvalTopNotifyView);
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) banner.findViewById(R.id.msgTV)).getText().toString().contains("代叫车"));

        banner.performClick();
        Intent opened = next(main, com.didi.biz.order.creator.RealtimeActivity.class);
        org.robolectric.android.controller.ActivityController<com.didi.biz.order.creator.RealtimeActivity> page =
                Robolectric.buildActivity(com.didi.biz.order.creator.RealtimeActivity.class, opened).setup();
        com.didi.biz.order.creator.RealtimeActivity form = page.get();
        // As the address page does once both addresses are picked.
        Intent picked = form.getIntent().putExtra("from", com.didi.biz.order.creator.OrderSteps.address("西二旗", 40.053, 116.30))
                .putExtra("to", com.didi.biz.order.creator.OrderSteps.address("望京", 39.99, 116.47));
        form.openFragment(com.didi.biz.order.creator.FragmentFormInput.class.getName(), picked, com.didi.biz.order.creator.FragmentFormInput.class);
        // isShown needs the view and all its ancestors to be visible, so this waits until the row
        // is actually on screen rather than only inflated.
        await(() -> form.findViewById(R.id.rtPassengerInfo) != null && form.findViewById(R.id.rtPassengerInfo).isShown());
        // The user's profile from the server lets the user choose another passenger.
        form.findViewById(R.id.rtPassengerInfo).performClick();
        // next fails the test unless the tap started the passenger registration page.
        next(form, com.didi.biz.contact.activity.PassengerRegisterActivity.class);
        page.pause().stop().destroy();
    }

}

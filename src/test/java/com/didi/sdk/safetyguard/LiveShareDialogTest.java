package com.didi.sdk.safetyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.comp.compSafetyConvoy.callback.SafetyParametersCallback;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.present.LiveSharePresenter;
import com.didi.sdk.safetyguard.ui.v2.psg.share.LiveShareDialogFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import server.AppServer;

/** The escort board's live-share row: its button asks for the order's share card, shows it in the dialog, whose confirm shares the trip. */
@RunWith(RobolectricTestRunner.class)
public class LiveShareDialogTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the page holds the share card and the card shows, and returns it. */
    private static LiveShareDialogFragment shownCard(FragmentActivity page) throws InterruptedException {
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("LiveShareDialog") != null);
        LiveShareDialogFragment dialog = (LiveShareDialogFragment) page.getSupportFragmentManager().findFragmentByTag("LiveShareDialog");
        waitUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog;
    }

    @Test
    public void shareButtonShowsCardAndSharesTrip() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As EscortLiveAdapter builds it for the waiting page's shield (SafetyParametersCallback of the current order).
        new LiveSharePresenter(new SafetyParametersCallback("3000010"), page).requestShareInfo();
        LiveShareDialogFragment dialog = shownCard(page);
        assertEquals("分享行程直播", ((TextView) dialog.getDialog().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("立即分享", ((TextView) dialog.getDialog().findViewById(R.id.tv_sure)).getText().toString());

        dialog.getDialog().findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> AppServer.state.containsKey("safety.live.3000010"));
        assertNotNull(AppServer.state.get("safety.live.3000010"));
    }

    /** The card that comes back while the page is in the background shows once the user is back. */
    @Test
    public void cardArrivingInBackgroundShowsOnReturn() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity page = controller.get();
        controller.pause().stop();
        new LiveSharePresenter(new SafetyParametersCallback("3000011"), page).requestShareInfo();
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("LiveShareDialog") != null);

        controller.start().resume();
        assertEquals("分享行程直播", ((TextView) shownCard(page).getDialog().findViewById(R.id.tv_title)).getText().toString());
    }
}

/*
 * Turns the coupon experiment on through a system property, requests a coupon for a stored order
 * id, and advances the main looper past the server's wait so the dialog shows. await mixes real
 * sleeps, which give background work time to reach the server, with main-looper idling for
 * callbacks. It is used twice: once for the coupon answer and once for the shown report that the
 * server records in its state map.
 */
package com.didi.es.v6.waitrsp.sendcoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.v6.waitrsp.sendcoupon.dialog.WaitSendCouponDialogFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The coupon dialog of an order that waits long for a driver, as the waiting page starts it
 * (requestCoupon on its page's creation, with the experiment on).
 */
@RunWith(RobolectricTestRunner.class)
public class WaitSendCouponDialogFragmentTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty("es.apollo.on", "wait_send_couon_ab");
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Both properties set for this class are JVM-wide, and clearing them keeps the experiment
        // flag and the server override out of later test classes.
        System.clearProperty(AppServer.OVERRIDE);
        System.clearProperty("es.apollo.on");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 100 rounds of a 50 ms sleep plus 50 ms of looper time, about 5 s of wall
        // clock. It returns without failing when time runs out, which leaves the assertions to
        // report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Returns the first coupon dialog among the activity's fragments, or null when none was added.
     */
    private static WaitSendCouponDialogFragment dialogOf(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WaitSendCouponDialogFragment) {
                return (WaitSendCouponDialogFragment) f;
            }
        }
        return null;
    }

    /** After the server's wait the first coupon pops up, and the server hears that it was shown. */
    @Test
    public void theFirstCouponShowsAfterTheWaitAndIsReported() throws Exception {
        OrderStore.getInstance().setOrderId("order-77");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        WaitSendCouponManager.getInstance().requestCoupon(activity);
        await(() -> WaitSendCouponManager.getInstance().couponModel != null);
        // idleFor moves Robolectric's clock, so the 122 s pass at once and any delayed main-looper
        // tasks due in that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(122));

        WaitSendCouponDialogFragment dialog = dialogOf(activity);
        assertTrue(dialog != null && dialog.isAdded());
        View content = dialog.requireView();
        assertEquals("收下补偿", ((TextView) content.findViewById(R.id.btn_wait_send_coupon_confirm)).getText().toString());
        View coupon = content.findViewById(R.id.wait_send_coupon_expand_status_one);
        assertEquals(View.VISIBLE, coupon.getVisibility());
        assertEquals("5元", ((TextView) coupon.findViewById(R.id.text_coupon_title)).getText().toString());

        @SuppressWarnings("unchecked")
        Map<String, Map<String, Integer>> coupons = (Map<String, Map<String, Integer>>) AppServer.state.get("v6.coupons");
        // The shown report may reach the server after the dialog is up, so the test waits for the
        // reached1 key under the order id before asserting.
        await(() -> coupons.get("order-77").containsKey("reached1"));
        assertTrue(coupons.get("order-77").containsKey("reached1"));
    }
}

/*
 * Shows the coupon invitation popup twice on one Activity, through the framework FragmentManager
 * under the tag "coupon", and counts share callbacks in one shared counter. The first popup is
 * dismissed by tapping the coupon, which must count one share. The second is dismissed by its
 * close button, which must leave the count at one. After each tap the pending transactions are run
 * so the tag lookup reflects the removal.
 */
package com.didi.es.biz.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.didi.es.car.model.share.CouponShareModel;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The coupon invitation popup: a tap on the coupon shares it, the close button only closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponShareAttractDialogTest {

    /**
     * Puts a filled model into the arguments under couponShareModelKey and hooks the listener to
     * shares[0]. It commits the show at once so getView works on return. shares is an array so the
     * lambda can change it.
     */
    private static CouponShareAttractDialog show(Activity activity, int[] shares) {
        CouponShareModel model = new CouponShareModel();
        model.couponSharing = new CouponShareModel.CouponSharing("邀请有礼", "送你一张用车券",
                "https://img.example/share.png", "https://web.example/invite", "img.example/coupon.png");
        Bundle args = new Bundle();
        args.putParcelable(CouponShareAttractDialog.couponShareModelKey, model);
        CouponShareAttractDialog dialog = new CouponShareAttractDialog();
        dialog.setArguments(args);
        dialog.setShareListener(() -> shares[0]++);
        dialog.show(activity.getFragmentManager(), "coupon");
        activity.getFragmentManager().executePendingTransactions();
        return dialog;
    }

    @Test
    public void couponTapSharesAndCloseDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] shares = {0};

        show(activity, shares).getView().findViewById(R.id.imgCouponShare).performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(1, shares[0]);
        assertNull(activity.getFragmentManager().findFragmentByTag("coupon"));

        // The tag is free again after the first dismiss, so a second popup can be shown and found
        // under it.
        CouponShareAttractDialog again = show(activity, shares);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("coupon"));
        again.getView().findViewById(R.id.iv_close).performClick();
        activity.getFragmentManager().executePendingTransactions();
        // Close adds no share, so the count is still the one from the first popup.
        assertEquals(1, shares[0]);
        assertNull(activity.getFragmentManager().findFragmentByTag("coupon"));
    }
}

/*
 * Shows two dialogs on a bare Activity under the plain Application and checks their views and
 * callbacks. WaitForAuthenticationDialog gets a title with empty content; it must hide its content
 * view, and its ok button must cancel it. CouponShareAttractDialog is shown through the activity's
 * framework FragmentManager, and a tap on the coupon picture must call its listener once and
 * remove the fragment.
 */
package com.didi.es.biz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.es.biz.http.model.share.CouponShareModel;
import com.didi.es.biz.ui.dialog.WaitForAuthenticationDialog;
import com.didi.es.biz.ui.share.CouponShareAttractDialog;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start part's dialogs, shown as the app shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BizDialogsTest {

    @Test
    public void waitForAuthenticationShowsTheNoticeAndItsButtonCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaitForAuthenticationDialog dialog = new WaitForAuthenticationDialog(activity);
        final boolean[] cancelled = {false};
        dialog.setOnCancelListener(d -> cancelled[0] = true);
        // Empty content is the case under test: the content view must then be GONE.
        dialog.setTitleAndContent("等待审批", "");
        dialog.show();

        TextView title = dialog.findViewById(R.id.title_textview);
        assertEquals("等待审批", title.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.content_textview).getVisibility());

        dialog.findViewById(R.id.ok_button).performClick();
        // A dialog delivers its cancel listener through a message on the main looper, so the
        // looper is idled before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void couponShareOpensTheCouponOnTapAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CouponShareModel model = new CouponShareModel();
        model.couponSharing = new CouponShareModel.CouponSharing();
        // Only the share picture is set; the rest of the model stays at its defaults.
        model.couponSharing.sharePicture = "share.png";
        Bundle args = new Bundle();
        args.putParcelable(CouponShareAttractDialog.KEY_COUPON_SHARE_MODEL, model);
        CouponShareAttractDialog dialog = new CouponShareAttractDialog();
        dialog.setArguments(args);
        final int[] clicks = {0};
        dialog.setListener(() -> clicks[0]++);
        dialog.show(activity.getFragmentManager(), "coupon");
        // Commits the show at once so getView is non-null right after.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getView().findViewById(R.id.imgCouponShare).performClick();
        // Commits the dismiss, so the tag lookup sees that the fragment has been removed.
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(1, clicks[0]);
        assertNull(activity.getFragmentManager().findFragmentByTag("coupon"));
    }
}

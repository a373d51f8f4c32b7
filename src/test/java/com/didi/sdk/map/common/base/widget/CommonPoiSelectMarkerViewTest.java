/*
 * Builds a marker view inside a Robolectric activity and lets the main looper run its layout so
 * the height is measured. It then passes a 100 px stick through setStickWidthAndHeight and runs
 * layout again. The test expects the height to change by exactly the new stick height minus the
 * old one, with the old stick taken as 10 dp converted by CommonPoiSelectUtil.dip2px.
 */
package com.didi.sdk.map.common.base.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The departure pin's size follows the stick it is given. */
@RunWith(RobolectricTestRunner.class)
public class CommonPoiSelectMarkerViewTest {

    @Test
    public void longerStickSetAfterTheFirstLayoutMakesThePinTaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        CommonPoiSelectMarkerView pin = new CommonPoiSelectMarkerView(activity);
        root.addView(pin);
        activity.setContentView(root);
        // Idling the main looper runs the pending layout pass; before any layout a view's
        // getHeight is 0, so reading it earlier would give no baseline.
        shadowOf(Looper.getMainLooper()).idle();
        int before = pin.getHeight();

        pin.setStickWidthAndHeight(4, 100);
        shadowOf(Looper.getMainLooper()).idle();

        // Worked example: at density 1, oldStick is 10 px, so a 120 px pin is expected to become
        // 120 + 100 - 10 = 210 px.
        int oldStick = CommonPoiSelectUtil.dip2px(activity, 10);
        assertEquals(before + 100 - oldStick, pin.getHeight());
    }
}

/*
 * Starts the overlay GuideActivity from a bare host with one guide item and checks the started
 * page's picture layout and its result. startFromActivity must start the guide for a result with
 * the given request code. The built guide must place one child per item at that item's offsets,
 * and a tap must finish it with the code from the item's link. With no items nothing is started,
 * and a guide built from an empty intent finishes at once.
 */
package com.didi.es.biz.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** The overlay guide places its pictures where the caller measured them, and a tap on one answers with the code its link names. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void tapOnGuidePictureAnswersItsCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<GuideActivity.GuideItem> items = new ArrayList<>();
        // Gives a drawable, left 40, top 300 and a link carrying code=11; the later asserts expect
        // 40 and 300 as the picture's margins.
        items.add(new GuideActivity.GuideItem(R.drawable.login_img_1, 40, 300, "didies://resultcode?code=11"));
        GuideActivity.startFromActivity(host, 11, items);

        // Takes the started intent together with its request code, which is 11 here.
        ShadowActivity.IntentForResult sent = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(11, sent.requestCode);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, sent.intent).setup().get();

        ViewGroup main = guide.findViewById(R.id.guidMainLayout);
        // One item gives one child in the main layout.
        assertEquals(1, main.getChildCount());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main.getChildAt(0).getLayoutParams();
        assertEquals(40, params.leftMargin);
        assertEquals(300, params.topMargin);

        main.getChildAt(0).performClick();
        // The tap finishes the guide with result code 11, the one named in the item's link.
        assertTrue(guide.isFinishing());
        assertEquals(11, shadowOf(guide).getResultCode());
    }

    @Test
    public void withoutItemsNothingOpens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty item list must start nothing.
        GuideActivity.startFromActivity(host, 11, new ArrayList<GuideActivity.GuideItem>());
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        // A guide built with no extras must finish itself during setup.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, new Intent()).setup().get();
        assertTrue(guide.isFinishing());
    }
}

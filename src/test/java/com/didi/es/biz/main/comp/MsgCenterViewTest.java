/*
 * Tests the message centre view together with the top-button base class, using anonymous
 * subclasses that supply black and white icons. The first test scrolls a top button to 0 and
 * checks that the message centre's icon shows the black drawable. It then checks that a tap
 * reaches the presenter once and hides the red point. The second test lays a top button out in a
 * RelativeLayout and checks that a new top margin moves it.
 */
package com.didi.es.biz.main.comp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.es.biz.main.comp.a.main.TopButtonViewComp;
import com.didi.es.biz.main.comp.msgcenter.MsgCenterView;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home message centre: its icon follows the top bar's scroll, a tap goes to the presenter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgCenterViewTest {

    @Test
    public void iconFollowsTheTopBarAndTapClearsTheRedPoint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsgCenterView msgCenter = new MsgCenterView(activity);
        // An array, so the lambda can change the count while the captured variable stays
        // effectively final.
        final int[] taps = {0};
        msgCenter.setPresenter(() -> taps[0]++);
        TopButtonViewComp topButton = new TopButtonViewComp(activity) {
            @Override
            public int getBlackBg() {
                return R.drawable.home_notice_black;
            }

            @Override
            public int getWhiteBg() {
                return R.drawable.home_notice;
            }

            // Left empty, so the anonymous button builds no views of its own.
            @Override
            public void initViews() {
            }
        };

        // The bar scrolled up to the button: the black style, for the icon too.
        topButton.scrollTo(0);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = msgCenter.findViewById(R.id.iv_msg_icon);
        // getCreatedFromResId reports which resource the icon's drawable was loaded from.
        assertEquals(R.drawable.home_notice_black, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The red point is shown first, so the GONE check proves that the tap hid it.
        msgCenter.showRedPoint();
        msgCenter.performClick();
        assertEquals(1, taps[0]);
        assertEquals(View.GONE, msgCenter.findViewById(R.id.msg_center_red_point).getVisibility());
    }

    @Test
    public void aNewTopMarginMovesALaidOutTopButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopButtonViewComp topButton = new TopButtonViewComp(activity) {
            @Override
            public int getBlackBg() {
                return R.drawable.home_notice_black;
            }

            @Override
            public int getWhiteBg() {
                return R.drawable.home_notice;
            }

            @Override
            public void initViews() {
            }
        };
        RelativeLayout bar = new RelativeLayout(activity);
        bar.addView(topButton, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idle();
        // With no margin, a WRAP_CONTENT child of the RelativeLayout sits at top 0.
        assertEquals(0, topButton.getTop());

        topButton.setMarginTop(40);
        // The idle runs the layout pass; only after it does getTop read 40.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, topButton.getTop());
    }
}

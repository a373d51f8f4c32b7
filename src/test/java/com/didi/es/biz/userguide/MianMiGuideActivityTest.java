/*
 * Starts the password-free guide through MianMiGuideActivity.start from a bare Activity, builds
 * the guide from the started intent, and checks that its title bar shows the guide's main title
 * string. Clicking its button must start FreeSecretSignActivity and finish the guide.
 */
package com.didi.es.biz.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.didi.es.biz.common.pay.FreeSecretSignActivity;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The password-free guide opened by its launcher: its button opens the sign page and closes the guide. */
@RunWith(RobolectricTestRunner.class)
public class MianMiGuideActivityTest {

    @Test
    public void launcherOpensGuideWhoseButtonOpensTheSignPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MianMiGuideActivity.start(caller);
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(MianMiGuideActivity.class.getName(), opened.getComponent().getClassName());

        MianMiGuideActivity guide = Robolectric.buildActivity(MianMiGuideActivity.class, opened).setup().get();
        // The type witness makes findViewById return a TitleBar so getTitleView can be called;
        // that view is cast to TextView to read its text.
        TextView title = (TextView) guide.<TitleBar>findViewById(R.id.titleBar).getTitleView();
        assertEquals(guide.getString(R.string.mianmi_guide_main_title), title.getText().toString());

        // The one click must both start the sign page and finish the guide.
        guide.findViewById(R.id.goMianmiButton).performClick();
        assertEquals(FreeSecretSignActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}

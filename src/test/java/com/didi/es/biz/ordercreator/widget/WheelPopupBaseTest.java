/*
 * Checks that the popup dims its activity's window to alpha 0.7 while shown and restores 1.0 when
 * hidden. It runs three toggles, so a show that follows a hide must dim again.
 */
package com.didi.es.biz.ordercreator.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wheel popup dims its activity while it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelPopupBaseTest {

    @Test
    public void theActivityIsDimmedOnlyWhileThePopupShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.findViewById(android.R.id.content);
        Handler handler = new Handler(Looper.getMainLooper());
        // The two messages come from a main-looper handler with what values 1 and 2. The two
        // string arrays are parallel, with two entries each.
        ChoicePopup popup = new ChoicePopup(activity, anchor, true, handler.obtainMessage(1),
                handler.obtainMessage(2), new String[]{"1", "2"}, new String[]{"公司", "个人"});
        // Before any toggle the window is undimmed. The delta of 0f demands exact float equality
        // here and below.
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0f);

        popup.togglePopup();
        assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0f);
        popup.togglePopup();
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0f);
        popup.togglePopup();
        assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0f);
    }
}

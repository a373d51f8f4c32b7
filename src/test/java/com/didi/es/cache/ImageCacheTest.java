/*
 * Adds ImageCache.RetainFragment under the tag ImageCache to a support FragmentActivity. It
 * recreates the activity through its controller and checks that the same instance is found
 * afterwards.
 */
package com.didi.es.cache;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The image cache's holder fragment outlives its page being built again (a rotation). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCacheTest {

    @Test
    public void retainFragmentSurvivesThePageBeingRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ImageCache.RetainFragment holder = new ImageCache.RetainFragment();
        // commitNow attaches the fragment at once, so it is in place before the recreate.
        controller.get().getSupportFragmentManager().beginTransaction().add(holder, "ImageCache").commitNow();

        controller.recreate();

        // assertSame checks identity, so only the very instance added above passes; a newly made
        // fragment restored from state would fail.
        assertSame(holder, controller.get().getSupportFragmentManager().findFragmentByTag("ImageCache"));
    }
}

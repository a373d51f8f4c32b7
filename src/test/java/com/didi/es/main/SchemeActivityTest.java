package com.didi.es.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.didi.onehybrid.container.FusionWebActivityInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link into the app (didies://passenger) opens its web page, or the app from its splash. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    private static Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, view).setup().get();
        assertTrue(scheme.isFinishing());
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void linkWithUrlOpensTheWebPage() {
        Intent opened = follow("didies://passenger?type=1&url=https%3A%2F%2Fh5.es.example%2Fevent%3Fid%3D9");

        assertEquals(FusionWebActivityInternal.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.es.example/event?id=9", opened.getStringExtra(FusionWebActivityInternal.KEY_URL));
    }

    @Test
    public void plainLinkStartsTheAppFromItsSplash() {
        Intent opened = follow("didies://passenger");

        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
    }
}

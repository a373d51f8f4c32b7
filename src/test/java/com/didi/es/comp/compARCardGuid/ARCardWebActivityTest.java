/*
 * Opens the AR card's web page with a "url" extra, after initialising the hybrid container on the
 * test application, and checks what its WebView last loaded.
 */
package com.didi.es.comp.compARCardGuid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.didi.biz.hybird.HybridInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AR card's web page is opened with a plain "url" extra and turns it into the web container's model. */
@RunWith(RobolectricTestRunner.class)
public class ARCardWebActivityTest {

    @Test
    public void opensTheGivenUrl() {
        HybridInitializer.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ARCardWebActivity.class);
        intent.putExtra("url", "https://h5.es.example/ar/guide?scene=2");

        ARCardWebActivity page = Robolectric.buildActivity(ARCardWebActivity.class, intent).setup().get();

        // Only the path and the scene parameter are compared, so parameters added to the URL on
        // loading do not change the result.
        Uri loaded = Uri.parse(shadowOf(page.getWebView()).getLastLoadedUrl());
        assertEquals("/ar/guide", loaded.getPath());
        assertEquals("2", loaded.getQueryParameter("scene"));
    }
}

/*
 * Opens the complaint page through its static start from a plain host activity. It then builds the
 * page from the captured intent and inspects the URL that its web view last loaded.
 */
package com.didi.es.biz.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.didi.biz.hybird.HybridInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A finished order's complaint opens the complaint page with the order, and its settlement. */
@RunWith(RobolectricTestRunner.class)
public class ComplainFusionActivityTest {

    @Test
    public void complaintPageCarriesTheOrder() {
        Application app = RuntimeEnvironment.getApplication();
        // HybridInitializer.init runs on the application before the page is built, and the page's
        // web view is created during setup.
        HybridInitializer.init(app);
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();

        ComplainFusionActivity.start(order, "o-17", "1", "2", 3, 7);
        // start launches for a result, so the intent is read from the for-result queue and its
        // intent field.
        Intent opened = shadowOf(order).getNextStartedActivityForResult().intent;
        ComplainFusionActivity page = Robolectric.buildActivity(ComplainFusionActivity.class, opened).setup().get();

        Uri loaded = Uri.parse(shadowOf(page.getWebView()).getLastLoadedUrl());
        assertTrue(loaded.getPath().endsWith("/passenger/apps/complaint/index.html"));
        assertEquals("o-17", loaded.getQueryParameter("oid"));
        assertEquals("1", loaded.getQueryParameter("is_finished"));
        // Of start's arguments, o-17 becomes oid, 1 becomes is_finished and 3 becomes
        // settlement_type. The 2 and the 7 are not checked.
        assertEquals("3", loaded.getQueryParameter("settlement_type"));
    }
}

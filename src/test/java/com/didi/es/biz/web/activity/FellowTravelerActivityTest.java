/*
 * Calls start with a URL from a plain host and checks that the launched intent targets
 * FellowTravelerActivity. It then builds that page from the same intent and inspects its fragment
 * and its web view.
 */
package com.didi.es.biz.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.didi.es.biz.web.fragmt.MapFragment;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fellow-traveller page opens from start() on its web tab, with the map fragment under it. */
@RunWith(RobolectricTestRunner.class)
public class FellowTravelerActivityTest {

    @Test
    public void opensOnTheWebTabWithTheMapBelow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FellowTravelerActivity.start(host, "https://page.example/fellow/add");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FellowTravelerActivity.class.getName(), intent.getComponent().getClassName());

        FellowTravelerActivity page = Robolectric.buildActivity(FellowTravelerActivity.class, intent).setup().get();
        // The map fragment is looked up by its container id, so the page must have committed it by
        // the end of setup.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MapFragment);
        // webRoot being visible shows that the web tab is the one shown at open.
        assertEquals(View.VISIBLE, page.findViewById(R.id.webRoot).getVisibility());
        // startsWith rather than equals lets the page append parameters to the URL it was given.
        assertTrue(shadowOf(page.getmCommonWebView()).getLastLoadedUrl().startsWith("https://page.example/fellow/add"));
    }
}

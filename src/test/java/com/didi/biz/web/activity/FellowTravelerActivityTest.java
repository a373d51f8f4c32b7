package com.didi.biz.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.didi.biz.web.fragmt.WebFragment;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fellow travellers' page, as the shared-ride web page's bridge opens it: its web tab shows the page (WebFragment) with a refresh. */
@RunWith(RobolectricTestRunner.class)
public class FellowTravelerActivityTest {

    @Test
    public void theWebTabShowsThePage() {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        FellowTravelerActivity.start(web, "https://x.service.example/x/fellow.html?trip=7");
        FellowTravelerActivity page = Robolectric.buildActivity(FellowTravelerActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();

        page.findViewById(R.id.titleBar).findViewById(R.id.tv_tab_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = page.getSupportFragmentManager().findFragmentByTag(WebFragment.class.getName());
        assertTrue(shown instanceof WebFragment && shown.isVisible());
        // The page's bridge is live: the web view was told the page is in front.
        assertEquals("javascript:enterForeground(\"\")", shadowOf((WebView) shown.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(page.getString(R.string.refresh), ((TextView) page.findViewById(R.id.titleBar).findViewById(R.id.title_bar_textview_right)).getText().toString());
    }
}

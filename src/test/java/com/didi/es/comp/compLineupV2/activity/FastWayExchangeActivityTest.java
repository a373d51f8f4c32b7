/*
 * Opens the fast-way exchange web page from an EsWebModel and a "type" extra, then checks the
 * result the page sets when it confirms an exchange and when it is left with back.
 */
package com.didi.es.comp.compLineupV2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.didi.biz.hybird.HybridInitializer;
import com.didi.es.fw.fusion.EsWebModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The lineup card opens the fast-way exchange page as LineupV2Presenter does; every way out answers RESULT_OK with its extras. */
@RunWith(RobolectricTestRunner.class)
public class FastWayExchangeActivityTest {

    /**
     * Rebuilt by openPage before each test, so the two tests share no page.
     */
    private FastWayExchangeActivity page;

    @Before
    public void openPage() {
        HybridInitializer.init(RuntimeEnvironment.getApplication());
        EsWebModel model = new EsWebModel();
        model.url = "https://h5.es.example/fastway?x=1";
        model.title = "";
        model.customParams = "oid=123";
        model.canChangeTitle = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastWayExchangeActivity.class);
        intent.putExtra("data_model", model);
        // The type is handed back unchanged in the result intent.
        intent.putExtra("type", 17);
        page = Robolectric.buildActivity(FastWayExchangeActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageAndConfirmsTheChosenRights() {
        // Only the host of the loaded URL is checked.
        assertEquals("h5.es.example", Uri.parse(shadowOf(page.getWebView()).getLastLoadedUrl()).getHost());

        page.confirmExchange("p1,p2");

        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // The -1 defaults make a missing extra fail apart from a wrong value. The chosen ids come
        // back exactly as passed to confirmExchange.
        assertEquals(1, result.getIntExtra("isConfirmExchange", -1));
        assertEquals(17, result.getIntExtra("type", -1));
        assertEquals("p1,p2", result.getStringExtra("select_priv_ids"));
    }

    @Test
    public void backWithoutAnswerReportsNoExchange() {
        page.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Leaving with back still answers RESULT_OK, but with isConfirmExchange 0 instead of 1.
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra("isConfirmExchange", -1));
    }
}

/*
 * Robolectric test of the share bridge inside a container activity: it starts the host from a
 * plain activity, invokes showShareEntrance with two buttons, expects a panel fragment with one
 * entry, clicks that entry and checks the SMS intent, then invokes hideShareEntrance and checks
 * that it reports success.
 */
package com.bralavan.dimina.bridge.plugin.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.didi.dimina.container.secondparty.route.RouteConfig;
import com.didi.es.dimina.EsDiminaContainerActivity;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A mini program's share panel: its buttons become the panel's entries; the text-message entry sends the shared text, and hiding closes the panel. */
@RunWith(RobolectricTestRunner.class)
public class ShareSubJSBridgeTest {

    @Test
    public void shareEntranceShowsThePanelWhoseMessageEntrySendsTheText() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EsDiminaContainerActivity.launch(from, new RouteConfig(), 0);
        // The host is built from the intent that launch started, so it gets the extras a real
        // start would give it.
        EsDiminaContainerActivity host = Robolectric.buildActivity(EsDiminaContainerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        JSONObject message = new JSONObject().put("type", "message").put("name", "短信")
                .put("data", new JSONObject().put("content", "行程已出发").put("url", "https://h5.es.example/t/2"));
        // The second button has an unknown type; the later count of one entry shows that such
        // buttons are dropped.
        JSONObject param = new JSONObject().put("buttons", new JSONArray().put(message).put(new JSONObject().put("type", "unknown")));

        assertTrue(host.getMina().invoke("showShareEntrance", param, result -> { }));
        // Draining the main looper lets the fragment transaction commit before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        ShareFragment panel = null;
        // If several share panels exist, the last one found wins; if there is none, panel stays
        // null and getView throws.
        for (androidx.fragment.app.Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareFragment) {
                panel = (ShareFragment) fragment;
            }
        }
        ViewGroup entries = (ViewGroup) panel.getView();
        assertEquals(1, entries.getChildCount());
        entries.getChildAt(0).performClick();

        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the content followed directly by the url, with nothing between them.
        assertEquals("行程已出发https://h5.es.example/t/2", sms.getStringExtra("sms_body"));

        JSONObject[] hidden = new JSONObject[1];
        // The result goes into an array because a lambda can capture only effectively final
        // locals; the check assumes the callback runs before invoke returns.
        host.getMina().invoke("hideShareEntrance", new JSONObject(), result -> hidden[0] = (JSONObject) result);
        assertTrue(hidden[0].getBoolean("success"));
    }
}

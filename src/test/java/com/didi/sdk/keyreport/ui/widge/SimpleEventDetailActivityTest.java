/*
 * Builds SimpleEventDetailActivity from an intent holding a serializable EventDetail with two
 * picture URLs, a FixInfo, an event id and an auto-close time of 5, optionally with an
 * "omageAttrs" map. Both tests check that the gallery is visible. The first also checks that the
 * video player is gone, that more than one picture is listed and that the countdown label starts
 * at 5 seconds. Advancing the paused main looper's clock then shows the page still open at 2
 * seconds and finishing by 6, with or without the attributes.
 */
package com.didi.sdk.keyreport.ui.widge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.ui.widge.gallery.RecyclerViewImpl;
import com.didi.sdk.keyreport.unity.EventDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** A road event's big pictures, as its event window opens them: shown in the gallery, the page closing itself after its countdown. */
@RunWith(RobolectricTestRunner.class)
public class SimpleEventDetailActivityTest {

    /** Opens the page with the event's two pictures, with the analytics attributes when attrs is not null. */
    private static SimpleEventDetailActivity open(HashMap<String, String> attrs) {
        EventDetail event = new EventDetail();
        event.reportType = 6;
        // url repeats the second entry of picUrlList.
        event.url = "https://assets.example/report/2.jpg";
        event.picUrlList = Arrays.asList("https://assets.example/report/1.jpg", "https://assets.example/report/2.jpg");
        // autoclose_time is in seconds, as the "5秒" label and the 2- and 6-second checks below
        // bear out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleEventDetailActivity.class)
                .putExtra("EventDetail", event)
                .putExtra("fixInfo", new FixInfo.Builder().build())
                .putExtra("eventId", "e1")
                .putExtra("autoclose_time", 5);
        // When attrs is null the "omageAttrs" extra is left out entirely, which is the case the
        // second test covers.
        if (attrs != null) {
            intent.putExtra("omageAttrs", attrs);
        }
        // Returns right after setup without idling the looper, so no countdown time has passed
        // yet.
        return Robolectric.buildActivity(SimpleEventDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theEventsPicturesAreShownUntilTheCountdownCloses() {
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("trip_id", "t1");
        SimpleEventDetailActivity page = open(attrs);

        assertEquals(View.VISIBLE, page.findViewById(R.id.gallery).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.video_player_view).getVisibility());
        RecyclerViewImpl pictures = page.findViewById(R.id.rv_gallery);
        assertTrue(pictures.getAdapter().getItemCount() > 1);
        assertEquals("5秒", ((TextView) page.findViewById(R.id.event_detail_close_time)).getText().toString());

        // idleFor moves the looper's clock and runs the callbacks that fall due, so the countdown
        // takes no real time. At 2 seconds the page must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
        // 2 + 4 = 6 seconds have now passed, one past the 5-second close time.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }

    /** Without the optional analytics attributes the pictures still show, and the page still closes itself. */
    @Test
    public void withoutAnalyticsAttributesThePicturesShowUntilTheCountdownCloses() {
        SimpleEventDetailActivity page = open(null);

        assertEquals(View.VISIBLE, page.findViewById(R.id.gallery).getVisibility());
        // Six seconds covers the five-second countdown when no attributes were passed.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }
}

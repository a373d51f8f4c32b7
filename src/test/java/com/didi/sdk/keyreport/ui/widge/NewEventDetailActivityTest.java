package com.didi.sdk.keyreport.ui.widge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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

/**
 * A road event's detail page as the event popup opens it for a version without the user-experience
 * window (its intent: the event with the popup page's orientation, the fix info, the event id and
 * the countdown): the title and pictures show, and the page closes itself after its countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class NewEventDetailActivityTest {

    /** Opens the page with the event's two pictures, with the analytics attributes when attrs is not null. */
    private static NewEventDetailActivity open(HashMap<String, String> attrs) {
        EventDetail event = new EventDetail();
        event.reportType = 6;
        event.reportTitle = "前方拥堵";
        event.url = "https://assets.example/report/2.jpg";
        event.picUrlList = Arrays.asList("https://assets.example/report/1.jpg", "https://assets.example/report/2.jpg");
        event.requestOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        event.curOrientation = Configuration.ORIENTATION_PORTRAIT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewEventDetailActivity.class)
                .putExtra("fixInfo", new FixInfo.Builder().build())
                .putExtra("eventId", "e1")
                .putExtra("EventDetail", event)
                .putExtra("autoShow", false)
                .putExtra("autoclose_time", 5)
                .putExtra("isFullNav", false);
        if (attrs != null) {
            intent.putExtra("omageAttrs", attrs);
        }
        NewEventDetailActivity page = Robolectric.buildActivity(NewEventDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void theEventsTitleAndPicturesShowUntilTheCountdownCloses() {
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("navi_status", "1");
        NewEventDetailActivity page = open(attrs);

        assertEquals("前方拥堵", ((TextView) page.findViewById(R.id.event_report_title_name)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.gallery).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.video_player_view).getVisibility());
        RecyclerViewImpl pictures = page.findViewById(R.id.rv_gallery);
        assertTrue(pictures.getAdapter().getItemCount() > 1);
        assertEquals("5秒", ((TextView) page.findViewById(R.id.event_detail_close_time)).getText().toString());

        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }

    /** Without the optional analytics attributes the title and pictures still show, and the page still closes itself. */
    @Test
    public void withoutAnalyticsAttributesTheEventShowsUntilTheCountdownCloses() {
        NewEventDetailActivity page = open(null);

        assertEquals("前方拥堵", ((TextView) page.findViewById(R.id.event_report_title_name)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }
}

/*
 * Checks the carousel's automatic paging with three text pages, a side buffer of 3 and a span of
 * five seconds. After one span the second page is selected. After two more spans the selection has
 * wrapped from the third page back to position 0. Once auto flow is stopped, a further span leaves
 * the selection where it is.
 */
package com.didi.es.biz.main.comp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.didi.es.biz.main.comp.a.main.operation.viewflow.ShapeFlowIndicator;
import com.didi.es.biz.main.comp.a.main.operation.viewflow.ViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/** The home operation carousel, set up as the operation card sets it up: it turns its pages by itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperationFlowTest {

    @Test
    public void autoFlowTurnsToTheNextPageAndWrapsAround() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewFlow viewFlow = new ViewFlow(activity);
        ShapeFlowIndicator indicator = new ShapeFlowIndicator(activity);
        ArrayAdapter<String> pages = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("活动一", "活动二", "活动三"));

        viewFlow.setmSideBuffer(3);
        viewFlow.setAdapter(pages);
        viewFlow.setFlowIndicator(indicator);
        // Auto flow is stopped before the span is set and started after it, in the order the
        // operation card uses.
        viewFlow.stopAutoFlow();
        viewFlow.setTimeSpan(5000);
        viewFlow.startAutoFlow();
        assertEquals("活动一", ((TextView) viewFlow.getSelectedView()).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, viewFlow.getSelectedItemPosition());
        assertEquals("活动二", ((TextView) viewFlow.getSelectedView()).getText().toString());

        // 10000 ms is two spans: position 1 moves to 2, then 2 wraps to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals(0, viewFlow.getSelectedItemPosition());

        viewFlow.stopAutoFlow();
        // With auto flow stopped, a full span passes and the selection stays at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(0, viewFlow.getSelectedItemPosition());
    }
}

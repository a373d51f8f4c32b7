/*
 * Shows the more-cars dialog for a queue card that Gson parses from JSON, then reads back the
 * texts it renders and closes it with its close button. The texts helper walks the dialog's car
 * view tree, and the test checks the order and content of what it finds. The main looper is idled
 * after each fragment transaction so that the show and the dismissal have actually run before the
 * checks.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.psngr.R;
import com.didi.es.v6.waitrsp.comp.predictinfo.model.CarList;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The waiting page's "more cars" dialog, shown as the queue card's title view shows it. */
@RunWith(RobolectricTestRunner.class)
public class MoreCarDialogFragmentTest {

    /**
     * Collects TextView texts depth-first, a parent before its children and children in index
     * order, so the list follows the layout's order. A view that is neither a TextView nor a
     * ViewGroup adds nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The dialog lists each car type of the queue card under its title; the close button ends it. */
    @Test
    public void listsTheQueuedCarTypesAndCloses() {
        CarList carList = new Gson().fromJson("{\"title\":\"排队中\",\"inner_title\":\"全部车型\","
                + "\"list\":[{\"left\":\"舒适型\"},{\"left\":\"商务型\"}]}", CarList.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        MoreCarDialogFragment dialog = new MoreCarDialogFragment(carList);
        dialog.show(activity.getSupportFragmentManager(), "");
        // show commits its transaction asynchronously, and idling the main looper runs it so that
        // requireView has a view to return.
        shadowOf(Looper.getMainLooper()).idle();

        View content = dialog.requireView();
        List<String> shown = texts(content.findViewById(R.id.anycar_more_car_view));
        assertEquals("全部车型", shown.get(0));
        assertTrue(shown.toString(), shown.contains("舒适型") && shown.contains("商务型"));

        content.findViewById(R.id.anycar_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}

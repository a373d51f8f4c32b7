/*
 * Creates LuxuryPopupComponent in a bare activity with an attached host fragment, then publishes
 * "event_show_luxury_container" and runs the main looper so the popup's fragment transaction
 * completes. The first DialogFragment in the host's fragment manager must be showing and display
 * the component's own view. Clicking its btnClose and idling again must remove that fragment.
 */
package com.didi.es.comp.luxurycar.selector;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The luxury car selector opens as a bottom popup when the form asks for it, and its close button closes it. */
@RunWith(RobolectricTestRunner.class)
public class LuxuryPopupComponentTest {

    @Test
    public void showEventOpensThePopupAndCloseDismissesIt() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        // The host must be attached so its getFragmentManager returns the activity's manager where
        // the popup is added.
        page.getSupportFragmentManager().beginTransaction().add(host, "page").commitNow();
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        context.fragment = host;
        LuxuryPopupComponent component = new LuxuryPopupComponent();
        component.init(context, null);

        BaseEventPublisher.getPublisher().publish("event_show_luxury_container");
        // Showing a DialogFragment commits asynchronously, so the looper has to run before the
        // search below.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment popup = (DialogFragment) host.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElse(null);
        assertTrue(popup != null && popup.getDialog().isShowing());
        // assertSame checks that the popup hosts the component's view object itself.
        assertSame(component.getView().getView(), popup.getView());

        popup.getView().findViewById(R.id.btnClose).performClick();
        // Dismissal is also a posted transaction, so the looper runs again before the removal
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.getFragmentManager().getFragments().contains(popup));
    }
}

/*
 * Tests the passenger SafetyGuardView in two layouts: version 1 as the home card list adapter
 * inflates it, and version 2 when built directly with VERSION_2. homeCardShield builds a one-item
 * card list, sets the card as the page content and returns the shield inside it. The bubble test
 * drives that shield through update, and the tap test through a click. After steps that may post
 * work to the main looper, the tests idle it before reading views.
 */
package com.didi.sdk.safetyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.es.biz.main.comp.card.main.adapter.MainScrollViewListAdapter;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.didi.sdk.safetyguard.ui.passenger.PsgMainDialog;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The passenger shield on the home card list (version 1) and the trip's safety convoy (version 2, as its view creates it). */
@RunWith(RobolectricTestRunner.class)
public class SafetyGuardViewTest {

    @Test
    public void homeCardInflatesPassengerShield() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A single SafeGuardItem makes position 0 the safety guard card, and a null convertView
        // makes getView inflate a new card; the ListView only acts as the parent.
        MainScrollViewListAdapter adapter = new MainScrollViewListAdapter(host);
        adapter.setItems(Collections.singletonList(new MainScrollViewListAdapter.SafeGuardItem()));
        ListView list = new ListView(host);
        View card = adapter.getView(0, null, list);

        SafetyGuardView guard = card.findViewById(R.id.safe_guard_view);
        // The card's layout yields the version 1 shield, with its shield, root and scan views
        // present before the card is attached.
        assertEquals(SafetyGuardView.VERSION_1, guard.getViewVersion());
        assertNotNull(guard.getShield());
        assertNotNull(guard.getRootView());
        assertNotNull(guard.findViewById(R.id.sg_oc_safety_guard_scan));
        // Setting the card as content attaches it, so the following update runs against an
        // attached view.
        host.setContentView(card);
        assertTrue(guard.isAttachedToWindow());

        // A plain status, while the ripple runs: the title shows its text.
        guard.update(new SafetyGuardViewInterface.ViewModel(1, 2, "行程守护中", "#FF3F7CF3", null));
        assertEquals(View.VISIBLE, guard.findViewById(R.id.sg_psg_safety_guard_title).getVisibility());
        assertEquals("行程守护中", ((TextView) guard.findViewById(R.id.sg_psg_safety_guard_text)).getText().toString());
    }

    @Test
    public void convoyInflatesVersion2Shield() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // SafetyConvoyView passes "2.0" so.
        SafetyGuardView convoy = new SafetyGuardView(host, SafetyGuardView.VERSION_2);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        host.setContentView(convoy, new FrameLayout.LayoutParams(-2, -2));

        assertEquals(SafetyGuardView.VERSION_2, convoy.getViewVersion());
        // Finding shield_icon shows the version 2 layout was inflated.
        ImageView icon = convoy.findViewById(R.id.shield_icon);
        assertNotNull(icon);
        assertNotNull(convoy.getRootView());
    }

    /** The home card's passenger shield, shown on the page. */
    private static SafetyGuardView homeCardShield(FragmentActivity host) {
        MainScrollViewListAdapter adapter = new MainScrollViewListAdapter(host);
        adapter.setItems(Collections.singletonList(new MainScrollViewListAdapter.SafeGuardItem()));
        View card = adapter.getView(0, null, new ListView(host));
        host.setContentView(card);
        return card.findViewById(R.id.safe_guard_view);
    }

    @Test
    public void bubbleWithoutTextColourShowsItsText() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SafetyGuardView guard = homeCardShield(host);

        // A type-2 bubble that brings its background but no text colour.
        guard.update(new SafetyGuardViewInterface.ViewModel(1, 2, "司机已绕路", "#FF3F7CF3", "{\"type\":2,\"bgColor\":\"red\"}"));
        // Idling runs any work the bubble posted, so the assertions see the final state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guard.findViewById(R.id.sg_psg_safety_guard_title).getVisibility());
        assertEquals("司机已绕路", ((TextView) guard.findViewById(R.id.sg_psg_safety_guard_text)).getText().toString());
    }

    @Test
    public void shieldTapOpensPassengerDashboard() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SafetyGuardView guard = homeCardShield(host);

        // Here the shield itself is tapped, unlike the driver test, which taps the title.
        guard.getShield().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PsgMainDialog dashboard = null;
        // The last PsgMainDialog in the fragment manager is taken, and null remains if none was
        // added.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof PsgMainDialog) {
                dashboard = (PsgMainDialog) f;
            }
        }
        assertNotNull(dashboard);
        assertTrue(dashboard.getDialog().isShowing());
        assertNotNull(dashboard.getDialog().findViewById(R.id.sg_main_alarm));
        // Its two buttons read as the user taps them.
        TextView share = dashboard.getDialog().findViewById(R.id.sg_button_left_text);
        TextView alarm = dashboard.getDialog().findViewById(R.id.sg_button_right_text);
        assertEquals("行程分享", share.getText().toString());
        assertEquals("一键报警", alarm.getText().toString());
        // Requiring isShown and a positive height checks that both buttons are laid out with room
        // on screen, not only that their text is set.
        assertTrue(share.isShown() && share.getHeight() > 0 && alarm.isShown() && alarm.getHeight() > 0);
    }
}

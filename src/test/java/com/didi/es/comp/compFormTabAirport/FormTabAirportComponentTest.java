/*
 * Creates the airport tab component on a bare FragmentActivity and makes its view the page
 * content. It sets the shared FormStore's main tab to airport transfer, then checks that a click
 * on the send-to tab updates FormStore and publishes one tab-click event.
 */
package com.didi.es.comp.compFormTabAirport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compFormTabTop.model.TabItem;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The airport form's pickup/send-to tab ("form_tab_airport"): once the form shows it, picking send-to switches the form to sending to the airport. */
@RunWith(RobolectricTestRunner.class)
public class FormTabAirportComponentTest {

    @Test
    public void pickingSendToSwitchesTheForm() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        FormTabAirportComponent component = new FormTabAirportComponent();
        component.init(context, null);
        View tabs = component.getView().getView();
        page.setContentView(tabs);
        FormStore.getInstance().setMainTab(TabItem.TAB_MAIN_AIRPORT_TRANSFER);
        tabs.setVisibility(View.VISIBLE);

        List<Object> heard = new ArrayList<>();
        // The listener collects every "event_form_tab_clicked" payload, so a second publish for
        // the one click would show as a size above 1.
        BaseEventPublisher.getPublisher().subscribe("event_form_tab_clicked",
                (BaseEventPublisher.OnEventListener<Object>) (key, tab) -> heard.add(tab));
        tabs.findViewById(R.id.sendToTab).performClick();
        // Runs any work the click posted to the main thread before FormStore is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TabItem.TAB_SUB_AIRPORT_SENDTO, FormStore.getInstance().getSubTab());
        assertTrue(FormStore.getInstance().isAirportSendTo());
        assertEquals(1, heard.size());
    }
}

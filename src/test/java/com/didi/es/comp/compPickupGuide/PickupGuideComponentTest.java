/*
 * Sets up the form store as the airport pickup tab with car type 100, and with flight data that
 * allows the guide for that level but leaves it unselected. It then builds the pickup guide
 * component in a bare activity. Switching the toggle on sets the store's source type to 1.
 * Publishing the car-type selection event afterwards must leave both the toggle and the source
 * type as the passenger set them. The form store is a singleton, so the finally block resets
 * everything the test changed.
 */
package com.didi.es.comp.compPickupGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.comp.compFormTabTop.model.TabItem;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The airport pickup form's guide switch ("pickup_guide"): the passenger's choice holds when the car list is shown again. */
@RunWith(RobolectricTestRunner.class)
public class PickupGuideComponentTest {

    @Test
    public void switchedOnGuideStaysOnAfterTheCarTypeIsSelectedAgain() {
        FormStore store = FormStore.getInstance();
        store.setMainTab(TabItem.TAB_MAIN_AIRPORT_TRANSFER);
        store.setSubTab(TabItem.TAB_SUB_AIRPORT_PICKUP);
        CarTypeInfo car = new CarTypeInfo();
        car.setCarTypeId(100);
        store.setSelectedCarType(car);
        // require_level equals the car type id set above, which ties this service entry to the
        // selected car. guide_selected 0 means the flight data alone would show the toggle off.
        store.setFlightInfo(new Gson().fromJson(
                "{\"service_list\":[{\"require_level\":100,\"guide_support\":1,\"guide_selected\":0}]}",
                FlightInfoModel.class));
        try {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ComponentContext context = new ComponentContext();
            context.context = page;
            context.activity = page;
            PickupGuideComponent component = new PickupGuideComponent();
            component.init(context, null);
            ToggleButton toggle = component.getView().getView().findViewById(R.id.pickupGuideToggle);

            toggle.performClick();
            assertEquals(1, store.getSourceType());
            // This is the event sent when a car type is picked again, which is the moment the
            // choice could be lost.
            BaseEventPublisher.getPublisher().publish("event_cartype_select");
            // Delivers the work the event posted to the main looper before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(toggle.isChecked());
            assertEquals(1, store.getSourceType());
        } finally {
            // These resets run even when an assertion fails, so other tests start from an empty
            // form store.
            store.setFlightInfo(null);
            store.setSelectedCarType(null);
            store.setSourceType(0);
        }
    }
}

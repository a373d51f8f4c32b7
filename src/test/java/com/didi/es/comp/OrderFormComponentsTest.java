/*
 * Builds ride-form components by their registered names on a freshly launched confirm page (page
 * id 10030), drives them with FormStore data and published events, and checks their views and the
 * values they write back into FormStore. AppServer is started once for the class, and its override
 * property is cleared after the last test. Each test seeds FormStore before it creates the page,
 * so the data is in place before the component exists; the events published afterwards make the
 * component show or update.
 */
package com.didi.es.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Button;
import android.widget.TextView;

import com.didi.component.core.IComponent;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.orderflow.widget.AnyCarSelectorPopup;
import com.didi.es.data.FormStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** Components of the ride form, built by their registered names on the confirm page, as CarComponentRegistry registers them. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormComponentsTest {

    /**
     * Runs once before the first test, so the server is up before any page is launched.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    /**
     * Clears the system property named by AppServer.OVERRIDE after the last test, so it does not
     * carry into later test classes in the same JVM.
     */
    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Launches page 10030, builds the activity from the intent Robolectric recorded as the next
     * started one, and sets it up to the resumed state. The page is taken as fragment 0 of the
     * activity's manager, so the page fragment must be the first one added.
     */
    private static OrderFlowFragment<?> confirmPage() {
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10030, new Bundle());
        OrderFlowActivity activity = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        return (OrderFlowFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * The page's root view is the parent and the extra argument is null; the result is the Android
     * view held by the component's view wrapper.
     */
    private static View add(OrderFlowFragment<?> page, String name) {
        IComponent component = page.addComponent(name, (ViewGroup) page.getView(), null);
        return component.getView().getView();
    }

    @Test
    public void modifyAnyCarOpensTheSelectorAndKeepsTheCheckedCarTypes() {
        // Two products are seeded under the title the popup must show: require_level 600 selected
        // and require_level 100 not selected.
        FormStore.getInstance().setEstimatePrice(new Gson().fromJson("{\"anycar_info\":{\"match_title\":\"同时呼叫多种车型\","
                + "\"product_list\":[{\"business_name\":\"快车\",\"require_level\":600,\"is_selected\":1,\"company_pay\":20},"
                + "{\"business_name\":\"专车\",\"require_level\":100,\"is_selected\":0,\"company_pay\":35}]}}", EstimatePrice.class));
        OrderFlowFragment<?> page = confirmPage();
        View entry = add(page, "modify_any_car");
        // The entry stays hidden until the any-car-selected event arrives with TRUE.
        assertEquals(View.GONE, entry.getVisibility());
        BaseEventPublisher.getPublisher().publish("event_any_car_selected", Boolean.TRUE);
        assertEquals(View.VISIBLE, entry.getVisibility());

        entry.findViewById(R.id.modify_any_car_type).performClick();
        // Idling runs the popup's pending fragment transaction, so the popup can be found on the
        // next line.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is searched for among the activity's fragments, not the page's child
        // fragments; get() throws if none was added, which fails the test.
        AnyCarSelectorPopup popup = (AnyCarSelectorPopup) page.getActivity().getSupportFragmentManager().getFragments().stream()
                .filter(fr -> fr instanceof AnyCarSelectorPopup).findFirst().get();
        ViewGroup list = popup.getView().findViewById(R.id.any_car_selector_list);
        // There is one row per entry of product_list, so two rows.
        assertEquals(2, list.getChildCount());
        assertEquals("同时呼叫多种车型", ((TextView) popup.getView().findViewById(R.id.any_car_selector_title)).getText().toString());
        // Row 1 is the require_level 100 product, the unselected one; the later check for
        // is_selected 1 shows that this click selects it.
        list.getChildAt(1).findViewById(R.id.rl_content_root).performClick();
        Button confirm = popup.getView().findViewById(R.id.any_car_selector_confirm);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both car types are now called.
        assertTrue(FormStore.getInstance().getStartCityName().contains("{\"require_level\":100,\"combo_type\":0,\"is_selected\":1"));
        // After the confirm tap and an idle, the popup is no longer added.
        assertFalse(popup.isAdded());
    }

    @Test
    public void innerCarpoolShowsTheEstimatesOfferAndKeepsTheChoice() {
        FormStore.getInstance().setCarpoolAvailable(true);
        FormStore.getInstance().setCarpoolEnabled(false);
        // Carpool is available but off. The estimate enables the inner carpool option through one
        // price for level 600 with comboType 4, and its linkProduct supplies the unselected and
        // selected labels.
        FormStore.getInstance().setEstimateResult(new Gson().fromJson("{\"data\":{\"config_info\":{\"enable_es_inner_carpool\":1},"
                + "\"priceInfo\":{\"dynamicPrice\":[{\"requireLevel\":\"600\",\"comboType\":4,\"carpool_price_type\":1,"
                + "\"estimate_fee\":\"18\",\"linkProduct\":{\"defaultText\":\"拼车更省钱\",\"selectText\":\"已选拼车\",\"isSelect\":0}}]}}}",
                ECarPriceRequestResult.class));
        View row = add(confirmPage(), "inner_carpool");
        // The row stays hidden until an estimate-update event is published.
        assertEquals(View.GONE, row.getVisibility());

        BaseEventPublisher.getPublisher().publish("event_on_estimate_price_update", Boolean.TRUE);

        assertEquals(View.VISIBLE, row.getVisibility());
        TextView text = row.findViewById(R.id.inner_carpooling_text);
        assertEquals("拼车更省钱", text.getText().toString());
        // The price label wraps estimate_fee: "18" becomes 一口价18元.
        assertEquals("一口价18元", ((TextView) row.findViewById(R.id.inner_carpooling_price)).getText().toString());

        // The tap switches FormStore's carpool flag on and changes the label to selectText.
        row.findViewById(R.id.inner_carpool_text_layout).performClick();
        assertTrue(FormStore.getInstance().isCarpoolEnabled());
        assertEquals("已选拼车", text.getText().toString());

        // Picking two seats turns carpool off again.
        BaseEventPublisher.getPublisher().publish("event_cartype_select_carpool", Boolean.FALSE);
        // A FALSE on the carpool car-type event both unchecks the box and clears the FormStore
        // flag.
        assertFalse(((CheckBox) row.findViewById(R.id.inner_carpool_checkbox)).isChecked());
        assertFalse(FormStore.getInstance().isCarpoolEnabled());
    }
}

/*
 * Builds FormSubmitComponent in a bare activity and creates its presenter, then drives it through
 * the FormStore singleton and the global event publisher. The first test checks that the button
 * stays disabled until a car type is picked, then shows "呼叫" plus the car's full title, and that
 * one tap publishes one "event_on_order_submit". The second test stores an estimate whose pay
 * method carries a countdown notice, refreshes the presenter and checks the dialog it opens.
 */
package com.didi.es.comp.formsubmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.comp.formsubmit.presenter.FormSubmitPresenter;
import com.didi.es.data.FormStore;
import com.didi.es.orderAgent.model.ENotice;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.PayMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The ride form's submit button ("submit_button"): it names the picked car and, tapped, asks the page to send the order. */
@RunWith(RobolectricTestRunner.class)
public class FormSubmitComponentTest {

    @Test
    public void buttonNamesThePickedCarAndATapSendsTheOrder() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        FormSubmitComponent component = new FormSubmitComponent();
        component.init(context, null);
        component.getPresenter().performCreate(null);
        Button button = component.getView().getView().findViewById(R.id.form_submit_btn);
        // No car type is stored yet, so the button starts disabled.
        assertFalse(button.isEnabled());

        CarTypeInfo car = new CarTypeInfo();
        car.setCarTypeId(100);
        car.setCarFullTitle("快车");
        FormStore.getInstance().setSelectedCarType(car);
        FormStore.getInstance().setUseCurrentLocation(true);
        // The button is checked right after this publish with no looper idling, so the store
        // values must be set before it and the event is handled synchronously.
        BaseEventPublisher.getPublisher().publish("event_cartype_select");
        assertEquals("呼叫快车", button.getText().toString());
        assertTrue(button.isEnabled());

        List<String> sent = new ArrayList<>();
        // The listener records each key it receives, so a single tap must yield exactly one entry.
        BaseEventPublisher.getPublisher().subscribe("event_on_order_submit",
                (BaseEventPublisher.OnEventListener<Object>) (key, event) -> sent.add(key));
        button.performClick();
        assertEquals(1, sent.size());
    }

    /** A countdown notice with no hint after "|" still opens its dialog: the time left stands in for "{}". */
    @Test
    public void countdownNoticeWithoutAHintShowsItsTitle() {
        // The tracker is installed on the application before the page is built.
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        FormSubmitComponent component = new FormSubmitComponent();
        component.init(context, null);
        component.getPresenter().performCreate(null);

        ENotice notice = new ENotice();
        notice.setCode(10022);
        notice.setMessage("审批中，{}后可用车");
        EstimatePrice price = new EstimatePrice();
        price.payMethod = new PayMethod();
        price.payMethod.notice = notice;
        // The time left is 90, but the assertion does not pin its formatted text, only that it
        // replaced the placeholder.
        price.payMethod.nearestRemainTime = 90;
        FormStore.getInstance().setEstimatePrice(price);
        FormStore.getInstance().setCacheTimestamp(SystemClock.elapsedRealtime());
        try {
            ((FormSubmitPresenter) component.getPresenter()).refresh();

            Dialog dialog = ShadowDialog.getLatestDialog();
            String title = ((TextView) dialog.findViewById(R.id.title_textview)).getText().toString();
            // The title goes in as the failure message. Requiring the fixed prefix and suffix with
            // no "{" left proves the placeholder was replaced, whatever the time format.
            assertTrue(title, title.startsWith("审批中，") && title.endsWith("后可用车") && !title.contains("{"));
            // The message has no "|" part, so the content line is hidden.
            assertEquals(View.GONE, dialog.findViewById(R.id.content_textview).getVisibility());
        } finally {
            // FormStore is shared, so the priced notice is removed even if an assertion fails.
            FormStore.getInstance().setEstimatePrice(null);
        }
    }
}

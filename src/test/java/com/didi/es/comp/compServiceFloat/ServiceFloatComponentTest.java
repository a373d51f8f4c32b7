/*
 * Builds the service float component in a bare activity and checks two things. With the remote
 * switch off, the button view is gone and reports no visible items. A tap on its icon still starts
 * the web page whose url is the app's online-service string.
 */
package com.didi.es.comp.compServiceFloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.didi.component.core.ComponentContext;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service float button ("service_float"): the remote switch (off here) hides it; a tap opens the online service page. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFloatComponentTest {

    @Test
    public void switchOffHidesItAndATapOpensOnlineService() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        ServiceFloatComponent component = new ServiceFloatComponent();
        component.init(context, null);
        // Runs posted work so the switch state has reached the view before its visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        View button = component.getView().getView();
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(component.getView().hasVisibleItems());

        // performClick works on a gone view, so the tap handler can be checked while the button is
        // hidden.
        button.findViewById(R.id.iv_service_float_icon).performClick();
        // The start is read from the application's shadow. The page's model arrives as the
        // serializable extra "data_model".
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EsWebModel model = (EsWebModel) opened.getSerializableExtra("data_model");
        assertEquals(page.getString(R.string.online_service), model.url);
    }
}

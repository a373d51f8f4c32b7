package com.didi.es.comp.compSafetyConvoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compSafetyConvoy.view.SafetyConvoyView;
import com.didi.es.data.OrderStore;
import com.didi.sdk.safetyguard.api.SafetyGuardMgr;
import com.didi.sdk.safetyguard.api.SafetyGuardView;

import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.NzPsgMainDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The waiting page's safety convoy ("safety_convoy"): the version-2 shield, told the current order and the page's events. */
@RunWith(RobolectricTestRunner.class)
public class SafetyConvoyComponentTest {

    @Test
    public void shieldGuardsTheCurrentOrder() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderStore.getInstance().setOrderId("3000001");
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        SafetyConvoyComponent component = new SafetyConvoyComponent();
        component.init(context, null);

        SafetyConvoyView shield = (SafetyConvoyView) component.getView();
        assertEquals(SafetyGuardView.VERSION_2, shield.getViewVersion());
        assertEquals("3000001", shield.getParametersCallback().getOrderId());
        assertNotNull(shield.getSceneEventListener());
    }

    @Test
    public void shieldTapOpensTheDashboard() {
        // As SafetyManager.initSafety sets up the safety guard (the tap's tracking reads its context).
        SafetyGuardMgr.init(org.robolectric.RuntimeEnvironment.getApplication(), 0, "1.0", "es");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        SafetyConvoyComponent component = new SafetyConvoyComponent();
        component.init(context, null);
        SafetyConvoyView shield = (SafetyConvoyView) component.getView();
        page.setContentView(shield);

        shield.findViewById(com.didi.sdk.safetyguard.R.id.default_safety_center).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        NzPsgMainDialog dashboard = (NzPsgMainDialog) page.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dashboard.getDialog().isShowing());
        assertEquals(android.view.View.VISIBLE, dashboard.getDialog().findViewById(com.didi.sdk.safetyguard.R.id.loading).getVisibility());
    }
}

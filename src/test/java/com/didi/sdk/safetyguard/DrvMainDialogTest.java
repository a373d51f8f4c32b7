package com.didi.sdk.safetyguard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.safetyguard.api.SafetyGuardMgr;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.ui.driver.DrvMainDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shield of a host that starts the safety guard in the driver role (client type 1): its tap opens the driver dashboard. */
@RunWith(RobolectricTestRunner.class)
public class DrvMainDialogTest {

    @Test
    public void driverShieldTapOpensDriverDashboard() {
        SafetyGuardMgr.init(RuntimeEnvironment.getApplication(), 1, "1.0", "es");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SafetyGuardView guard = new SafetyGuardView(host);
        host.setContentView(guard);

        // The shield opens on a tap of its title (the shield itself follows drags).
        guard.findViewById(R.id.sg_drv_safety_guard_title_rt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DrvMainDialog dashboard = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof DrvMainDialog) {
                dashboard = (DrvMainDialog) f;
            }
        }
        assertNotNull(dashboard);
        assertTrue(dashboard.getDialog().isShowing());
        assertNotNull(dashboard.getDialog().findViewById(R.id.sg_driver_close));
    }
}

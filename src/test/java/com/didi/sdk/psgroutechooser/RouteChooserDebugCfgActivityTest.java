/*
 * Drives the route chooser's debug configuration page. It picks a data mode, a loop time, a data
 * type and mock location, then presses confirm. The page's static getters, each given only a
 * Context, are expected to return the saved values. A second page then shows that choosing mode
 * one clears mock location but leaves the stored loop time alone. The first page closes only after
 * a delay, so the test advances the looper clock before checking that it is finishing.
 */
package com.didi.sdk.psgroutechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.didi.sdk.psgroutechooser.ui.debug.RouteChooserDebugCfgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** The route chooser's debug page: what it saves is what the route chooser's data looper reads. */
@RunWith(RobolectricTestRunner.class)
public class RouteChooserDebugCfgActivityTest {

    @Test
    public void savedModeLoopTimeAndDataTypeAreReadBack() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RouteChooserDebugCfgActivity.class);
        // setup() runs the page through create, start and resume, so its views exist before the
        // controls are changed.
        ActivityController<RouteChooserDebugCfgActivity> controller =
                Robolectric.buildActivity(RouteChooserDebugCfgActivity.class, intent).setup();
        RouteChooserDebugCfgActivity page = controller.get();

        ((RadioButton) page.findViewById(R.id.mode_two)).setChecked(true);
        ((EditText) page.findViewById(R.id.debug_loop_time)).setText("5");
        ((RadioButton) page.findViewById(R.id.data_two)).setChecked(true);
        ((CheckBox) page.findViewById(R.id.cb_location)).setChecked(true);
        // Confirm stores every control's current value at once; nothing is saved while the
        // controls are being changed.
        page.findViewById(R.id.debug_config_confirm_btn).performClick();

        assertEquals(2, RouteChooserDebugCfgActivity.getDataMode(app));
        // The loop time is typed in seconds and read back in milliseconds: "5" becomes 5 × 1000 =
        // 5000.
        assertEquals(5000, RouteChooserDebugCfgActivity.getDebugLoopTime(app));
        assertEquals(2, RouteChooserDebugCfgActivity.getDebugDataType(app));
        assertTrue(RouteChooserDebugCfgActivity.isMockLocation(app));
        // Finishing is delayed after saving; one second of looper time lets that delayed finish
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());

        // Mode one turns the mock location off and leaves the loop time as it was.
        controller = Robolectric.buildActivity(RouteChooserDebugCfgActivity.class, intent).setup();
        page = controller.get();
        ((RadioButton) page.findViewById(R.id.mode_one)).setChecked(true);
        page.findViewById(R.id.debug_config_confirm_btn).performClick();
        assertEquals(1, RouteChooserDebugCfgActivity.getDataMode(app));
        assertFalse(RouteChooserDebugCfgActivity.isMockLocation(app));
        // The 5000 saved by the first page still reads back after mode one is confirmed.
        assertEquals(5000, RouteChooserDebugCfgActivity.getDebugLoopTime(app));
    }
}

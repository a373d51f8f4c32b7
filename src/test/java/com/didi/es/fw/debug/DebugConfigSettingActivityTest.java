package com.didi.es.fw.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.didi.es.framework.R;
import com.didi.es.fw.EndpointConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

/**
 * The server settings that the home page's floating debug entry opens: a config made in the
 * drawer is loaded into the page, saved, and once enabled the app's servers point at it.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugConfigSettingActivityTest {

    /** Taps the floating entry over the given page and opens the settings page it starts. */
    private static DebugConfigSettingActivity openFromTheFloatingEntry(Activity under) {
        FloatDebugWindow.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        FloatDebugWindow.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
        Intent opened = shadowOf(under).getNextStartedActivityForResult().intent;
        assertEquals(DebugConfigSettingActivity.class.getName(), opened.getComponent().getClassName());
        DebugConfigSettingActivity page = Robolectric.buildActivity(DebugConfigSettingActivity.class, opened).setup().get();
        // The first load waits 300 ms; the drawer's switch takes a tap half a second after its last change.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return page;
    }

    @Test
    public void theFloatingEntryOpensThePageWhoseNewConfigOnceEnabledServesTheApp() {
        // The overlay permission is granted in the system settings, which canDrawOverlays reports.
        ShadowSettings.setCanDrawOverlays(true);
        // The home page (MainV3Activity) shows the entry on resume; here a page on top of it does.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FloatDebugWindow.show();
        DebugConfigSettingActivity page = openFromTheFloatingEntry(home);

        View drawer = page.getSupportFragmentManager().findFragmentById(R.id.drawer_right).getView();
        drawer.findViewById(R.id.rBtnOn).performClick();
        drawer.findViewById(R.id.tvNewCreateConf).performClick();
        ((EditText) drawer.findViewById(R.id.editCreateConfig)).setText("联调");
        drawer.findViewById(R.id.btnCreateConfig).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvFastInputDefaultValue).getVisibility());

        page.findViewById(R.id.tvFastInputDefaultValue).performClick();
        ((EditText) appRow(page).findViewById(R.id.configValueET)).setText("https://dev.service.example");
        // The list is scrolled to the new config's row (checked, so it is the one saved).
        ListView list = page.findViewById(R.id.lvConfigs);
        int row = DebugEnvConfig.getApiConfigNames().indexOf("联调");
        page.configAdapter.getView(row, null, list);
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals("https://dev.service.example", DebugEnvConfig.getApiConfig("联调").getValue("ESAPP_GARMETRO_COM"));

        // Saving closes the page; opened again, the drawer's choice loads the saved config.
        page = openFromTheFloatingEntry(page);
        drawer = page.getSupportFragmentManager().findFragmentById(R.id.drawer_right).getView();
        ViewGroup radios = drawer.findViewById(R.id.radioConfigsGroups);
        radios.getChildAt(row).performClick();
        assertEquals("https://dev.service.example", ((EditText) appRow(page).findViewById(R.id.configValueET)).getText().toString());

        page.configAdapter.getView(row, null, page.findViewById(R.id.lvConfigs)).findViewById(R.id.tvApplyConfi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fw_dialog_first).performClick();
        assertEquals("联调", DebugEnvConfig.getCurrentEnv());
        assertEquals("https://dev.service.example", EndpointConfig.appRootUrl);
        // The app's URL list (WebUrls, a DebugListener provider) follows the new server.
        assertEquals("https://dev.service.example/category/workbench/index", com.didi.es.biz.common.WebUrls.workbenchUrl);
    }

    private static ViewGroup appRow(DebugConfigSettingActivity page) {
        return (ViewGroup) ((ViewGroup) page.findViewById(R.id.llConfigDetails)).getChildAt(0);
    }
}

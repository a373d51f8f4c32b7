/*
 * Marks the app debuggable, taps the splash logo five times to open the debug config page, and
 * creates a config named 联调 in the right-hand drawer. It fills that config's common API address
 * through the page's form, then applies it from the config list. It checks that DebugConfigManager
 * stored the address, that the config is current, and that the HTTP layer's override system
 * property holds the address.
 */
package com.didi.biz.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.didi.es.main.StartActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.HttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The older server settings, as five taps on the splash's logo open them in a debug build: a config made in the
 * drawer is loaded into the page, its saved address, once enabled, is where the app's requests go.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugConfigSettingActivityTest {

    @Test
    public void aConfigMadeInTheDrawerIsSavedAndOnceEnabledServesTheApp() {
        // Setting FLAG_DEBUGGABLE on the application info makes the app report a debug build to
        // the splash.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            splash.findViewById(R.id.imgSplashLogo).performClick();
        }
        // The start is read from the application's shadow rather than from the splash's.
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugConfigSettingActivity.class.getName(), opened.getComponent().getClassName());
        DebugConfigSettingActivity page = Robolectric.buildActivity(DebugConfigSettingActivity.class, opened).setup().get();
        // The first load waits 300 ms; the drawer's switch takes a tap half a second after its last change.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        View drawer = ((DebugSettingFragment) page.getSupportFragmentManager().findFragmentById(R.id.drawer_right)).getView();
        drawer.findViewById(R.id.rBtnOn).performClick();
        drawer.findViewById(R.id.tvNewCreateConf).performClick();
        ((EditText) drawer.findViewById(R.id.editCreateConfig)).setText("联调");
        drawer.findViewById(R.id.btnCreateConfig).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the config is created, the page shows the fast-input default value control.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvFastInputDefaultValue).getVisibility());

        page.findViewById(R.id.tvFastInputDefaultValue).performClick();
        ((EditText) page.findViewById(R.id.editCommonAPI)).setText("http://dev.corp.example/v3/");
        page.findViewById(R.id.btn_submit).performClick();
        // Submitting stores the typed address in the config under KEY_COMMON_API.
        assertEquals("http://dev.corp.example/v3/", DebugConfigManager.getConfig("联调").get(DebugConfig.KEY_COMMON_API));

        ListView list = page.findViewById(R.id.lvConfigs);
        // Finds the row by the config name's index in the config map's key order, which the
        // adapter's rows are taken to follow.
        int row = new ArrayList<>(DebugConfigManager.getConfigMap().keySet()).indexOf("联调");
        page.configAdapter.getView(row, null, list).findViewById(R.id.tvApplyConfi).performClick();
        // Confirms the apply through the dialog's second button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnTwo).performClick();
        assertEquals("联调", DebugConfigManager.getCurrentName());
        assertEquals("http://dev.corp.example/v3/", System.getProperty(HttpConfig.SERVER_OVERRIDE_PROPERTY));
    }
}

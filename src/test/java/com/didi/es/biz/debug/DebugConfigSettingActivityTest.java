/*
 * Drives the debug server settings page through its create dialog, its config list and its drawer,
 * and checks what follows in DebugConfigManager's current config and enabled flag and in
 * ApiUrls.ESAPP_URL. Configs, the current name and the addresses live in statics. Each test
 * therefore starts by forgetting the remembered tap and ends by removing the configs it added and
 * reapplying the default config. open builds the page and gives the main looper time before any
 * tap.
 */
package com.didi.es.biz.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.didi.es.biz.http.api.ApiUrls;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EarlierTaps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The debug server settings, as the home page's debug entry opens them: a new config made from the
 * default one on another host, once enabled, points the app's servers at that host; the drawer's
 * switch turns the kept current config on.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugConfigSettingActivityTest {

    @Before
    public void noEarlierTap() throws Exception {
        // Forgets a tap kept from an earlier test, so this test's first tap is not taken for a
        // quick repeat.
        EarlierTaps.forget();
    }

    /** The configs and addresses are kept in statics: back to the default for the next test. */
    @After
    public void backToTheDefault() {
        DebugConfigManager.removeConfig("联调");
        DebugConfigManager.removeConfig("预发");
        DebugConfigManager.setCurrentConfig(DebugConfigManager.DEFAULT_CONFIG);
        DebugConfigManager.setDebugEnabled(false);
        // Reapplying the default config after debug is turned off puts ApiUrls back on the default
        // addresses, which every test here starts from.
        DebugConfigStore.applyConfig(DebugConfigManager.getConfig(DebugConfigManager.DEFAULT_CONFIG));
    }

    private static DebugConfigSettingActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        DebugConfigSettingActivity page = Robolectric.buildActivity(DebugConfigSettingActivity.class,
                new Intent(app, DebugConfigSettingActivity.class)).setup().get();
        // 300 ms of main-looper time lets work the page posts while being created run before the
        // test touches it.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        return page;
    }

    @Test
    public void enablingANewConfigPointsTheServersAtItsHost() {
        DebugConfigSettingActivity page = open();

        // The title bar's right button opens the create dialog, and the new config's name and host
        // are typed into the latest dialog.
        page.findViewById(R.id.title_bar_textview_right).performClick();
        android.app.Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.editCreateConfig)).setText("联调");
        ((EditText) create.findViewById(R.id.editNewIp)).setText("dev.service.example");
        create.findViewById(R.id.btnCreateConfig).performClick();
        // Running the looper lets what the create button posted finish, so 联调 is in the manager
        // before its row index is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = page.findViewById(R.id.lvConfigs);
        // The row index is the name's place in getConfigNames, which the test takes as the
        // adapter's order; the row view is built from the adapter directly instead of from the
        // ListView's laid-out children.
        int row = DebugConfigManager.getConfigNames().indexOf("联调");
        page.configAdapter.getView(row, null, list).findViewById(R.id.tvApplyConfi).performClick();
        // Applying asks for confirmation, and fw_dialog_first is the button that confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.fw_dialog_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("联调", DebugConfigManager.getCurrentConfigName());
        // The config was made from the default one on the host dev.service.example, so the app
        // address becomes that host with https and a trailing slash.
        assertEquals("https://dev.service.example/", ApiUrls.ESAPP_URL);
    }

    @Test
    public void theDrawersSwitchTurnsTheCurrentConfigOn() {
        DebugConfigSettingActivity page = open();
        DebugConfig staging = new DebugConfig();
        staging.setName("预发");
        // The staging config sets only the ESAPP_GARMETRO_COM value, and the test expects that
        // value to become ApiUrls.ESAPP_URL.
        staging.setValues(Collections.singletonMap("ESAPP_GARMETRO_COM", "https://pre.service.example/"));
        DebugConfigManager.putConfig(staging);
        DebugConfigManager.setCurrentConfig("预发");
        // A second of looper time lets the page catch up with the config added and made current
        // outside it before the switch is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // The drawer's on switch enables debug with the current config, 预发, so its value becomes
        // the app address.
        page.findViewById(R.id.rBtnOn).performClick();

        assertTrue(DebugConfigManager.isDebugEnabled());
        assertEquals("https://pre.service.example/", ApiUrls.ESAPP_URL);
    }

    @Test
    public void choosingAConfigInTheDrawerLoadsItIntoThePage() {
        DebugConfig staging = new DebugConfig();
        staging.setName("预发");
        staging.setValues(Collections.singletonMap("ESAPP_GARMETRO_COM", "https://pre.service.example/"));
        DebugConfigManager.putConfig(staging);
        DebugConfigSettingActivity page = open();

        ViewGroup radios = page.findViewById(R.id.radioConfigsGroups);
        // The drawer's radios are taken to follow getConfigNames' order, so the index of 预发 picks
        // its radio.
        radios.getChildAt(DebugConfigManager.getConfigNames().indexOf("预发")).performClick();

        // The first detail row holds the ESAPP_GARMETRO_COM entry, and its edit field shows the
        // chosen config's value.
        ViewGroup appRow = (ViewGroup) ((ViewGroup) page.findViewById(R.id.llConfigDetails)).getChildAt(0);
        assertEquals("https://pre.service.example/", ((EditText) appRow.findViewById(R.id.configValueET)).getText().toString());
    }

    /** A config deleted in the list keeps its radio in the drawer; choosing it there empties the page's fields instead of crashing it. */
    @Test
    public void choosingAConfigDeletedInTheListEmptiesTheFields() {
        DebugConfig staging = new DebugConfig();
        staging.setName("预发");
        staging.setValues(Collections.singletonMap("ESAPP_GARMETRO_COM", "https://pre.service.example/"));
        DebugConfigManager.putConfig(staging);
        DebugConfigSettingActivity page = open();
        // The index is read before the deletion, so it still points at the radio the drawer keeps
        // for 预发.
        int row = DebugConfigManager.getConfigNames().indexOf("预发");

        page.configAdapter.getView(row, null, page.findViewById(R.id.lvConfigs)).findViewById(R.id.tvDeleConfi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fw_dialog_first).performClick();
        ((ViewGroup) page.findViewById(R.id.radioConfigsGroups)).getChildAt(row).performClick();

        ViewGroup appRow = (ViewGroup) ((ViewGroup) page.findViewById(R.id.llConfigDetails)).getChildAt(0);
        // The deleted config has no value left to show, so the field is expected to be empty and
        // the page to still be running.
        assertEquals("", ((EditText) appRow.findViewById(R.id.configValueET)).getText().toString());
    }
}

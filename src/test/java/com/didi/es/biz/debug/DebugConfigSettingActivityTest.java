package com.didi.es.biz.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.didi.es.biz.http.api.ApiUrls;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The debug server settings, as the home page's debug entry opens them: a new config made from the
 * default one on another host, once enabled, points the app's servers at that host.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugConfigSettingActivityTest {

    @Test
    public void enablingANewConfigPointsTheServersAtItsHost() {
        Application app = RuntimeEnvironment.getApplication();
        DebugConfigSettingActivity page = Robolectric.buildActivity(DebugConfigSettingActivity.class,
                new Intent(app, DebugConfigSettingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);

        page.findViewById(R.id.title_bar_textview_right).performClick();
        android.app.Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.editCreateConfig)).setText("联调");
        ((EditText) create.findViewById(R.id.editNewIp)).setText("dev.service.example");
        create.findViewById(R.id.btnCreateConfig).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = page.findViewById(R.id.lvConfigs);
        int row = DebugConfigManager.getConfigNames().indexOf("联调");
        page.configAdapter.getView(row, null, list).findViewById(R.id.tvApplyConfi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fw_dialog_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("联调", DebugConfigManager.getCurrentConfigName());
        assertEquals(ApiUrls.ESAPP_URL, "https://dev.service.example/");
    }
}

/*
 * Wires the home page's scan button to its controller on a bare FragmentActivity, clicks it, and
 * checks that the scanner activity is started for a result. The test then answers with a web
 * address under the "text" extra and expects the fusion web page to be started from the same
 * activity.
 */
package com.didi.es.lib.file.picker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.biz.common.home.v3.home.mainPage.MainPageScanQrController;
import com.didi.es.biz.common.home.v3.home.mainPage.ScanQRTopButtonViewComp;
import com.didi.es.fw.fusion.EsFusionWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The home page's scan button: the scanner opens for a result, and a scanned web address opens in the web page. */
@RunWith(RobolectricTestRunner.class)
public class NormalInvisibleFragmentTest {

    @Test
    public void scannedWebAddressOpensInTheWebPage() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScanQRTopButtonViewComp button = new ScanQRTopButtonViewComp(home);
        // The controller is not kept; the test relies only on its constructor having wired the
        // button to the activity.
        new MainPageScanQrController(button, home);

        button.performClick();
        ShadowActivity shadow = shadowOf(home);
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        // The scanner is identified by the class name in the started intent's component.
        assertEquals(NormalScanQRActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("text", "https://example.com/bike/42"));
        // Drains the looper so any posted handling of the scan answer runs before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent web = shadow.getNextStartedActivity();
        assertEquals(EsFusionWebActivity.class.getName(), web.getComponent().getClassName());
    }
}

/*
 * Opens the Mait container on a page naming an app id, script URL, version and assets path, then
 * checks that it has a Hummer context and that the page bridge's closePage call finishes it.
 */
package com.valrelin.hummer.container.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valrelin.hummer.constants.HummerConstants;
import com.valrelin.hummer.model.MaitNavPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Mait bundle's Hummer page opens in its container, which joins the page bridge to its script's context. */
@RunWith(RobolectricTestRunner.class)
public class MFEHummerMaitActivityTest {

    @Test
    public void maitPageOpensAndItsScriptClosesIt() {
        MaitNavPage navPage = new MaitNavPage();
        navPage.maitAppId = "pay_card";
        navPage.maitUrl = "https://h5.es.example/mait/pay_card.js";
        navPage.version = "1.0.0";
        navPage.assetsPath = "mait/pay_card";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MFEHummerMaitActivity.class);
        intent.putExtra(HummerConstants.navPageKey, navPage);
        MFEHummerMaitActivity page = Robolectric.buildActivity(MFEHummerMaitActivity.class, intent).setup().get();

        // Checked first, since the next line calls into that context.
        assertNotNull(page.getHummerContext());
        page.getHummerContext().getInvoker("MFEHummerPageBridge").call(null, "closePage", new Object[0]);
        assertTrue(page.isFinishing());
    }
}

/*
 * Robolectric tests of the Hummer container activity, each opened on a bundle page and given the
 * script context's "MFEHummerPageBridge" invoker. The tests call that invoker as a script would,
 * with a null first argument, a method name and its arguments. The controller is kept so that a
 * test can recreate the activity as on a screen turn.
 */
package com.valrelin.hummer.container.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.hummer.render.component.view.BaseInvoker;
import com.valrelin.hummer.constants.HummerConstants;
import com.valrelin.hummer.model.BundleNavPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A Hummer page opens in its container; its script's page bridge opens other pages and closes its own. */
@RunWith(RobolectricTestRunner.class)
public class MFEHummerActivityTest {

    private ActivityController<MFEHummerActivity> controller;
    private MFEHummerActivity page;
    private BaseInvoker<?> pageBridge;

    @Before
    public void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MFEHummerActivity.class);
        intent.putExtra(HummerConstants.navPageKey, new BundleNavPage("pay_card", "index.js"));
        controller = Robolectric.buildActivity(MFEHummerActivity.class, intent).setup();
        page = controller.get();
        pageBridge = page.getHummerContext().getInvoker("MFEHummerPageBridge");
    }

    @Test
    public void scriptClosesItsPage() {
        pageBridge.call(null, "closePage", new Object[0]);

        assertTrue(page.isFinishing());
    }

    @Test
    public void scriptOpensALinkIntoTheApp() {
        // The first argument is the link and the second a JSON string of extra data.
        pageBridge.call(null, "openPage", new Object[]{"didies://passenger?type=1&url=https%3A%2F%2Fh5.es.example%2Fpay", "{\"oid\":\"7\"}"});

        // The link's activity is started from the application, so the application's shadow records
        // it, not the page's.
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("didies://passenger?type=1&url=https%3A%2F%2Fh5.es.example%2Fpay", opened.getDataString());
        // The link's query value type=1 is copied into a string extra of the same name.
        assertEquals("1", opened.getStringExtra("type"));
    }

    @Test
    public void turningTheScreenKeepsOnePage() {
        // recreate destroys the activity and creates it again; one fragment afterwards means the
        // page was not added a second time.
        MFEHummerActivity turned = controller.recreate().get();

        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
    }
}

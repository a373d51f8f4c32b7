/*
 * Builds the about page from a plain intent and checks its version text and its history row. The
 * shown version is "V" followed by AppInfoUtil.getVersionName, the no-new-version tip is visible,
 * and clicking the history row starts EsFusionWebActivity. The started intent's data_model extra
 * is an EsWebModel whose url ends with the version history path.
 */
package com.didi.es.biz.about.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.fw.fusion.EsWebModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about page, as the settings page opens it: the installed version, and its rows open their pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensTheVersionHistory() {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();

        assertEquals("V" + AppInfoUtil.getVersionName(app), ((TextView) page.findViewById(R.id.tv_now_version)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_new_version_tip_no_new).getVisibility());

        page.findViewById(R.id.rl_history_version).performClick();
        // The start is read from the application's shadow, where the click's intent is queued.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("com.didi.es.fw.fusion.EsFusionWebActivity", web.getComponent().getClassName());
        // Only the path's end is compared, so the host in front of it is not part of the check.
        assertTrue(((EsWebModel) web.getSerializableExtra("data_model")).url.endsWith("/help/version.html"));
    }
}

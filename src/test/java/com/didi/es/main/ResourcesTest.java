/*
 * Checks, under Robolectric with a plain Application in place of the app's own, that ids taken
 * from R classes of other packages resolve to entries of the expected names in the merged
 * resources, and that the app name string reads as expected.
 */
package com.didi.es.main;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void firstCommitIdsPointAtResourcesOfTheirNames() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals("env_icon_btn", resources.getResourceEntryName(com.didi.sdk.envsetbase.R.drawable.env_icon_btn));
        assertEquals("file_paths", resources.getResourceEntryName(com.didi.sdk.un.commonreslib.R.xml.file_paths));
        assertEquals("企业出行", resources.getString(com.didi.es.psngr.R.string.app_name));
    }
}

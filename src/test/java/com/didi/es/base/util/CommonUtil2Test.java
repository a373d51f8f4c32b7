/*
 * Checks the intent that CommonUtil2.installApk starts for a downloaded package. It writes a small
 * file into the activity's cache directory, calls installApk with request code 7, and reads the
 * started-for-result intent from the activity's shadow. That intent must be a VIEW of the
 * package-archive type on a content URI from the app's file provider, must grant read access and
 * must not carry FLAG_ACTIVITY_NEW_TASK.
 */
package com.didi.es.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.es.psngr.esbase.FileProviderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Installing a downloaded package hands it to the system installer and waits for its answer. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtil2Test {

    @Test
    public void theInstallerGetsTheDownloadedPackageAndAnswersBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(activity.getCacheDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // A few bytes so the file exists and is not empty; their content is not checked.
            out.write(new byte[] {0x50, 0x4b, 0x03, 0x04});
        }

        // 7 is the request code the installer's answer comes back with; the assertions check that
        // it is passed through unchanged.
        CommonUtil2.installApk(activity, apk.getPath(), 7);

        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(7, asked.requestCode);
        assertEquals(Intent.ACTION_VIEW, asked.intent.getAction());
        assertEquals("application/vnd.android.package-archive", asked.intent.getType());
        // The package is handed over as a content URI under the provider's authority, and the read
        // grant checked next lets the installer open it.
        assertEquals("content", asked.intent.getData().getScheme());
        assertEquals(FileProviderConfig.FILE_PROVIDER_AUTHORITY, asked.intent.getData().getAuthority());
        assertTrue((asked.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Without NEW_TASK the installer runs in the activity's task, where startActivityForResult
        // can deliver a result.
        assertEquals(0, asked.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

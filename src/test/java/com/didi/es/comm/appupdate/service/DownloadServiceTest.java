/*
 * Runs an update check by hand from the login page against the local AppServer, waits for the
 * offer dialog, accepts it and takes the service intent that the click started. Robolectric only
 * records started services, so the service is then built and started by hand. Finally the test
 * polls for the package file that the download writes.
 */
package com.didi.es.comm.appupdate.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.didi.es.comm.appupdate.core.UpdateVersion;
import com.didi.es.comm.login.LoginPwdActivity;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** Accepting the offered update starts the download service, which saves the new package. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void acceptedUpdateIsDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a check asked for by hand (not the automatic one, which offers a version once a run)
        LoginPwdActivity page = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        UpdateVersion.check(page, false, null, false, false);
        Dialog offer = null;
        // Polls for up to 100 rounds of 50 ms, because the dialog appears only after the server
        // answers the check.
        for (int i = 0; i < 100 && offer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            offer = ShadowDialog.getLatestDialog();
        }

        // dialogBtnTwo is the button whose click must start the download service.
        offer.findViewById(R.id.dialogBtnTwo).performClick();
        Intent task = shadowOf(app).getNextStartedService();
        DownloadService service = Robolectric.buildService(DownloadService.class, task).create().get();
        // onStartCommand is called explicitly because create() alone does not deliver the intent
        // to the service.
        service.onStartCommand(task, 0, 1);
        // The file name carries version 3.7.0 and sits in the apk folder under ClickUtils' root
        // path.
        File apk = new File(ClickUtils.getRootPath() + "apk", "es_3.7.0.apk");
        // Polls for up to 600 rounds of 50 ms, about 30 seconds, for the download to write the
        // file.
        for (int i = 0; i < 600 && !apk.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(apk.exists());
        // The content check confirms that the file holds the server's package body and not just an
        // empty file.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("ES-APK 3.7.0"));
    }
}

/*
 * Runs DownloadService against the test server. It builds a download URL on the AppServer.OVERRIDE
 * base address and puts the target folder under the app's cache dir. A LocalBroadcastManager
 * receiver records the EXTRA_MSG_TYPE of each ACTION_PROGRESS broadcast, and the service gets an
 * ACTION_ADD_TASK intent with a DownloadParam. The test then sleeps and idles the main looper
 * until the awaited message arrives, and checks the order of messages and what is left on disk.
 */
package com.didi.es.biz.appupdate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.didi.es.biz.appupdate.download.DownloadParam;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/** Sent an add-task intent, the service downloads the package into the folder named and announces each step. */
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
    public void addTaskDownloadsThePackageAndAnnouncesItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Prefixing the path with the OVERRIDE property's value points the download at the test
        // server's address.
        String url = System.getProperty(AppServer.OVERRIDE) + "/download.example/app/es_3.7.0.apk";
        File dir = new File(app.getCacheDir(), "update");
        final List<Integer> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra is recorded as 0 rather than skipped.
                heard.add(intent.getIntExtra(DownloadService.EXTRA_MSG_TYPE, 0));
            }
        }, new IntentFilter(DownloadService.ACTION_PROGRESS));

        Intent task = new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_ADD_TASK)
                .putExtra(DownloadService.EXTRA_DOWN_PARAM, new DownloadParam(url, dir.getPath()));
        // create() runs only onCreate, so onStartCommand is called by hand with flags 0 and start
        // id 1 to hand the service the task.
        DownloadService service = Robolectric.buildService(DownloadService.class, task).create().get();
        service.onStartCommand(task, 0, 1);
        // This waits up to 600 rounds of 50 ms, about 30 seconds. idle() runs what the main looper
        // has queued, letting queued broadcasts reach the receiver.
        for (int i = 0; i < 600 && !heard.contains(DownloadService.MSG_FINISHED); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The failure message is the whole list, so a failed run prints every type heard, in
        // order.
        assertTrue(heard.toString(), heard.contains(DownloadService.MSG_PROGRESS));
        // Nothing may follow MSG_FINISHED. The cast unboxes the Integer so the two ints compare as
        // longs.
        assertEquals(DownloadService.MSG_FINISHED, (int) heard.get(heard.size() - 1));
        File apk = new File(dir, "es_3.7.0.apk");
        assertFalse(new File(dir, "es_3.7.0.apk.tmp").exists());
        // readAllBytes throws if the package is missing. Otherwise its text must begin with the
        // marker the test expects.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("ES-APK 3.7.0"));
    }

    /** A package the server does not have (404) ends in an error: no end is announced and no package is left. */
    @Test
    public void aPackageTheServerLacksEndsInAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = System.getProperty(AppServer.OVERRIDE) + "/download.example/app/es_9.9.9.apk";
        File dir = new File(app.getCacheDir(), "update");
        final List<Integer> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getIntExtra(DownloadService.EXTRA_MSG_TYPE, 0));
            }
        }, new IntentFilter(DownloadService.ACTION_PROGRESS));

        Intent task = new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_ADD_TASK)
                .putExtra(DownloadService.EXTRA_DOWN_PARAM, new DownloadParam(url, dir.getPath()));
        DownloadService service = Robolectric.buildService(DownloadService.class, task).create().get();
        service.onStartCommand(task, 0, 1);
        // Unlike the first test, this loop ends at the first broadcast of any type.
        for (int i = 0; i < 600 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // If nothing was heard, get(-1) throws IndexOutOfBoundsException, so silence fails the
        // test too.
        assertEquals(heard.toString(), DownloadService.MSG_ERROR, (int) heard.get(heard.size() - 1));
        assertFalse(heard.contains(DownloadService.MSG_FINISHED));
        assertFalse(new File(dir, "es_9.9.9.apk").exists());
    }
}

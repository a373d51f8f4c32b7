package com.didi.es.fw.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.es.fw.appupdate.download.AppDownloader;
import com.didi.es.fw.appupdate.service.DownloadService;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

import server.AppServer;

/** An update package is fetched by the download service and each step is told to the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDownloadTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Test
    public void packageIsDownloadedThenAnnounced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
        String url = System.getProperty(AppServer.OVERRIDE) + "/download.example/app/es_3.7.0.apk";
        File dir = new File(app.getCacheDir(), "didi");
        final AtomicLong progress = new AtomicLong();
        final AtomicLong total = new AtomicLong();
        final boolean[] finished = new boolean[1];

        AppDownloader downloader = AppDownloader.getInstance(app);
        downloader.addListener(url, new AppDownloader.DownloadListener2() {
            @Override
            public void onProgress(String u, long t, long current) {
                total.set(t);
                progress.set(current);
            }

            @Override
            public void onFinish(String u) {
                finished[0] = true;
            }
        });
        downloader.download(url, dir.getPath());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.ACTION_ADD_TASK, started.getAction());
        DownloadService service = Robolectric.buildService(DownloadService.class, started).create().get();
        service.onStartCommand(started, 0, 1);

        long end = System.currentTimeMillis() + 90000;
        while (!finished[0] && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(finished[0]);
        File apk = new File(dir, "es_3.7.0.apk");
        assertTrue(apk.exists());
        assertFalse(new File(dir, "es_3.7.0.apk.tmp").exists());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("ES-APK 3.7.0"));
        assertEquals(apk.length(), total.get());
        assertEquals(apk.length(), progress.get());
    }
}

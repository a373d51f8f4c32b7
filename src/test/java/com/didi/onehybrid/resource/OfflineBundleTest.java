package com.didi.onehybrid.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.didi.onehybrid.download.HybridDownloadManager;
import com.didi.onehybrid.util.FileUtil;
import com.didi.onehybrid.util.ZipUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The offline bundles that loadRes reads: the newest bundle of the saved config answers, paths
 * out of it and bundles the config doesn't name are refused, and no archive unpacks outside.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineBundleTest {

    private Context context;
    private File base;

    private static class Result implements IGetResourceListener {
        File file;
        int code;

        @Override
        public void onSuccess(File file, int fileType) {
            this.file = file;
            this.code = 200;
        }

        @Override
        public void onFail(int errorCode, String message) {
            this.code = errorCode;
        }
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        base = context.getDir("onehybrid", 0);
        String module = "{\"package_type\":2,\"module_code\":\"trip\",\"launch_type\":3,\"url\":\"https://hybrid.example/trip_%s.zip\",\"module_version\":\"%s\"}";
        write(new File(base, "config.json"), "{\"errno\":0,\"data\":[" + String.format(module, "3", "3") + ","
                + String.format(module, "7", "7") + "]}");
        write(new File(base, "trip_7/js/app.js"), "var a = 1;");
        write(new File(base, "trip_3/js/app.js"), "var old = 1;");
        write(new File(base, "secret.txt"), "no");
    }

    @Test
    public void readsFilesOfTheNewestBundleAndRefusesOthers() {
        HybridResourceManager manager = HybridResourceManager.getsInstance(context);

        Result found = new Result();
        manager.getResource("trip", "js/app.js", found);
        assertEquals(200, found.code);
        assertEquals("var a = 1;", FileUtil.readTextFile(found.file));
        assertEquals("trip_7", found.file.getParentFile().getParentFile().getName());

        Result outside = new Result();
        manager.getResource("trip", "js/../../secret.txt", outside);
        assertEquals(411, outside.code);
        assertNull(outside.file);

        Result unknown = new Result();
        manager.getResource("shop", "js/app.js", unknown);
        assertEquals(415, unknown.code);

        assertEquals(7L, HybridDownloadManager.getInstance(context).getNewestModule("trip").versionLong);
    }

    @Test
    public void archiveEntryOutsideTheBundleStopsUnpacking() throws IOException {
        File zip = new File(context.getCacheDir(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("../escaped.js"));
            out.write(1);
            out.closeEntry();
        }
        File dest = new File(context.getCacheDir(), "bundle");
        try {
            ZipUtil.unzip(zip, dest);
            fail("unpacked outside the bundle");
        } catch (IOException expected) {
            assertTrue(!new File(context.getCacheDir(), "escaped.js").exists());
        }
    }
}

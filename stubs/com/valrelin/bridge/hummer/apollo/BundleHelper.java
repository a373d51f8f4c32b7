// Stand-in for the Hummer bundle bridge's bundle store: an installed bundle is files/<dir>/<key>/<name> with its version in files/<dir>/<key>/version. The remote config that names new bundles (Apollo) turns every bundle off here, so a fetch finds nothing to download.
package com.valrelin.bridge.hummer.apollo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class BundleHelper {

    private static final String DEFAULT_DIR = "JsBundles";

    private BundleHelper() {
    }

    /** Reads the bundle's script on a background thread; the callback hears null when none is installed. */
    public static void readJsBundle(Context context, String key, String name, String dir, ReadCallback callback) {
        final File folder = new File(new File(context.getFilesDir(), dir), key == null ? "" : key);
        new Thread(() -> {
            BundleInfo info = null;
            File script = new File(folder, name == null ? "" : name);
            if (script.isFile()) {
                try {
                    info = new BundleInfo();
                    info.localJs = new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8);
                    File version = new File(folder, "version");
                    info.version = version.isFile() ? new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8).trim() : null;
                } catch (IOException e) {
                    info = null;
                }
            }
            final BundleInfo result = info;
            new Handler(Looper.getMainLooper()).post(() -> callback.onRead(result));
        }, "hummer-bundle").start();
    }

    public static boolean hasBundle(Context context, String key) {
        File folder = new File(new File(context.getFilesDir(), DEFAULT_DIR), key == null ? "" : key);
        String[] files = folder.list();
        return files != null && files.length > 0;
    }

    public static void fetchJsBundle(Context context, String key, FetchCallback callback) {
        callback.onFailed(new IOException("no remote bundle config for " + key));
    }

    public interface ReadCallback {
        void onRead(BundleInfo info);
    }

    public interface FetchCallback {
        void onFetched(BundleInfo info);

        void onFailed(Exception e);
    }
}

/*
 * Copies the bytes at a url into cacheDir/share_images on AsyncTask's shared thread pool. It then
 * posts the outcome through UiThreadHandler, where the callback gets either the url and file path
 * or onFailure.
 */
package com.didi.onekeyshare.util;

import android.content.Context;
import android.os.AsyncTask;

import com.didi.sdk.util.UiThreadHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a share picture into the app's cache off the main thread and reports the file on the
 * main thread.
 */
public final class ImageDownloader {

    public interface DownloadCallback {
        void onSuccess(String url, String path);

        void onFailure();
    }

    private ImageDownloader() {
    }

    public static void download(Context context, final String url, final DownloadCallback callback) {
        final File dir = new File(context.getCacheDir(), "share_images");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The file name is the url's hashCode in hex, so the same url maps to the same
                // file and a later download overwrites it.
                File file = new File(dir, Integer.toHexString(url.hashCode()));
                boolean ok = false;
                try {
                    dir.mkdirs();
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                    // A download that writes zero bytes is reported as a failure.
                    ok = file.length() > 0;
                } catch (Exception e) {
                    // Any exception, such as a malformed url or an I/O error, deletes the partial
                    // file and leaves ok false.
                    file.delete();
                }
                // Copied into final locals so the posted Runnable can capture them.
                final boolean done = ok;
                final String path = file.getAbsolutePath();
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            callback.onSuccess(url, path);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }
}

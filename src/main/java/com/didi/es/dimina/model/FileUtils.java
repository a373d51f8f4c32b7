/*
 * Reads a bundled asset or a file path into a UTF-8 string, returning null on IOException, and
 * readAsset also returns null when no activity is tracked; loadConfig uses readAsset for its
 * fallback JSON.
 */
package com.didi.es.dimina.model;

import android.app.Activity;

import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static String readAsset(String assetPath) {
        String result = null;
        try {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            // Assets are reached through the activity ActivityTracker reports, so without one this
            // returns null before reading.
            if (activity == null || activity.getAssets() == null) {
                return result;
            }
            InputStream is = ActivityTracker.getInstance().getCurrentActivity().getAssets().open(assetPath);
            try {
                // available() only sizes the initial output; the stream is read until it ends.
                int size = is.available();
                ByteArrayOutputStream out = new ByteArrayOutputStream(size);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = is.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                result = new String(out.toByteArray(), "UTF-8");
            } finally {
                // Closed in finally so the stream is released even when reading or decoding
                // throws.
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Opens the path directly; the buffer length comes from available() and is filled by a single
     * read call before UTF-8 decoding, with null returned on IOException.
     */
    public static String readFile(String filePath) {
        String result = null;
        try {
            InputStream is = new FileInputStream(filePath);
            try {
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                result = new String(buffer, "UTF-8");
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}

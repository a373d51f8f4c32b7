package com.didi.es.dimina.model;

import android.app.Activity;

import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Both readers return the whole content decoded as UTF-8, or null on IOException. readAsset also
 * returns null when no activity is current.
 */
public class FileUtils {
    public static String readAsset(String assetPath) {
        String result = null;
        try {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity == null || activity.getAssets() == null) {
                return result;
            }
            InputStream is = ActivityTracker.getInstance().getCurrentActivity().getAssets().open(assetPath);
            // The buffer is sized by available(), and one read() call fills it with whatever the
            // stream returns at once.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String readFile(String filePath) {
        String result = null;
        try {
            InputStream is = new FileInputStream(filePath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}

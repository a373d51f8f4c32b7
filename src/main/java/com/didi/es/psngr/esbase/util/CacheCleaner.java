package com.didi.es.psngr.esbase.util;

import android.content.Context;

import java.io.File;

/**
 * Drops what the app keeps on the device for the account: its cache files and its preference
 * files. Runs off the main thread.
 */
public class CacheCleaner {

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        deleteChildren(context.getCacheDir());
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] names = prefsDir.list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".xml")) {
                    context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
                            .edit().clear().commit();
                }
            }
        }
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}

/*
 * Hands out one ResourceFile per URL from a process-wide singleton, so repeated requests for the
 * same URL share its download flag, latch and listeners.
 */
package com.didi.onehybrid.download;

import android.content.Context;

import java.util.HashMap;

public class ResourceFileManager {
    private static ResourceFileManager sInstance = null;
    private Context mContext;
    private HashMap<String, ResourceFile> resourceFileHashMap = new HashMap<>();

    private ResourceFileManager(Context context) {
        mContext = context;
    }

    /**
     * The Context from the first call is kept and used for every ResourceFile created later.
     */
    public synchronized static ResourceFileManager getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourceFileManager(context);
        }
        return sInstance;
    }

    /**
     * A URL seen before returns the same instance; a new URL is created and remembered. This class
     * never removes entries from the map.
     */
    public ResourceFile getResourceFile(String url) {
        ResourceFile resourceFile;
        if (resourceFileHashMap.containsKey(url)) {
            resourceFile = resourceFileHashMap.get(url);
        } else {
            resourceFile = new ResourceFile(mContext, url);
            resourceFileHashMap.put(url, resourceFile);
        }
        return resourceFile;
    }

}

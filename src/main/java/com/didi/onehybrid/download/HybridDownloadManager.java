package com.didi.onehybrid.download;

import android.content.Context;
import android.util.Log;

import com.didi.onehybrid.util.FileUtil;
import com.didi.onehybrid.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Knows the newest version of each offline bundle, from the config that the hybrid server
 * answers (kept on disk for the next start), and downloads bundles and cached files on its pool.
 * The config is {"errno":0,"data":[{"package_type":2,"module_code":..,"module_version":..,
 * "url":..,"launch_type":..}]}.
 */
public class HybridDownloadManager {

    private static final String TAG = "HybridLog";

    /**
     * Where the config of the offline bundles is asked for.
     */
    static final String CONFIG_URL = "https://hybrid.example/fusion/offline/config";

    static final String CONFIG_FILE = "config.json";

    public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(3);

    private static HybridDownloadManager sInstance;

    private final Context mContext;
    private final Map<String, ResBundle> mNewestModules = new HashMap<>();
    private boolean mPrepared;

    private HybridDownloadManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized HybridDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HybridDownloadManager(context);
        }
        return sInstance;
    }

    private File baseDir() {
        return mContext.getDir("onehybrid", 0);
    }

    /**
     * Reads the config saved by the last fetch.
     */
    public synchronized void prepare() {
        if (mPrepared) {
            return;
        }
        mPrepared = true;
        File config = new File(baseDir(), CONFIG_FILE);
        if (config.exists()) {
            applyConfig(FileUtil.readTextFile(config));
        }
    }

    private synchronized void applyConfig(String json) {
        try {
            JSONArray modules = new JSONObject(json).optJSONArray("data");
            if (modules == null) {
                return;
            }
            mNewestModules.clear();
            for (int i = 0; i < modules.length(); i++) {
                ResBundle bundle = ResBundle.fromJson(mContext, modules.getJSONObject(i));
                if (bundle == null) {
                    continue;
                }
                ResBundle known = mNewestModules.get(bundle.moduleCode);
                if (known == null || known.versionLong < bundle.versionLong) {
                    mNewestModules.put(bundle.moduleCode, bundle);
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad offline config", e);
        }
    }

    /**
     * Asks the server for the config, keeps it, and downloads the bundles that load by default.
     */
    public void fetchHybridInfoAndDownloadHybrid() {
        prepare();
        try {
            String json = HttpUtil.getString(CONFIG_URL);
            JSONObject obj = new JSONObject(json);
            if (obj.optInt("errno", -1) != 0) {
                return;
            }
            applyConfig(json);
            try (FileOutputStream out = new FileOutputStream(new File(baseDir(), CONFIG_FILE))) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "offline config not fetched: " + e);
        }
        for (ResBundle bundle : modules()) {
            bundle.tryDownload(null);
        }
    }

    /**
     * Downloads the bundles that wait for wifi (all bundles not yet here when force).
     */
    public void DownloadHybridInWifi(boolean force) {
        for (ResBundle bundle : modules()) {
            if ((force || bundle.launchType == ResBundle.LAUNCH_TYPE_WIFI) && !bundle.isDownloaded()) {
                bundle.requestDownload(null);
            }
        }
    }

    /**
     * Deletes the unpacked bundles and archives that the config no longer names.
     */
    public void cleanUselessPlugins() {
        prepare();
        Set<String> keep = new HashSet<>();
        keep.add(CONFIG_FILE);
        keep.add("hybridtemp");
        for (ResBundle bundle : modules()) {
            keep.add(bundle.modulePath.getName());
        }
        File[] children = baseDir().listFiles();
        if (children != null) {
            for (File child : children) {
                if (!keep.contains(child.getName())) {
                    FileUtil.deleteFile(child);
                }
            }
        }
        File[] archives = new File(baseDir(), "hybridtemp").listFiles();
        if (archives != null) {
            for (File archive : archives) {
                FileUtil.deleteFile(archive);
            }
        }
    }

    /**
     * The newest bundle of that name, or null when the config names none.
     */
    public synchronized ResBundle getNewestModule(String moduleCode) {
        prepare();
        return mNewestModules.get(moduleCode);
    }

    private synchronized List<ResBundle> modules() {
        return new ArrayList<>(mNewestModules.values());
    }

    public void downloadModule(Runnable task) {
        THREAD_POOL_EXECUTOR.execute(task);
    }
}

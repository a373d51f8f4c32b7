/*
 * Describes one downloadable module package read from JSON, and downloads and unzips it into a
 * private directory for that module. fromJson builds the bundle and its target paths.
 * requestDownload(listener) collects listeners and passes the bundle to HybridDownloadManager, and
 * the actual work happens in run() and download(). The downloading flag, the latch and the
 * listener list are shared by all callers, so waiting threads and registered listeners all learn
 * the outcome of the same attempt. Listeners get onDownloadEnd with 1 when the module is present
 * or unpacked, and 0 on failure.
 */
package com.didi.onehybrid.download;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.didi.onehybrid.util.FileUtil;
import com.didi.onehybrid.util.HttpUtil;
import com.didi.onehybrid.util.Util;
import com.didi.onehybrid.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResBundle implements Runnable {
    public static final int LAUNCH_TYPE_DEFAULT = 1;
    public static final int LAUNCH_TYPE_NEEDED = 2;
    public static final int LAUNCH_TYPE_WIFI = 3;
    public static final String TAG = "ResBundle";
    public String moduleCode;
    public String version;
    public String appVersion;
    public String url;
    public long versionLong;
    /**
     * Holds one of the LAUNCH_TYPE constants as read from JSON. Only LAUNCH_TYPE_DEFAULT lets
     * tryDownload start a download.
     */
    public int launchType;
    public File modulePath;
    public File moduleTempPath;

    private Context mContext;
    private HybridDownloadManager mDownManager;
    /**
     * A new latch is created for each attempt and counted down in download's finally block, so
     * callers blocked in requestDownload() wake when that attempt ends.
     */
    private CountDownLatch downLatch;
    private ArrayList<IDownLoadModuleListener> mDownLoadListenerList = new ArrayList<>();
    private AtomicBoolean downloading = new AtomicBoolean(false);

    ResBundle(Context context) {
        this.mContext = context;
        this.mDownManager = HybridDownloadManager.getInstance(context);
    }

    /**
     * Returns null when package_type is not 2, when module_version is not numeric, or when a
     * derived path falls outside its base directory. A missing key throws JSONException instead.
     * Example: module_code "home" with module_version "12" gives the directory home_12 under
     * onehybrid and the file home_12.zip under hybridtemp.
     */
    static ResBundle fromJson(Context context, JSONObject jsonObj) throws JSONException {
        ResBundle rb = new ResBundle(context);
        if (2 == jsonObj.getInt("package_type")) {
            rb.version = jsonObj.getString("module_version");
            try {
                rb.versionLong = Long.parseLong(rb.version);
            } catch (NumberFormatException e) {
                return null;
            }
            rb.moduleCode = jsonObj.getString("module_code");
            rb.url = jsonObj.getString("url");
            rb.launchType = jsonObj.getInt("launch_type");
            File baseDir = context.getDir("onehybrid", 0);
            File tempBaseDir = new File(baseDir, "hybridtemp");
            rb.modulePath = new File(baseDir, rb.moduleCode + "_" + rb.version);
            rb.moduleTempPath = new File(tempBaseDir, rb.moduleCode + "_" + rb.version + ".zip");
            // Rejects a code or version such as "../x" that resolves outside the base directories
            // once the path is made canonical.
            if (!isInside(baseDir, rb.modulePath) || !isInside(tempBaseDir, rb.moduleTempPath)) {
                return null;
            }
            rb.appVersion = Util.getVersionNameAndCode(context);
            return rb;
        }
        return null;
    }

    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The separator is appended so that neither the base itself nor a sibling sharing its
            // prefix, such as onehybrid2, counts as inside.
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isDownloaded() {
        if (!modulePath.exists()) {
            return false;
        }
        // A version of exactly 10000000 counts as downloaded as soon as its directory exists,
        // without checking its contents.
        if (versionLong == 10000000) {
            return true;
        }
        return FileUtil.hasContents(modulePath);
    }

    void tryDownload(IDownLoadModuleListener listener) {
        if (!isDownloaded() && launchType == LAUNCH_TYPE_DEFAULT) {
            requestDownload(listener);
        }
    }

    public void requestDownload(IDownLoadModuleListener listener) {
        // Locking the list makes the check-and-add atomic with takeListeners. While an attempt
        // runs, a new listener joins that attempt; otherwise a new attempt is scheduled.
        synchronized (mDownLoadListenerList) {
            if (downloading.get()) {
                if (listener != null) {
                    mDownLoadListenerList.add(listener);
                }
            } else {
                if (listener != null) {
                    mDownLoadListenerList.add(listener);
                }
                mDownManager.downloadModule(this);
            }
        }
    }

    private ArrayList<IDownLoadModuleListener> takeListeners() {
        synchronized (mDownLoadListenerList) {
            // The flag is cleared under the same lock that requestDownload uses. A listener that
            // arrives after this snapshot therefore schedules a new attempt instead of sitting in
            // the list without ever being notified.
            downloading.set(false);
            ArrayList<IDownLoadModuleListener> listeners = new ArrayList<>(mDownLoadListenerList);
            mDownLoadListenerList.clear();
            return listeners;
        }
    }

    /**
     * Blocking variant. If an attempt is running, it waits on that attempt's latch and reports
     * whether the module is now present; otherwise it downloads on the calling thread.
     */
    public boolean requestDownload() {
        if (downloading.get()) {
            try {
                downLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return isDownloaded();
        } else {
            return download();
        }
    }

    @WorkerThread
    private synchronized boolean download() {
        if (isDownloaded()) {
            for (IDownLoadModuleListener listener : takeListeners()) {
                if (listener != null) {
                    listener.onDownloadEnd(this, 1);
                }
            }
            return true;
        } else {
            try {
                downLatch = new CountDownLatch(1);
                downloading.set(true);
                HttpUtil.download(url, moduleTempPath);

                if (!modulePath.exists()) {
                    modulePath.mkdirs();
                }
                ZipUtil.unzip(moduleTempPath, modulePath);
                for (IDownLoadModuleListener listener : takeListeners()) {
                    if (listener != null) {
                        listener.onDownloadEnd(this, 1);
                    }
                }
                return true;
            } catch (Exception e) {
                // Removing the directory after a failure keeps a partly unpacked module from later
                // passing isDownloaded.
                if (modulePath.exists()) {
                    FileUtil.deleteFile(modulePath);
                }
                for (IDownLoadModuleListener listener : takeListeners()) {
                    if (listener != null) {
                        listener.onDownloadEnd(this, 0);
                    }
                }
                e.printStackTrace();
                return false;
            } finally {
                downloading.set(false);
                downLatch.countDown();
            }
        }
    }


    @Override
    public void run() {
        download();
    }


    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            ResBundle rb = (ResBundle) o;
            return moduleCode.equals(rb.moduleCode) && version.equals(rb.version) && appVersion.equals(rb.appVersion);
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return moduleCode.hashCode() + version.hashCode() + appVersion.hashCode();
    }

    @Override
    public String toString() {
        return "ResBundle[ " + moduleCode + " : " + version + " : " + appVersion + " ]";
    }
}

/*
 * Downloads a single URL into the shared DiskLruCache under the MD5 of that URL, and records each
 * successful URL through SaveCacheUrlFile. Callers either block through requestDownload(Map) or
 * register a listener through requestDownload(listener). The listener variant passes the object to
 * HybridDownloadManager, and run() then performs the download. As with module bundles, the
 * downloading flag, the latch and the listener list let concurrent requests for one object share
 * one attempt. Listeners receive 1 for success and 0 for failure.
 */
package com.didi.onehybrid.download;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;
import com.didi.onehybrid.download.filecache.SaveCacheUrlFile;
import com.didi.onehybrid.util.HttpUtil;
import com.didi.onehybrid.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResourceFile implements Runnable {
    public String url;
    public File fileDir;
    public File filePath;
    public String fileKey;
    private static final String TAG="HybridLog";
    private HybridDownloadManager mDownManager;

    private CountDownLatch downLatch;
    private ArrayList<IDownLoadFileListener> mDownLoadListenerList = new ArrayList<>();
    private AtomicBoolean downloading = new AtomicBoolean(false);

    private DiskLruCache mDiskLruCache;
    private SaveCacheUrlFile mSaveCacheUrlFile;

    public ResourceFile(Context context, String url) {
        this.url = url;
        fileKey = MD5Util.md5(url);
        fileDir = DiskLruCacheHelper.getInstance(context).getDirFile();
        // DiskLruCache names the file for value index 0 of an entry key + ".0", so filePath
        // matches the entry written in download.
        filePath = new File(fileDir, fileKey + ".0");
        mDownManager = HybridDownloadManager.getInstance(context);
        mDiskLruCache = DiskLruCacheHelper.getInstance(context).getDiskLruCache();
        mSaveCacheUrlFile = SaveCacheUrlFile.getInstance(context);
    }

    public File getFile() {
        return filePath;
    }

    /**
     * Blocking variant. If an attempt is running, it waits for that attempt and then reports
     * whether the cached file exists; otherwise it downloads on the calling thread.
     */
    public boolean requestDownload(Map<String, String> map) {
        if (downloading.get()) {
            Log.i(TAG,"this file is in downloading");
            try {
                downLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return filePath.exists();
        } else {
            return download(map);
        }
    }

    public void requestDownload(IDownLoadFileListener listener) {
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

    private ArrayList<IDownLoadFileListener> takeListeners() {
        synchronized (mDownLoadListenerList) {
            // The flag is cleared under the list lock, so a listener added after this snapshot
            // starts a new request instead of waiting in the list.
            downloading.set(false);
            ArrayList<IDownLoadFileListener> listeners = new ArrayList<>(mDownLoadListenerList);
            mDownLoadListenerList.clear();
            return listeners;
        }
    }

    @WorkerThread
    private synchronized boolean download(Map<String, String> headers) {
        // An already cached file counts as success, and listeners hear 1 without any network call.
        if (filePath.exists()) {
            if (null != mDownLoadListenerList) {
                for (IDownLoadFileListener listener : takeListeners()) {
                    if (listener != null) {
                        listener.onDownloadEnd(this, 1);
                    }
                }
            }
            return true;
        }
        boolean result = false;
        String key = MD5Util.md5(url);
        try {
            downLatch = new CountDownLatch(1);
            downloading.set(true);
            // edit returns null while another editor is open for this key. In that case nothing is
            // written, result stays false, and the finally block reports 0.
            DiskLruCache.Editor result1 = mDiskLruCache.edit(key);
            if (result1 != null) {
                OutputStream outputStream = result1.newOutputStream(0);
                // The entry is committed only when downloadImg reports success. Otherwise abort
                // discards the partly written value.
                if (HttpUtil.downloadImg(url, outputStream,headers)) {
                    result1.commit();
                    for (IDownLoadFileListener listener : takeListeners()) {
                        if (listener != null) {
                            listener.onDownloadEnd(this, 1);
                        }
                    }
                    // The URL is logged only after a committed download, and after the listeners
                    // have been notified.
                    writeUrlToFile(url);
                    result = true;
                } else {
                    for (IDownLoadFileListener listener : takeListeners()) {
                        if (listener != null) {
                            listener.onDownloadEnd(this, 0);
                        }
                    }
                    result1.abort();
                }
            }
            mDiskLruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            // This catches listeners that the earlier blocks did not reach, for example when edit
            // or the download throws an IOException. After a normal path the list is already empty
            // here.
            for (IDownLoadFileListener listener : takeListeners()) {
                if (listener != null) {
                    listener.onDownloadEnd(this, result ? 1 : 0);
                }
            }
            downloading.set(false);
            downLatch.countDown();
        }
        Log.i(TAG,"this file download success is:"+result);
        return result;
    }

    private void writeUrlToFile(String url) {
        mSaveCacheUrlFile.writeLine(url);
    }

    @Override
    public void run() {
        // Downloads scheduled through the manager send no extra request headers.
        download(null);
    }

    /**
     * Removes the cache entry for this URL's key. Returns false only when the cache throws an
     * IOException.
     */
    public boolean delete(){
        boolean isSuccess=false;
        try {
             mDiskLruCache.remove(fileKey);
             isSuccess=true;
        }catch (IOException e){
            isSuccess=false;
            e.printStackTrace();
        }
        return isSuccess;
    }

}

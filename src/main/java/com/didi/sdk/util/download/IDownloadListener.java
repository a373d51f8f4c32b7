package com.didi.sdk.util.download;

/**
 * Hears how a download goes: started, bytes so far of the total, done or failed.
 */
public interface IDownloadListener {

    void onStart(String url);

    void onProgress(long downloadedSize, long totalSize);

    void onComplete(String url, String filePath);

    void onError(String msg);
}

package com.didi.onehybrid.download;

/**
 * Told when a cached file's download ends: errorCode 1 done, 0 failed.
 */
public interface IDownLoadFileListener {

    void onDownloadEnd(ResourceFile resourceFile, int errorCode);
}

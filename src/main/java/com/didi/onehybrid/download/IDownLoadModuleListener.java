package com.didi.onehybrid.download;

/**
 * Told when an offline bundle's download ends: errorCode 1 done, 0 failed.
 */
public interface IDownLoadModuleListener {

    void onDownloadEnd(ResBundle bundle, int errorCode);
}

// Stand-in for com.didi.trackupload.sdk.TrackUploadManager: the track-upload SDK (outside code).
package com.didi.trackupload.sdk;

/**
 * 轨迹上传当前用着的初始化参数; 初始化之前是空参数(没有长连接)
 */
public final class TrackUploadManager {

    private static final TrackUploadManager INSTANCE = new TrackUploadManager();

    private volatile TrackInitConfig options = new TrackInitConfig.Builder().build();

    private TrackUploadManager() {
    }

    public static TrackUploadManager getInstance() {
        return INSTANCE;
    }

    public TrackInitConfig getOptions() {
        return options;
    }

    void setOptions(TrackInitConfig options) {
        this.options = options;
    }
}

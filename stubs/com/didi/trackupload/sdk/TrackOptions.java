// Stand-in for com.didi.trackupload.sdk.TrackOptions: the track-upload SDK (outside code).
package com.didi.trackupload.sdk;

/**
 * 一个业务方的轨迹参数: 两次上传之间另外采集定位点的间隔, 和上传的间隔
 */
public class TrackOptions {

    /** 两次上传之间另外采集定位点的间隔; NEVER 表示只在上传时取当前位置 */
    public enum GatherIntervalMode {
        NEVER
    }

    /** 上传间隔, 秒 */
    public enum UploadIntervalMode {
        NORMAL(9);

        private final int seconds;

        UploadIntervalMode(int seconds) {
            this.seconds = seconds;
        }

        public int value() {
            return seconds;
        }
    }

    private final GatherIntervalMode gatherInterval;
    private final UploadIntervalMode uploadInterval;

    public TrackOptions(GatherIntervalMode gatherInterval, UploadIntervalMode uploadInterval) {
        this.gatherInterval = gatherInterval;
        this.uploadInterval = uploadInterval;
    }

    public GatherIntervalMode getGatherInterval() {
        return gatherInterval;
    }

    public UploadIntervalMode getUploadInterval() {
        return uploadInterval;
    }
}

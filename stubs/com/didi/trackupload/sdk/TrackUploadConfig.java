// Stand-in for com.didi.trackupload.sdk.TrackUploadConfig: the track-upload SDK (outside code).
package com.didi.trackupload.sdk;

/**
 * 轨迹上传的开关: ackEnabled 时数据通道登记到长连接上, 收取上传的应答
 */
public final class TrackUploadConfig {

    public static boolean ackEnabled = true;

    private TrackUploadConfig() {
    }
}

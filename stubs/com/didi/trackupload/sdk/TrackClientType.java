// Stand-in for com.didi.trackupload.sdk.TrackClientType: the track-upload SDK (outside code).
package com.didi.trackupload.sdk;

/**
 * 上传轨迹的业务方
 */
public enum TrackClientType {
    PASSENGER_ENTERPRISE
}

package com.didi.trackupload.sdk;

/**
 * 上传轨迹的业务方
 */
public enum TrackClientType {
    PASSENGER_ENTERPRISE
}

// Stand-in for com.didi.trackupload.sdk.TrackInitConfig: the track-upload SDK (outside code).
package com.didi.trackupload.sdk;

import com.didi.trackupload.sdk.datachannel.IConnection;

/**
 * 轨迹上传的初始化参数: 发数据用的长连接, 和公共信息
 */
public class TrackInitConfig {

    private final IConnection connection;
    private final CommonInfoDelegate commonInfoDelegate;

    private TrackInitConfig(Builder builder) {
        connection = builder.connection;
        commonInfoDelegate = builder.commonInfoDelegate;
    }

    public IConnection getConnection() {
        return connection;
    }

    public CommonInfoDelegate getCommonInfoDelegate() {
        return commonInfoDelegate;
    }

    public static class Builder {
        private IConnection connection;
        private CommonInfoDelegate commonInfoDelegate;

        public Builder setConnection(IConnection connection) {
            this.connection = connection;
            return this;
        }

        public Builder setCommonInfoDelegate(CommonInfoDelegate commonInfoDelegate) {
            this.commonInfoDelegate = commonInfoDelegate;
            return this;
        }

        public TrackInitConfig build() {
            return new TrackInitConfig(this);
        }
    }
}

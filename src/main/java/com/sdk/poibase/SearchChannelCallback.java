/*
 * Hosts must implement onChannelClick; onChannelSelected by default calls it with the same
 * arguments.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.channel.ChannelInfo;

/**
 * 宿主处理搜索结果里的频道项：addressType 为当前选点的地址类型。
 */
public interface SearchChannelCallback {

    void onChannelClick(ChannelInfo channelInfo, int addressType);

    default void onChannelSelected(ChannelInfo channelInfo, int addressType) {
        onChannelClick(channelInfo, addressType);
    }
}

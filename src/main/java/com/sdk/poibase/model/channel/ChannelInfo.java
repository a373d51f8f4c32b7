/*
 * Holds the single address that a channel entry of a search result opens, and the constructor sets
 * it.
 */
package com.sdk.poibase.model.channel;

import java.io.Serializable;

/**
 * 搜索结果里的频道项（如充电站、机场服务）：点击后要打开的地址。
 */
public class ChannelInfo implements Serializable {

    public String url;

    public ChannelInfo(String url) {
        this.url = url;
    }
}

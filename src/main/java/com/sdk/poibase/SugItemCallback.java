/*
 * Receives the context, the tapped place and the page's address type.
 */
package com.sdk.poibase;

import android.content.Context;

import com.sdk.poibase.model.RpcPoi;

/**
 * 搜索结果中一个地点被点中。
 */
public interface SugItemCallback {
    void onItemClick(Context context, RpcPoi rpcPoi, int addressType);
}

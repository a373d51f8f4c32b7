/*
 * Gets the whole list of pass points in one call per update.
 */
package com.didi.map.synctrip.sdk.syncv2;

import com.didi.common.navigation.data.PassPointInfo;

import java.util.List;

/**
 * 当前路线的途经点更新。
 */
public interface PassPointListener {
    void onPassPointInfo(List<PassPointInfo> passPointInfo);
}

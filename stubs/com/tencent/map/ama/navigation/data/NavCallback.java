// Stand-in for com.tencent.map.ama.navigation.data.NavCallback: the Tencent map and navigation SDK (outside code).
package com.tencent.map.ama.navigation.data;

/**
 * 导航引擎回调：事件类型、错误码、描述和附带数据；返回 false 表示未处理。
 */
public interface NavCallback {

    boolean onCallback(int type, int err, String desc, byte[] data);
}

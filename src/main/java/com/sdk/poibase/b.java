package com.sdk.poibase;

/**
 * 宿主回调；与 ManagerCallback 相同。
 */
public interface b extends ManagerCallback {
}

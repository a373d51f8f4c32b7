package com.sdk.poibase;

/**
 * 用户信息回调；与 UserInfoCallback 相同。
 */
public interface a extends UserInfoCallback {
}

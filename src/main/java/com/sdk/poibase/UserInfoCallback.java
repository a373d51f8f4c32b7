/*
 * PoiSelectParam.getUid prefers this source over its stored userId.
 */
package com.sdk.poibase;

/**
 * 地址页向宿主取当前用户的信息。
 */
public interface UserInfoCallback {

    String getUid();

    String getToken();

    String getPhoneNumber();
}

// Stand-in for com.didi.trackupload.sdk.CommonInfoDelegate: the track-upload SDK (outside code).
package com.didi.trackupload.sdk;

/**
 * 应用给轨迹上传的公共信息: 用户、登录票据、城市、手机号、下单时间
 */
public interface CommonInfoDelegate {

    String getUid();

    String getToken();

    long getCityId();

    String getPhone();

    long getOrderTime();
}

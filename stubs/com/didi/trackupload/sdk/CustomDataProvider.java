// Stand-in for com.didi.trackupload.sdk.CustomDataProvider: the track-upload SDK (outside code).
package com.didi.trackupload.sdk;

/**
 * 每次上传时业务方附带的数据(CollectSvrCoordinateReq 的字节, 如当前订单号); 没有时为 null
 */
public interface CustomDataProvider {

    byte[] getCustomData();
}

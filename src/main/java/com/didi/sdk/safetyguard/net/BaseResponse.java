package com.didi.sdk.safetyguard.net;

/**
 * The safety server's reply (errno, errmsg, data) under the name that the driver responses and
 * dialogs import: the same as net.respone.BaseResponse.
 */
public abstract class BaseResponse<T> extends com.didi.sdk.safetyguard.net.respone.BaseResponse<T> {
}

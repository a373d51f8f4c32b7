// Stand-in for the Tencent IM SDK's callback of a call that succeeds or fails.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}

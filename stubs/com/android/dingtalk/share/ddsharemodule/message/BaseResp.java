// Stand-in for the DingTalk share SDK: DingTalk's answer (0 done, -2 cancelled, -3 to -5 failed).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {
    public int mErrCode;
    public String mErrStr;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + mErrCode + ", msg=" + mErrStr + "}";
    }
}

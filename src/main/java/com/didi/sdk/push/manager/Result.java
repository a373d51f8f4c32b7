/*
 * Holds a return code, a sub-code and an extra message as plain mutable properties, which default
 * to 0, 0 and null until set.
 */
package com.didi.sdk.push.manager;

public class Result {

    private int retCode;
    private int subCode;
    private String extraMsg;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }
}

/*
 * Adapts BaseResult to responses whose result code sits under "status" and whose message sits
 * under "msg". It passes those key names and a success code (1 by default) to the superclass, and
 * maps the errcode and errmsg accessors onto its own two fields. isSuccess compares status with
 * the configured success code, and the parcel form appends status and msg after the superclass's
 * data.
 */
package com.didi.es.biz.privatecar;

import android.os.Parcel;

import com.didi.es.biz.http.model.BaseResult;

public class XBaseResult extends BaseResult {

    /**
     * It starts at -1, so with the default success code of 1 the result reads as not successful
     * until a status is stored.
     */
    private int status = -1;
    private String msg;

    public XBaseResult(int successCode) {
        super("status", "msg", successCode);
    }

    public XBaseResult() {
        super("status", "msg", 1);
    }

    protected XBaseResult(Parcel in) {
        super(in);
        status = in.readInt();
        msg = in.readString();
    }

    @Override
    public int getErrcode() {
        return status;
    }

    @Override
    public void setErrcode(int errCode) {
        this.status = errCode;
    }

    @Override
    public String getErrmsg() {
        return msg;
    }

    @Override
    public void setErrmsg(String errMsg) {
        this.msg = errMsg;
    }

    @Override
    public boolean isSuccess() {
        return status == getSuccessCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, then status, then msg. This is the same order that
        // XBaseResult(Parcel) reads, and both sides must change together.
        super.writeToParcel(dest, flags);
        dest.writeInt(status);
        dest.writeString(msg);
    }
}

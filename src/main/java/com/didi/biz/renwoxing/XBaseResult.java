package com.didi.biz.renwoxing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reply of the fellow-traveller ("韧我行") service: an error code and message; the models
 * add their data.
 */
public class XBaseResult implements Parcelable {
    public int errno;
    public String errmsg;

    public XBaseResult() {
    }

    protected XBaseResult(Parcel in) {
        errno = in.readInt();
        errmsg = in.readString();
    }

    public boolean isSuccess() {
        return errno == 0;
    }

    @Override
    public String toString() {
        return "XBaseResult{errno=" + errno + ", errmsg='" + errmsg + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeString(errmsg);
    }
}

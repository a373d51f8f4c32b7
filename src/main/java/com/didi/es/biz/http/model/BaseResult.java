/*
 * A thin subclass of RpcBaseResult that passes its constructors and parcel writing straight to the
 * parent and adds no fields. Subclasses such as AppHomeModel write their own fields after calling
 * super.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;

import com.didi.es.rpc.base.model.RpcBaseResult;
import com.didi.hotpatch.Hack;

public class BaseResult extends RpcBaseResult {

    public BaseResult() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public BaseResult(String errno, String errmsg, int errtype) {
        super(errno, errmsg, errtype);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected BaseResult(Parcel in) {
        super(in);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

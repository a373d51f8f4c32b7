package com.didi.es.psngr.esbase.http.rpc.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Root of the parcelable server models. It has no fields of its own; subclasses write theirs after
 * calling super.writeToParcel and read them back in the same order in their Parcel constructor.
 */
public class RpcBaseObject implements Parcelable {

    public RpcBaseObject() {
    }

    protected RpcBaseObject(Parcel in) {
    }

    /** Refills this object from a parcel written by writeToParcel; the base has nothing to read. */
    public void readFromParcel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

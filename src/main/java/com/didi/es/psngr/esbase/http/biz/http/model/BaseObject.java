package com.didi.es.psngr.esbase.http.biz.http.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseObject;

/**
 * A parcelable part of a server model; see {@link RpcBaseObject}.
 */
public class BaseObject extends RpcBaseObject {

    public BaseObject() {
    }

    protected BaseObject(Parcel in) {
        super(in);
    }
}

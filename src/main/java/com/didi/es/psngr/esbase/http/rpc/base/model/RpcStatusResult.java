package com.didi.es.psngr.esbase.http.rpc.base.model;

import android.os.Parcel;

/**
 * A reply whose success is its errcode; see {@link RpcBaseResult}.
 */
public class RpcStatusResult extends RpcBaseResult {

    public RpcStatusResult() {
    }

    protected RpcStatusResult(Parcel in) {
        super(in);
    }
}

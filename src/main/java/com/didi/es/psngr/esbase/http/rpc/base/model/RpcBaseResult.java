package com.didi.es.psngr.esbase.http.rpc.base.model;

import android.os.Parcel;

/**
 * A server reply with errcode and errmsg; see {@link com.didi.es.rpc.base.model.RpcBaseResult},
 * which holds its logic.
 */
public class RpcBaseResult extends com.didi.es.rpc.base.model.RpcBaseResult {

    public RpcBaseResult() {
    }

    public RpcBaseResult(String codeKey, String msgKey, int successCode) {
        super(codeKey, msgKey, successCode);
    }

    protected RpcBaseResult(Parcel in) {
        super(in);
    }

    /** Reads errcode, errmsg and the bytes in the order writeToParcel wrote them. */
    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        setErrcode(in.readInt());
        setErrmsg(in.readString());
        setBytes(in.createByteArray());
    }
}

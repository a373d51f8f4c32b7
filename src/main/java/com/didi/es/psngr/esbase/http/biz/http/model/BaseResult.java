package com.didi.es.psngr.esbase.http.biz.http.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;

/**
 * The usual server reply: errcode 0 is success. Models of single replies extend it.
 */
public class BaseResult extends RpcBaseResult {

    public BaseResult() {
    }

    public BaseResult(String codeKey, String msgKey, int successCode) {
        super(codeKey, msgKey, successCode);
    }

    protected BaseResult(Parcel in) {
        super(in);
    }
}
